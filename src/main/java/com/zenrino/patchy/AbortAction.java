/*
 * Pause-menu callback that asks the game screen to exit.
 */
package com.zenrino.patchy;

class AbortAction implements Callback {
    final GameScreen game;

    AbortAction(GameScreen game) {
        this.game = game;
    }

    @Override
    public void onSelect() {
        game.exitRequested = true;
    }
}
