/*
 * A traffic car that steers toward a moving target point while the whole world scrolls opposite
 * the player's heading. World calls exactly one update path per frame for this car: update while
 * racing, updateEnd after the race, and updateEdge once the car has left the table (state 2).
 * While driving, the car eases its speed to maxSpeed and turns toward the target. When the
 * collision flag is set it brakes instead, and in the bounce state it slides and spins until
 * bounceSpeed runs out. backUpdate lets World push the car out of an overlap between those
 * updates.
 */
package com.dorrora.microrace;

import com.dorrora.framework.math.Vector2;

public class TraficCar extends Cars {
	/**
	 * Seconds spent in the collision-braking branch; reset together with collision after 1 s or
	 * once speed drops below 10.
	 */
	float collisionTime;
	/**
	 * Target shifted by this car's offX/offY, which World re-rolls in steps of 10 at each sensor
	 * passed, so traffic cars do not all aim at one point.
	 */
	Vector2 offTarget = new Vector2(); // offset

	public TraficCar(float x, float y, float cSpeed) {
		super(x, y);
		this.maxSpeed = cSpeed;
		leftTire.setPoss(90 - offAng, distTire, x, y);
		rightTire.setPoss(90 + offAng, distTire, x, y);
	}

	@Override
	public void update(float deltaTime, float wAngle, float wSpeed,
			Vector2 target) {
		// World scroll: every object moves opposite the player's heading (180 + wAngle) at the
		// world speed, so the player appears fixed.
		position.addPoss(180 + wAngle, wSpeed * deltaTime);

		offTarget.set(target.x + offX, target.y + offY);

		if (state < 1) {
			if (!collision) {
				// Speed
				if (speed < maxSpeed) {
					// Speed changes by maxSpeed per second and is clamped so it never overshoots.
					// With maxSpeed 200 and deltaTime 0.016, that is 3.2 per frame, so the car
					// reaches maxSpeed from rest in about one second.
					speed += maxSpeed * deltaTime;
					if (speed > maxSpeed) {
						speed = maxSpeed;
					}
				} else if (speed > maxSpeed) {
					speed -= maxSpeed * deltaTime;
					if (speed < maxSpeed) {
						speed = maxSpeed;
					}
				}
				// Angle
				float tarAng = offTarget.cpy().sub(position).angle();
				// World resets slowerRotationStep to 4 at each sensor. At 18 per second it needs
				// about 0.9 s to exceed 20, after which the heading snaps straight to the target.
				if (slowerRotationStep < 20) {
					slowerRotationStep += 18 * deltaTime;
					angle = position.slowerRotation(tarAng, angle, deltaTime,
							slowerRotationStep);
				} else {
					angle = tarAng;
				}
				// dir trails angle at a fixed rate. The gap between them drives both the tire
				// angle and the skid sound.
				dir = position.slowerRotation(angle, dir, deltaTime, 4);
			} else {
				collisionTime += deltaTime;

				// Brakes at 20 per second while still steering toward the target at a slower fixed
				// rate of 3.
				speed -= 20 * deltaTime;

				float tarAng = offTarget.cpy().sub(position).angle();
				angle = position.slowerRotation(tarAng, angle, deltaTime, 3);

				dir = position.slowerRotation(angle, dir, deltaTime, 4);

				if (collisionTime > 1 || speed < 10) {

					collision = false;
					collisionTime = 0;

				}
			}

			// position
			position.addPoss(dir, speed * deltaTime);

			// SoundEffect

			travelSoundTime -= deltaTime;
			// Skid sound plays only above 5 degrees of drift, on screen and once travelSoundTime
			// is negative. Volume is drift/80 capped at 1, so 40 degrees gives 0.5.
			float turnDir = Math.abs(angle - dir);
			if (turnDir > 5) {

				if (!out && travelSoundTime < 0) {
					travelSound((turnDir < 80 ? turnDir : 80) / 80);
				}
			}

		} else {
			// Spin per frame is bounceSpeed/20 and is not scaled by deltaTime. bounceSpeed falls
			// by 300 per second, so a bounce starting at 150 spins 7.5 degrees per frame and ends
			// after 0.5 s, returning state to 0.
			rotationStep = rotation > 0 ? (bounceSpeed / 20) : -(bounceSpeed / 20);
			dir +=  rotationStep;
			position.addPoss(bounceAngle, bounceSpeed * deltaTime);
			bounceSpeed -= 300 * deltaTime;
			if (bounceSpeed < 0) {
				state = 0;
				
			}
			
			
		}
		tireAngle(position.realDiffAngles(angle, dir));
	}

	@Override
	public void backUpdate(float angle, float step) {
		// Moves the car by step along angle. World uses this to separate overlapping cars, then
		// the tire angle is refreshed.
		position.addPoss(angle, step);
		tireAngle(position.realDiffAngles(this.angle, dir));
	}

	@Override
	public void updateEnd(float deltaTime, float wAngle, float wSpeed,
			Vector2 target) {

		position.addPoss(180 + wAngle, wSpeed * deltaTime);
		if (state < 1) {
			// After the race the car aims straight at the target with no offset or smoothing.
			// World divides its speed down each frame.
			angle = target.cpy().sub(position).angle();
			position.addPoss(dir, speed * deltaTime);
		} else {
			rotationStep = rotation > 0 ? (bounceSpeed / 20) : -(bounceSpeed / 20);
			dir +=  rotationStep;
			position.addPoss(bounceAngle, bounceSpeed * deltaTime);
			bounceSpeed -= 300 * deltaTime;
			if (bounceSpeed < 0) {
				state = 0;
				
			}
			
		}

		tireAngle(position.realDiffAngles(angle, dir));
	}

	@Override
	public void updateEdge(float deltaTime, float wAngle, float wSpeed) {
		float worldSpeed;
		// Once the car is over the edge, the world scroll affecting it is halved.
		if (over) {
			worldSpeed = wSpeed / 2;
		} else {
			worldSpeed = wSpeed;
		}
		position.addPoss(180 + wAngle, worldSpeed * deltaTime);

		// dimDiv grows by three times itself per second. When it passes 4 it is clamped to 4 and
		// the frontal sound plays once.
		if (dimDiv < 4) {
			position.addPoss(dir, (fallSpeed / 2) * deltaTime);
			position.addPoss(edgeAngle, (fallSpeed - (dimDiv * 6)) * deltaTime);

			dimDiv = dimDiv + ((dimDiv * 3) * deltaTime);

			if (dimDiv > 4) {
				dimDiv = 4;
				position.setPoss(dir, 3, position);
				Assets.playSound(Assets.frontalSound, 0.5f);
			}
		} else if (fallSpeed > 0) {
			// The car then keeps sliding along dir while fallSpeed drops by fallStep per second,
			// and fallSpeed snaps to 0 once its magnitude falls below 4.
			position.addPoss(dir, fallSpeed * deltaTime);
			fallSpeed = fallSpeed - (fallStep * deltaTime);
			if (Math.abs(fallSpeed) < 4) {

				fallSpeed = 0;
			}
			over = true;
		}
		tireAngle(angle);
	}

}
