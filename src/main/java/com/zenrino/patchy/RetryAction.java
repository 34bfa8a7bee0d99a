/*
 * Pause-menu callback that sets both the exit and retry flags on the game screen.
 */
package com.zenrino.patchy;

class RetryAction implements Callback {
    final GameScreen game;

    RetryAction(GameScreen game) {
        this.game = game;
    }

    @Override
    public void onSelect() {
        game.exitRequested = true;
        game.retryRequested = true;
    }
}
