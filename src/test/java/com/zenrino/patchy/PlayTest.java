/*
 * Checks one level's rules on a game screen built by the shared `screen` helper, with its pieces
 * driven directly: cutting the arena, cancelling a fence that crosses itself, bouncers and
 * tracers, patch respawns and the capture routine. Each test runs inside `run`, builds a fresh
 * screen, lets its callback spawn enemies, then moves or steps the screen before reading the
 * player, `currentFence` and enemy states. The game is started once per class, before any test.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.math.Vector2;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.zenrino.patchy.Gl.*;
import static org.junit.Assert.*;

/**
 * A level's rules, on level screens that the tests step themselves. The arena starts as the
 * rectangle (1, 1) to (7, 11); the player starts outside it at (0.5, 6).
 */
public class PlayTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	@Test
	public void crossingTheArenaCutsItAndKeepsTheLargerPiece() throws Exception {
		// The cut is at y = 4, so the arena of area 60 splits into 6 × 3 = 18 below and 6 × 7 = 42
		// above. Only the 42 piece should remain.
		run(() -> {
			GameScreen screen = screen(game -> {});
			moveTo(screen, 0.5f, 4);
			screen.touchDown(450, 479, 0, 0);
			// After this step the player is attached at the left side, which is edge index 6.
			step(screen, 0.5f);
			assertTrue(screen.player.attached);
			assertEquals(6, screen.player.startEdge);

			moveTo(screen, 7.5f, 4);
			assertFalse(screen.player.attached);
			// Once the fence closes it is emptied, so the next fence starts from no vertices.
			assertEquals(0, screen.player.fence.vertices.size);
			assertEquals(42, screen.currentFence.getArea(), 0.001f);
			assertTrue(screen.currentFence.contains(new Vector2(4, 8)));
			assertFalse(screen.currentFence.contains(new Vector2(4, 2)));
			// `score` is read through reflection with the `field` helper defined in this class.
			assertTrue((Integer) field(screen, "score") > 0);
			screen.dispose();
		});
	}

	@Test
	public void crossingItsOwnFenceCancelsIt() throws Exception {
		run(() -> {
			GameScreen screen = screen(game -> {});
			moveTo(screen, 0.5f, 4);
			// This path comes back down across its own first segment at (2, 4).
			moveTo(screen, 3, 4);
			moveTo(screen, 3, 6);
			moveTo(screen, 2, 6);
			// The vertex array holds x, y pairs, so halving its size gives four points before the
			// crossing.
			assertEquals(4, screen.player.fence.vertices.size / 2);
			moveTo(screen, 2, 3);
			assertFalse(screen.player.attached);
			// The area stays at 60, so nothing was captured.
			assertEquals(60, screen.currentFence.getArea(), 0.001f);
			screen.dispose();
		});
	}

	@Test
	public void bouncersKillThePlayerAtTheFenceAndDieFencedOff() throws Exception {
		run(() -> {
			Pinwheel[] bouncer = new Pinwheel[1];
			// A bouncer with speed 0 sits at (4, 4), right on the line the player will cross.
			GameScreen screen = screen(game -> bouncer[0] = game.spawnBouncer(4, 4).setSpeed(0));
			step(screen, 2.1f);
			moveTo(screen, 0.5f, 4);
			moveTo(screen, 7.5f, 4);
			assertTrue(screen.player.isDying());
			assertFalse(screen.player.attached);
			assertTrue(bouncer[0].isAlive());
			screen.dispose();

			// This bouncer sits at (4, 2), in the smaller piece that is cut off. With unlimited
			// respawns and a 10 second interval it dies, and after 11.1 seconds it is spawning
			// again inside the kept fence.
			screen = screen(game -> bouncer[0] = game.spawnBouncer(4, 2).setSpeed(0).setSpawnInterval(10)
					.setRespawns(Integer.MAX_VALUE));
			step(screen, 2.1f);
			moveTo(screen, 0.5f, 4);
			moveTo(screen, 7.5f, 4);
			assertTrue(bouncer[0].isDying());
			step(screen, 11.1f);
			assertTrue(bouncer[0].isSpawning());
			assertTrue(screen.currentFence.contains(bouncer[0].position));
			screen.dispose();
		});
	}

	@Test
	public void bouncersStayInsideTheArena() throws Exception {
		run(() -> {
			Pinwheel[] bouncer = new Pinwheel[1];
			GameScreen screen = screen(game -> bouncer[0] = game.spawnBouncer(4, 6).setSpeed(3));
			// This drives the bouncer directly for 400 × 0.05 = 20 seconds and checks its position
			// after each update.
			for (int i = 0; i < 400; i++) {
				bouncer[0].update(0.05f);
				assertTrue(screen.currentFence.contains(bouncer[0].position));
			}
			screen.dispose();
		});
	}

	@Test
	public void tracersWalkTheOutlineAndMoveOrDieOnACapture() throws Exception {
		run(() -> {
			Ant[] tracers = new Ant[2];
			GameScreen screen = screen(game -> {
				tracers[0] = game.spawnTracer(2, 5);
				tracers[1] = game.spawnTracer(0, 3);
			});
			step(screen, 0.5f);
			// Segment 2 is the right side, x = 7.
			assertEquals(7, tracers[0].position.x, 0.001f);
			assertEquals(7, tracers[0].position.y, 0.001f);

			// With both tracers stopped, only the capture can change their state.
			tracers[0].setSpeed(0);
			tracers[1].setSpeed(0);
			moveTo(screen, 0.5f, 4);
			moveTo(screen, 7.5f, 4);
			// One rendered frame lets the screen act on the capture. Tracer 1 is on the bottom
			// side, which belongs to the discarded piece, so it dies, while tracer 0 stays at (7,
			// 7) on the kept right side.
			screen.render(0.05f);
			assertTrue(tracers[1].isDying());
			assertTrue(tracers[0].isAlive());
			assertEquals(7, tracers[0].position.x, 0.001f);
			assertEquals(7, tracers[0].position.y, 0.001f);
			screen.dispose();
		});
	}

	@Test
	public void tracersWrapAroundTheOutlineBothWays() throws Exception {
		run(() -> {
			Ant[] tracers = new Ant[2];
			GameScreen screen = screen(game -> {
				tracers[0] = game.spawnTracer(2, 9.9f);
				tracers[1] = game.spawnTracer(0, 0.1f).setDirection(-1);
			});
			tracers[0].update(0.1f);
			// Moving forward past the top of the right side wraps onto segment 4, the top side,
			// just left of corner (7, 11).
			assertEquals(4, tracers[0].segment);
			assertEquals(6.9f, tracers[0].position.x, 0.001f);
			assertEquals(11, tracers[0].position.y, 0.001f);

			tracers[1].update(0.1f);
			// Moving backward from segment 0 wraps to segment 6, the left side, just above corner
			// (1, 1).
			assertEquals(6, tracers[1].segment);
			assertEquals(1, tracers[1].position.x, 0.001f);
			assertEquals(1.1f, tracers[1].position.y, 0.001f);
			screen.dispose();
		});
	}

	@Test
	public void patchesRespawnUntilNoneRemainThenAreGone() throws Exception {
		run(() -> {
			Pinwheel[] bouncer = new Pinwheel[1];
			GameScreen screen = screen(game -> bouncer[0] = game.spawnBouncer(4, 6).setSpeed(0)
					.setSpawnInterval(1).setRespawns(1));
			Pinwheel patch = bouncer[0];
			// `kill` returns false while the patch is still in its first spawn, and true only for
			// a live patch.
			assertFalse(patch.kill());
			patch.update(0);
			assertTrue(patch.isSpawning());
			patch.update(0.5f);
			assertTrue(patch.isInGrace());
			patch.update(1);
			assertTrue(patch.isAlive());

			assertTrue(patch.kill());
			// A second kill on a dying patch returns false.
			assertFalse(patch.kill());
			patch.update(1);
			assertFalse(patch.isPresent());
			patch.update(1);
			assertTrue(patch.isSpawning());

			patch.update(0.5f);
			patch.update(1);
			patch.kill();
			patch.update(1);
			// With its one respawn used up, the second death leaves the patch gone instead of
			// spawning again.
			assertTrue(patch.isGone());
			screen.dispose();
		});
	}

	/** Fence vertices from the player's entry to its exit, then the capture. */
	static float capture(GameScreen screen, int startEdge, int endEdge, float... fence) {
		// Sets the fence and both edges directly, so `captureArea` can be tested without any
		// player movement.
		screen.player.fence.setVertices(fence);
		screen.player.startEdge = startEdge;
		screen.player.endEdge = endEdge;
		screen.captureArea();
		return screen.currentFence.getArea();
	}

	@Test
	public void captureHandlesEitherOrderOfEdgesAndASingleEdge() throws Exception {
		run(() -> {
			GameScreen screen = screen(game -> {});
			// The cut at x = 3 leaves 2 × 10 = 20 on the left and 40 on the right. The same result
			// must come back when the edges are given in reverse order.
			assertEquals(40, capture(screen, 0, 4, 3, 1, 3, 11), 0.001f);
			assertTrue(screen.currentFence.contains(new Vector2(5, 6)));
			screen = screen(game -> {});
			assertEquals(40, capture(screen, 4, 0, 3, 11, 3, 1), 0.001f);
			assertTrue(screen.currentFence.contains(new Vector2(5, 6)));

			screen = screen(game -> {});
			// Both ends lie on bottom edge 0. The pocket is 4 × 8 = 32 and the rest is 60 − 32 =
			// 28, so the pocket is kept, whichever way the fence winds.
			assertEquals(32, capture(screen, 0, 0, 2, 1, 2, 9, 6, 9, 6, 1), 0.001f);
			assertTrue(screen.currentFence.contains(new Vector2(4, 5)));
			screen = screen(game -> {});
			assertEquals(32, capture(screen, 0, 0, 6, 1, 6, 9, 2, 9, 2, 1), 0.001f);
			assertTrue(screen.currentFence.contains(new Vector2(4, 5)));
		});
	}

	static Object field(Object owner, String name) throws Exception {
		// `getDeclaredField` reads only fields declared on the runtime class itself, and
		// `setAccessible` lets private ones be read.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
