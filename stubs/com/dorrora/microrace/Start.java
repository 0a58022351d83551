package com.dorrora.microrace;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dorrora.framework.Screen;
import com.dorrora.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's launcher, not part of the game: under Robolectric, the Android host here,
 * it starts AppHandler, draws a second of frames through the GL stand-in and prints what the
 * screen shows. The system property play takes steps split by ';', in the screens' world units
 * (height 400): "tap X Y", "hold X Y SECONDS", "drag X1 Y1 X2 Y2", "wait SECONDS", "pause" and
 * "resume" (the activity's own) and "restart" (the app closed and started again), each followed
 * by what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	static final String[] STATES = { "ready", "running", "paused", "level end", "game over" };

	@Test
	public void start() {
		Host<AppHandler> host = new Host<>(AppHandler.class);
		host.seconds(1);
		System.out.println(show(host));
		for (String step : System.getProperty("play", "").split(";")) {
			if (step.isBlank())
				continue;
			host = play(host, step.trim().split("\\s+"));
			System.out.println("> " + step.trim() + "\n" + show(host));
		}
	}

	static Host<AppHandler> play(Host<AppHandler> host, String[] step) {
		float[] n = new float[step.length];
		for (int i = 1; i < step.length; i++)
			n[i] = Float.parseFloat(step[i]);
		switch (step[0]) {
			case "tap":
				tap(host, n[1], n[2]);
				break;
			case "hold":
				touch(host, MotionEvent.ACTION_DOWN, n[1], n[2]);
				host.seconds(n[3]);
				touch(host, MotionEvent.ACTION_UP, n[1], n[2]);
				host.frames(1);
				break;
			case "drag":
				touch(host, MotionEvent.ACTION_DOWN, n[1], n[2]);
				host.frames(1);
				touch(host, MotionEvent.ACTION_MOVE, n[3], n[4]);
				host.seconds(1);
				touch(host, MotionEvent.ACTION_UP, n[3], n[4]);
				host.frames(1);
				break;
			case "wait":
				host.seconds(n[1]);
				break;
			case "pause":
				host.controller.pause();
				break;
			case "resume":
				host.controller.resume();
				host.frames(1);
				break;
			case "restart":
				host.controller.pause().stop().destroy();
				host = new Host<>(AppHandler.class);
				host.seconds(1);
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step[0]);
		}
		return host;
	}

	/** Sends a touch at (x, y) in world units, turned into the GL view's pixels. */
	static void touch(Host<AppHandler> host, int action, float x, float y) {
		float fW = 400 * AppHandler.width / AppHandler.height;
		host.touch(action, x / fW * host.glView.getWidth(), (1 - y / 400) * host.glView.getHeight());
	}

	static void tap(Host<AppHandler> host, float x, float y) {
		touch(host, MotionEvent.ACTION_DOWN, x, y);
		touch(host, MotionEvent.ACTION_UP, x, y);
		host.frames(1);
	}

	static String show(Host<AppHandler> host) {
		Screen screen = host.game.getCurrentScreen();
		String tail = ", ad banner " + (host.game.adBanner.getVisibility() == View.VISIBLE ? "shown" : "hidden");
		Intent started = shadowOf(host.game).getNextStartedActivity();
		if (started != null)
			tail += ", opened " + started.getAction() + " " + started.getDataString();
		if (screen instanceof MainMenuScreen) {
			MainMenuScreen menu = (MainMenuScreen) screen;
			return "main menu: level " + menu.levelNum + " (" + Settings.openLevels + " open), best "
					+ Settings.highScores[menu.levelNum - 1] + ", max " + Settings.fullPoints[menu.levelNum - 1]
					+ ", total:required " + menu.totalSum + ":" + menu.requiredString
					+ ", sound " + (Settings.soundEnabled ? "on" : "off")
					+ ", controls " + (Settings.leftRight ? "touch halves" : "joystick")
					+ ", table " + (Settings.table1 ? 1 : 2) + tail;
		}
		GameScreen game = (GameScreen) screen;
		World world = game.world;
		return "race on level " + game.chosenLevel + ", " + STATES[game.getState()] + ": score "
				+ world.sensorPass + ", lap " + Math.max(world.lap, 0) + " of " + world.laps + ", heading "
				+ Math.round(world.angle) + ", best " + Settings.highScores[game.chosenLevel - 1]
				+ ", levels open " + Settings.openLevels + tail;
	}
}
