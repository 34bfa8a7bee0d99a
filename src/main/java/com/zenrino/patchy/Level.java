/*
 * Abstract level with an index and name; unlocked when the index is at most the saved maximum.
 */
package com.zenrino.patchy;

public abstract class Level {
    public final int index;
    public final String name;

    public Level(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public abstract void attachTo(GameScreen game);

    public boolean isUnlocked() {
        return index <= Settings.getMaxLevel();
    }
}
