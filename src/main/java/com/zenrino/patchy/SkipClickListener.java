package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SkipClickListener extends ClickListener {
	final EndScreen screen;

	SkipClickListener(EndScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Same effect as BACK or ESCAPE in EndScreen.keyDown, but skipped when event.isHandled() is true.
		if (!event.isHandled()) {
			screen.context.selectSound.play();
			screen.backRequested = true;
		}
	}
}
