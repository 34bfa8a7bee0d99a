/*
 * Sets up a level with one unlimited bouncer (speed 3, interval 5) and two unlimited tracers with
 * speed 2 and reach 3 going opposite ways.
 */
package com.zenrino.patchy;

class ItsATrap extends Level {
	ItsATrap(int index, String name) {
		super(index, name);
	}

	@Override
	public void attachTo(GameScreen game) {
		game.spawnBouncer(4, 4).setSpeed(3).setSpawnInterval(5).setRespawns(Integer.MAX_VALUE);
		game.spawnTracer(2, 5).setSpeed(2).setReach(3).setRespawns(Integer.MAX_VALUE);
		game.spawnTracer(2, 5).setSpeed(2).setReach(3).setRespawns(Integer.MAX_VALUE).setDirection(-1);
	}
}
