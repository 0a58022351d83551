package com.dorrora.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrora.framework.impl.GLGame;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Stand-in for the device under Robolectric: it starts the game's activity, plays the part of the
 * GL render thread (the surface is created and sized once, then a frame is drawn each time the
 * host's clock has moved on by the frame time) and of the touch screen (MotionEvents sent to the
 * GL view, in its pixels).
 */
public class Host<T extends GLGame> {
	public static final long FRAME_MILLIS = 16;

	public final ActivityController<T> controller;
	public final T game;
	public final View glView;

	public Host(Class<T> activityClass) {
		controller = Robolectric.buildActivity(activityClass).setup();
		game = controller.get();
		glView = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		game.onSurfaceCreated(NullGL.GL, null);
		game.onSurfaceChanged(NullGL.GL, glView.getWidth(), glView.getHeight());
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
			game.onDrawFrame(NullGL.GL);
		}
	}

	public void seconds(float seconds) {
		frames(Math.round(seconds * 1000 / FRAME_MILLIS));
	}

	/** Sends one touch (a MotionEvent action) at (x, y) in the GL view's pixels. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		glView.dispatchTouchEvent(event);
		event.recycle();
	}
}
