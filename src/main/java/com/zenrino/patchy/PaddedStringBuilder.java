package com.zenrino.patchy;

import com.badlogic.gdx.utils.StringBuilder;

/**
 * A StringBuilder for the HUD and the overlays: appendText chains on this class, and the int
 * append pads with leading zeros.
 */
class PaddedStringBuilder extends StringBuilder {
	public PaddedStringBuilder appendText(String text) {
		append(text);
		return this;
	}

	/**
	 * Pads the digits with leading zeros up to width. Example: 42 with width 4 gives "0042".
	 */
	public PaddedStringBuilder append(int value, int width) {
		int start = length();
		append(value);
		while (length() - start < width) {
			insert(start, '0');
		}
		return this;
	}
}
