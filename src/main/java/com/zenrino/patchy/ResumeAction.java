/*
 * Pause-menu callback that unpauses the game screen.
 */
package com.zenrino.patchy;

class ResumeAction implements Callback {
    final GameScreen game;

    ResumeAction(GameScreen game) {
        this.game = game;
    }

    @Override
    public void onSelect() {
        game.setPaused(false);
    }
}
