/*
 * Every 0.2 of accumulated time it shows the next of EndScreen's frames, wrapping around, so with
 * 3 frames it shows 1, 2, 0, 1 and so on. Subtracting the interval keeps leftover time, and
 * returning false means it never finishes.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.Action;

class LineScrollAction extends Action {
	float elapsed;
	int index;
	final EndScreen screen;
	final float interval = 0.2f;
	private final TextLabel label;

	LineScrollAction(EndScreen screen, TextLabel label) {
		this.screen = screen;
		this.label = label;
	}

	@Override
	public boolean act(float delta) {
		elapsed += delta;

		if (!(elapsed < interval)) {
			elapsed -= interval;
			index = (index + 1) % screen.frames.size;
			label.setText(screen.frames.get(index));
		}

		return false;
	}
}
