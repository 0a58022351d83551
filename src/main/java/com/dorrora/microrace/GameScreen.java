/*
 * Runs one race level as a five-state screen: a ready countdown, running, paused, level end and
 * game over. Each frame, update reads touches for the current state and may switch state, and
 * present draws the world and then a GUI overlay for that same state. Score sums read from
 * Settings (otherSum, totalSum, requiredSum) decide when the next level unlocks, both live during
 * the race and when the result is saved. Replaying or moving to the next level builds a new World
 * and WorldRenderer in place of the old ones.
 */
package com.dorrora.microrace;

import android.app.Activity;

import com.dorrora.framework.Game;
import com.dorrora.framework.Input.TouchEvent;
import com.dorrora.framework.gl.Camera2D;
import com.dorrora.framework.gl.Font;
import com.dorrora.framework.gl.SpriteBatcher;
import com.dorrora.framework.impl.GLScreen;
import com.dorrora.framework.math.OverlapTester;
import com.dorrora.framework.math.Rectangle;
import com.dorrora.framework.math.Vector2;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen {
	public static final int GAME_READY = 0;
	public static final int GAME_RUNNING = 1;
	public static final int GAME_PAUSED = 2;
	public static final int GAME_LEVEL_END = 3;
	public static final int GAME_OVER = 4;
	
	static Activity gameActivity;

	int state;
	Camera2D guiCam;
	Vector2 touchPoint;
	SpriteBatcher batcher;
	World world;
	WorldRenderer renderer;
	Rectangle play, menu, replay, next, left, right, top, bothom;
	Font numbers;
	
	/**
	 * The GUI camera is always 400 units tall, and fW scales that by the screen's width/height
	 * ratio; a ratio of 0.6 gives fW 240.
	 */
	float fH = 400, fW = fH * (AppHandler.width / AppHandler.height);
	
	float blinkPauseTime, blinkTime;
	float readyTime;
	float fadeInAlpha;
	/**
	 * otherSum holds the high scores of every open level except the chosen one, totalSum holds all
	 * of them, and requiredSum adds up requiredPoints over the open levels.
	 */
	int otherSum, totalSum, requiredSum;
	float butAlpha;
	float fadeOut;
	/**
	 * Number of the level that the end screen offers; it starts as the count of open levels.
	 */
	int nextLevel;
	float lapsToGoAlpha = .6f;
	float signalAlpha = 1;
	float sparcleX;
	float stepX = 60;
	boolean fadeIn = true;
	static final Random rand = new Random();
	private boolean showAd = true;
	boolean newLevelSignal;	
	
	/**
	 * Last countdown digit that played a tone; starting at 3 means the first tone sounds when the
	 * digit drops to 2.
	 */
	int countSound = 3;
	int chosenLevel;	

	public GameScreen(Game game, int chosenLevel) {
		super(game);
		
		gameActivity = (Activity) game;
		this.chosenLevel = chosenLevel;
		state = GAME_READY;
		guiCam = new Camera2D(glGraphics, fW, fH);
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(glGraphics, 1200);
		world = new World(chosenLevel);
		renderer = new WorldRenderer(glGraphics, batcher, world);
		// Rectangles take a bottom-left corner and a size, so each 60x60 box is centred on the
		// sprite drawn for it: play at (fW/2, 100), and menu, replay and next at y 250.
		play = new Rectangle(fW / 2 - 30, 70, 60, 60);
		menu = new Rectangle(fW / 4 - 30, 220, 60, 60);
		replay = new Rectangle(fW / 2 - 30, 220, 60, 60);
		next = new Rectangle(fW / 4 * 3 - 30, 220, 60, 60);
		left = new Rectangle(0, 40, 40, 440);
		right = new Rectangle(280, 40, 40, 440);
		top = new Rectangle(40, 440, 240, 40);
		bothom = new Rectangle(40, 0, 240, 40);
		
		numbers = Settings.table1 ? Assets.nums4 : Assets.nums3;
		
		otherSum = 0;
		totalSum = 0;
		requiredSum = 0;
		// Levels are 1-based, which is why index t is compared as t + 1 against chosenLevel.
		for (int t = 0; t < Settings.openLevels; t++) {
			if (t + 1 != chosenLevel) 
				otherSum += Settings.highScores[t];
			totalSum += Settings.highScores[t];
			requiredSum += Settings.requiredPoints[t];
		}
		this.nextLevel = Settings.openLevels;
	}
	
	public int getState() {
		return state;
	}
	
	@Override
	public void update(float deltaTime) {
		// Caps a long frame, such as the first one after a stall, so the world never advances more
		// than 0.1 s in one step.
		if(deltaTime > 0.1f)
			deltaTime = 0.1f;
		
		switch(state) {
			case GAME_READY:
				updateReady(deltaTime);
				break;
			case GAME_RUNNING:
				updateRunning(deltaTime);
				break;
			case GAME_PAUSED:
				updatePaused();
				break;
			case GAME_LEVEL_END:
				updateEnd();
				break;
			case GAME_OVER:
				updateGameOver();
				break;
		}
	}
	
	private void updateReady(float deltaTime) {
		readyTime += deltaTime;
		// Clamping readyTime keeps presentReady's digit at 1 and never lets it reach 0 or go
		// negative.
		if (readyTime > 2.9f) {
			state = GAME_RUNNING;
			readyTime = 2.9f;
			butAlpha = 0;
			Assets.playSound(Assets.tones[14], 2);
		}
	}
	
	private void updateRunning(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		for(TouchEvent event: touchEvents) {
			// Event types 0 and 2 move world.touch to the touch point in GUI coordinates, and type
			// 1 parks touch.x at -10, left of the visible area.
			if(event.type == 0) {
				touchPoint.set(event.x, event.y);
				guiCam.touchToWorld(touchPoint);
				world.touch.set(touchPoint);
			}
			if(event.type == 2) {
				touchPoint.set(event.x, event.y);
				guiCam.touchToWorld(touchPoint);
				world.touch.set(touchPoint);
			}
			 if(event.type == 1) 
				 world.touch.x = -10;
		}
		
		world.update(deltaTime);
		
		// Resetting fadeOut here makes the end overlay fade in from fully transparent.
		if (world.state == World.WORLD_STATE_NEXT_LEVEL) {
			state = GAME_LEVEL_END;
			fadeOut = 0;
		} else if (world.state == World.WORLD_STATE_GAME_OVER) {
			state = GAME_OVER;
			fadeOut = 0;
		}
	}
	
	public void resetFadeIn() {
		reset();
		fadeIn = true;
		butAlpha = 0;
	}
	
	/**
	 * Resets only the per-attempt display counters and the world's touch state; the World object
	 * itself is kept.
	 */
	public void reset() {
		world.state = World.WORLD_STATE_RUNNING;
		blinkPauseTime = 0;
		world.touch.x = -10;
		readyTime = 0;
		world.addStep = 0;
		blinkTime = 0;
		lapsToGoAlpha = .6f;
		newLevelSignal = false;
		signalAlpha = 1;
		sparcleX = 0;
		countSound = 3;
	}
	
	private void updatePaused() {
		// Forced on every paused frame; resuming through reset() sets the world back to running.
		world.state = World.WORLD_STATE_PAUSE;
		
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		for(TouchEvent event: touchEvents) {
			// Only type 1 events count as button presses on this overlay.
			if(event.type != 1) 
				continue;
			
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			// menu
			if(OverlapTester.pointInRectangle(menu, touchPoint)) {
				Assets.playSound(Assets.clickSound);
				totalData();
				// Unlocks the next level if the other levels' best scores plus this run reach the
				// requirement, and if the maximum level has not been reached.
				if (otherSum + world.sensorPass >= requiredSum && Settings.openLevels < Settings.maxLevel)
					Settings.openLevels++;
				Settings.addScore(world.sensorPass, chosenLevel);
				Settings.lastLevel = chosenLevel;
				Settings.save();
				game.setScreen(new MainMenuScreen(game));
				game.getCurrentScreen().showAd = true;
				return;
			}
			
			// replay
			if(OverlapTester.pointInRectangle(replay, touchPoint)) {
				Assets.playSound(Assets.tones[3], 2);
				// The current run's score is recorded before the World is replaced.
				Settings.addScore(world.sensorPass, chosenLevel);
				Settings.save();
				state = GAME_READY;
				resetFadeIn();
				world = new World(chosenLevel);
				renderer = new WorldRenderer(glGraphics, batcher, world);
				return;
			}
			
			// resume
			if(OverlapTester.pointInRectangle(play, touchPoint)) {
				Assets.playSound(Assets.clickSound);
				state = GAME_RUNNING;
				// Resume goes straight to GAME_RUNNING, so the countdown is not replayed even
				// though readyTime is reset.
				resetFadeIn();
				return;
			}
		}
	}
	
	private void updateEnd() {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		for(TouchEvent event: touchEvents) {
			if(event.type != 1) 
				continue;
			
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			// menu
			if(OverlapTester.pointInRectangle(menu, touchPoint)) {
				Assets.playSound(Assets.clickSound);
				game.setScreen(new MainMenuScreen(game));
				game.getCurrentScreen().showAd = true;
				return;
			}
			
			// replay
			if(OverlapTester.pointInRectangle(replay, touchPoint)) {
				Assets.playSound(Assets.tones[3], 2);
				state = GAME_READY;
				resetFadeIn();
				// save() may have raised openLevels while the end screen showed, so nextLevel and
				// the sums are refreshed before the new World is built.
				nextLevel = Settings.openLevels;
				totalData();
				world = new World(chosenLevel);
				renderer = new WorldRenderer(glGraphics, batcher, world);
				return;
			}
			
			// level
			if(OverlapTester.pointInRectangle(next, touchPoint)) {
				// Acts only when a later level is already open; the new chosenLevel is taken from
				// nextLevel.
				if (chosenLevel < Settings.openLevels) {
					Assets.playSound(Assets.tones[3], 2);
					state = GAME_READY;
					chosenLevel = nextLevel;
					resetFadeIn();
					nextLevel = Settings.openLevels;
					totalData();
					world = new World(chosenLevel);
					renderer = new WorldRenderer(glGraphics, batcher, world);
					return;
				}
			}
		}
	}
	
	private void updateGameOver() {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		for(TouchEvent event: touchEvents) {
			if(event.type != 1) 
				continue;
			
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			// menu
			if(OverlapTester.pointInRectangle(menu, touchPoint)) {
				Assets.playSound(Assets.clickSound);
				game.setScreen(new MainMenuScreen(game));
				game.getCurrentScreen().showAd = true;
				return;
			}
			
			// replay
			if(OverlapTester.pointInRectangle(replay, touchPoint)) {
				Assets.playSound(Assets.tones[3], 2);
				state = GAME_READY;
				resetFadeIn();
				nextLevel = Settings.openLevels;
				totalData();
				world = new World(chosenLevel);
				renderer = new WorldRenderer(glGraphics, batcher, world);
				return;
			}
		}
	}
	
	@Override
	public void present(float deltaTime) {
		if(deltaTime > 0.1f) 
			deltaTime = 0.1f;
		
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// The world draws through its own renderer first, and then guiCam's matrices apply to the
		// overlay batch.
		renderer.render(deltaTime);
		
		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batcher.beginBatch(Assets.items);
		
		switch(state) {
		case GAME_READY:
			presentReady(deltaTime, gl);
			break;
		case GAME_RUNNING:
			presentRunning(deltaTime, gl);
			break;
		case GAME_PAUSED:
			presentPaused(deltaTime, gl);
			break;
		case GAME_LEVEL_END:
			presentLevelEnd(deltaTime, gl);
			break;
		case GAME_OVER:
			presentGameOver(deltaTime, gl);
			break;
		}
		
		// Every endBatch in this class is preceded by this same 2x2 sprite of Assets.none.
		batcher.drawSprite(0, 0, 2, 2, Assets.none);
		batcher.endBatch();
		gl.glDisable(GL10.GL_BLEND);
	}
	
	private void nums() {
		numbers.drawNums(batcher, "" + world.sensorPass , fW / 2, 16);
	} 
	
	private void buttons(float deltaTime, GL10 gl, boolean next) {
		if (butAlpha < 1) {
			// Buttons fade in at a rate of 2 per second, so after 0.25 s butAlpha is 0.5 and after
			// 0.5 s it is fully opaque.
			butAlpha += deltaTime * 2;
			if (butAlpha > 1) butAlpha = 1;
		}
		setGl(gl, 1, 1, 1, butAlpha);
		batcher.drawSprite(fW / 4, 250, 42, 42, Assets.menuBut);
		batcher.drawSprite(fW / 2, 250, 60, 60, Assets.levelButton);
		if (next) batcher.drawSprite(fW - fW / 4, 250, 42, 42, Assets.topBut);
		resetGl(gl);
	}
	
	/**
	 * Called on every frame of the level-end and game-over screens. After an unlock, totalData
	 * adds the new level's requirement to requiredSum, so another unlock happens on a later frame
	 * only if totalSum also covers it.
	 */
	private void save() {
		if (totalSum >= requiredSum && Settings.openLevels < Settings.maxLevel)
			Settings.openLevels++;
		Settings.addScore(world.sensorPass, chosenLevel);
		Settings.lastLevel = chosenLevel;
		Settings.save();
		totalData();
	}
	
	private void presentReady(float deltaTime, GL10 gl) {
		if (showAd) {
			// Turns the current screen's showAd flag off once per stretch of play, and the end
			// screens turn it back on.
			game.getCurrentScreen().showAd = false;
			showAd = false;
		}
		
		if (fadeIn) {
			// A full-screen black quad fades from opaque to clear over one second, drawn in its
			// own batch so that its colour affects nothing else.
			fadeInAlpha += deltaTime;
			
			batcher.beginBatch(Assets.items);
			gl.glColor4f(1, 1, 1, 1 - fadeInAlpha);
			batcher.drawSprite(fW / 2, fH / 2, fW, fH, Assets.black);
			batcher.endBatch();
			batcher.beginBatch(Assets.items);
			gl.glColor4f(1, 1, 1, 1);

			if (fadeInAlpha > 1) {
				fadeInAlpha = 0;
				fadeIn = false;
			}
		}
		// Worked example: readyTime 0 gives digit 3, readyTime 1.0 gives (int)2.99 = 2, and
		// readyTime 2.0 gives 1.
		int counter = (int) (3.99f - readyTime);
		batcher.drawSprite(fW / 2, 260, 56, 80, Assets.numbers[counter]);
		// A tone plays each time the digit drops below the last one that sounded, so the digits 2
		// and 1 each beep once.
		if (counter < countSound) {
			Assets.playSound(Assets.tones[3], 2);
			countSound = counter;
		}
		nums();
	}

	private void presentRunning(float deltaTime, GL10 gl) {
		if (showAd) {
			game.getCurrentScreen().showAd = false;
			showAd = false;
		}
		
		lapstogo(deltaTime, gl);
		
		// Live unlock check. For example, with otherSum 50 and requiredSum 80, a sensorPass of 30
		// fires the signal and adds requiredPoints[nextLevel] to requiredSum, so it fires once for
		// each threshold crossed.
		if (otherSum + world.sensorPass >= requiredSum && nextLevel < Settings.maxLevel) {
			newLevelSignal = true;
			requiredSum += Settings.requiredPoints[nextLevel];
			Assets.playSound(Assets.winSound);
			// nextLevel moves only while it still equals openLevels, so it is at most one past the
			// open count.
			if (nextLevel == Settings.openLevels) nextLevel++;
		}
		if (newLevelSignal) levelSignal(deltaTime, gl);
		
		nums();
	}
	
	private void presentPaused(float deltaTime, GL10 gl) {
		// Dims the race with a 30% black overlay.
		gl.glColor4f(1, 1, 1, .3f);
		batcher.drawSprite(fW / 2, fH / 2, fW, fH, Assets.black);
		resetGl(gl);
		
		lapstogo(deltaTime, gl);
		
		// The play icon shows during the second half of each 0.6 s cycle.
		blinkPauseTime += deltaTime;
		if (blinkPauseTime > .3f) {
			batcher.drawSprite(fW / 2, 100, 60, 60, Assets.playPaused);
			if (blinkPauseTime > .6f) blinkPauseTime = 0;
		}

		numbers.drawNums(batcher, "" + Settings.highScores[chosenLevel - 1], 16, 16);
		// Right-aligns the level's maximum points by glyph count; for 3 digits and a glyph width
		// of 20, it is drawn at fW - 58.
		String full = Integer.toString(Settings.fullPoints[chosenLevel - 1]);
		float fullLen = numbers.glyphWidth * full.length() ;
		numbers.drawNums(batcher, "" + Settings.fullPoints[chosenLevel - 1], fW - fullLen + 2, 16);
		
		nums();
		buttons(deltaTime, gl, false);
	}

	private void presentLevelEnd(float deltaTime, GL10 gl) {
		if (!showAd) {
			game.getCurrentScreen().showAd = true;
			showAd = true;
		}
		
		// Keeps the world animating behind the end overlay.
		world.updateEnd(deltaTime);
		
		// At 0.4 per second, the overlay reaches full opacity after 2.5 s.
		fadeOut += .4f * deltaTime;
		if (fadeOut > 1) fadeOut = 1;
		gl.glColor4f(1, 1, 1, fadeOut);
		batcher.drawSprite(fW / 2, fH / 2, fW, fH, Assets.black);
		resetGl(gl);
		
		datas(deltaTime, gl);
		save();
		nums();
		buttons(deltaTime, gl, true);
		
		// Two-digit level numbers get a wider left offset, and the model sprite repeats every 11
		// levels.
		int i = nextLevel > 9 ? 64: 48;
		Assets.font.drawText(batcher, nextLevel + ".", fW - fW / 4 - i, 250);
		batcher.drawSprite(fW - fW / 4 + 80, 250, 100, 100, Assets.models[(nextLevel - 1) % 11]);
	}
	
	private void presentGameOver(float deltaTime, GL10 gl) {
		if (!showAd) {
			game.getCurrentScreen().showAd = true;
			showAd = true;
		}
		
		world.updateEnd(deltaTime);
		
		fadeOut += .4f * deltaTime;
		if (fadeOut > 1) fadeOut = 1;
		gl.glColor4f(1, 1, 1, fadeOut);
		batcher.drawSprite(fW / 2, fH / 2, fW, fH, Assets.black);
		resetGl(gl);
		
		datas(deltaTime, gl);
		save();
		nums();
		
		buttons(deltaTime, gl, false);
	}
	
	private void datas(float deltaTime, GL10 gl) {
		gl.glColor4f(1, 1, 1, fadeOut);
		Assets.font.drawText(batcher, "total:", fW / 4 - 20, 180);
		Assets.font.drawText(batcher, "next:", fW - fW / 4 - 20, 180);
		batcher.drawSprite(fW / 2, 160, fW - 40, 4, Assets.tableLine);
		Assets.nums4.drawNums(batcher, "" + totalSum, fW / 4 - 20, 140);
		Assets.nums4.drawNums(batcher, ":", fW / 2, 140);
		Assets.nums4.drawNums(batcher, "" + requiredSum, fW - fW / 4 - 20, 140);
		
		Assets.font.drawText(batcher, "" + chosenLevel + ".", 14, 76);
		Assets.font.drawText(batcher, "best:", 14, 52);
		Assets.font.drawText(batcher, "score:", fW / 2 - 34, 52);
		Assets.font.drawText(batcher, "maximum:", fW - 118, 52);
		batcher.drawSprite(fW / 2, 36, fW - 40, 4, Assets.tableLine);

		numbers.drawNums(batcher, "" + Settings.highScores[chosenLevel - 1], 16, 16);
		String full = Integer.toString(Settings.fullPoints[chosenLevel - 1]);
		float fullLen = numbers.glyphWidth * full.length() ;
		numbers.drawNums(batcher, "" + Settings.fullPoints[chosenLevel - 1], fW - fullLen + 2, 16);
		resetGl(gl);
		
		// The sparkle bounces between 0 and fW at 60 units per second and is brightest at the
		// centre. With fW 240 and sparcleX 10, |120 - 10| / 220 = 0.5 gives an alpha of 0.5.
		sparcleX += stepX * deltaTime;
		if (sparcleX > fW) { 
			sparcleX = fW; 
			stepX = - stepX;
		} else if (sparcleX < 0) {
			sparcleX = 0; 
			stepX = - stepX;
		}
		float sparcleAlpha = Math.abs(fW / 2 - sparcleX) / 220;
		if (sparcleAlpha > 1) sparcleAlpha = 1;
		gl.glColor4f(1, 1, 1, 1 - sparcleAlpha);
		
		batcher.drawSprite(sparcleX, 160, 48, 48, Assets.sparcle);
		batcher.drawSprite(sparcleX, 36, 48, 48, Assets.sparcle);
		resetGl(gl);
	}
	
	private void totalData() {
		otherSum = 0;
		totalSum = 0;
		requiredSum = 0;
		for (int t = 0; t < Settings.openLevels; t++) {
			// Same sums as the constructor, but using a 0-based comparison against chosenLevel.
			if (t != chosenLevel - 1) otherSum += Settings.highScores[t];
			totalSum += Settings.highScores[t];
			requiredSum += Settings.requiredPoints[t];
		}
		// Once openLevels reaches maxLevel, the requirement drops to 0.
		if (Settings.openLevels > Settings.maxLevel - 1) { 
			requiredSum = 0;
		}
	}
	
	private void lapstogo(float deltaTime, GL10 gl) {
		if (world.lapsToGo) {
			// Remaining-lap digit; indexes of 10 or more get a wider 72-unit sprite.
			int index = world.laps - world.lap;
			float f = index < 10 ? 56 : 72;
			gl.glColor4f(1, 1, 1, lapsToGoAlpha);
			batcher.drawSprite(fW / 2, 300, f, 80,
							Assets.numbers[index]);
			resetGl(gl);
			
			// The digit fades from 0.6 at 0.4 per second, so it vanishes after 1.5 s; then
			// world.lapsToGo is cleared and the alpha is reset for the next lap.
			lapsToGoAlpha -= deltaTime * .4f;
			if (lapsToGoAlpha < 0) {
				lapsToGoAlpha = .6f;
				world.lapsToGo = false;
			}
		}
	}
		
	private void levelSignal(float deltaTime, GL10 gl) {
		gl.glColor4f(1, 1, 1, signalAlpha);
		Assets.font.drawText(batcher, "NEW LEVEL SCORE", fW / 2 - 100, 100);
		resetGl(gl);
		
		// The message fades out over 5 s and then clears newLevelSignal.
		signalAlpha -= deltaTime * .2f;
		if (signalAlpha < 0) {
			signalAlpha = 1f;
			newLevelSignal = false;
		}
	}
	
	/**
	 * The GL colour applies to the whole batch when it is flushed, so the pending batch is ended
	 * before the colour changes and a new batch is started after it.
	 */
	private void setGl(GL10 gl, float r, float g, float b, float alpha) {
		batcher.drawSprite(0, 0, 2, 2, Assets.none);
		batcher.endBatch();
		gl.glColor4f(r, g, b, alpha);
		batcher.beginBatch(Assets.items);
	}
	
	private void resetGl(GL10 gl) {
		batcher.drawSprite(0, 0, 2, 2, Assets.none);
		batcher.endBatch();
		gl.glColor4f(1, 1, 1, 1);
		batcher.beginBatch(Assets.items);
	}
	
	@Override
	public void pause() {
		// Only a running race becomes paused, while the countdown and end screens keep their
		// state.
		if(state == GAME_RUNNING)
			state = GAME_PAUSED;
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}
}
