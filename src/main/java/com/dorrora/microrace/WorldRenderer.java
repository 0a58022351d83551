/*
 * Draws one frame of the race scene through a shared sprite batcher bound to the items2 texture.
 * render sets the camera, then renderObjects opens a batch and draws, in order, the optional
 * floor, the shrunken cars, the table, sensors, stopples, full-size cars and either turn arrows or
 * the joystick, before closing the batch. Draw order sets layering. Tinting works by flushing the
 * batch, changing the GL color and reopening it, so setGl and resetGl are always called in pairs.
 */
package com.dorrora.microrace;

import com.dorrora.framework.gl.Camera2D;
import com.dorrora.framework.gl.SpriteBatcher;
import com.dorrora.framework.gl.TextureRegion;
import com.dorrora.framework.impl.GLGraphics;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class WorldRenderer {	
	static final Random rand = new Random();
	
	float viewHeight = 400;
	/**
	 * Width comes from AppHandler's width-to-height ratio at a fixed height of 400 units.
	 */
	float viewWidth = viewHeight * (AppHandler.width / AppHandler.height);
	
	GLGraphics glGraphics;
	World world;
	Camera2D cam;
	Camera2D spriteCam;
	SpriteBatcher batcher;
	
	TextureRegion table;
		
	public WorldRenderer(GLGraphics glGraphics, SpriteBatcher batcher, World world) {
		this.glGraphics = glGraphics;
		this.world = world;
		cam = new Camera2D(glGraphics, viewWidth, viewHeight);
		spriteCam = new Camera2D(glGraphics, viewWidth, viewHeight);
		this.batcher = batcher;
		// The table texture is picked once here, while renderBack reads Settings.table1 on every
		// frame.
		table = Settings.table1 ? Assets.tableTop : Assets.tableTop2;
	}

	public void render(float dt) {
		cam.setViewportAndMatrices();
		
		renderObjects(dt);
	}

	private void renderObjects(float dt) {
		GL10 gl = glGraphics.getGL();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		batcher.beginBatch(Assets.items2);
		
		if (world.florScreen) renderBack();
		
		renderCarsOff();
		renderTable();
		renderSensors(gl);
		renderStopples(gl);
		renderCars();
		
		if (!world.joyMod) renderTurnArows(gl);
		else renderJoystick(gl);
		
		batcher.drawSprite(0, 0, 2, 2, Assets.none);
		batcher.endBatch();
	}
	
	private void renderBack() {
		float x = world.flor.x;
		float y = world.flor.y;
		TextureRegion tx = Settings.table1 ? Assets.flor : Assets.flor2;
		
		// Floor and table both cover 3 by 2 view heights, which is 1200 by 800 units.
		batcher.drawSprite(x, y, 3 * viewHeight, 2 * viewHeight, tx);
	}
	
	private void renderTable() {
		float x = world.table.x;
		float y = world.table.y;
		batcher.drawSprite(x, y, 3 * viewHeight, 2 * viewHeight, table);
	}
	
	private void renderCarsOff() {
		for (Cars car : world.objects.cars) {
			// Cars with dimDiv of 2 or more are drawn before the table, so they appear beneath it.
			// renderCars draws the rest on top. A dimDiv of 2 halves the body to 17.25 by 14.25.
			if (car.dimDiv < 2) continue;
			float div = car.dimDiv;
			batcher.drawSprite(car.position.x, car.position.y, 34.5f / div, 28.5f / div, car.dir, Assets.bolids[car.typ]);
			
			batcher.drawSprite(car.leftTire.x, car.leftTire.y, 10.5f / div, 6f / div, car.tireAngle, Assets.tire);
			batcher.drawSprite(car.rightTire.x, car.rightTire.y, 10.5f / div, 6f / div, car.tireAngle, Assets.tire);
		}
	}
	
	private void renderSensors(GL10 gl) {
		// Sensor 0 must exist, and it alone gets the start marker.
		Sensor sen = world.objects.sensors.get(0);
		if (!sen.out) batcher.drawSprite(sen.position.x, sen.position.y, 36f, 108f, sen.dir, Assets.start);
		setGl(gl, 1, 1, 1, .5f);
		// All tapes share one half-alpha batch, so there is a single flush for the whole pass.
		for (int s = 0; s < world.objects.sensors.size(); s++) {
			sen = world.objects.sensors.get(s);
			if (sen.out) continue;
			
			batcher.drawSprite(sen.position.x, sen.position.y, 112.5f, 45f, sen.dir, Assets.tape);
		}
		resetGl(gl);
		
		for (Sensor sen2 : world.objects.sensors) {
			if (sen2.out) continue;
			
			TextureRegion sensorTx = sen2.light ? Assets.sensorLight : Assets.sensor;
			batcher.drawSprite(sen2.position.x, sen2.position.y, 34, 34, sen2.dir, sensorTx);
			
			if (sen2.impuls) {
				float alpha = sen2.impulsAlpha;
				// Red, blue and alpha all follow impulsAlpha while green stays 1. For example, 0.5
				// gives (0.5, 1, 0.5, 0.5), a faint green ring.
				setGl(gl, alpha, 1, alpha, alpha);
				batcher.drawSprite(sen2.position.x, sen2.position.y, sen2.dim, sen2.dim, sen2.dir, Assets.joyCirc);
				resetGl(gl);
			}
		}
	}
	
	private void renderCars() {
		for (Cars car : world.objects.cars) {
			if (car.dimDiv >= 2) continue;
			float div = car.dimDiv;
			batcher.drawSprite(car.position.x, car.position.y, 34.5f / div, 28.5f / div, car.dir, Assets.bolids[car.typ]);
			batcher.drawSprite(car.leftTire.x, car.leftTire.y, 10.5f / div, 6f / div, car.tireAngle, Assets.tire);
			batcher.drawSprite(car.rightTire.x, car.rightTire.y, 10.5f / div, 6f / div, car.tireAngle, Assets.tire);
		}
	}
	
	private void renderStopples(GL10 gl) {
		for (Stopple stop : world.objects.stopples) {
			batcher.drawSprite(stop.position.x, stop.position.y, 90, 90, Assets.stopples[stop.color]);
		}
		
		setGl(gl, 1, 1, 1, .6f);
		for (Stopple stop : world.objects.stopples) {
			batcher.drawSprite(stop.position.x, stop.position.y, 150, 37.5f, stop.dir, Assets.stoppleTape);
		}
		resetGl(gl);
	}
	
	private void renderTurnArows(GL10 gl) {
		float setPos = viewWidth / 6;
		float y = 100;
		float redA = 1;
		float redB = 1;
		// Both arrows rotate with the first car's heading, offset by 90 degrees.
		float angle = world.objects.cars.get(0).dir - 90;
		// Touching the right half zeroes green and blue on the right arrow, turning it red.
		// Touching the left half does the same to the left arrow. A touch x of -5 or less leaves
		// both arrows white.
		if (world.touch.x > viewWidth / 2) redA = 0;
		else if (world.touch.x > -5) redB = 0;
		
		setGl(gl, 1, redB, redB, .4f);
		batcher.drawSprite(setPos, y, 80, 80, angle, Assets.turnLeft);
		resetGl(gl);
		
		setGl(gl, 1, redA, redA, .4f);
		batcher.drawSprite(5 * setPos, y, 80, 80, angle, Assets.turnRight);
		resetGl(gl);
	}
	
	private void renderJoystick(GL10 gl) {
		Joystick joy = world.objects.joy;
		// A positive joystick state tints the circle red.
		float red = joy.state > 0 ? 0 : 1;
		
		setGl(gl, 1, red, red, .4f);
		batcher.drawSprite(joy.position.x, joy.position.y, 160, 160, Assets.joyCirc);
		resetGl(gl);
		
		float green = world.touch.x > -5 ? 0 : 1;
		setGl(gl, 1, green, green, .4f);
		batcher.drawSprite(joy.point.x, joy.point.y, 50, 50, Assets.joyPoint);
		resetGl(gl);
	}
	
	/**
	 * The batch is ended before glColor4f, so sprites queued earlier are drawn with the previous
	 * color and only later sprites take the new tint.
	 */
	private void setGl(GL10 gl, float red, float green, float blue, float a) {
		
		batcher.drawSprite(0, 0, 2, 2, Assets.none);
		batcher.endBatch();
		gl.glColor4f(red, green, blue, a);
		batcher.beginBatch(Assets.items2);
	}
	
	private void resetGl(GL10 gl) {
		
		batcher.drawSprite(0, 0, 2, 2, Assets.none);
		batcher.endBatch();
		// Restoring opaque white keeps sprites drawn after a tinted pass from inheriting its tint.
		gl.glColor4f(1, 1, 1, 1);
		batcher.beginBatch(Assets.items2);
	}
}
