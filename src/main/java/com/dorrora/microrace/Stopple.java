/*
 * Moves an obstacle with the scrolling world, shifting it opposite the world heading each update,
 * and raises out once it is more than 130 units outside the visible area.
 */
package com.dorrora.microrace;

import com.dorrora.framework.GameObject;

import java.util.Random;

public class Stopple extends GameObject {

	static final Random rand = new Random();
	boolean out;
	int color;
	/**
	 * Random whole-degree direction from 0 to 359.
	 */
	float dir;
	
	public Stopple(float x, float y, int sColor) {
		super(x, y, 120, 120);
		color = sColor;
		dir = rand.nextInt(360);
	}

	protected void update(float deltaTime, float wAngle, float wSpeed, float fW) {

		position.addPoss(180 + wAngle, wSpeed * deltaTime);
		
		// A margin of 130 on every side; the 530 limit is the 400 world height plus 130.
		out = (position.x < -130 || position.x > 130 + fW ||
				position.y < -130 || position.y > 530);
	}

}
