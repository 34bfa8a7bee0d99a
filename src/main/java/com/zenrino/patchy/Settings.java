package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.IntMap;

public class Settings {
	private static int soundCache = -1;
	private static int maxLevelCache = -1;
	private static final IntMap hiscores = new IntMap();

	public static void setMaxLevel(int newMax) {
		maxLevelCache = newMax;
		Preferences prefs = prefs();
		prefs.a("maxLevel", newMax);
		prefs.a();
	}

	public static void setHiscore(int level, int score) {
		hiscores.a(level, score);
		Preferences prefs = prefs();
		prefs.a("hiscore" + level, score);
		prefs.a();
	}

	public static void setSoundEnabled(boolean enabled) {
		soundCache = enabled ? 1 : 0;

		Preferences prefs = prefs();
		prefs.a("soundEnabled", enabled);
		prefs.a();
	}

	public static boolean isSoundEnabled() {
		if (soundCache < 0) {
			soundCache = prefs().b("soundEnabled", true) ? 1 : 0;
		}

		return soundCache == 1;
	}

	public static int getMaxLevel() {
		if (maxLevelCache < 0) {
			maxLevelCache = prefs().b("maxLevel", 1);
		}

		return maxLevelCache;
	}

	public static int getHiscore(int level) {
		if (!hiscores.e(level)) {
			hiscores.a(level, prefs().b("hiscore" + level, 0));
		}
		return (Integer) hiscores.a(level);
	}

	private static Preferences prefs() {
		return Gdx.app.a("settings");
	}
}
