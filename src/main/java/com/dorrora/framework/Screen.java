package com.dorrora.framework;

public abstract class Screen {
	protected final Game game;

	/**
	 * Set by the screens while the ad banner should show; the game shows or hides the banner to
	 * match.
	 */
	public boolean showAd;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
