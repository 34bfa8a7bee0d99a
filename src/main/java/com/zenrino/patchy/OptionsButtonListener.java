package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click on "The End" asks PatchyGame for the end screen.
 */
class OptionsButtonListener extends ClickListener {
	final MainMenuScreen screen;

	OptionsButtonListener(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.context.selectSound.play();
		screen.endRequested = true;
	}
}
