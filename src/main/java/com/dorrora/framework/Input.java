package com.dorrora.framework;

import java.util.List;

public interface Input {
	public static class KeyEvent {
		public int keyCode;
	}

	/**
	 * type is 0 when the finger goes down, 1 when it is lifted and 2 while it is dragged; x and y
	 * are in the view's pixels.
	 */
	public static class TouchEvent {
		public int type;
		public float x, y;
	}

	public List<KeyEvent> getKeyEvents();

	public List<TouchEvent> getTouchEvents();
}
