/*
 * Checks the race rules on a World built for a level: which sensor passes count, bounces between
 * cars and off stopples, where a track lays its sensors, traffic steering and saved progress
 * across launches. The helpers traffic and pass pick a traffic car by type and park it on a sensor
 * for one update of zero time, then move it away. Tests share the static Settings and the launch
 * and menu of Hosted.
 */
package com.dorrora.microrace;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;

import java.util.List;

public class RulesTest extends Hosted {

	/** The first traffic car of that type: 0 plain, 1 red, 2 green. */
	static Cars traffic(World world, int typ) {
		List<Cars> cars = world.objects.cars;
		// Starts at 1, so the first car in the list is never returned.
		for (int i = 1; i < cars.size(); i++)
			if (cars.get(i).typ == typ)
				return cars.get(i);
		throw new AssertionError("no car of type " + typ);
	}

	/** Puts the car on the sensor and lets the world take a step that moves nothing. */
	static void pass(World world, Cars car, int sensor) {
		Sensor s = world.objects.sensors.get(sensor);
		car.position.set(s.position.x + car.offX, s.position.y + car.offY);
		world.update(0);
		// Moving the car far off keeps later updates from counting the same sensor again.
		car.position.set(-50, -50);
	}

	@Test
	public void onlyTheLitSensorCountsRedAddsGreenTakesAndLapsEndTheRace() {
		World world = new World(3);
		List<Sensor> sensors = world.objects.sensors;
		Cars red = traffic(world, 1), green = traffic(world, 2);

		// Sensor 2 is unlit, so the red pass scores nothing; the pass on lit sensor 0 scores 1 and
		// moves the light to sensor 1.
		pass(world, red, 2);
		assertEquals(0, world.sensorPass);
		pass(world, red, 0);
		assertEquals(1, world.sensorPass);
		assertEquals(0, world.lap);
		assertTrue(world.lapsToGo && sensors.get(1).light && !sensors.get(0).light);
		pass(world, green, 1);
		assertEquals(0, world.sensorPass);
		pass(world, green, 2);
		assertEquals(0, world.sensorPass);
		assertTrue(sensors.get(3).light);

		// Lighting sensor 0 and setting lap to one short of laps makes the next pass finish the
		// race.
		sensors.get(3).light = false;
		sensors.get(0).light = true;
		world.lap = world.laps - 1;
		pass(world, traffic(world, 0), 0);
		assertEquals(World.WORLD_STATE_GAME_OVER, world.state);
	}

	@Test
	public void carsBounceOffEachOtherAndOffStopples() {
		World world = new World(3);
		List<Cars> cars = world.objects.cars;
		Cars a = cars.get(4), b = cars.get(5), c = cars.get(6);
		// A and b are 20 units apart and face each other at speed 100, so one update must bounce
		// both.
		a.position.set(100, 100);
		b.position.set(100, 120);
		a.angle = 90;
		b.angle = 270;
		a.speed = b.speed = 100;
		c.position.set(500, 300);
		cars.get(1).position.set(500, 310);
		world.update(0);
		assertTrue(a.state == 1 && b.state == 1);
		assertTrue(c.position.dist(cars.get(1).position) > 32);

		Stopple stopple = world.objects.stopples.get(0);
		Cars d = cars.get(2);
		cars.get(1).dimDiv = 2;
		d.position.set(stopple.position.x + 50, stopple.position.y);
		world.update(0);
		assertEquals(1, d.state);
		assertTrue(d.bounceSpeed > 0);
	}

	@Test
	public void tracksLaySensorsAlongTheirHeading() {
		List<Sensor> sensors = new World(1).objects.sensors;
		assertEquals(fW / 2, sensors.get(2).position.x, 1e-3);
		assertEquals(320 + 2 * 163, sensors.get(2).position.y, 1e-3);
		Sensor bend = sensors.get(3);
		assertEquals(0, bend.angle, 0);
		assertEquals(163, bend.position.dist(sensors.get(2).position), 1e-3);
		assertEquals(45, bend.position.cpy().sub(sensors.get(2).position).angle(), 1e-3);
	}

	@Test
	public void trafficFollowsTheSensors() {
		World world = new World(3);
		// 180 steps of 1/60 second give the traffic three seconds to reach a later sensor.
		for (int i = 0; i < 180; i++)
			world.update(1 / 60f);
		int advanced = 0;
		for (Cars car : world.objects.cars.subList(1, world.objects.cars.size()))
			if (car.targetIndex > 0)
				advanced++;
		assertTrue(advanced > 0);
	}

	@Test
	public void progressIsKeptAndAnUnknownTokenStartsOver() {
		Settings.openLevels = 5;
		Settings.lastLevel = 3;
		Settings.highScores[2] = 40;
		Settings.save();
		launch();
		assertEquals(5, Settings.openLevels);
		assertEquals(40, Settings.highScores[2]);
		assertEquals(3, menu().levelNum);

		// Storing "none" under tomije makes the next launch start over from level 1.
		host.game.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("tomije", "none").commit();
		launch();
		assertEquals(1, Settings.openLevels);
		assertEquals(1, menu().levelNum);
	}
}
