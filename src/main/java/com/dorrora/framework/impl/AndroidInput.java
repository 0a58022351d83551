/*
 * The UI thread's listeners append events to two buffers under this object's lock. The render
 * thread's getters take the same lock, copy the buffers and clear them, so each event is returned
 * once.
 */
package com.dorrora.framework.impl;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;

import com.dorrora.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's touches and key presses on the UI thread and hands them over to the render
 * thread, which reads them once a frame.
 */
public class AndroidInput implements Input, OnTouchListener, OnKeyListener {
	final List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	final List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

	AndroidInput(View view) {
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		// Without focus the view receives no key events.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TouchEvent touchEvent = new TouchEvent();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				touchEvent.type = 0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				touchEvent.type = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				touchEvent.type = 2;
				break;
			// Any other action, such as hover, adds no event and is left unconsumed.
			default:
				return false;
		}
		// For a pointer going down or up this is the pointer that changed; for a move it is 0, so
		// only the first finger's position is recorded.
		int index = event.getActionIndex();
		touchEvent.x = event.getX(index);
		touchEvent.y = event.getY(index);
		synchronized (this) {
			touchEventsBuffer.add(touchEvent);
		}
		return true;
	}

	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		// Only key presses are queued; releases are ignored.
		if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
			KeyEvent keyEvent = new KeyEvent();
			keyEvent.keyCode = keyCode;
			synchronized (this) {
				keyEventsBuffer.add(keyEvent);
			}
		}
		// Keys go on to the activity, so back still leaves the game.
		return false;
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		// Copying before clearing gives the caller its own list, which later touches cannot
		// change.
		List<TouchEvent> events = new ArrayList<TouchEvent>(touchEventsBuffer);
		touchEventsBuffer.clear();
		return events;
	}

	@Override
	public synchronized List<KeyEvent> getKeyEvents() {
		List<KeyEvent> events = new ArrayList<KeyEvent>(keyEventsBuffer);
		keyEventsBuffer.clear();
		return events;
	}
}
