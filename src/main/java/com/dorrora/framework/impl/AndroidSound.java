package com.dorrora.framework.impl;

import android.media.SoundPool;

import com.dorrora.framework.Sound;

public class AndroidSound implements Sound {
	final SoundPool soundPool;
	final int soundId;

	AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	/**
	 * The game asks for volumes up to 2; SoundPool takes 0 to 1.
	 */
	@Override
	public void play(float volume) {
		volume = Math.min(volume, 1);
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}
