/*
 * Every 0.2 of accumulated time it shifts the end screen's 24 by 25 character grid left by one
 * character and fills each row's last column with a new random character. The builder's length
 * stays 600.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.StringBuilder;

class ScreenNoiseAction extends Action {
	private final TextLabel label;
	private final StringBuilder builder;
	final EndScreen screen;
	float elapsed;
	final float interval = 0.2f;

	ScreenNoiseAction(EndScreen screen, StringBuilder builder, TextLabel label) {
		this.screen = screen;
		this.builder = builder;
		this.label = label;
	}

	@Override
	public boolean act(float delta) {
		elapsed += delta;
		if (!(elapsed < interval)) {
			elapsed -= interval;
			builder.deleteCharAt(0);
			builder.append('\n');
			// Deleting character 0 moved each newline to column 23, which now gets a random
			// character, and column 24, which received the next row's first character, is reset to
			// a newline.
			for (int j = 0; j < 24; j++) {
				builder.setCharAt(j * 25 + 23, screen.randomChar());
				builder.setCharAt(j * 25 + 24, '\n');
			}
			label.setText(builder.toString());
		}
		return false;
	}
}
