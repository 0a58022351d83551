/*
 * Checks touch-to-world mapping and glyph placement against a game started by Host. Host supplies
 * the GL view size and the loaded Assets.
 */
package com.dorrora.framework.gl;

import static org.junit.Assert.*;

import com.dorrora.framework.impl.GLGraphics;
import com.dorrora.framework.math.Vector2;
import com.dorrora.microrace.AppHandler;
import com.dorrora.microrace.Assets;
import com.dorrora.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
	final GLGraphics glGraphics = new Host<>(AppHandler.class).game.getGLGraphics();

	@Test
	public void touchesTurnIntoWorldUnitsWithYUp() {
		Camera2D camera = new Camera2D(glGraphics, 600, 400);
		Vector2 corner = new Vector2(0, 0);
		camera.touchToWorld(corner);
		assertEquals(0, corner.x, 1e-3);
		assertEquals(400, corner.y, 1e-3);
		Vector2 centre = new Vector2(glGraphics.getWidth() / 2f, glGraphics.getHeight() / 2f);
		camera.touchToWorld(centre);
		assertEquals(300, centre.x, 1e-3);
		assertEquals(200, centre.y, 1e-3);
	}

	@Test
	public void fontsDrawTheGlyphOfEachCharacter() {
		SpriteBatcher batcher = new SpriteBatcher(glGraphics, 10);
		batcher.beginBatch(Assets.items);
		Assets.nums4.drawNums(batcher, "7:", 0, 0);
		Assets.font.drawText(batcher, "A", 0, 0);
		// Each sprite takes 16 floats, so offsets 0, 16 and 32 start the sprites for '7', ':' and
		// 'A'. Offset +2 is the first vertex's u and +15 the last vertex's v.
		float[] sprites = batcher.verticesBuffer;
		assertEquals(3, batcher.numSprites);
		assertEquals((819 + 7 * 18) / 1024f, sprites[2], 1e-6);
		// The first vertex takes v2, the bottom of the 20-pixel number row.
		assertEquals((24 + 20) / 1024f, sprites[3], 1e-6);
		assertEquals((819 + 10 * 18) / 1024f, sprites[16 + 2], 1e-6);
		// ':' is drawn one glyph width right of x = 0, so its left edge is 18 - 9.
		assertEquals(18 - 9, sprites[16], 1e-6);
		assertEquals((226 + 16) / 1024f, sprites[32 + 2], 1e-6);
		assertEquals((1 + 2 * 20) / 1024f, sprites[32 + 15], 1e-6);
	}
}
