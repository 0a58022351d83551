package com.dorrora.microrace;

import android.view.MotionEvent;

import com.dorrora.stubs.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Starts the game as the start command does. Settings are static and outlive a test, so what
 * the preferences do not hold is cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Hosted {
	Host<AppHandler> host;
	float fW;

	@Before
	public void launch() {
		Arrays.fill(Settings.highScores, 0);
		Settings.table1 = true;
		host = new Host<>(AppHandler.class);
		fW = 400 * AppHandler.width / AppHandler.height;
		host.frames(1);
	}

	void tap(float x, float y) {
		Start.tap(host, x, y);
	}

	void press(float x, float y) {
		Start.touch(host, MotionEvent.ACTION_DOWN, x, y);
	}

	void release(float x, float y) {
		Start.touch(host, MotionEvent.ACTION_UP, x, y);
	}

	MainMenuScreen menu() {
		return (MainMenuScreen) host.game.getCurrentScreen();
	}

	GameScreen race() {
		return (GameScreen) host.game.getCurrentScreen();
	}

	/** Taps the menu's play button and lets the countdown run out. */
	GameScreen play() {
		tap(fW / 2, 250);
		host.seconds(3);
		return race();
	}
}
