package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Keeps its label dimmed and untouchable until level 6 has been won, then enables it.
 */
class ScoreCheckAction extends Action implements Palette {
	final MainMenuScreen screen;
	private boolean finished;
	/**
	 * Starts true so the first act sets the label either way.
	 */
	private boolean dirty = true;

	ScoreCheckAction(MainMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean act(float delta) {
		boolean won = Settings.getHiscore(6) > 0;
		if (dirty || won != finished) {
			finished = won;
			actor.setTouchable(finished ? Touchable.enabled : Touchable.disabled);
			actor.setColor(finished ? defaultWhite : dimGrey);
			dirty = false;
		}
		// Never reports completion, so a later win of level 6 still enables the label.
		return false;
	}
}
