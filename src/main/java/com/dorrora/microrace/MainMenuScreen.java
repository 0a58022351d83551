/*
 * Runs the main menu, where the player picks a level and changes settings. Each update reads only
 * finger-release touches and maps them through guiCam into a world 400 units high whose width
 * follows the screen's aspect ratio. It acts on the first button hit and then fades the level
 * arrows. present draws the background, the toggle icons, the level selector with best and max
 * scores, a totals panel and, while helpAlpha is above zero, an animated hint of a car circling
 * past sensor arrows. The toggles changed here reach storage only when pause calls Settings.save.
 */
package com.dorrora.microrace;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorrora.framework.Game;
import com.dorrora.framework.Input;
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

public class MainMenuScreen extends GLScreen {

	/**
	 * Set from the game in the constructor, so the game must be an Activity; it is used to launch
	 * the external view intent from the star button.
	 */
	protected static Activity	myActivity;
	
	static final Random rand = new Random();

	Camera2D guiCam;
	SpriteBatcher batcher;
	Rectangle soundBounds;
	Rectangle table, commands, star,
	minusOne, plusOne, quickRight, quickLeft, play;	
	Vector2 touchPoint;
	
	float fH = 400;
	/**
	 * World width scales the fixed 400 height by the screen's width-to-height ratio, so every
	 * layout coordinate below is relative to fW.
	 */
	float fW = fH * (AppHandler.width / AppHandler.height);
	
	/**
	 * Opacity of the left and right arrow pairs, kept between 0 and 1 by update.
	 */
	float alphaLeft, alphaRight;

	Vector2 arrow = new Vector2(fW - 60, 40);
	Vector2 arrowLight = new Vector2(fW - 60, 40);
	Vector2 car = new Vector2(fW - 90, -30);
	
	float carAngle;
	float helpAlpha = 1;
	float lightAngle = 180;
	int color = 0;
	float loopTime;
	
	/**
	 * The selector starts on the level stored as last played.
	 */
	int levelNum = Settings.lastLevel;
	
	Font numbers;
	
	/**
	 * Counter drawn in the hint animation; it changes each time the lead car reaches the
	 * highlighted arrow.
	 */
	int sensorPass = 9;
	
	int totalSum;
	int requiredSum;
	String requiredString;
	
	/**
	 * Guards the one-time ad request made from update.
	 */
	private boolean showAd;

	public MainMenuScreen(Game game) {
		super(game);
				
		myActivity = ((Activity)game);
		
        guiCam = new Camera2D(glGraphics, fW, fH);
        batcher = new SpriteBatcher(glGraphics, 300);

        soundBounds = new Rectangle(0, 0, 64, 64);
        table = new Rectangle(fW/4 - 32, 0, 64, 64);
        commands = new Rectangle(fW/2 - 32, 0, 64, 64);
        star = new Rectangle(fW - fW/4 - 64, 0, 64, 64);
        
        // Selector row at height 220 with 60-unit squares spaced 80 apart: quickLeft at -190,
        // minusOne at -110, play at -30, plusOne at +50 and quickRight at +130 from the centre.
        minusOne = new Rectangle(fW/2 - 110, 220, 60, 60);
        plusOne = new Rectangle(fW/2 + 50, 220, 60, 60);
        quickRight = new Rectangle(fW/2 + 130, 220, 60, 60);
        quickLeft = new Rectangle(fW/2 - 190, 220, 60, 60);
        play = new Rectangle(fW/2 - 30, 220, 60, 60);
        touchPoint = new Vector2();
        
        arrowLight.set(fW - 100, 40);
        
        //проверочная сумма
        totalSum = 0;
        // Sums scores and thresholds over the open levels only; with two open levels requiredSum
        // is 50 + 90 = 140.
        for (int t = 0; t < Settings.openLevels; t++) {
        	totalSum += Settings.highScores[t];
        	requiredSum += Settings.requiredPoints[t]; 
        }
        // Once every level is open there is no next threshold, so "0" is shown instead.
        requiredString = (Settings.openLevels < Settings.maxLevel) ?
        		Integer.toString(requiredSum) : "0";
        
        showAd = false;
	}
	
