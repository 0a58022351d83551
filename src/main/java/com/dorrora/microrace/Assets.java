/*
 * Holds every texture region, font and sound the game draws or plays, as public static fields that
 * load fills from two atlas images and a set of OGG files. load must run with a live GLGame before
 * any of these fields is read, since until then they are null and the arrays hold only nulls.
 * reload asks both atlas textures to reload and leaves every region, font and sound field as it
 * is. Both playSound overloads play only while Settings.soundEnabled is true.
 */
package com.dorrora.microrace;

import com.dorrora.framework.Sound;
import com.dorrora.framework.gl.Font;
import com.dorrora.framework.gl.Texture;
import com.dorrora.framework.gl.TextureRegion;
import com.dorrora.framework.impl.GLGame;

public class Assets {
	/**
	 * fH is a fixed virtual height of 400, and fW scales it by AppHandler.width divided by
	 * AppHandler.height; both are computed once when the class is first touched, so AppHandler
	 * must hold the screen size before that.
	 */
	static float fH = 400;
	static float fW = fH*(AppHandler.width/AppHandler.height);
	
	/**
	 * Two atlas textures: every region, font and glyph below is cut out of one of them, so both
	 * must exist before any region is built.
	 */
	public static Texture items;
	public static Texture items2;
	public static TextureRegion tape, playPaused, topBut, levelButton, joystick, table1, table2, none;
	public static TextureRegion leftRight, soundOn, soundOff, star1, blur, black, flor, flor2;
	public static TextureRegion micro, race, tableLine, arrow, arrowLight, sparcle, menuBut, nextBut, quickLeft, quickRight, mainBack, tableTop, tableTop2;
	public static TextureRegion joyCirc, joyPoint, turnRight, turnLeft, sensor, sensorLight, tire, start, stoppleTape;
	/**
	 * Eleven glyph regions: indices 0 to 9 are digits, and index 10 is a wider 36-pixel-wide
	 * glyph.
	 */
	public static TextureRegion numbers[] = new TextureRegion[11];
	public static TextureRegion models[] = new TextureRegion[11];
	/**
	 * helpBolids come from items, while bolids below come from items2, in the same 46 by 38 size.
	 */
	public static TextureRegion helpBolids[] = new TextureRegion[4];
	public static TextureRegion[] bolids = new TextureRegion[3];
	public static TextureRegion[] stopples = new TextureRegion[3];
	
