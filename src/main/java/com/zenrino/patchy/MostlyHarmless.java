/*
 * Sets up a level with one bouncer at speed 2, spawn interval 10 and unlimited respawns.
 */
package com.zenrino.patchy;

class MostlyHarmless extends Level {
	MostlyHarmless(int index, String name) {
		super(index, name);
	}

	@Override
	public void attachTo(GameScreen game) {
		game.spawnBouncer(4, 6).setSpeed(2).setSpawnInterval(10).setRespawns(Integer.MAX_VALUE);
	}
}
