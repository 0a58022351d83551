/*
 * Runs one level's simulation. The player car (index 0) stays still while the table, floor,
 * sensors, stopples and traffic cars are moved opposite the heading angle at speed. The
 * constructor builds the level through LevelCreator. update then steps, in order: the start
 * sounds, the player's speed and angle, scrolling, sensors, stopples and their collisions, cars,
 * the joystick, sensor passes and car-to-car collisions. updateEnd replays a decaying version of
 * the same steps once the race is over. Lap and score counting happen in sensor passes, and state
 * switches to next level or game over when the last lap is finished or the player leaves the
 * table.
 */
package com.dorrora.microrace;

import com.dorrora.framework.math.Vector2;

import java.util.Random;

public class World {
	public final static int WORLD_STATE_RUNNING = 0;
	public final static int WORLD_STATE_NEXT_LEVEL = 1;
	public final static int WORLD_STATE_GAME_OVER = 2;
	public final static int WORLD_STATE_PAUSE = 3;
	static final Random rand = new Random();
	float fH = 400; // fH frame and world/virtual  Height
	/**
	 * The virtual height is fixed at 400, and the width follows the screen's aspect ratio.
	 */
	float fW = fH * (AppHandler.width/AppHandler.height); // fW frame and world/virtual  Width
	
	/**
	 * An x of -10 means no touch. Every check uses touch.x > -5.
	 */
	Vector2 touch = new Vector2(-10, 50);
	Vector2 joyTouch = new Vector2(fW - 80, 120);
	Vector2 table = new Vector2(fW / 2, fH / 2);
	/**
	 * realTable is table plus the accumulated 100-unit shifts in addX/addY, i.e. the table's
	 * unwrapped position.
	 */
	Vector2 realTable = new Vector2(fW / 2, fH / 2); 
	/*
	 * RealTable change Vector2(fW / 2, fH / 2) at multiples of 100 Through table dimEdge and
	 * table xy Vector2
	 */
	Vector2 flor = new Vector2(fW / 2, fH / 2);
	Vector2 center = new Vector2(fW / 2, fH / 2);

	float addX, addY;
	boolean florScreen;
	LevelCreator objects = new LevelCreator();
	float angle = 90, speed, turnStep, addStep;
	boolean lapsToGo;
	/**
	 * lap starts at -1, so the first pass of sensor 0 at the start brings it to 0.
	 */
	int lap = -1;
	int laps;
	float tableDim;
	boolean joyMod = !Settings.leftRight;
	int level, sensorPass, state;
	/**
	 * Stays 0 until the table scrolls far out of view. It is then set to 360, 180, 90 or 270 and
	 * is never reset here.
	 */
	int tableEdge;
	float startTime;
	
	public World(int level) {
		
		this.level = level;
		objects.createLevel(level); 
		tableDim = objects.tableDim;
		// 0.2 s of start sounds per car.
		startTime = (objects.cars.size() * 0.2f);
		laps = objects.laps;
	}

	public void update(float deltaTime) {
		if(startTime > 0) {
		startSound(deltaTime);
		}
		Cars car = objects.cars.get(0);
		// State 0 drives and state 1 is a bounce handled in updateCars. In higher states speed is
		// divided by 1.15 every frame, regardless of frame time.
		if (car.state < 1) {
			updateSpeed(deltaTime);
			updateAngle(deltaTime);
		
		
		} else if (car.state > 1) {
			
			speed = speed / 1.15f;
		}
		updateXY(deltaTime);
		updateSensor(deltaTime);
		
		updateStopple(deltaTime, true);
		updateCars(deltaTime);
		
		if (joyMod && car.state < 1) {
			updateJoystick(deltaTime);
		}
		sensorCarCollision();
		carsCollision();
		
	}

