/*
 * Shows a score number as pooled text that flickers for a fixed time. show maps a game position to
 * pixel space, centres the text on it and lays it out in a font cache. draw renders that cache
 * each frame, and update counts down and returns the object to the shared pool when time runs out,
 * after which callers should drop it.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class FloatingText implements Palette {
	private static float duration = 1.5f;
	private static Color color = Color.WHITE;
	public static Pool<FloatingText> pool = new FloatingTextPool();
	public Vector2 position = new Vector2();
	public float timeLeft;
	private BitmapFontCache cache;
	private com.badlogic.gdx.utils.StringBuilder text = new com.badlogic.gdx.utils.StringBuilder();

	public void show(BitmapFont font, int score, Vector2 pos) {
		if (cache == null) {
			cache = new BitmapFontCache(font);
			cache.setColor(color);
		}
		timeLeft = duration;
		text.setLength(0);
		text.append(score);
		// Maps the 8x12 game area to 240x360 pixels with y flipped: pos (4, 3) gives (120, 270).
		position.set(Math.round(pos.x / 8f * 240f), Math.round((1 - pos.y / 12f) * 360));
		TextBounds textBounds = font.getBounds(text);
		position.sub(textBounds.width * 0.5f, textBounds.height * 0.5f);
		cache.clear();
		cache.addText(text, position.x, position.y);
	}

	public void draw(SpriteBatch batch) {
		// Opacity swings between 0.5 and 0.9 ten times per second of timeLeft.
		float opacity = 0.7f + 0.2f * MathUtils.cos(2 * MathUtils.PI * 10 * timeLeft);
		cache.draw(batch, opacity);
	}

	public boolean update(float delta) {
		timeLeft -= delta;
		boolean finished = timeLeft < 0;
		if (finished) {
			pool.free(this);
		}
		return !finished;
	}
}
