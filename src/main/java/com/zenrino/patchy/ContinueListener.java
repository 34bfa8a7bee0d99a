package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click on the help screen plays the select sound and marks it dismissed, unless event.isHandled() is
 * true.
 */
class ContinueListener extends ClickListener {
    final HelpScreen screen;

    ContinueListener(HelpScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (!event.isHandled()) {
            screen.context.selectSound.play();
            screen.dismissed = true;
        }
    }
}
