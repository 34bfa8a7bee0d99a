/*
 * Rewrites the sound label on the first act, since dirty starts true, and again whenever
 * SoundEffect.isSoundOn() changes. Otherwise it leaves the label alone, and it never finishes.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.Action;

class SoundToggleAction extends Action {
	final MenuScreen screen;
	private boolean soundOn;
	private boolean dirty = true;

	SoundToggleAction(MenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean act(float delta) {
		dirty = dirty || SoundEffect.isSoundOn() != soundOn;
		if (dirty) {
			soundOn = SoundEffect.isSoundOn();
			screen.soundLabel.setText(soundOn ? "Sound: on" : "Sound: no");
			dirty = false;
		}
		return false;
	}
}
