package com.zenrino.patchy;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Starts the game in a fixed 2:3 desktop window: the menus map taps for the size they were built at.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.useGL20 = true;
		config.width = 480;
		config.height = 720;
		config.resizable = false;
		new LwjglApplication(new PatchyGame(), config);
	}
}
