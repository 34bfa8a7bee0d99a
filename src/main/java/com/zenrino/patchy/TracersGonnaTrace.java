/*
 * Sets up a level with one unlimited bouncer (speed 2, interval 7) and one tracer with speed 1 and
 * reach 2, with its respawn count left unset.
 */
package com.zenrino.patchy;

class TracersGonnaTrace extends Level {
	TracersGonnaTrace(int index, String name) {
		super(index, name);
	}

	@Override
	public void attachTo(GameScreen game) {
		game.spawnBouncer(4, 6).setSpeed(2).setSpawnInterval(7).setRespawns(Integer.MAX_VALUE);
		game.spawnTracer(2, 5).setSpeed(1).setReach(2);
	}
}
