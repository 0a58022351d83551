package com.dorrora.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.os.SystemClock;

import com.dorrora.framework.Audio;
import com.dorrora.framework.Game;
import com.dorrora.framework.Input;
import com.dorrora.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity behind the game: its GL view renders through this class, which updates and then
 * presents the current screen once a frame.
 */
public abstract class GLGame extends Activity implements Game, Renderer {
	GLSurfaceView glView;
	GLGraphics glGraphics;
	Audio audio;
	Input input;
	Screen screen;
	long lastFrameTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);

		glGraphics = new GLGraphics(glView);
		input = new AndroidInput(glView);
		audio = new AndroidAudio(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	/**
	 * The first surface starts the game on its start screen; a later one, after the GL context
	 * was lost, resumes the current screen.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.setGL(gl);
		if (screen == null)
			screen = getStartScreen();
		else
			screen.resume();
		lastFrameTime = SystemClock.uptimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		float deltaTime = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;

		screen.update(deltaTime);
		screen.present(deltaTime);
	}

	@Override
	protected void onPause() {
		if (screen != null) {
			screen.pause();
			if (isFinishing())
				screen.dispose();
		}
		glView.onPause();
		super.onPause();
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public void setScreen(Screen newScreen) {
		screen.pause();
		screen.dispose();
		newScreen.resume();
		screen = newScreen;
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}
}
