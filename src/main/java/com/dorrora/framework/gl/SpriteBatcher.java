/*
 * beginBatch binds the texture and resets the counters, and each drawSprite then appends four
 * vertices to a plain float array. endBatch copies those floats into a native buffer and draws
 * them. The index buffer is built once in the constructor, so every quad reuses the same
 * two-triangle pattern.
 */
package com.dorrora.framework.gl;

import com.dorrora.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Queues sprites of one texture, each a quad of four vertices (x, y, u, v), and draws them all
 * in one call when the batch ends.
 */
public class SpriteBatcher {
	/**
	 * Bytes per vertex: four floats of four bytes each. It serves as the stride from one vertex's
	 * x, y to the next's.
	 */
	static final int VERTEX_SIZE = 4 * 4;
	final GLGraphics glGraphics;
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	int bufferIndex;
	int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.verticesBuffer = new float[maxSprites * 4 * 4];
		this.vertices = ByteBuffer.allocateDirect(maxSprites * 4 * VERTEX_SIZE)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();

		// Quad k uses vertices 4k to 4k+3, split into triangles (j, j+1, j+2) and (j+2, j+3, j);
		// the second quad, for example, gets 4, 5, 6, 6, 7, 4.
		short j = 0;
		for (int i = 0; i < maxSprites * 6; i += 6, j += 4) {
			indices.put(new short[] { j, (short) (j + 1), (short) (j + 2),
					(short) (j + 2), (short) (j + 3), j });
		}
		indices.flip();
	}

	public void beginBatch(Texture texture) {
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		GL10 gl = glGraphics.getGL();
		vertices.clear();
		// Only the bufferIndex floats written this batch are copied, so an empty batch draws zero
		// indices.
		vertices.put(verticesBuffer, 0, bufferIndex);
		vertices.flip();

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		// Texture coordinates start two floats into each vertex and use the same stride.
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		indices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/** A quad centred at (x, y). */
	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		float x1 = x - halfWidth;
		float y1 = y - halfHeight;
		float x2 = x + halfWidth;
		float y2 = y + halfHeight;

		// Corners run counter-clockwise from the lower left; the bottom edge takes v2 because
		// region v values count from the image's top.
		vertex(x1, y1, region.u1, region.v2);
		vertex(x2, y1, region.u2, region.v2);
		vertex(x2, y2, region.u2, region.v1);
		vertex(x1, y2, region.u1, region.v1);
		numSprites++;
	}

	/** A quad centred at (x, y), turned by angle degrees. */
	public void drawSprite(float x, float y, float width, float height, float angle,
			TextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		// Each corner offset is turned counter-clockwise about the centre; at 90 degrees the first
		// corner lands at (x + halfHeight, y - halfWidth).
		float rad = (float) Math.toRadians(angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);

		vertex(x + (-halfWidth * cos + halfHeight * sin), y + (-halfWidth * sin - halfHeight * cos),
				region.u1, region.v2);
		vertex(x + (halfWidth * cos + halfHeight * sin), y + (halfWidth * sin - halfHeight * cos),
				region.u2, region.v2);
		vertex(x + (halfWidth * cos - halfHeight * sin), y + (halfWidth * sin + halfHeight * cos),
				region.u2, region.v1);
		vertex(x + (-halfWidth * cos - halfHeight * sin), y + (-halfWidth * sin + halfHeight * cos),
				region.u1, region.v1);
		numSprites++;
	}

	private void vertex(float x, float y, float u, float v) {
		verticesBuffer[bufferIndex++] = x;
		verticesBuffer[bufferIndex++] = y;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
	}
}
