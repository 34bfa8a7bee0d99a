/*
 * Sets up a level with two unlimited bouncers at speed 3 with spawn interval 5, plus two unlimited
 * tracers with speed 2 and reach 4, one going in direction -1.
 */
package com.zenrino.patchy;

class Inconceivable extends Level {
	Inconceivable(int index, String name) {
		super(index, name);
	}

	@Override
	public void attachTo(GameScreen game) {
		game.spawnBouncer(4, 4).setSpeed(3).setSpawnInterval(5).setRespawns(Integer.MAX_VALUE);
		game.spawnBouncer(4, 8).setSpeed(3).setSpawnInterval(5).setRespawns(Integer.MAX_VALUE);
		game.spawnTracer(2, 5).setSpeed(2).setReach(4).setRespawns(Integer.MAX_VALUE);
		game.spawnTracer(2, 5).setSpeed(2).setReach(4).setRespawns(Integer.MAX_VALUE).setDirection(-1);
	}
}
