/*
 * Toggles sound on click and marks the event handled, so SkipClickListener, which checks
 * isHandled, ignores that same click.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CloseClickListener extends ClickListener {
	final MenuScreen screen;

	CloseClickListener(MenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		SoundEffect.toggleSound();
		event.handle();
	}
}
