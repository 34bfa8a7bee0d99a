package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import org.junit.Assume;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Test support: one PatchyGame in a real LWJGL window for the whole run, with work posted to its
 * GL thread. The window is 480 x 720, twice the 240 x 360 playfield.
 */
final class Gl {
	interface Step {
		void run() throws Exception;
	}

	interface Setup {
		void attach(GameScreen game);
	}

	static PatchyGame game;
	static Renderer renderer;

	static void start() throws Exception {
		String arch = System.getProperty("os.arch");
		Assume.assumeTrue("libGDX 0.9.9 ships desktop natives for x86 and amd64 only, not " + arch,
				arch.matches("x86|i386|amd64|x86_64"));
		if (game == null) {
			LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
			config.useGL20 = true;
			config.width = 480;
			config.height = 720;
			config.resizable = false;
			game = new PatchyGame();
			new LwjglApplication(game, config);
			renderer = call(() -> ((MenuScreen) game.getScreen()).context);
		}
	}

	static <T> T call(Callable<T> work) throws Exception {
		start();
		FutureTask<T> task = new FutureTask<T>(work);
		Gdx.app.postRunnable(task);
		try {
			return task.get(120, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	static void run(Step step) throws Exception {
		call(() -> {
			step.run();
			return null;
		});
	}

	/** Lets PatchyGame render the given number of frames. */
	static void frames(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			run(() -> {});
		}
	}

	/** A tap at window pixels, through the input processor that the current screen set. */
	static void tap(int x, int y) throws Exception {
		run(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown(x, y, 0, 0);
			input.touchUp(x, y, 0, 0);
		});
		frames(2);
	}

	static void key(int keycode) throws Exception {
		run(() -> Gdx.input.getInputProcessor().keyDown(keycode));
		frames(2);
	}

	static Level level(int index, Setup setup) {
		return new Level(index, "Test") {
			@Override
			public void attachTo(GameScreen game) {
				setup.attach(game);
			}
		};
	}

	/** A level screen that PatchyGame does not show; the test steps it. Call on the GL thread. */
	static GameScreen screen(Setup setup) {
		return new GameScreen(renderer, level(1, setup));
	}

	static void step(GameScreen screen, float seconds) {
		for (int i = Math.round(seconds / 0.05f); i > 0; i--) {
			screen.render(0.05f);
		}
	}

	/** Taps the world point and steps until the player gets there, or stops being active. */
	static void moveTo(GameScreen screen, float x, float y) {
		screen.render(0.05f);
		screen.touchDown(Math.round(x * 60), Math.round(720 - y * 60) - 1, 0, 0);
		for (int i = 0; i < 400 && screen.player.isActive() && screen.player.position.dst(x, y) > 0.01f; i++) {
			screen.render(0.05f);
		}
	}
}
