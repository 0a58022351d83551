package com.dorrora.microrace;

import static org.junit.Assert.*;

import com.dorrora.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void start() {
		Host<AppHandler> host = new Host<>(AppHandler.class);
		host.frames(60);
		System.out.println("size " + AppHandler.width + "x" + AppHandler.height + " view " + host.glView.getWidth() + "x" + host.glView.getHeight());
		assertTrue(host.game.getCurrentScreen() instanceof MainMenuScreen);
		assertEquals(1024, Assets.items.width);
	}
}
