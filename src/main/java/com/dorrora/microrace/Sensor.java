/*
 * Moves a sensor with the scrolling world and runs its light pulse. Each update shifts the
 * position opposite the world heading by wSpeed times deltaTime. While impuls is set, the ring
 * grows and fades, and the out flag is raised once the sensor is more than 120 units beyond the
 * visible area.
 */
package com.dorrora.microrace;

import com.dorrora.framework.GameObject;
import com.dorrora.framework.math.Vector2;

import java.util.Random;

public class Sensor extends GameObject {

	static final Random rand = new Random();
	boolean light;
	boolean impuls;
	float impulsAlpha;
	float dim;
	boolean out;
	Vector2 offPoss = new Vector2();
	float angle, dir;

	public Sensor(float x, float y, float sAngle) {
		super(x, y, 34, 34);
		impulsAlpha = 1;
		dim = 60;
		angle = sAngle;
		// Adds a random offset of -6, -3, 0, 3 or 6 degrees to the placement angle.
		dir = angle + (rand.nextInt(5) - 2) * 3;
	}

	protected void update(float deltaTime, float wAngle, float wSpeed, float fW) {

		position.addPoss(180 + wAngle, wSpeed * deltaTime);

		if (impuls) {

			// dim grows 200 per second while alpha falls 6 per second, so a pulse lasts about 1/6
			// s and ends near dim 93 before resetting to 60.
			dim += deltaTime * 200;
			impulsAlpha -= 6 * deltaTime;
			if (impulsAlpha < 0) {
				impulsAlpha = 1;
				impuls = false;
				dim = 60;
			}
		}

		// The 520 limit is the 400-unit world height plus the same 120 margin.
		out = ((position.x < -120) || (position.x > 120 + fW) ||
		(position.y < -120 || position.y > 520));
	}
}