	public static Font font, nums3, nums4;
	public static Sound clickSound, frontalSound, stoppleSound, winSound;
	/**
	 * Eight start sounds and twenty tones; the array lengths must match the number of files loaded
	 * into them in load.
	 */
	public static Sound[] starts = new Sound[8];
	public static Sound[] tones = new Sound[20];

	
	/**
	 * Builds the two textures first because every TextureRegion and Font constructor takes one of
	 * them. The numbers then place each piece in atlas pixels.
	 */
	public static void load(final GLGame game) {	
		items = new Texture(game, "items.png");
		items2 = new Texture(game, "items2.png");
		
		playPaused = new TextureRegion(items, 1, 870, 50, 50);
		
		// Digits 1 to 9 sit 30 pixels apart starting at 1 (digit 7 at 181), and digit 0 sits after
		// 9 at 271.
		numbers[0] = new TextureRegion(items, 271, 980, 28, 40);
		numbers[1] = new TextureRegion(items, 1, 980, 28, 40);
		numbers[2] = new TextureRegion(items, 31, 980, 28, 40);
		numbers[3] = new TextureRegion(items, 61, 980, 28, 40);
		numbers[4] = new TextureRegion(items, 91, 980, 28, 40);
		numbers[5] = new TextureRegion(items, 121, 980, 28, 40);
		numbers[6] = new TextureRegion(items, 151, 980, 28, 40);
		numbers[7] = new TextureRegion(items, 181, 980, 28, 40);
		numbers[8] = new TextureRegion(items, 211, 980, 28, 40);
		numbers[9] = new TextureRegion(items, 241, 980, 28, 40);
		numbers[10] = new TextureRegion(items, 330, 980, 36, 40);

		// Eleven 120 by 120 cells in two rows, seven at height 390 and four at 510; the horizontal
		// steps vary between 110 and 120.
		models[0] = new TextureRegion(items, 200, 390, 120, 120);
		models[1] = new TextureRegion(items, 310, 390, 120, 120);
		models[2] = new TextureRegion(items, 420, 390, 120, 120);
		models[3] = new TextureRegion(items, 540, 390, 120, 120);
		models[4] = new TextureRegion(items, 660, 390, 120, 120);
		models[5] = new TextureRegion(items, 780, 390, 120, 120);
		models[6] = new TextureRegion(items, 890, 390, 120, 120);
		models[7] = new TextureRegion(items, 200, 510, 120, 120);
		models[8] = new TextureRegion(items, 320, 510, 120, 120);
		models[9] = new TextureRegion(items, 430, 510, 120, 120);
		models[10] = new TextureRegion(items, 540, 510, 120, 120);
		
		// font takes six numeric arguments, while nums3 and nums4 take three each, sharing 819 and
		// 18 but differing in the middle value (44 and 24).
		font = new Font(items, 226, 1, 16, 16, 20);
		nums3 = new Font(items, 819, 44, 18);
		nums4 = new Font(items, 819, 24, 18);
		
		star1 = new TextureRegion(items, 1, 80, 52, 52);
		soundOff = new TextureRegion(items, 8, 11, 50, 50);
		soundOn = new TextureRegion(items, 73, 11, 50, 50);

		joystick = new TextureRegion(items, 1, 140, 50, 50);
		leftRight = new TextureRegion(items, 61, 140, 50, 50);
		table1 = new TextureRegion(items, 1, 201, 50, 50);
		table2 = new TextureRegion(items, 71, 201, 50, 50);
		levelButton = new TextureRegion(items, 1, 590, 60, 60);
		topBut = new TextureRegion(items, 80, 590, 48, 48);
		black = new TextureRegion(items, 700, 540, 320, 480);
		blur = new TextureRegion(items, 1, 680, 100, 30);

		micro = new TextureRegion(items, 650, 90, 170, 50);
		race = new TextureRegion(items, 650, 150, 150, 48);
		tableLine = new TextureRegion(items, 230, 150, 240, 4);
		
		arrow = new TextureRegion(items, 50, 340, 45, 46);
		arrowLight = new TextureRegion(items, 50, 280, 45, 46);

		sparcle = new TextureRegion(items, 160, 1, 48, 48);

		menuBut = new TextureRegion(items, 1, 535, 48, 48);
		nextBut = new TextureRegion(items, 1, 480, 48, 48);
		quickRight = new TextureRegion(items, 61, 480, 48, 48);
		quickLeft = new TextureRegion(items, 61, 535, 48, 48);
		mainBack = new TextureRegion(items, 180, 360, 320, 480);
		
		helpBolids[0] = new TextureRegion(items, 1, 280, 46, 38);
		helpBolids[1] = new TextureRegion(items, 1, 320, 46, 38);
		helpBolids[2] = new TextureRegion(items, 1, 360, 46, 38);
		helpBolids[3] = new TextureRegion(items, 1, 400, 46, 38);
		
		// none is a single pixel at the corner of items2.
		none = new TextureRegion(items2, 0, 0, 1, 1);
		tableTop2 = new TextureRegion(items2, 415, 200, 600, 400);
		tableTop = new TextureRegion(items2, 415, 615, 600, 400);
		flor = new TextureRegion(items2, 1, 610, 300, 200);
		flor2 = new TextureRegion(items2, 1, 820, 300, 200);
		
		sensor = new TextureRegion(items2, 150, 57, 45, 46);
		sensorLight = new TextureRegion(items2, 90, 57, 45, 46);
		start = new TextureRegion(items2, 1, 1, 36, 108);
		tape = new TextureRegion(items2, 1, 110, 150, 60);
		stoppleTape = new TextureRegion(items2, 80, 1, 200, 50);
		
		joyCirc = new TextureRegion(items2, 300, 1, 100, 100);
		joyPoint = new TextureRegion(items2, 410, 0, 22, 22);
		
		turnRight = new TextureRegion(items2, 460, 1, 72, 72);
		turnLeft = new TextureRegion(items2, 540, 1, 72, 72);
		tire = new TextureRegion(items2, 60, 190, 14, 8);

		bolids[0] = new TextureRegion(items2, 1, 190, 46, 38);
		bolids[1] = new TextureRegion(items2, 1, 230, 46, 38);
		bolids[2] = new TextureRegion(items2, 1, 270, 46, 38);
		
		stopples[0] = new TextureRegion(items2, 620, 1, 120, 120);		
		stopples[1] = new TextureRegion(items2, 750, 1, 120, 120);	
		stopples[2] = new TextureRegion(items2, 880, 1, 120, 120);	
		
		// Each sound is created through the game's audio; the names are file names the audio
		// loader must find.
		clickSound = game.getAudio().newSound("click.ogg");
		frontalSound = game.getAudio().newSound("frontal.ogg");
		stoppleSound = game.getAudio().newSound("stopple.ogg");
		winSound = game.getAudio().newSound("win.ogg");
		starts[0] = game.getAudio().newSound("startGo.ogg");
		starts[1] = game.getAudio().newSound("startGo1.ogg");
		starts[2] = game.getAudio().newSound("startGo2.ogg");
		starts[3] = game.getAudio().newSound("startGo3.ogg");
		
		// starts[4] to starts[7] are the only ones Cars.travelSound chooses from.
		starts[4] = game.getAudio().newSound("startGo4.ogg");
		starts[5] = game.getAudio().newSound("startGo5.ogg");
		starts[6] = game.getAudio().newSound("startGo6.ogg");
		starts[7] = game.getAudio().newSound("startGo7.ogg");
		
		// tones[i] loads sin(i+1).ogg, so tones[0] is sin1 and tones[19] is sin20.
		tones[0] = game.getAudio().newSound("sin1.ogg");
		tones[1] = game.getAudio().newSound("sin2.ogg");
		tones[2] = game.getAudio().newSound("sin3.ogg");
		tones[3] = game.getAudio().newSound("sin4.ogg");
		tones[4] = game.getAudio().newSound("sin5.ogg");
		tones[5] = game.getAudio().newSound("sin6.ogg");
		tones[6] = game.getAudio().newSound("sin7.ogg");
		tones[7] = game.getAudio().newSound("sin8.ogg");
		tones[8] = game.getAudio().newSound("sin9.ogg");
		tones[9] = game.getAudio().newSound("sin10.ogg");
		tones[10] = game.getAudio().newSound("sin11.ogg");
		tones[11] = game.getAudio().newSound("sin12.ogg");
		tones[12] = game.getAudio().newSound("sin13.ogg");
		tones[13] = game.getAudio().newSound("sin14.ogg");
		tones[14] = game.getAudio().newSound("sin15.ogg");
		tones[15] = game.getAudio().newSound("sin16.ogg");
		tones[16] = game.getAudio().newSound("sin17.ogg");
		tones[17] = game.getAudio().newSound("sin18.ogg");
		tones[18] = game.getAudio().newSound("sin19.ogg");
		tones[19] = game.getAudio().newSound("sin20.ogg");
	}

	/**
	 * Only the two textures are reloaded; fonts, regions and sounds are not re-created here.
	 */
	public static void reload() {
		items.reload();
		items2.reload();
	}
	
	/**
	 * Plays at full volume 1.
	 */
	public static void playSound(Sound sound) {
		if(Settings.soundEnabled)
			sound.play(1);
	}
	
	/**
	 * Plays at volume f as given; travelSound passes values from just above 0.0625 up to 1.
	 */
	public static void playSound(Sound sound, float f) {
		if(Settings.soundEnabled)
			sound.play(f);
	}
}
