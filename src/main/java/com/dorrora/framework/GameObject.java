package com.dorrora.framework;

import com.dorrora.framework.math.Vector2;

/**
 * Base of every object on the table; position is its centre. The size is the object's extent in
 * world units, which no caller reads back.
 */
public class GameObject {
	public final Vector2 position;

	public GameObject(float x, float y, float width, float height) {
		this.position = new Vector2(x, y);
	}
}
