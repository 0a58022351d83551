package com.dorrora.framework.math;

/**
 * A point or direction in world units. Angles are in degrees, 0 along +x and 90 along +y.
 */
public class Vector2 {
	private static final float TO_RADIANS = (1 / 180.0f) * (float) Math.PI;
	private static final float TO_DEGREES = (1 / (float) Math.PI) * 180;
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 cpy() {
		return new Vector2(x, y);
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 other) {
		return set(other.x, other.y);
	}

	public Vector2 sub(Vector2 other) {
		return set(x - other.x, y - other.y);
	}

	/** The direction of this vector, 0 to 360. */
	public float angle() {
		float angle = (float) Math.atan2(y, x) * TO_DEGREES;
		if (angle < 0)
			angle += 360;
		return angle;
	}

	public float dist(Vector2 other) {
		return dist(other.x, other.y);
	}

	public float dist(float x, float y) {
		float distX = this.x - x;
		float distY = this.y - y;
		return (float) Math.sqrt(distX * distX + distY * distY);
	}

	/** Sets this vector to the point dist along angle from (x, y). */
	public Vector2 setPoss(float angle, float dist, float x, float y) {
		float rad = angle * TO_RADIANS;
		return set(x + (float) Math.cos(rad) * dist, y + (float) Math.sin(rad) * dist);
	}

	public Vector2 setPoss(float angle, float dist, Vector2 from) {
		return setPoss(angle, dist, from.x, from.y);
	}

	/** Moves this vector dist along angle. */
	public Vector2 addPoss(float angle, float dist) {
		return setPoss(angle, dist, x, y);
	}

	/** The unsigned difference between two headings, 0 to 180. */
	public float diffAngles(float a, float b) {
		return Math.abs(realDiffAngles(a, b));
	}

	/** The signed shortest turn from b to a, -180 to 180. */
	public float realDiffAngles(float a, float b) {
		float diff = (a - b) % 360;
		if (diff > 180)
			diff -= 360;
		else if (diff < -180)
			diff += 360;
		return diff;
	}

	/**
	 * Turns current toward target the shorter way by the share step * deltaTime of what is left,
	 * or all the way once that share reaches 1. The result is 0 to 360.
	 */
	public float slowerRotation(float target, float current, float deltaTime, float step) {
		float share = Math.min(step * deltaTime, 1);
		float angle = (current + realDiffAngles(target, current) * share) % 360;
		return angle < 0 ? angle + 360 : angle;
	}
}
