/*
 * Starts one game for all the tests and moves it between screens by posting flag changes and taps
 * to its GL thread. Each change is followed by frames, so that PatchyGame can see the flags it
 * polls and swap screens before the next check. After every test, the @After step sets the leave
 * flag of whichever screen is open, so the next test begins on the menu.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.StringBuilder;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.zenrino.patchy.Gl.*;
import static org.junit.Assert.*;

/**
 * The screens as PatchyGame joins them, driven through the input processor that each one sets.
 * Window pixels are twice the menu's 240 x 360 coordinates.
 */
public class GameFlowTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	static Screen screen() throws Exception {
		return call(() -> game.getScreen());
	}

	/**
	 * A level row's y in window pixels. Rows start at menu y 131 and stack 30 apart, and the extra
	 * 6 lands inside the label before the value is doubled. Level 1 gives 2 * 137 = 274 and level
	 * 3 gives 2 * 197 = 394.
	 */
	static int rowY(int level) {
		return 2 * (131 + 30 * (level - 1) + 6);
	}

	/** Starts a level the way a row tap does. */
	static GameScreen startLevel(Level level) throws Exception {
		run(() -> ((MainMenuScreen) game.getScreen()).pendingLevel = level);
		// Two frames give PatchyGame time to see pendingLevel and switch screens before the screen
		// is read.
		frames(2);
		return (GameScreen) screen();
	}

	/** Back to the menu, whatever a test left open. */
	@After
	public void backToMenu() throws Exception {
		// Each screen type has its own flag for leaving it. The menu has none, so a test that ends
		// there is left as it is.
		run(() -> {
			Screen screen = game.getScreen();
			if (screen instanceof GameScreen) {
				((GameScreen) screen).exitRequested = true;
			} else if (screen instanceof HelpScreen) {
				((HelpScreen) screen).dismissed = true;
			} else if (screen instanceof EndScreen) {
				((EndScreen) screen).backRequested = true;
			}
		});
		frames(2);
	}

	@Test
	public void startShowsTheMenu() throws Exception {
		Screen menu = screen();
		assertTrue(menu instanceof MainMenuScreen);
		assertSame(menu, call(() -> Gdx.input.getInputProcessor()));

		// The title's blades are the diamond: corners a quarter turn apart, opposite ones opposed.
		float[] diamond = new float[8];
		// The offset counts vertices while the array holds x, y pairs, so it is doubled. The eight
		// floats are the diamond's four corners.
		run(() -> renderer.batchMesh.getVertices(renderer.diamond.offset * 2, diamond));
		assertEquals(0, diamond[0] + diamond[4], 0.001f);
		assertEquals(0, diamond[1] + diamond[5], 0.001f);
		assertEquals(0, diamond[0] * diamond[2] + diamond[1] * diamond[3], 0.001f);
	}

	@Test
	public void soundTogglesFromTheMenuAndTheGameCorner() throws Exception {
		boolean before = Settings.isSoundEnabled();
		// The tap at 440, 702, near the window's bottom right, flips the setting, and the stored
		// preference flips with it.
		tap(440, 702);
		assertEquals(!before, Settings.isSoundEnabled());
		assertEquals(!before, call(() -> Gdx.app.getPreferences("settings").getBoolean("soundEnabled")));

		startLevel(level(1, game -> {}));
		// In a level the toggle sits at 470, 710. This second flip leaves sound as the test found
		// it.
		tap(470, 710);
		assertEquals(before, Settings.isSoundEnabled());
	}

	@Test
	public void helpOpensAndClosesOnTapOrBack() throws Exception {
		// 2 * (101 + 6) = 214 hits "How to play". A tap anywhere on the help screen dismisses it.
		tap(100, 214);
		assertTrue(screen() instanceof HelpScreen);
		tap(240, 400);
		assertTrue(screen() instanceof MainMenuScreen);

		tap(100, 214);
		assertTrue(screen() instanceof HelpScreen);
		key(Keys.ESCAPE);
		assertTrue(screen() instanceof MainMenuScreen);
	}

	@Test
	public void onlyUnlockedRowsStartTheirLevel() throws Exception {
		// Two frames let each HighscoreRow re-read its lock and disable row 3 before the taps.
		Settings.setMaxLevel(1);
		frames(2);
		tap(100, rowY(3));
		assertTrue(screen() instanceof MainMenuScreen);

		tap(100, rowY(1));
		Screen screen = screen();
		assertTrue(screen instanceof GameScreen);
		assertSame(Palette.levels[0], ((GameScreen) screen).level);
	}

	@Test
	public void losingTheLastLifeEndsTheLevelAndATapReturns() throws Exception {
		GameScreen level = startLevel(level(1, game -> {}));
		int deaths = call(() -> {
			int kills = 0;
			// Kills the player whenever it is active, counting only the calls that report a kill.
			// The 1000-frame cap stops the loop if the level is never lost.
			for (int i = 0; i < 1000 && !level.isLost(); i++) {
				if (level.player.isActive() && level.player.kill()) {
					kills++;
				}
				level.render(0.05f);
			}
			step(level, 1.1f);
			return kills;
		});
		// Four deaths are the starting life plus the three respawns that Rope begins with.
		assertEquals(4, deaths);
		assertTrue(level.isLost());
		assertFalse(level.isWon());

		tap(240, 400);
		assertTrue(screen() instanceof MainMenuScreen);
	}

	/** Three cuts leave 9.6 of 60, past 80%. */
	static void winByThreeCuts(GameScreen level) {
		// The arena spans 1 to 7 by 1 to 11, so each pass from x 0.5 to 7.5 starts outside, enters
		// and leaves, cutting at y 6.5, then 3.5, then 5.1. The strip left is 6 wide and 5.1 - 3.5
		// = 1.6 high, 9.6 in all.
		moveTo(level, 0.5f, 6.5f);
		moveTo(level, 7.5f, 6.5f);
		moveTo(level, 7.5f, 3.5f);
		moveTo(level, 0.5f, 3.5f);
		moveTo(level, 0.5f, 5.1f);
		moveTo(level, 7.5f, 5.1f);
		step(level, 1.1f);
	}

	@Test
	public void winningStoresTheScoreUnlocksAndLevel6LeadsToTheEnd() throws Exception {
		// Both values are reset, so the win itself must raise the high score and unlock level 2.
		Settings.setMaxLevel(1);
		Settings.setHiscore(1, 0);
		GameScreen first = startLevel(level(1, game -> {}));
		run(() -> winByThreeCuts(first));
		assertTrue(first.isWon());
		assertEquals(9.6f, first.currentFence.getArea(), 0.01f);
		assertTrue(Settings.getHiscore(1) > 0);
		assertEquals(2, Settings.getMaxLevel());
		tap(240, 400);
		assertTrue(screen() instanceof MainMenuScreen);

		// A won level with index 6 leads on to the end screen instead of back to the menu.
		GameScreen last = startLevel(level(6, game -> {}));
		run(() -> winByThreeCuts(last));
		tap(240, 400);
		assertTrue(screen() instanceof EndScreen);
	}

	@Test
	public void pauseMenuResumesRetriesAndAborts() throws Exception {
		GameScreen level = startLevel(level(1, game -> {}));
		// While paused, the tap at world point 7, 6 (420 / 60, and (720 - 360) / 60) must leave
		// the player where it is over five frames.
		key(Keys.ESCAPE);
		float x = call(() -> level.player.position.x);
		tap(420, 360);
		frames(5);
		assertEquals(x, call(() -> level.player.position.x), 0);

		// 240, 352 resumes, and the same tap at world point 7, 6 then moves the player right.
		tap(240, 352);
		tap(420, 360);
		frames(5);
		assertTrue(call(() -> level.player.position.x) > x);

		// BACK pauses as well. Then 240, 412 retries with a new screen for the same Level, and
		// later 240, 472 aborts to the menu.
		key(Keys.BACK);
		tap(240, 412);
		Screen retried = screen();
		assertTrue(retried instanceof GameScreen);
		assertNotSame(level, retried);
		assertSame(level.level, ((GameScreen) retried).level);

		key(Keys.ESCAPE);
		tap(240, 472);
		assertTrue(screen() instanceof MainMenuScreen);
	}

	@Test
	public void theEndOpensOnceLevel6IsWonAndReturns() throws Exception {
		// With a zero score, "The End" at 2 * (311 + 6) = 634 stays untouchable. Two frames let
		// ScoreCheckAction notice each change.
		Settings.setHiscore(6, 0);
		frames(2);
		tap(100, 634);
		assertTrue(screen() instanceof MainMenuScreen);

		Settings.setHiscore(6, 100);
		frames(2);
		tap(100, 634);
		Screen end = screen();
		assertTrue(end instanceof EndScreen);
		assertEquals(2, ((EndScreen) end).frames.size);
		run(() -> {
			// Builds 24 lines of 24 characters plus a newline, 600 characters in all. After 100
			// acts of 0.2 s the text must keep that length and every newline at column 24.
			StringBuilder noise = new StringBuilder();
			for (int i = 0; i < 24; i++) {
				noise.append("o++o o+  o + +  o   + oo\n");
			}
			ScreenNoiseAction action = new ScreenNoiseAction((EndScreen) end, noise, new TextLabel(renderer, "", 0, 0));
			for (int i = 0; i < 100; i++) {
				action.act(0.2f);
			}
			assertEquals(600, noise.length());
			for (int j = 0; j < 24; j++) {
				assertEquals(24, noise.indexOf("\n", j * 25) - j * 25);
			}
		});
		tap(240, 400);
		assertTrue(screen() instanceof MainMenuScreen);

		tap(100, 634);
		// BACK leaves the end screen just as a tap does.
		key(Keys.BACK);
		assertTrue(screen() instanceof MainMenuScreen);
	}
}
