/*
 * Builds the main menu as a stack of actors: a centred title, a help entry, one HighscoreRow per
 * level and an end entry, each 30 units below the last. Each frame it draws a dim grid that turns
 * slowly and two gold diamonds spinning in opposite directions. Its public request fields are read
 * and reset by PatchyGame.render, which switches screens from them.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;

public class MainMenuScreen extends MenuScreen {

	static final PaddedStringBuilder textBuilder = new PaddedStringBuilder();

	/**
	 * These flags are reset by PatchyGame.render once it has acted on them.
	 */
	public boolean helpRequested;
	public boolean endRequested;
	/**
	 * PatchyGame.render checks this before either flag, builds a GameScreen for it and sets it
	 * back to null.
	 */
	public Level pendingLevel = null;

	private PerspectiveCamera camera;

	public MainMenuScreen(final Renderer context) {
		super(context);

		this.camera = new PerspectiveCamera(60.0f, 240.0f, 360.0f);
		camera.near = 0.1f;
		camera.far = 12.0f;
		camera.update();

		addActor(new TextLabel(context,
				"--=========--\n\n P A T C H Y \n\n--=========--", 120, 21)
				.alignCenter());

		final TextLabel helpButton = new TextLabel(context,
				"How to play", 30, 101.0f).setPressedColor(paleYellow);
		addActor(helpButton);
		helpButton.addListener(new PlayButtonListener(this));
		// Rows start one step below the help entry, at 131, 161 and so on, so the end entry lands
		// just after the last level.
		float top = 101.0f + 30.0f;

		for (Level level : levels) {
			addActor(new HighscoreRow(this, level, 30.0f, top));
			top += 30.0f;
		}

		final TextLabel endButton = new TextLabel(context, "The End",
				30, top).setPressedColor(paleYellow);
		endButton.addAction(new ScoreCheckAction(this));
		endButton.addListener(new OptionsButtonListener(this));
		addActor(endButton);
	}

	@Override
	public void update() {
		context.lineShader.begin();
		context.batchMesh.bind(context.lineShader);

		tint.set(0.1f, 0.1f, 0.1f, 1.0f);
		context.lineShader.setColor(tint);
		transform.set(camera.combined);
		transform.rotate(1.0f, 0.0f, 0.0f, -70);
		// The angle starts at 30 degrees and grows by 3 per unit of elapsed, so the grid turns
		// slowly.
		transform.rotate(0.0f, 0.0f, 1.0f, 30 + 3.0f * elapsed);
		transform.translate(-4.5f, -6.5f, -0.3f);
		context.lineShader.setTransform(transform);
		context.gridMesh.render(context.lineShader, GL20.GL_LINES);

		context.lineShader.setColor(gold);

		transform.set(context.gameCamera.combined);
		transform.translate(1.8f, 10.5f, 0);
		// One full turn per unit of elapsed; the second diamond uses the opposite sign, so the two
		// counter-rotate.
		transform.rotate(0.0f, 0.0f, 1.0f, -360.0f * elapsed);
		context.lineShader.setTransform(transform);
		context.diamond.render(context.lineShader, GL20.GL_LINES);

		transform.set(context.gameCamera.combined);
		transform.translate(6.2f, 10.5f, 0);
		transform.rotate(0.0f, 0.0f, 1.0f, 360.0f * elapsed);
		context.lineShader.setTransform(transform);
		context.diamond.render(context.lineShader, GL20.GL_LINES);

		context.batchMesh.unbind(context.lineShader);

		context.lineShader.end();
	}
}
