/*
 * Sets up a level with two unlimited bouncers at speed 3 with spawn interval 4, plus two unlimited
 * tracers with speed 3 and reach 12, one going in direction -1.
 */
package com.zenrino.patchy;

class Fffffuuuuuu extends Level {
	Fffffuuuuuu(int index, String name) {
		super(index, name);
	}

	@Override
	public void attachTo(GameScreen game) {
		game.spawnBouncer(4, 4).setSpeed(3).setSpawnInterval(4).setRespawns(Integer.MAX_VALUE);
		game.spawnBouncer(4, 8).setSpeed(3).setSpawnInterval(4).setRespawns(Integer.MAX_VALUE);
		game.spawnTracer(2, 5).setSpeed(3).setReach(12).setRespawns(Integer.MAX_VALUE);
		game.spawnTracer(2, 5).setSpeed(3).setReach(12).setRespawns(Integer.MAX_VALUE).setDirection(-1);
	}
}
