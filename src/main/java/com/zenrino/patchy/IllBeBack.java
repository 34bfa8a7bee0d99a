package com.zenrino.patchy;

class IllBeBack extends Level {
	IllBeBack(int index, String name) {
		super(index, name);
	}

	@Override
	public void attachTo(GameScreen game) {
		game.spawnBouncer(4, 6).setSpeed(2).setSpawnInterval(5).setRespawns(Integer.MAX_VALUE);
		// Tracer respawns are 3 here; later levels use Integer.MAX_VALUE.
		game.spawnTracer(2, 5).setSpeed(2).setReach(3).setRespawns(3);
	}
}
