package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Sets or clears TextLabel.pressed and marks the label dirty, so the next draw switches between
 * pressedColor and the normal color.
 */
class PressStateListener extends InputListener {
	final TextLabel label;

	PressStateListener(TextLabel label) {
		this.label = label;
	}

	@Override
	public void a(InputEvent event, float x, float y, int pointer, Actor actor) {
		label.pressed = true;
		label.markDirty();
		super.a(event, x, y, pointer, actor);
	}

	@Override
	public void b(InputEvent event, float x, float y, int pointer, Actor actor) {
		label.pressed = false;
		label.markDirty();
		super.b(event, x, y, pointer, actor);
	}
}
