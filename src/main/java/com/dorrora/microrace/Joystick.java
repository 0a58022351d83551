/*
 * Moves a joystick toward the touch point and derives a steering angle from it. Once the touch is
 * more than 110 units away, the joystick chases it at a speed proportional to the distance,
 * clamped to an on-screen area, until it is within 40 units. point sits 34 units from the centre
 * in the direction of the touch, and angle eases toward it.
 */
package com.dorrora.microrace;

import com.dorrora.framework.GameObject;
import com.dorrora.framework.math.Vector2;

public class Joystick extends GameObject {
	Vector2 point = new Vector2();
	float angle = 90;
	float ang = 90, pointAngle = 90;
	int state;
	float turnAgle;
	
	public Joystick(float x, float y) {
		super(x, y, 100, 100);
		point.set(x, y + 34);
	}
	
	protected void update(float deltaTime, Vector2 touch, float fW) {
		ang = touch.cpy().sub(position).angle();
		
		float dist = touch.dist(position);
		if (dist > 110) state = 1;
		if (state > 0) {
			position.addPoss(ang, 12 * dist * deltaTime);

			if (position.x < 80) 
				position.x = 80;
			else if (position.x > fW - 80) 
				position.x = fW - 80;
			
			if (position.y < 80) 
				position.y = 80;
			else if (position.y > 320) 
				position.y = 320;
			
			if (touch.dist(position) < 40) state = 0;
		}
		
		point.setPoss(ang, 34, position);
		pointAngle = point.cpy().sub(position).angle();
		angle = position.slowerRotation(pointAngle, angle, deltaTime, 6);
		
		// Difference between the target direction and the eased angle.
		turnAgle = position.realDiffAngles(pointAngle, angle);
	}

}