	@Override
	public void update(float deltaTime) {
		//deltaTime для игрового цикла
		if (deltaTime > 0.1f) deltaTime = 0.1f;
		
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		// Key events are fetched and discarded so they do not pile up.
		game.getInput().getKeyEvents();
		
		int len = touchEvents.size();
		for(int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			
			// только отпускание пальца
			if(event.type != 1) continue;
			
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);
			
            // Each handler returns after acting, which drops the remaining events and skips the
            // fade step for that frame.
            if(OverlapTester.pointInRectangle(plusOne, touchPoint) && levelNum < Settings.openLevels) {
                Assets.playSound(Assets.clickSound);
                levelNum++;
                return;
            }
            
            if(OverlapTester.pointInRectangle(minusOne, touchPoint) && levelNum > 1) {
                Assets.playSound(Assets.clickSound);
                levelNum--;
                return;
            }
            
            if(OverlapTester.pointInRectangle(quickRight, touchPoint) && levelNum < Settings.openLevels) {
                Assets.playSound(Assets.clickSound);
                // Jumps ten levels but clamps to the highest open level; with 15 open, level 8
                // becomes 15.
                levelNum += 10;
                if (levelNum > Settings.openLevels) levelNum = Settings.openLevels;                
                return;
            }
            
            if(OverlapTester.pointInRectangle(quickLeft, touchPoint) && levelNum > 1) {
                Assets.playSound(Assets.clickSound);
                levelNum -= 10;
                if (levelNum < 1) levelNum = 1;
                return;
            }
            
            if(OverlapTester.pointInRectangle(play, touchPoint)) {
            	Assets.playSound(Assets.tones[3], 2f);
            	
                // Starts the race on the chosen level and replaces this screen.
                game.setScreen(new GameScreen(game, levelNum));
                return;
            }
            
            if(OverlapTester.pointInRectangle(soundBounds, touchPoint)) {
            	Assets.playSound(Assets.clickSound);
                Settings.soundEnabled = !Settings.soundEnabled;
                return;
            }
            
            if(OverlapTester.pointInRectangle(commands, touchPoint)) {
            	Assets.playSound(Assets.clickSound);
                Settings.leftRight = !Settings.leftRight;
                return;
            }
            
            if(OverlapTester.pointInRectangle(table, touchPoint)) {
            	Assets.playSound(Assets.clickSound);
                Settings.table1 = !Settings.table1;
                return;
            }
            
            if(OverlapTester.pointInRectangle(star, touchPoint)) {
            	Assets.playSound(Assets.clickSound);
                String myUrl = "https://play.google.com/store/apps/details?id=com.dorrora.microrace";
                myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl)));
                return;
            }
        }
		
		// The fade runs at 4 per second, so an arrow pair fully appears or disappears in 0.25 s.
		if (levelNum < Settings.openLevels) {
			alphaRight += deltaTime * 4;
			if (alphaRight > 1) {
				alphaRight = 1;
			}
		} else {
			alphaRight -= deltaTime * 4;
			if (alphaRight < 0) {
				alphaRight = 0;
			}
		}
		
		if (levelNum > 1) {
			alphaLeft += deltaTime * 4;
			if (alphaLeft > 1) {
				alphaLeft = 1;
			}
		} else {
			alphaLeft -= deltaTime * 4;
			if (alphaLeft < 0) {
				alphaLeft = 0;
			}
		}
		
		
		// показываю рекламу
		if (!showAd) {
			// Sets the flag on the screen that is current now, and the local flag keeps this from
			// repeating every frame.
			game.getCurrentScreen().showAd = true;
			showAd = true;
		}
		
	}
	
	@Override
	public void present(float deltaTime) {
		//deltaTime для анимации
		if (deltaTime > 0.1f) deltaTime = 0.1f;
		
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		// The background is drawn in its own batch before blending is enabled, so it is drawn
		// opaque.
		batcher.beginBatch(Assets.items2);
		batcher.drawSprite(fW/2, fH/2, fW, fH, (Settings.table1) ? Assets.flor : Assets.flor2);
		
		// Centred past the right edge: it is 600 wide at fW + 166, so only its left 134 units fall
		// on screen.
		batcher.drawSprite(fW + 166, 2, 600, fH, (Settings.table1) ? Assets.tableTop : Assets.tableTop2);
		
		batcher.endBatch();
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				
		batcher.beginBatch(Assets.items);
		
		float bs = 40;
		batcher.drawSprite(32, 28, bs, bs, (Settings.soundEnabled) ? Assets.soundOn : Assets.soundOff);
		batcher.drawSprite(fW/4, 28, bs, bs, (Settings.table1) ? Assets.table1 : Assets.table2);
		batcher.drawSprite(fW/2, 28, bs, bs, (Settings.leftRight) ? Assets.leftRight : Assets.joystick);
		batcher.drawSprite(fW - fW/4 - 32, 28, bs, bs, Assets.star1);
		
		batcher.drawSprite(fW/2 - 110, 300, 170, 50, Assets.micro);
		batcher.drawSprite(fW/2 + 100, 301, 150, 48, Assets.race);

		
		float buttY = 250;
		
		// Tint changes need the batch flushed first, so they go through setGl and resetGl in
		// pairs.
		setGl(gl, 1, 1, 1, alphaLeft);
		batcher.drawSprite(fW/2 - 80, buttY, 42, 42, Assets.menuBut);
		batcher.drawSprite(fW/2 - 160, buttY, 42, 42, Assets.quickLeft);
		resetGl(gl);
		
		setGl(gl, 1, 1, 1, alphaRight);
		batcher.drawSprite(fW/2 + 80, buttY, 42, 42, Assets.nextBut);
		batcher.drawSprite(fW/2 + 160, buttY, 42, 42, Assets.quickRight);
		resetGl(gl);
		
        batcher.drawSprite(fW/2, 300, 60, 80, Assets.blur);
        String lev = Integer.toString(levelNum);
        // Centres the number from its digit count; three digits are 3 glyph widths wide, shifted
        // by a fixed 9.
        float levLen = Assets.nums4.glyphWidth * lev.length();
        Assets.nums4.drawNums(batcher, "" + levelNum, fW/2 - levLen/2 + 9, 300);
        batcher.drawSprite(fW/2, 250, 60, 60, Assets.levelButton);
        // Preview models repeat every 11 levels; level 12 uses index 0.
        batcher.drawSprite(fW/2, 140, 120, 120, Assets.models[(levelNum - 1) % 11]);
        
        batcher.drawSprite(fW/2 - 102, 102, 102, 110, Assets.blur);
		Assets.font.drawText(batcher, "best:", fW/2 - 130, 116);
		String levHighScore = Integer.toString(Settings.highScores[levelNum - 1]);
		float lHSLen = Assets.nums4.glyphWidth * levHighScore.length();
		Assets.nums4.drawNums(batcher, "" + Settings.highScores[levelNum - 1],
				fW/2 - lHSLen - 64, 88);
		        
        batcher.drawSprite(fW/2 + 96, 102, 88, 110, Assets.blur);
		Assets.font.drawText(batcher, "max:", fW/2 + 76, 116);
		Assets.nums4.drawNums(batcher, "" + Settings.fullPoints[levelNum - 1],
				fW/2 + 78, 88);
        
        // Character count of "total:required"; for 1234 and 1500 it is 4 + 4 + 1 = 9, so w = 128 +
        // 4 × 20 = 208 and the panel centre is x = 100.
        int tot = Integer.toString(totalSum).length() +
        		requiredString.length() + 1;
        		// ":" - 1 знак
        float w = 128;
        if (tot > 5) {
        	w = 128 + (tot - 5)*20;
        }
        float x = w/2 - 4;
        batcher.drawSprite(x, 178, w, 110, Assets.blur);
        Assets.font.drawText(batcher, "total:", 20, 192);
		Assets.nums4.drawNums(batcher, "" + totalSum + ":" + requiredString,
				24, 164);
        
		// подсказка: машинка проезжает по кругу через сенсоры
		if (helpAlpha > 0) {
			
			setGl(gl, 1, 1, 1, helpAlpha);
			
			float angle = 180;
			
			// Draws three fixed arrows at 180, 146 and 112 degrees; the sensor check inside runs
			// three times per frame.
			for (int i = 0; i < 3; i++) {
			
				arrow.setPoss(angle, 100, fW, 40);
				batcher.drawSprite(arrow.x, arrow.y, 28, 28,
					angle - 90, Assets.arrow);
			
				angle -= 34;
				
				// When the lead car reaches the lit arrow, the light steps 34 degrees on and wraps
				// from below 90 back to 214, so the next step lands on 180 again. sensorPass rises
				// for car colour 1 and falls for colour 2.
				if (arrowLight.dist(car) < 10) {
					
					lightAngle -= 34;
					if (lightAngle < 90) lightAngle = 214;
					
					// не в конце пути
					if (arrowLight.x < fW && arrowLight.y > 0) {
						if (color == 1) {
							sensorPass ++;
						} else if (color == 2) {
							sensorPass --;
						}
					}
					
					arrowLight.setPoss(lightAngle, 100, fW, 40);
				}
			}
			
			batcher.drawSprite(arrowLight.x, arrowLight.y, 28, 28,
					lightAngle - 90, Assets.arrowLight);
			
			// машинка
			car.setPoss(carAngle, 100, fW, 40);
			batcher.drawSprite(car.x, car.y, 30, 25,
					carAngle - 90, Assets.helpBolids[color]);
			// Two trailing cars follow 30 and 60 degrees behind in the neutral colour 3.
			car.setPoss(carAngle + 30, 100, fW, 40);
			batcher.drawSprite(car.x, car.y, 30, 25,
					carAngle - 60, Assets.helpBolids[3]);
			car.setPoss(carAngle + 60, 100, fW, 40);
			batcher.drawSprite(car.x, car.y, 30, 25,
					carAngle - 30, Assets.helpBolids[3]);
			
			// Puts car back at the lead position so the next distance check measures the lead car.
			car.setPoss(carAngle, 100, fW, 40);
			
			numbers = (Settings.table1) ? Assets.nums4 : Assets.nums3; 
			numbers.drawNums(batcher, "" + sensorPass, fW - 40, 16);
			
			// Moves at 100 degrees per second; each full lap cycles the lead colour through 0, 1
			// and 2.
			carAngle -= deltaTime * 100;
			if (carAngle < 0) {
				carAngle += 360;
				color ++;
				if (color > 2) color = 0;
			}
			
			// сбросила
			resetGl(gl);
		}
    
		// Flushes the sprites of the last batch and turns blending off for the next frame's opaque
		// background.
		batcher.drawSprite(0, 0, 2, 2, Assets.none);
        batcher.endBatch();
        gl.glDisable(GL10.GL_BLEND);
	}
	
	/**
	 * Ends the open batch so earlier sprites keep the old colour, sets the RGBA tint from a, b, c,
	 * d and reopens a batch on Assets.items; resetGl restores opaque white.
	 */
	private void setGl(GL10 gl, float a, float b, float c, float d) {
		batcher.drawSprite(0, 0, 2, 2, Assets.none);
        batcher.endBatch();
        gl.glColor4f(a, b, c, d);
        
		batcher.beginBatch(Assets.items);	
	}
	
	private void resetGl(GL10 gl) {
		batcher.endBatch();
		gl.glColor4f(1, 1, 1, 1);
		batcher.beginBatch(Assets.items);
	}

	@Override
	public void pause() {
	    // Persists the settings and progress when the app is paused.
	    Settings.save();		
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

}
