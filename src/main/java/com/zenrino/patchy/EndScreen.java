package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StringBuilder;

public class EndScreen extends MenuScreen {
	public boolean backRequested;
	Array<String> frames = new Array<String>();

	public EndScreen(Renderer context) {
		super(context);
		loadFrames();

		TextLabel splash = new TextLabel(context, "--=========--\n\nT H E   E N D\n\n--=========--", 120, 21).alignCenter();
		addActor(splash);

		addListener(new SkipClickListener(this));

		// 24 rows of 24 cells plus a newline each gives 25 * 24 = 600 chars. ScreenNoiseAction
		// relies on this 25-char stride.
		StringBuilder lines = new StringBuilder(25 * 24);
		for (int i = 0; i < 24; i++) {
			for (int j = 0; j < 24; j++) {
				lines.append(randomChar());
			}
			lines.append('\n');
		}

		TextLabel screenNoise = new TextLabel(context, lines.toString(), 120, 91).alignCenter();
		// Both labels start from the same text. screenNoise keeps rewriting the shared builder,
		// and frameLabel is replaced by frames.
		screenNoise.addAction(new ScreenNoiseAction(this, lines, screenNoise));
		screenNoise.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		addActor(screenNoise);

		TextLabel frameLabel = new TextLabel(context, lines.toString(), 120, 91).alignCenter();
		frameLabel.addAction(new LineScrollAction(this, frameLabel));
		addActor(frameLabel);

		soundLabel.setZIndex(100);
	}

	final char randomChar() {
		int random = MathUtils.random(50);
		return random == 0 ? '+' : random == 1 ? 'o' : ' ';
	}

	private void loadFrames() {
		// Reads end_frame0.txt, end_frame1.txt, and so on until frameHandle.exists() is false, so a gap
		// in the numbering ends the list there.
		for (int i = 0;; i++) {
			FileHandle frameHandle = Gdx.files.internal("end_frame" + i + ".txt");
			if (!frameHandle.exists()) {
				return;
			}
			frames.add(frameHandle.readString());
		}
	}

	@Override
	public boolean keyDown(int keyCode) {
		if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
			context.selectSound.play();
			backRequested = true;
		}
		// The key is still passed to the stage after backRequested is set.
		return super.keyDown(keyCode);
	}
}
