/*
 * A scene2d group that draws text through its own BitmapFontCache. Layout is lazy: setters mark it
 * dirty, and the next draw or hit measures the text, offsets it by alignment, refills the cache in
 * the label's colour or pressedColor, and sizes a background child 4 units beyond the text on each
 * side.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TextLabel extends Group implements Palette {
	private final Renderer context;
	private final BitmapFontCache fontCache;
	private String text;
	private boolean dirty;
	public float offsetY = 0f;
	public HAlignment alignment = HAlignment.LEFT;
	private Color pressedColor = new Color();
	boolean pressed;
	private Actor background;

	public TextLabel(Renderer context, String text, float x, float y) {
		this.context = context;
		this.text = text;
		fontCache = new BitmapFontCache(context.font);
		setPosition(x, y);
		background = new Actor();
		addActor(background);
		markDirty();
	}

	void markDirty() {
		dirty = true;
	}

	/**
	 * The glyphs are placed at getX() and getY() as they are at layout time, so moving the label
	 * afterwards needs markDirty before the text follows. With CENTER and a width of 100, x is
	 * -50, and the background starts at -54 with width 108.
	 */
	private void layout() {
		TextBounds textBounds = context.font.getMultiLineBounds(text);

		float x;
		// CENTER shifts left by half of textBounds.width and RIGHT by all of it. LEFT and any other
		// alignment keep 0.
		switch (alignment) {
		case LEFT:
			x = 0;
			break;
		case CENTER:
			x = -textBounds.width / 2;
			break;
		case RIGHT:
			x = -textBounds.width;
			break;
		default:
			x = 0;
			break;
		}
		fontCache.clear();
		fontCache.setColor(!pressed ? getColor() : pressedColor);
		fontCache.addMultiLineText(text, getX() + x, getY());

		// The background child sits in the group's own coordinates and covers the text plus
		// padding, so hits on it reach the label's listeners.
		background.setPosition(x - 4, -4);
		background.setSize(textBounds.width + 8, textBounds.height + 8);
	}

	private void layoutIfDirty() {
		if (dirty) {
			layout();
			dirty = false;
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		layoutIfDirty();
		return super.hit(x, y, touchable);
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
		markDirty();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		layoutIfDirty();
		fontCache.draw(batch);
	}

	public void setText(String text) {
		this.text = text;
		markDirty();
	}

	/**
	 * Each call stores the colour and adds one more PressStateListener.
	 */
	public TextLabel setPressedColor(Color color) {
		pressedColor.set(color);
		addListener(new PressStateListener(this));
		return this;
	}

	public TextLabel withColor(Color color) {
		setColor(color);
		return this;
	}

	public TextLabel alignCenter() {
		alignment = HAlignment.CENTER;
		markDirty();
		return this;
	}

	public TextLabel alignRight() {
		alignment = HAlignment.RIGHT;
		markDirty();
		return this;
	}
}
