package com.dorrora.microrace;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrora.framework.Screen;
import com.dorrora.framework.impl.GLGame;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity Android starts. The screen size is taken before any screen or asset is made, since
 * they all scale the world to it.
 */
public class AppHandler extends GLGame {
	public static float width, height;

	View adBanner;
	boolean adShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		super.onCreate(savedInstanceState);
		Settings.load(this);

		// Stands in for the ad banner: a plain view where the ad would show, with no ad service.
		adBanner = new View(this);
		adBanner.setBackgroundColor(Color.GRAY);
		adBanner.setVisibility(View.GONE);
		float density = metrics.density;
		addContentView(adBanner, new FrameLayout.LayoutParams((int) (320 * density),
				(int) (50 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	@Override
	public Screen getStartScreen() {
		return new MainMenuScreen(this);
	}

	/**
	 * Textures are lost with the GL context, so every surface after the first reloads them.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		boolean first = getCurrentScreen() == null;
		super.onSurfaceCreated(gl, config);
		if (first)
			Assets.load(this);
		else
			Assets.reload();
	}

	/**
	 * The screens set showAd on the render thread; the banner follows it on the UI thread.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		super.onDrawFrame(gl);
		final boolean show = getCurrentScreen().showAd;
		if (show != adShown) {
			adShown = show;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adBanner.setVisibility(show ? View.VISIBLE : View.GONE);
				}
			});
		}
	}
}
