/*
 * Copies the current framebuffer in its constructor and writes it as a numbered PNG in run.
 * Construction must happen on the GL thread, while run may happen on any thread.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.PixmapIO;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

class ScreenshotTask implements Runnable {

	private static AtomicInteger screenshotCount = new AtomicInteger();
	private Pixmap pixmap;

	public ScreenshotTask() {
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();

		// Pack alignment 1 keeps rows tightly packed at width*4 bytes, which the row copy below
		// relies on.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

		pixmap = new Pixmap(width, height, Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();
		Gdx.gl.glReadPixels(0, 0, width, height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);

		// Flip the rows vertically
		byte lines[] = new byte[width * height * 4];
		int numBytes = width * 4;
		for (int i = 0; i < height; i++) {
			// GL returns the bottom row first, so output row i is read from source row height-1-i.
			pixels.position((height - i - 1) * numBytes);
			pixels.get(lines, i * numBytes, numBytes);
		}
		pixels.clear();
		pixels.put(lines);
	}

	@Override
	public void run() {
		// The atomic counter gives concurrent tasks distinct numbers.
		String fileName = String.format(ScreenshotService.screenshotPattern, screenshotCount.getAndIncrement());
		PixmapIO.writePNG(new FileHandle(fileName), pixmap);
		pixmap.dispose();
	}
}
