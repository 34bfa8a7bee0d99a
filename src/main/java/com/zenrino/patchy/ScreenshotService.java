/*
 * Captures the screen only when screenshotPattern is set. The task reads pixels on the calling
 * thread, which must own the GL context, and a thread pool writes the PNG.
 */
package com.zenrino.patchy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScreenshotService implements Palette {

	private static ExecutorService executor;

	static {
		if (isAvailable()) {
			executor = Executors.newFixedThreadPool(25);
		}
	}

	public static void takeScreenshot() {
		if (isAvailable()) {
			executor.execute(new ScreenshotTask());
		}
	}

	private static boolean isAvailable() {
		return screenshotPattern != null;
	}
}
