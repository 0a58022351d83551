/*
 * Checks Vector2's angle arithmetic across the 0/360 wrap and movement along a heading.
 */
package com.dorrora.framework.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class Vector2Test {
	final Vector2 v = new Vector2();

	@Test
	public void angleDifferencesTakeTheShorterWayAcrossZero() {
		// 10 - 350 = -340, which is below -180, so adding 360 gives 20.
		assertEquals(20, v.realDiffAngles(10, 350), 1e-4);
		assertEquals(-20, v.realDiffAngles(350, 10), 1e-4);
		assertEquals(20, v.diffAngles(350, 10), 1e-4);
		assertEquals(180, v.diffAngles(90, 270), 1e-4);
		assertEquals(135, new Vector2(-1, 1).angle(), 1e-4);
		assertEquals(270, new Vector2(0, -1).angle(), 1e-4);
	}

	@Test
	public void slowerRotationTurnsTheShorterWayWithoutOvershoot() {
		// The share is 0.1 * 5 = 0.5 of the 20-degree turn, and 350 + 10 wraps to 0. In the last
		// case 0.5 * 4 is capped at 1, so the turn goes all the way.
		assertEquals(0, v.slowerRotation(10, 350, 0.1f, 5), 1e-3);
		assertEquals(355, v.slowerRotation(350, 10, 0.15f, 5), 1e-3);
		assertEquals(10, v.slowerRotation(10, 350, 0.5f, 4), 1e-3);
	}

	@Test
	public void positionsAreSetAndMovedAlongAnAngle() {
		v.setPoss(90, 163, 100, 320);
		assertEquals(100, v.x, 1e-3);
		assertEquals(483, v.y, 1e-3);
		v.addPoss(180, 50);
		assertEquals(50, v.x, 1e-3);
		assertEquals(483, v.y, 1e-3);
	}
}
