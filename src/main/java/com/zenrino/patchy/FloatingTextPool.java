package com.zenrino.patchy;

import com.badlogic.gdx.utils.Pool;

class FloatingTextPool extends Pool {
	protected FloatingText createFloatingText() {
		return new FloatingText();
	}

	@Override
	protected Object newObject() {
		return createFloatingText();
	}
}
