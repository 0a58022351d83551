/*
 * A player car that turns by a wheel angle. update sets its heading from the wheel angle plus a
 * bounce offset that decays each frame. update1 plays out a bounce, turning dir by a shrinking
 * step until bounceSpeed runs out. update2 grows dimDiv to 4, which pulls the tires in, then
 * slides the car along dir with falling speed until it sets over.
 */
package com.dorrora.microrace;

public class Car extends Cars {

	public Car(float x, float y) {
		super(x, y);
		
		// Sets the tires around the start point at 90 degrees, as the Cars constructor does.
		leftTire.setPoss(90 - offAng, distTire, x, y);
		rightTire.setPoss(90 + offAng, distTire, x, y);

		maxSpeed = 280;
		start = true;
	}

	@Override
	protected void update(float delta, float wAngle, float way) {
		// The heading is the wheel angle plus the current bounce step.
		angle = rotationStep + wAngle;
		dir = angle;

		tireAngle(way);

		// The step halves each frame while it is above 1, for example 8, 4, 2, 1, then 0. Any step
		// of 1 or less, including a negative one, is zeroed at once.
		if(rotationStep > 1) {
			rotationStep = rotationStep / 2;
		} else {
			rotationStep = 0;
		}
		
		// When the steering amount is above 5 and the timer has run out, a travel sound plays at
		// volume min(|way|, 80) / 80. For example, way -40 gives 0.5; travelSound then re-arms the
		// timer for 0.4 seconds.
		travelSoundTime -= delta;
		float a = Math.abs(way);
		
		if(a > 5 && travelSoundTime < 0) {
			travelSound(((a < 80)?a:80f)/80f);
		}
	}
	
	@Override 
	protected void update1(float delta) {
		// The turn per frame is bounceSpeed / 20, signed by rotation; rotation 0 or less turns
		// negative. bounceSpeed drops by 300 per second, so a start of 150 gives 7.5 degrees at
		// first and ends after 0.5 seconds.
		rotationStep = (rotation > 0)?(bounceSpeed / 20):-(bounceSpeed / 20);
		dir += rotationStep;
		bounceSpeed -= 300 * delta;

		if(bounceSpeed < 0) {
			// The state returns to 0 only if it is below 2.
			if(state < 2)
				state = 0;

			rotationStep = 0;
			bounceSpeed = 0;
		}
		
		// The tires steer by the difference between the heading angle and the bounced dir.
		tireAngle(position.realDiffAngles(angle, dir));
	}

	@Override
	protected void update2(float delta, float edgeAngle) {
		// State 2 marks this phase, and update1 will not reset it.
		state = 2;

		// dimDiv grows by 3 × dimDiv × delta, so 1 becomes 1.3 after a 0.1-second frame. The
		// sideways push along edgeAngle weakens as dimDiv grows.
		if (dimDiv < 4) {
			position.addPoss(dir, (fallSpeed / 2) * delta);
			position.addPoss(edgeAngle, (fallSpeed - 6 * dimDiv) * delta);
			dimDiv = dimDiv + dimDiv * 3 * delta;

			// Once dimDiv passes 4, it is clamped there, the car jumps 3 units along dir, and the
			// frontal sound plays at half volume.
			if (dimDiv > 4) {
				dimDiv = 4;
				position.setPoss(dir, 3, position);
				Assets.playSound(Assets.frontalSound, 0.5f);
			}

		} else {

			// fallSpeed drops by fallStep per second; with 60 and 40 it falls below 4 after about
			// 1.4 seconds, and then over stops all further motion.
			if (!over) {
				position.addPoss(dir, fallSpeed * delta);
				fallSpeed -= fallStep * delta;
				if (Math.abs(fallSpeed) < 4) {
					over = true;
				}
			}
		}
		tireAngle(angle);

	}
}
