/*
 * Owns the shared Renderer and the menu, help and end screens, and creates a GameScreen for each
 * chosen level or retry. Each render call draws the outgoing screen during a cross-fade, then the
 * current screen, and then reads the current screen's request flags to pick the next one.
 * setScreen records the old screen as fading and plays a transition sound. Replaced level screens
 * are disposed either at once or after their fade ends.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class PatchyGame extends Game implements Palette {
	
	private Renderer resources;
	
	private MainMenuScreen menuScreen;
	private HelpScreen helpScreen;
	private GameScreen levelScreen;
	private EndScreen endScreen;
	
	private Screen fadingScreen;
	private float fadeTime;
	
	@Override
	public void create() {
		ShaderProgram.pedantic = true;
		
		resources = new Renderer();
		menuScreen = new MainMenuScreen(resources);
		helpScreen = new HelpScreen(resources);
		endScreen = new EndScreen(resources);
		
		setScreen(menuScreen);
	}
	
	// Scale the cameras so the 240x360 playfield keeps its aspect ratio.
	@Override
	public void resize(int width, int height) {
		// At most one of dx, dy is above 1: a 480x360 window gives dx = 2 and dy = 1, and the
		// offset below shifts it by -0.5 so the unit area stays centred.
		float dx = Math.max(1.0f, width * 360.0f / (height * 240));
		float dy = Math.max(1.0f, height * 240.0f / (width * 360));
		resources.postCamera.setToOrtho(false, dx, dy);
		resources.postCamera.translate((dx - 1.0f) * -0.5f, (dy - 1.0f) * -0.5f);
		resources.postCamera.update();
		
		resources.uiCamera.setToOrtho(true, 240 * dx, 360 * dy);
		resources.uiCamera.translate((dx - 1.0f) * -0.5f * 240, (dy - 1.0f) * -0.5f * 360);
		resources.uiCamera.update();
	}
	
	@Override
	public void setScreen(Screen screen) {
		// The first call, from create, finds no current screen, so no fade or sound starts.
		fadingScreen = getScreen();
		if (fadingScreen != null) {
			resources.menuTransitionSound.play();
			fadeTime = 0.0f;
		}
		// The back key is caught on every screen but the menu, where it is left to the system.
		Gdx.input.setCatchBackKey(screen != menuScreen);
		super.setScreen(screen);
	}
	
	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		
		resources.endFrame();
		
		// Fade out the previous screen while the new one fades in.
		if (fadingScreen != null) {
			if (fadeTime >= 1.0f) {
				// A retried level's old screen is released once it has faded out.
				if (fadingScreen instanceof GameScreen && fadingScreen != levelScreen) {
					fadingScreen.dispose();
				}
				fadingScreen = null;
				resources.resize(1.0f, 1.0f);
			} else {
				// fadeTime grows by delta / 0.5, so a fade lasts half a second. The old screen
				// shrinks to nothing by fadeTime 0.4; the new one appears at 0.6 and reaches full
				// scale at 1.0. At fadeTime 0.2 the old screen gets resize(0.5, 2).
				float mul = Math.max(0.0f, 1.0f - fadeTime / 0.4f);
				resources.resize(mul, 1.0f / mul);
				fadingScreen.render(delta);
				fadeTime += delta / 0.5f;
				
				mul = Math.max(0.0f, (fadeTime - 0.6f) / 0.4f);
				resources.resize(mul, 1.0f / mul);
			}
		}
		
		if (getScreen() != null) {
			getScreen().render(delta);
		}
		
		resources.unbindFramebuffer();
		
		ScreenshotService.takeScreenshot();
		
		// pendingLevel wins over help, and help wins over end.
		if (getScreen() == menuScreen) {
			if (menuScreen.pendingLevel != null) {
				if (levelScreen != null) {
					levelScreen.dispose();
				}
				
				levelScreen = new GameScreen(resources, menuScreen.pendingLevel);
				menuScreen.pendingLevel = null;
				setScreen(levelScreen);
			} else if (menuScreen.helpRequested) {
				menuScreen.helpRequested = false;
				setScreen(helpScreen);
			} else if (menuScreen.endRequested) {
				menuScreen.endRequested = false;
				setScreen(endScreen);
			}
		}
		
		if (getScreen() == helpScreen) {
			if (helpScreen.dismissed) {
				helpScreen.dismissed = false;
				setScreen(menuScreen);
			}
		}
		
		if (getScreen() == levelScreen) {
			if (levelScreen.exitRequested) {
				Level level = levelScreen.level;
				// exitRequested is never reset; this screen stays referenced until the next level
				// choice replaces it.
				if (levelScreen.isWon() && level.index == 6) {
					setScreen(endScreen);
				} else if (levelScreen.retryRequested) {
					// The old screen is not disposed here; the fade branch disposes it once it has
					// faded, because it no longer equals levelScreen.
					levelScreen = new GameScreen(resources, level);
					setScreen(levelScreen);
				} else {
					setScreen(menuScreen);
				}
			}
		}
		
		if (getScreen() == endScreen) {
			if (endScreen.backRequested) {
				endScreen.backRequested = false;
				setScreen(menuScreen);
			}
		}
	}
	
	@Override
	public void dispose() {
		// Screens are released before the Renderer they were built with.
		menuScreen.dispose();
		helpScreen.dispose();
		endScreen.dispose();
		if (levelScreen != null) {
			levelScreen.dispose();
		}
		resources.dispose();
		super.dispose();
	}
	

}
