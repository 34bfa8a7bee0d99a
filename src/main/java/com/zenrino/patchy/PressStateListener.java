/*
 * Sets the label's pressed flag while the pointer is over it and clears it on exit. Marking the
 * label dirty makes its next layout switch the text to pressedColor or back.
 * TextLabel.setPressedColor attaches this listener.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class PressStateListener extends InputListener {
	final TextLabel label;

	PressStateListener(TextLabel label) {
		this.label = label;
	}

	@Override
	public void enter(InputEvent event, float x, float y, int pointer, Actor actor) {
		label.pressed = true;
		label.markDirty();
		super.enter(event, x, y, pointer, actor);
	}

	@Override
	public void exit(InputEvent event, float x, float y, int pointer, Actor actor) {
		label.pressed = false;
		label.markDirty();
		super.exit(event, x, y, pointer, actor);
	}
}