	public void updateEnd(float deltaTime) {
		// Frame-time-based decay: at deltaTime 0.016, speed is divided by about 1.032 per frame.
		speed = speed / ((2 * deltaTime) + 1);
		// Clears the touch so the player no longer steers after the race.
		touch.x = -10;
		updateAngle(deltaTime);
		updateXY(deltaTime);
		updateSensor(deltaTime);
		
		updateStopple(deltaTime, false);
	
		for (int t = 0; t < objects.cars.size(); t++) {
			Cars car = objects.cars.get(t);
			if (t < 1) {
				if (tableEdge > 0) {
					car.update2(deltaTime, tableEdge);
				}
				if (car.state < 1) {
					car.update(deltaTime, angle, 0);
				} else if (car.state < 2) {
					car.update1(deltaTime);
					angle = car.bounceAngle;
					if (car.state < 1) {
						angle = car.dir;
					}
				}
			} else {
				car.speed = car.speed / ((2 * deltaTime) + 1);
				if (car.state < 2) {
					car.updateEnd(deltaTime, angle, speed,
							objects.sensors.get(car.targetIndex).position);
					traficOutTable(car);
				} else {
					car.updateEdge(deltaTime, angle, speed);
				}

			}
		}
		
		carsCollision();
	}
		
	
	private void startSound(float deltaTime) {
		// rest is the phase within the 0.2 s slot before the decrement. A sound plays when the
		// phase crosses below 0.1. For example, 0.15 minus 0.06 gives 0.09, which plays once per
		// slot.
		float rest = startTime % 0.2f;
		startTime -= deltaTime;
		if(startTime % 0.2f < 0.1f && rest >= 0.1f)
			Assets.playSound(Assets.starts[rand.nextInt(4)], startTime/(objects.cars.size()/2));
	}
	
	private void updateSpeed(float deltaTime) {
		// Accelerates to the fixed top speed of 280 in about one second.
		float maxS = 280;
		if (speed < maxS) {
			speed += maxS * deltaTime;
			if (speed > maxS) {
				speed = maxS;
			}
		}
	}

	private void updateAngle(float deltaTime) {
		if (!joyMod) {
			if (touch.x > -5) {
				// While a touch is held, the extra turn rate grows by 200 per second up to about
				// 300, so turning speeds up from 200 toward 500 degrees per second. The right half
				// of the screen turns negative, the left positive.
				if(addStep < 300) {
				addStep += 200 * deltaTime;
				}
				turnStep = touch.x > fW / 2 ? -((200 + addStep) * deltaTime)	: ((200+addStep) * deltaTime);
				angle += turnStep;			
			} else {
				addStep = 0;
				turnStep = 0;
			}
		} else {
			angle = objects.joy.angle;
		}
		// A single wrap step keeps the angle near 0 to 360, which is enough for one frame's turn.
		if (angle > 360) {
			angle -= 360;
		} else if (angle < 0) {
			angle += 360;
		}
	}

	private void updateXY(float deltaTime) {
		// The floor moves at half the table's speed.
		table.addPoss(angle + 180, speed * deltaTime);
		flor.addPoss(angle + 180, (speed / 2) * deltaTime);

		// Re-centers the table by 100 units when it drifts 100 from center, as long as realTable
		// is still within tableDim. The shift is recorded in addX/addY, so realTable is unchanged.
		// For example, table.x = fW/2 - 101 becomes fW/2 - 1 while addX drops by 100.
		if (table.x < (fW / 2) - 100 && realTable.x > (fW / 2) - tableDim) {
			table.x += 100;
			addX -= 100;
		} else if (table.x > (fW / 2) + 100 && realTable.x < (fW / 2) + tableDim) {
			table.x -= 100;
			addX += 100;
		}

		if (table.y < 100 && realTable.y > (fH / 2) - tableDim) {
			table.y += 100;
			addY -= 100;
		} else if (table.y > 300 && realTable.y < (fH / 2) + tableDim) {
			table.y -= 100;
			addY += 100;
		}
		
			
		realTable.set(table.x + addX, table.y + addY);
		// Since 0 - (600 - fW) = fW - 600 and fW + (600 - fW) = 600, this flags x outside fW - 600
		// to 600 or y outside 0 to 400.
		florScreen = (table.x < 0 - (600-fW) || table.x > fW + (600-fW) || table.y < 0 || table.y > 400);
		
		// Check when you go out
		if (table.x < (fW / 2) - 600) {
			tableEdge = 360;// right
		} else if (table.x > (fW / 2) + 600) {
			tableEdge = 180;// left
		}
		if (table.y < -200) {
			tableEdge = 90;// up
		} else if (table.y > 600) {
			tableEdge = 270;// down
		}
		// Floor position wraps every 100 units
		if (flor.x < (fW / 2) - 100) {
			// Floor wraps every 100 units with no offset kept.
			flor.x += 100;
		} else if (flor.x > (fW / 2) + 100) {
			flor.x -= 100;
		}
		if (flor.y < 100) {
			flor.y += 100;
		} else if (flor.y > 300) {
			flor.y -= 100;
		}
	}

