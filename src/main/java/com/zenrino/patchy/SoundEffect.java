/*
 * Wraps a sound with its volume and registers every instance in a static list, so toggleSound can
 * restart or stop loops and disposeAll can release them all. Playback is silent while the sound
 * setting is off.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

public class SoundEffect {
	private static final Array<SoundEffect> instances = new Array<SoundEffect>();
	private final Sound sound;
	private float volume;
	private boolean looping;

	public SoundEffect(String effectName, float effectVolume) {
		sound = Gdx.audio.newSound(Gdx.files.internal(effectName + ".ogg"));
		volume = effectVolume;
		instances.add(this);
	}

	public static void disposeAll() {
		for (SoundEffect effect : instances) {
			effect.disposeSound();
		}
		instances.clear();
	}

	public static boolean isSoundOn() {
		return Settings.isSoundEnabled();
	}

	public static void toggleSound() {
		Settings.setSoundEnabled(!isSoundOn());

		// The setting has already flipped, so isSoundOn reports the new state.
		for (SoundEffect effect : instances) {
			if (effect.looping) {
				if (SoundEffect.isSoundOn()) {
					effect.sound.loop(effect.volume);
				} else {
					effect.sound.stop();
				}
			}
		}
	}

	private void disposeSound() {
		sound.dispose();
	}

	public void play() {
		if (isSoundOn()) {
			sound.play(volume);
		}
	}

	public void loop() {
		// Marked even when muted, so a later toggle on starts the loop.
		looping = true;

		if (isSoundOn()) {
			sound.loop(volume);
		}
	}

	public void stop() {
		looping = false;

		sound.stop();
	}
}
