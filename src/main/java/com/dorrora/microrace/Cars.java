/*
 * The base car. It holds the shared motion state, two tire points placed offAng degrees either
 * side of dir, and empty update hooks that subclasses such as Car override. tireAngle recomputes
 * both tire points from position, dir and dimDiv, and clamps the wheel turn. travelSound plays a
 * random start sound and re-arms travelSoundTime. The Random is static, so all cars draw from one
 * sequence.
 */
package com.dorrora.microrace;

import com.dorrora.framework.GameObject;
import com.dorrora.framework.math.Vector2;

import java.util.Random;

public class Cars extends GameObject {
	final static Random rand = new Random();
	
	boolean start, out, over, collision;
	float speed, maxSpeed, travelSoundTime;
	int rotation, targetIndex, state;

	Vector2 leftTire = new Vector2();
	Vector2 rightTire = new Vector2();
	float tireAngle = 90;
	float offAng = 42;
	float distTire = 16.5f;
	int typ;
	float dimDiv = 1;
	float fallStep = 40;
	float fallSpeed = 60;
	float dir = 90;
	float bounceSpeed, angle = 90, bounceAngle;
	float rotationStep, slowerRotationStep = 4;
	int stoppleCollision = -1;
	float offX, offY, edgeAngle;

	public Cars(float x, float y) {
		// Bounds are 34.5 by 28.5 around the given point.
		super(x, y, 34.5f, 28.5f);
		leftTire.setPoss(90 - offAng, distTire, x, y);
		rightTire.setPoss(90 + offAng, distTire, x, y);
	}

	/**
	 * These hooks do nothing here, so a subclass that does not override one leaves the car
	 * unchanged for that call.
	 */
	protected void update(float delta, float wAngle, float way) {};
	protected void update(float delta, float angle, float speed, Vector2 pos) {};
	protected void update1(float delta){};
	protected void update2(float delta, float angle){};
	protected void updateEdge(float delta, float dAngle, float side){};
	protected void updateEnd(float delta, float dAngle, float side, Vector2 toPos){};

	/**
	 * The tires sit at dir ± 42 degrees, at distance 16.5 / dimDiv, so they draw in to 4.125 when
	 * dimDiv reaches 4.
	 */
	protected void tireAngle(float way) {
		leftTire.setPoss(dir - offAng, distTire / dimDiv, position);
		rightTire.setPoss(dir + offAng, distTire / dimDiv, position);

		// The wheel turn is clamped to ±40, so way 65 gives tireAngle = dir + 40.
		if (Math.abs(way) > 40) {
			if (way > 0) {
				way = 40;
			} else {
				way = -40;
			}
		}
		tireAngle = dir + way;
	}

	protected void travelSound(float power) {
		travelSoundTime = 0.4f;
		// rand.nextInt(4) + 4 picks index 4 to 7 of Assets.starts.
		Assets.playSound(Assets.starts[rand.nextInt(4) + 4], power);
	}
	
	protected void backUpdate(float difAngle, float direction) {};
}
