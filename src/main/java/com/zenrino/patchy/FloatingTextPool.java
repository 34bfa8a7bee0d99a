/*
 * Pool that builds a fresh FloatingText whenever obtain finds no free instance.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.utils.Pool;

class FloatingTextPool extends Pool<FloatingText> {
	protected FloatingText createFloatingText() {
		return new FloatingText();
	}

	@Override
	protected FloatingText newObject() {
		return createFloatingText();
	}
}
