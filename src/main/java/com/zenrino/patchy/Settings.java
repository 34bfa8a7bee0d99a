/*
 * Persists the sound flag, a max level and per-level high scores in the settings preferences, and
 * keeps each value in memory after its first read or write. Setters update that copy and flush at
 * once.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.IntMap;

public class Settings {
	/**
	 * -1 means not loaded yet; otherwise soundCache holds 0 or 1.
	 */
	private static int soundCache = -1;
	private static int maxLevelCache = -1;
	private static final IntMap<Integer> hiscores = new IntMap<Integer>();

	public static void setMaxLevel(int newMax) {
		maxLevelCache = newMax;
		Preferences prefs = prefs();
		prefs.putInteger("maxLevel", newMax);
		prefs.flush();
	}

	public static void setHiscore(int level, int score) {
		hiscores.put(level, score);
		Preferences prefs = prefs();
		prefs.putInteger("hiscore" + level, score);
		prefs.flush();
	}

	public static void setSoundEnabled(boolean enabled) {
		soundCache = enabled ? 1 : 0;

		Preferences prefs = prefs();
		prefs.putBoolean("soundEnabled", enabled);
		prefs.flush();
	}

	public static boolean isSoundEnabled() {
		if (soundCache < 0) {
			// Defaults: sound on, max level 1, and high score 0 for a level never saved.
			soundCache = prefs().getBoolean("soundEnabled", true) ? 1 : 0;
		}

		return soundCache == 1;
	}

	public static int getMaxLevel() {
		if (maxLevelCache < 0) {
			maxLevelCache = prefs().getInteger("maxLevel", 1);
		}

		return maxLevelCache;
	}

	public static int getHiscore(int level) {
		if (!hiscores.containsKey(level)) {
			hiscores.put(level, prefs().getInteger("hiscore" + level, 0));
		}
		return hiscores.get(level);
	}

	private static Preferences prefs() {
		return Gdx.app.getPreferences("settings");
	}
}
