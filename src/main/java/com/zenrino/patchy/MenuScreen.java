/*
 * A base stage for menu screens. It adds a right-aligned sound label, kept current by
 * SoundToggleAction and toggled by clicking. Each render adds to elapsed, runs actions, calls the
 * update hook, then draws through the pixel camera.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Stage;

public abstract class MenuScreen extends Stage implements Screen, Palette {
	protected final Renderer context;
	protected static Matrix4 transform = new Matrix4();
	protected static Color tint = new Color();
	protected float elapsed;
	protected final TextLabel soundLabel;

	public MenuScreen(Renderer context) {
		this.context = context;
		setCamera(context.uiCamera);

		soundLabel = new TextLabel(context, "", 235, 345).withColor(dimGrey).alignRight();
		soundLabel.addAction(new SoundToggleAction(this));
		soundLabel.addListener(new CloseClickListener(this));
		addActor(soundLabel);
	}

	@Override
	public void render(float delta) {
		elapsed += delta;

		act(delta);
		// Drawing uses pixelCamera, and uiCamera is restored afterwards, so act and input between
		// frames map coordinates through uiCamera.
		setCamera(context.pixelCamera);
		update();
		draw();
		setCamera(context.uiCamera);
	}

	protected void update() {
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}
}