	private void updateCars(float deltaTime) {
		
		for (int i = 0; i < objects.cars.size(); i++) {
			Cars car = objects.cars.get(i);

			if (i < 1) { // Player only

				Joystick joy = objects.joy;

				// Off the table, all steering input is cleared and the edge update runs. When the
				// car is over the edge, the level ends.
				if (tableEdge > 0) {
					touch.x = -10;
					turnStep = 0;
					joy.state = 0;
					car.update2(deltaTime, tableEdge);
					if (car.over) {						
						state = (nextButton()) ?  WORLD_STATE_NEXT_LEVEL :  WORLD_STATE_GAME_OVER;
					}
				}

				float turn;
				if (joyMod) {
					turn = joy.turnAgle;
				} else {
					// Touch steering is multiplied by 4 to get the player car's turn.
					turn = turnStep * 4;
				}
				if (car.state < 1) {
					car.update(deltaTime, angle, turn);
					angle = car.angle;

					// Crash player
				} else if (car.state < 2) {
					car.update1(deltaTime);
					// During a bounce the world scrolls with the car's bounce, and the joystick
					// point follows dir at radius 34. When the bounce ends, angle, joystick and
					// turn ramp are resynced to dir.
					speed = Math.abs(car.bounceSpeed);
					angle = car.bounceAngle;
					joy.point.setPoss(car.dir, 34, joy.position);
					if (car.state < 1) {
						angle = car.dir;
						joy.angle = angle;
						joyTouch.set(joy.point);
						addStep = 0;
					}

				}

				// The player car's speed always mirrors the world speed.
				car.speed = speed;

			} else { // Trafic cars

				if (car.state < 2) {
					car.update(deltaTime, angle, speed,
							objects.sensors.get(car.targetIndex).position);
					traficOutTable(car); // Checks whether the car has left the table
				} else {
					car.updateEdge(deltaTime, angle, speed);
				}
				// World bound Sensor
				car.out = car.position.x < -20 || car.position.x > fW + 20	|| car.position.y < -20 || car.position.y > 420;

			}
			carSound(car);
		}
	}

	private void carSound(Cars car) { // Main Motor Sound
		if (car.start && car.state < 1) {
			// Volume falls linearly with distance from center and reaches 0 at 400; at 100 it is
			// 0.75.
			float volume = 1 - Math.abs(car.position.dist(center) / 400);
			car.start = false;
			if (volume > 0) {
				Assets.playSound(Assets.starts[rand.nextInt(4)], volume);
			}
		}
	}

	private void traficOutTable(Cars car) {
		// The bounds are tableDim + 600 by tableDim + 400 around realTable. The vertical checks
		// override the horizontal ones. A positive edgeAngle moves the car to state 2, handled by
		// updateEdge.
		float dimX = tableDim + 600;
		float dimY = tableDim + 400;
		
		if (realTable.x + dimX < car.position.x) {
			car.edgeAngle = 360;
		} else if (realTable.x - dimX > car.position.x) {
			car.edgeAngle = 180;
		}

		if (realTable.y + dimY < car.position.y) {
			car.edgeAngle = 90;
		} else if (realTable.y - dimY > car.position.y) {
			car.edgeAngle = 270;
		}
		if (car.edgeAngle > 0) {
			car.state = 2;
		}
	}

	private void updateStopple(float deltaTime, boolean sound) {
		for (Stopple stopple : objects.stopples) {
			stopple.update(deltaTime, angle, speed, fW);
		}
		carsStopplesCollisions(sound);
	}
	
	private void updateSensor(float deltaTime) {
		for (Sensor sensor : objects.sensors) {
			sensor.update(deltaTime, angle, speed, fW);
			
		}
	}

	private void updateJoystick(float deltaTime) {
		Joystick joy = objects.joy;
		if (touch.x > -5) {
			joyTouch.set(touch);
		} else {
			joy.state = 0;
		}
		joy.update(deltaTime, joyTouch, fW);
	}

