package com.zenrino.patchy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/**
 * Base class for game objects that go through a spawn/die life cycle.
 *
 * A patch can be spawned, respawned and killed.
 */
public abstract class Patch {
	/** The game context in which this object is placed. */
	protected final Renderer context;

	/** The world of the game being played. */
	protected final GameScreen game;

	/** Current state of the object. */
	protected State state = State.INITIAL;

	/** State animation progress counter. */
	protected float stateTime = 0;
	/** Progress fraction of the current timed state. */
	protected float fade = 0;

	/** Number of times this object still has to respawn. */
	protected int respawns = 0;

	/** Position in the world. */
	public Vector2 position = new Vector2();


	public Patch(GameScreen game, float x, float y) {
		context = game.context;

		this.game = game;

		position.set(x, y);
	}

	/**
	 * @return the total duration of the "spawning" cycle.
	 */
	protected float spawnDuration() {
		return 0;
	}

	/**
	 * Called as soon as the spawning cycle is done.
	 */
	protected void onGraceStart() {}

	/**
	 * @return the total duration of the "grace" cycle.
	 */
	protected float graceDuration() {
		return 0;
	}

	/**
	 * @param color current item color, to be modified for blinking effect
	 */
	protected void applyGraceTint(Color color) {
		// Blinks with a 0.16 s period: alpha is 0.2 for the first 0.08 s of each period.
		if (isInGrace() && (stateTime % 0.16f) < 0.08f) {
			color.mul(0.2f);
		}
	}

	/**
	 * @return the amount of time the object stays dead before it respawns.
	 */
	protected float respawnDelay() {
		return 0;
	}

	/**
	 * Alters the color only if the object is currently dying.
	 * @param color color to modify to reflect the state of the fade variable.
	 */
	protected void applyDyingTint(Color color) {
		// Fades alpha from 1 to 0 over the last 30% of the dying cycle. Example: fade 0.85 gives
		// alpha 0.5.
		if (isDying() && fade > 0.7f) {
			color.mul(1.0f - (fade-0.7f)/(1-0.7f));
		}
	}

	/**
	 * @return the total duration of the dying cycle, during which the
	 *   fade counter progresses.
	 */
	protected float dyingDuration() {
		return 0;
	}


	/**
	 * @return true if the object was active and has now started dying.
	 */
	public boolean kill() {
		// Only GRACE or ALIVE objects can be killed; spawning, dying or dead ones are left alone.
		if (state == State.GRACE || state == State.ALIVE) {
			state = State.DYING;
			stateTime = 0;
			fade = 0;

			onKill();

			return true;
		}

		return false;
	}

	/**
	 * Called as soon as the object starts the spawning cycle.
	 */
	protected void onSpawn() {}

	/**
	 * Called as soon as the object starts the dying cycle.
	 */
	protected void onKill() {}

	/**
	 * Called when the {@link #dyingDuration() dying cycle} is done.
	 */
	protected void onDeathComplete() {}
	

	/**
	 * Moves from one state to another once stateTime reaches duration, and updates fade as the
	 * fraction elapsed. Example: duration 2 and stateTime 0.5 give fade 0.25. A zero duration
	 * passes on the first check. A negative duration keeps the object in the state for good, with
	 * fade left at 0.
	 */
	private boolean tryTransition(State from, State to, float duration) {
		if (state == from) {
			if (duration > 0) {
				fade = stateTime / duration;
			} else {
				fade = 0;
			}

			if (duration >= 0 && stateTime >= duration) {
				state = to;
				stateTime = 0;
				fade = 0;
				return true;
			}
		}

		return false;
	}

	/**
	 * The steps run in order within one call, so zero durations can chain several states in a
	 * single update. With no respawns left, DEAD turns into GONE on the same update that ends the
	 * dying cycle.
	 */
	public void update(float delta) {
		// onSpawn runs before stateTime advances on the very first update.
		if (state == State.INITIAL) {
			onSpawn();
			state = State.SPAWNING;
		}

		stateTime += delta;

		if (tryTransition(State.SPAWNING, State.GRACE, spawnDuration())) {
			onGraceStart();
		}

		tryTransition(State.GRACE, State.ALIVE, graceDuration());

		if (tryTransition(State.DYING, State.DEAD, dyingDuration())) {
			onDeathComplete();
		}

		// respawns drops only when a respawn actually starts.
		if (respawns > 0) {
			if (tryTransition(State.DEAD, State.SPAWNING, respawnDelay())) {
				respawns--;
				onSpawn();
			}
		} else {
			tryTransition(State.DEAD, State.GONE, 0);
		}
	}

	public boolean isActive() {
		return state == State.GRACE || state == State.ALIVE;
	}

	public boolean isAlive() {
		return state == State.ALIVE;
	}

	public boolean isSpawned() {
		return
			state == State.SPAWNING
		||	state == State.GRACE
		||	state == State.ALIVE;
	}

	/**
	 * @return true until the object is completely gone, even during the dying cycle.
	 */
	public boolean isPresent() {
		return
			state == State.SPAWNING
		||	state == State.GRACE
		||	state == State.ALIVE
		||	state == State.DYING;
	}

	public boolean isInGrace() {
		return state == State.GRACE;
	}

	public boolean isSpawning() {
		return state == State.SPAWNING;
	}

	public boolean isDying() {
		return state == State.DYING;
	}

	public boolean isGone() {
		return state == State.GONE;
	}
}
