/*
 * Checks that hiscores, the max level and the sound flag are written to stored preferences and
 * read back after the in-memory caches are reset, and that zero-padded number appending fills to a
 * given width.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.utils.IntMap;
import org.junit.Test;

import static com.zenrino.patchy.Gl.*;
import static org.junit.Assert.*;

/**
 * Settings keep their values in the "settings" preferences, under user.home, which the test run
 * points at target/.
 */
public class SettingsTest {
	static java.lang.reflect.Field field(String name) throws Exception {
		java.lang.reflect.Field field = Settings.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@Test
	public void scoresLevelAndSoundComeBackAfterARestart() throws Exception {
		run(() -> {
			Settings.setHiscore(4, 321);
			Settings.setMaxLevel(3);
			Settings.setSoundEnabled(false);

			// These reads go to the stored preferences themselves, not through `Settings`, which
			// confirms the key names.
			Preferences stored = new LwjglPreferences("settings");
			assertEquals(321, stored.getInteger("hiscore4"));
			assertEquals(3, stored.getInteger("maxLevel"));
			assertFalse(stored.getBoolean("soundEnabled"));

			// What a new start has: empty caches over the stored preferences.
			field("soundCache").set(null, -1);
			field("maxLevelCache").set(null, -1);
			((IntMap<?>) field("hiscores").get(null)).clear();
			assertEquals(321, Settings.getHiscore(4));
			assertEquals(3, Settings.getMaxLevel());
			assertFalse(Settings.isSoundEnabled());
			// With max level 3, entry index 2 counts as unlocked and index 3 does not.
			assertTrue(Palette.levels[2].isUnlocked());
			assertFalse(Palette.levels[3].isUnlocked());
			// Turns sound back on so that the stored preferences are not left muted for later
			// runs.
			Settings.setSoundEnabled(true);
		});
	}

	@Test
	public void paddedAppendFillsWithZerosUpToTheWidth() {
		PaddedStringBuilder text = new PaddedStringBuilder();
		// 42 padded to width 4 gives "0042". 1234567 is already longer than width 6 and is
		// appended whole, not cut.
		text.appendText("HIGHSCORE: ").append(42, 4).append(1234567, 6);
		assertEquals("HIGHSCORE: 00421234567", text.toString());
	}
}