	private void sensorCarCollision() {
		for (int c = 0; c < objects.cars.size(); c++) {
			Cars car = objects.cars.get(c);
			// Cars with dimDiv above 1 ignore sensors; stopple collisions skip them too.
			if(!(car.dimDiv > 1)) {
			for (int i = 0; i < objects.sensors.size(); i++) {
				Sensor sensor = objects.sensors.get(i);
				float dist;
				if (c < 1) {
					dist = 54;
				} else {
					dist = 48;
				}
				// offPoss is recomputed per car with that car's own offset, so each car is tested
				// against its own shifted sensor.
				sensor.offPoss.set(sensor.position.x + car.offX, sensor.position.y + car.offY);
				if (sensor.light && car.position.dist(sensor.offPoss) < dist) {

					if (i < 1) {
						// Only the lit sensor counts. Passing sensor 0 adds a lap and raises the
						// laps-to-go alert while laps remain.
						lap++;
						if (lap < laps) {
							lapsToGo = true; //laps to go alert
						}
					}

					sensorPass(sensor, i, car.typ);
				}

				if (i == car.targetIndex
						&& car.position.dist(sensor.offPoss) < dist) {
					// Target index wraps to 0 after the last sensor. The new offset is one of -20,
					// -10, 0, 10 or 20 on each axis.
					car.targetIndex = i < objects.sensors.size() - 1 ? i + 1 : 0;
					car.slowerRotationStep = 4;
					car.offX = (rand.nextInt(5) - 2) * 10;
					car.offY = (rand.nextInt(5) - 2) * 10;
				}

			}
			}
		}
	}

	private void sensorPass(Sensor sensor, int i, int typ) {
		sensor.impuls = true;
		sensor.light = false;

		int ind;
		if (i < objects.sensors.size() - 1) {
			ind = i + 1;
		} else {
			ind = 0;
		}
		// Lighting the next sensor, wrapping to 0, forces sensors to be passed in order.
		objects.sensors.get(ind).light = true;

		// Car type 1 adds a point and type 2 removes one, never below 0.
		if (typ == 1) {
			sensorPass++;
		} else if (typ == 2) {
			sensorPass--;
			if (sensorPass < 0) {
				sensorPass = 0;
			}
		}

		if (lap == laps) { // END GAME
			state = (nextButton()) ?  WORLD_STATE_NEXT_LEVEL :  WORLD_STATE_GAME_OVER;
		}
	}

	// Whether the collected points unlock the next level
	private boolean nextButton() {
		// level is 1-based while t is an index. For example, with openLevels 2, level 2,
		// highScores[0] = 10 and required 5 + 10 = 15, sensorPass must be at least 5, and the
		// unlock also requires openLevels to be below maxLevel.
		int totalSum = 0;
		int requiredSum = 0;
		for (int t = 0; t < Settings.openLevels; t++) {
			if (t != level - 1) {
				totalSum += Settings.highScores[t];
			}
			requiredSum += Settings.requiredPoints[t];
		}

		return (((sensorPass + totalSum) >= requiredSum && Settings.openLevels < Settings.maxLevel));
	}

	private void carsCollision() {
		for (int i = 0; i < objects.cars.size() - 1; i++) {
			Cars car1 = objects.cars.get(i);
			
			for (int j = 1; j < objects.cars.size(); j++) {
				Cars car2 = objects.cars.get(j);
					// j starts at 1, so i < j keeps each pair once. 32 is the hit distance.
					if (i < j && car1.position.dist(car2.position) < 32) {
					cCollision(car1, car2, i == 0);
				}
			}
		}
	}

