package com.zenrino.patchy;

/**
 * Life-cycle states of a Patch. Patch.update moves forward through them, and DEAD goes back to
 * SPAWNING while respawns remain.
 */
public enum State {
	/** Object not yet started */
	INITIAL,

	/** Spawning animation in progress */
	SPAWNING,
	/** Displays as spawned, in its grace period */
	GRACE,
	/** Fully active */
	ALIVE,
	/** Dying cycle in progress */
	DYING,
	/** Waiting for the respawn delay */
	DEAD,

	/** Object is completely gone */
	GONE,
}
