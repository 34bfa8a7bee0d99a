package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click on "How to play" asks PatchyGame for the help screen.
 */
class PlayButtonListener extends ClickListener {
	final MainMenuScreen screen;

	PlayButtonListener(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.context.selectSound.play();
		screen.helpRequested = true;
	}
}