	private void cCollision(Cars car1, Cars car2, boolean mainCar) {
		float diff = car1.position.diffAngles(car1.angle, car2.angle);
		float collisionAngle = car2.position.cpy().sub(car1.position).angle();
		float rDiff = car1.position.realDiffAngles(car1.angle, collisionAngle);

		// A head-on bounce needs both cars driving faster than 20 and headings more than 120
		// degrees apart. rDiff picks the side: both cars spin the same way and are thrown 90
		// degrees either side of the impact line.
		if (car2.speed > 20 && car1.speed > 20 && car2.state < 1
				&& car1.state < 1 && diff > 120) {

			if (rDiff > 0) {
				car1.rotation = -1;
				car2.rotation = -1;
				car1.bounceAngle = 90 + collisionAngle;
				car2.bounceAngle = collisionAngle - 90;
			} else {
				car1.rotation = 1;
				car2.rotation = 1;
				car1.bounceAngle = collisionAngle - 90;
				car2.bounceAngle = 90 + collisionAngle;
			}

			// Each degree away from head-on costs 3 bounce speed: diff 150 with car2.speed 200
			// gives 200 - 90 + 2 = 112. car2's bounce uses the world speed field.
			car1.bounceSpeed = car2.speed - ((180 - diff) * 3) + 2;
			car1.state = 1;
			float crashSpeed = car1.speed;
			// The player keeps its speed, since updateCars overwrites it from the world speed
			// anyway.
			if (!mainCar) {
				car1.speed = 0;
			}

			car2.bounceSpeed = speed - ((180 - diff) * 3);
			car2.state = 1;
			car2.speed = 0;

			if (car1.position.dist(fW / 2, fH / 2) < 300) {
				Assets.playSound(Assets.frontalSound, crashSpeed / 300);
				car1.start = true;
			}
		} else {
			// Otherwise the cars are pushed apart to 32.2. Against the player, only car2 moves and
			// starts collision braking while the player gets a turn nudge of 2. Between traffic
			// cars, both move and their maxSpeed values are swapped.
			float overlap = 32.2f - car1.position.dist(car2.position);
			if (mainCar) {
				
				float step = 2;
				car1.rotationStep = rDiff > 0 ? step : -step;
				car2.backUpdate(collisionAngle, overlap);
				car2.collision = true;
			} else {
				car2.backUpdate(collisionAngle, overlap);
				car1.backUpdate(180 + collisionAngle, overlap);
				float car1MaxSpeed = car1.maxSpeed;
				car1.maxSpeed = car2.maxSpeed;
				car2.maxSpeed = car1MaxSpeed;
			}

			
			if (car1.position.dist(fW / 2, fH / 2) < 300 && overlap > 2) {
				// The damage tone's volume grows with overlap: 3 units gives 0.5.
				Assets.playSound(Assets.tones[rand.nextInt(20)],overlap / 6); // damage												
			}
		}
	}

	

	private void carsStopplesCollisions(boolean sound) {

		for (int i = 0; i < objects.cars.size(); i++) {

			Cars car = objects.cars.get(i);
			if(car.dimDiv > 1) {
				continue;
			}
			for (int s = 0; s < objects.stopples.size(); s++) {
				Stopple stopple = objects.stopples.get(s);

				// The latch holds the stopple index for one pass. On the next call the matching
				// index resets it to -1, and meanwhile other stopples are skipped.
				if (car.stoppleCollision < 0
						&& stopple.position.dist(car.position) < 61) {
					 car.stoppleCollision = s;
					float collAng = stopple.position.cpy()
							.sub(car.position).angle();
					// diff is measured against the world heading for every car. Beyond 90 degrees
					// the impact line is reversed.
					float diff = car.position.diffAngles(angle, collAng);
					float collisionAngle = diff <= 90 ? collAng : collAng + 180;

					if (car.position.realDiffAngles(angle, collisionAngle) > 0) {
						car.rotation = -1;
						car.bounceAngle = 180 + collisionAngle - diff;
					} else {
						car.rotation = 1;
						car.bounceAngle = 180 + collisionAngle + diff;
					}
					// For example, speed 280 and diff 40 give 30 + 140 + 40 = 210.
					car.bounceSpeed = 30 + ((speed / 2) + diff);
					car.state = 1;

					if (car.position.dist(center) < 350 && sound) {
						// Volume is car speed/300 minus distance/360, floored at 0.
						float volume = car.speed / 300 - (car.position.dist(center) / 360);
						if(volume < 0 ) {volume = 0;}
						Assets.playSound(Assets.stoppleSound, volume);
					}

					// Traffic cars are pushed out to 62 from the stopple and stopped. For the
					// player, the world heading turns to the bounce angle instead.
					if (i > 0) {
						car.backUpdate(car.bounceAngle,62 - stopple.position.dist(car.position));
						car.speed = 0;
					} else {
						angle = car.bounceAngle;
					}						

					car.start = true;

				} else if (car.stoppleCollision == s) {
					car.stoppleCollision = -1;
				}
			}
		}
	}
}
