package com.dorrora.framework.gl;

/**
 * Glyphs cut from a texture in rows of equal cells. A text font holds the characters from ' '
 * on; a number font holds one row of '0' to '9' and then ':'.
 */
public class Font {
	static final int NUMS_GLYPH_HEIGHT = 20;

	public final float glyphWidth;
	public final float glyphHeight;
	final char firstChar;
	final TextureRegion[] glyphs;

	public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth,
			int glyphHeight) {
		this(texture, offsetX, offsetY, glyphsPerRow, glyphWidth, glyphHeight, ' ', 96);
	}

	public Font(Texture texture, int offsetX, int offsetY, int glyphWidth) {
		this(texture, offsetX, offsetY, 11, glyphWidth, NUMS_GLYPH_HEIGHT, '0', 11);
	}

	private Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth,
			int glyphHeight, char firstChar, int count) {
		this.glyphWidth = glyphWidth;
		this.glyphHeight = glyphHeight;
		this.firstChar = firstChar;
		this.glyphs = new TextureRegion[count];
		for (int i = 0; i < count; i++) {
			glyphs[i] = new TextureRegion(texture, offsetX + (i % glyphsPerRow) * glyphWidth,
					offsetY + (i / glyphsPerRow) * glyphHeight, glyphWidth, glyphHeight);
		}
	}

	/**
	 * Draws the text from left to right, the first glyph centred at (x, y); a character the font
	 * lacks is left out.
	 */
	public void drawText(SpriteBatcher batcher, String text, float x, float y) {
		for (int i = 0; i < text.length(); i++) {
			int index = text.charAt(i) - firstChar;
			if (index < 0 || index >= glyphs.length)
				continue;
			batcher.drawSprite(x, y, glyphWidth, glyphHeight, glyphs[index]);
			x += glyphWidth;
		}
	}

	public void drawNums(SpriteBatcher batcher, String text, float x, float y) {
		drawText(batcher, text, x, y);
	}
}
