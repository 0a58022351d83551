/*
 * Plays races through the hosted game and checks GameScreen's states, steering, results, pause
 * handling and the ad banner. It also checks that every level builds.
 */
package com.dorrora.microrace;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;

public class RaceTest extends Hosted {

	/** Lets the race run until it ends, as the player's car leaves the table when not steered. */
	GameScreen finish() {
		// Stops at the first frame whose state is GAME_LEVEL_END or higher, which also covers
		// GAME_OVER, and gives up after 1200 frames. Five more frames then run on the result
		// screen.
		for (int i = 0; i < 20 * 60 && race().getState() < GameScreen.GAME_LEVEL_END; i++)
			host.frames(1);
		host.frames(5);
		return race();
	}

	@Test
	public void playButtonStartsTheChosenLevelAfterTheCountdown() {
		Settings.openLevels = 2;
		tap(fW / 2 + 80, 250);
		tap(fW / 2, 250);
		assertEquals(2, race().chosenLevel);
		assertEquals(GameScreen.GAME_READY, race().getState());
		// The countdown lasts three seconds: still ready at 2.5, running at 3.
		host.seconds(2.5f);
		assertEquals(GameScreen.GAME_READY, race().getState());
		host.seconds(0.5f);
		assertEquals(GameScreen.GAME_RUNNING, race().getState());
		assertTrue(race().world.speed > 0);
	}

	@Test
	public void holdingAHalfOfTheScreenTurnsThatWay() {
		World world = play().world;
		press(100, 200);
		host.frames(5);
		float early = world.turnStep;
		host.frames(25);
		// The turn grows while the left half is held, drops to 0 on release, and goes the other
		// way on the right half.
		assertTrue(early > 0 && world.turnStep > early);
		release(100, 200);
		host.frames(1);
		assertEquals(0, world.turnStep, 0);
		press(fW - 100, 200);
		host.frames(5);
		assertTrue(world.turnStep < 0);
	}

	@Test
	public void joystickHandleFollowsTheDragAndTheCarItsHeading() {
		tap(fW / 2, 28);
		World world = play().world;
		assertTrue(world.joyMod);
		press(fW - 80, 80);
		host.frames(1);
		// Dragging 220 left of the press point pulls the handle left and steers the car toward 180
		// degrees, within 10.
		Start.touch(host, android.view.MotionEvent.ACTION_MOVE, fW - 300, 80);
		host.seconds(1);
		assertTrue(world.objects.joy.position.x < fW - 80);
		assertEquals(180, world.angle, 10);
	}

	@Test
	public void raceEndsOffTheTableAndOpensTheNextLevel() {
		GameScreen race = play();
		race.world.sensorPass = 50;
		finish();
		assertEquals(GameScreen.GAME_LEVEL_END, race.getState());
		// The stored high score equals the race's final sensorPass, and finishing level 1 opens
		// level 2.
		assertEquals(race.world.sensorPass, Settings.highScores[0]);
		assertEquals(2, Settings.openLevels);
		tap(fW / 4 * 3, 250);
		assertEquals(2, race.chosenLevel);
		assertEquals(GameScreen.GAME_READY, race.getState());

		host.seconds(3);
		finish();
		// Level 2 ends as GAME_OVER; the centre tap replays it with a new World and keeps the
		// chosen level.
		assertEquals(GameScreen.GAME_OVER, race.getState());
		assertEquals(race.world.sensorPass, Settings.highScores[1]);
		World ended = race.world;
		tap(fW / 2, 250);
		assertEquals(GameScreen.GAME_READY, race.getState());
		assertEquals(2, race.chosenLevel);
		assertNotSame(ended, race.world);
		tap(fW / 4, 250);
		assertEquals(GameScreen.GAME_READY, race.getState());
	}

	@Test
	public void pauseScreenResumesReplaysAndStoresTheScore() {
		GameScreen race = play();
		host.controller.pause();
		host.frames(5);
		assertEquals(GameScreen.GAME_PAUSED, race.getState());
		host.controller.resume();
		// The centre tap on the pause screen resumes the race.
		tap(fW / 2, 100);
		assertEquals(GameScreen.GAME_RUNNING, race.getState());

		host.controller.pause();
		World paused = race.world;
		tap(fW / 2, 250);
		assertEquals(GameScreen.GAME_READY, race.getState());
		assertNotSame(paused, race.world);

		host.seconds(3);
		host.controller.pause();
		race.world.sensorPass = 50;
		// Leaving for the menu from pause still stores 50 as level 1's score, opens level 2 and
		// remembers level 1 as the last level.
		tap(fW / 4, 250);
		assertTrue(host.game.getCurrentScreen() instanceof MainMenuScreen);
		assertEquals(50, Settings.highScores[0]);
		assertEquals(2, Settings.openLevels);
		assertEquals(1, Settings.lastLevel);
	}

	@Test
	public void withEveryLevelOpenTheResultAndPauseScreensKeepTheLastLevel() {
		Settings.openLevels = Settings.maxLevel;
		host.game.setScreen(new GameScreen(host.game, 10));
		host.seconds(3);
		finish();
		host.frames(30);
		// With every level open, finishing does not raise openLevels past maxLevel.
		assertEquals(Settings.maxLevel, Settings.openLevels);

		host.game.setScreen(new GameScreen(host.game, 10));
		host.seconds(3);
		host.controller.pause();
		tap(fW / 4, 250);
		assertTrue(host.game.getCurrentScreen() instanceof MainMenuScreen);
		assertEquals(Settings.maxLevel, Settings.openLevels);
	}

	@Test
	public void adBannerShowsOnTheMenuAndResultsOnly() {
		View banner = host.game.adBanner;
		// The menu shows the banner; the running race hides it and the result screen shows it
		// again.
		assertEquals(View.VISIBLE, banner.getVisibility());
		play();
		assertEquals(View.GONE, banner.getVisibility());
		finish();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void everyLevelBuildsAndRaces() {
		for (int level = 1; level <= Settings.maxLevel; level++) {
			host.game.setScreen(new GameScreen(host.game, level));
			host.seconds(4);
			World world = race().world;
			// Four seconds cover the countdown, so each level must have left GAME_READY.
			assertTrue(world.objects.sensors.size() > 5 && world.objects.cars.size() > 2 && world.laps > 0);
			assertTrue(race().getState() != GameScreen.GAME_READY);
		}
	}
}
