/*
 * Drives the main menu through taps in world units on a hosted game, then checks the resulting
 * Settings and screens.
 */
package com.dorrora.microrace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class MenuTest extends Hosted {

	@Test
	public void startsOnTheMenuWithSettingsAndAssetsLoaded() {
		assertTrue(host.game.getCurrentScreen() instanceof MainMenuScreen);
		assertEquals(Settings.lastLevel, menu().levelNum);
		assertEquals(1024, Assets.items.width);
		assertNotNull(Assets.tones[19]);
		float carAngle = menu().carAngle;
		// The menu animates its car, so ten frames change its angle.
		host.frames(10);
		assertNotEquals(carAngle, menu().carAngle, 0);
	}

	@Test
	public void levelButtonsStayWithinTheOpenLevels() {
		Settings.openLevels = 25;
		tap(fW / 2 - 80, 250);
		assertEquals(1, menu().levelNum);
		tap(fW / 2 + 80, 250);
		assertEquals(2, menu().levelNum);
		// Three big steps up from 2 stop at the 25 open levels. From there a big step back lands
		// on 15 and a small one on 14, and further big steps stop at 1.
		tap(fW / 2 + 160, 250);
		tap(fW / 2 + 160, 250);
		tap(fW / 2 + 160, 250);
		assertEquals(25, menu().levelNum);
		tap(fW / 2 + 80, 250);
		assertEquals(25, menu().levelNum);
		tap(fW / 2 - 160, 250);
		assertEquals(15, menu().levelNum);
		tap(fW / 2 - 80, 250);
		assertEquals(14, menu().levelNum);
		tap(fW / 2 - 160, 250);
		tap(fW / 2 - 160, 250);
		assertEquals(1, menu().levelNum);
	}

	@Test
	public void showsTheTotalAgainstTheRequiredSum() {
		Settings.openLevels = 3;
		Settings.highScores[0] = 55;
		Settings.highScores[1] = 95;
		// A fresh menu reads the changed Settings; 55 + 95 gives the total of 150.
		host.game.setScreen(new MainMenuScreen(host.game));
		host.frames(1);
		assertEquals(150, menu().totalSum);
		assertEquals("250", menu().requiredString);
	}

	@Test
	public void soundAndControlsTogglesAreKeptAndSoundOffIsSilent() {
		tap(32, 28);
		tap(fW / 2, 28);
		// The three top-row taps leave sound off and table1 false; in the race they also give
		// joystick steering with the nums3 digits.
		tap(fW / 4, 28);
		assertFalse(Settings.soundEnabled);
		assertFalse(Settings.table1);
		plays().clear();

		GameScreen race = play();
		host.seconds(2);
		assertTrue(plays().isEmpty());
		assertTrue(race.world.joyMod);
		assertSame(Assets.nums3, race.numbers);

		host.game.setScreen(new MainMenuScreen(host.game));
		// Pausing and launching again checks that the toggles survive in the preferences, even
		// though launch itself resets table1.
		host.controller.pause();
		launch();
		assertFalse(Settings.soundEnabled);
		assertFalse(Settings.leftRight);
		tap(32, 28);
		play();
		assertFalse(plays().isEmpty());
	}

	/** The plays that reached the game's SoundPool. */
	List<?> plays() {
		// Reads private fields by reflection: first the AndroidAudio's SoundPool, then its
		// shadow's list of played sounds.
		SoundPool soundPool = ReflectionHelpers.getField(host.game.getAudio(), "soundPool");
		return ReflectionHelpers.getField(shadowOf(soundPool), "playedSounds");
	}

	@Test
	public void starButtonOpensTheStorePage() {
		tap(fW - fW / 4 - 32, 28);
		Intent intent = shadowOf(host.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dorrora.microrace",
				intent.getDataString());
	}
}
