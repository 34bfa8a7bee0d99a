package com.zenrino.patchy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Draws text through its own BitmapFontCache, which is rebuilt lazily and only after something has
 * called markDirty.
 */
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
		a(x, y);
		background = new Actor();
		c(background);
		// Start dirty so the first draw builds the cache.
		markDirty();
	}

	void markDirty() {
		dirty = true;
	}

	private void layout() {
		TextBounds textBounds = context.font.b(text);

		float x;
		// CENTER shifts left by half of textBounds.a and RIGHT by all of it. LEFT and any other
		// alignment keep 0.
		switch (alignment) {
		case LEFT:
			x = 0;
			break;
		case CENTER:
			x = -textBounds.a / 2;
			break;
		case RIGHT:
			x = -textBounds.a;
			break;
		default:
			x = 0;
			break;
		}
		fontCache.b();
		// The color is baked into the cache here, so color and pressed changes only show after
		// markDirty.
		fontCache.a(!pressed ? r() : pressedColor);
		fontCache.b(text, g() + x, h());

		// The background extends 4 units past the text on every side, hence -4 and +8.
		background.a(x - 4, -4);
		background.c(textBounds.a + 8, textBounds.b + 8);
	}

	private void layoutIfDirty() {
		if (dirty) {
			layout();
			dirty = false;
		}
	}

	@Override
	public Actor a(float x, float y, boolean touchable) {
		// Lay out first so the background bounds are current even before the first draw.
		layoutIfDirty();
		return super.a(x, y, touchable);
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
		markDirty();
	}

	/**
	 * This never calls super.draw, so children such as background are not drawn here.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		layoutIfDirty();
		fontCache.a(batch);
	}

	public void setText(String text) {
		this.text = text;
		markDirty();
	}

	public TextLabel setPressedColor(Color color) {
		pressedColor.a(color);
		// Each call adds another PressStateListener.
		a(new PressStateListener(this));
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
