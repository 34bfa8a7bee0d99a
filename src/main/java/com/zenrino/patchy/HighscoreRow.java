package com.zenrino.patchy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * One level row of the main menu: the level's number and name, and its high score below. A tap on
 * an unlocked level sets pendingLevel; a locked one is dimmed and untouchable.
 */
class HighscoreRow extends TextLabel {
	final Level level;
	private int shownHiscore = -1;
	private boolean shownUnlocked;

	HighscoreRow(final MainMenuScreen screen, final Level level, float x, float y) {
		super(screen.context, "", x, y);
		this.level = level;

		setPressedColor(paleYellow);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				screen.context.selectSound.play();
				screen.pendingLevel = level;
			}
		});
	}

	/**
	 * The menu is built once, so the row rewrites itself when its high score or lock changes, as
	 * after a game.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);

		int hiscore = Settings.getHiscore(level.index);
		boolean unlocked = level.isUnlocked();
		if (hiscore != shownHiscore || unlocked != shownUnlocked) {
			shownHiscore = hiscore;
			shownUnlocked = unlocked;

			MainMenuScreen.textBuilder.setLength(0);
			MainMenuScreen.textBuilder
				.appendText(level.index + ". " + level.name + "\n   Highscore: ")
				.append(hiscore, 6);
			setText(MainMenuScreen.textBuilder.toString());

			setTouchable(unlocked ? Touchable.enabled : Touchable.disabled);
			setColor(unlocked ? defaultWhite : dimGrey);
		}
	}
}
