/*
 * Owns the game's GPU and audio resources and runs the end-of-frame post-processing. Scene drawing
 * goes into a 240x360 framebuffer. endFrame composites it with two reduced copies (120x180 and
 * 60x90) through framebufferShader, refreshes that reduction chain, then rebinds the main
 * framebuffer cleared for the next frame. Small outline shapes and the board grid are packed into
 * one static mesh, each exposed as a MeshSlice, and resize recentres the cameras for the 8x12 game
 * area and the 240x360 pixel area.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;

public class Renderer implements Disposable, Palette {
	public final SpriteBatch batch = new SpriteBatch();
	public final OrthographicCamera gameCamera = new OrthographicCamera();
	public final OrthographicCamera pixelCamera = new OrthographicCamera();
	public final OrthographicCamera uiCamera = new OrthographicCamera();
	final OrthographicCamera postCamera = new OrthographicCamera();

	private final ShaderProgram downsampleShader = loadShader("downsample");
	private final ShaderProgram framebufferShader = loadShader("framebuffer");

	public final SoundEffect selectSound = new SoundEffect("menu_select", 0.2f);
	public final SoundEffect menuTransitionSound = new SoundEffect("menu_transition", 0.1f);
	public final SoundEffect playerPatchSound = new SoundEffect("player_patch", 0.4f);
	public final SoundEffect playerScoreSound = new SoundEffect("player_score", 0.4f);
	public final SoundEffect fenceLoopSound = new SoundEffect("fence_loop", 0.2f);
	public final SoundEffect fenceCrossSound = new SoundEffect("fence_cross", 1f);
	public final SoundEffect fenceCancelSound = new SoundEffect("fence_cancel", 0.3f);
	public final SoundEffect bouncerBounceSound = new SoundEffect("bouncer_bounce", 1f);
	public final SoundEffect bouncerRandomSound = new SoundEffect("bouncer_random", 1f);
	public final SoundEffect bouncerDieSound = new SoundEffect("bouncer_die", 0.3f);
	public final SoundEffect bouncerKillSound = new SoundEffect("bouncer_kill", 0.5f);
	public final SoundEffect tracerDieSound = new SoundEffect("tracer_die", 0.4f);
	public final SoundEffect tracerKillSound = new SoundEffect("tracer_kill", 0.5f);
	public final SoundEffect winSound = new SoundEffect("win", 1f);
	public final SoundEffect loseSound = new SoundEffect("lose", 0.7f);

	public final ShaderProgram patchShader = loadShader("patch");
	public final LineShader lineShader = new LineShader();

	/**
	 * Loaded flipped to match the y-down pixelCamera; nearest filtering below keeps glyphs
	 * pixel-sharp.
	 */
	public final BitmapFont font = new BitmapFont(Gdx.files.internal("apple.fnt"), Gdx.files.internal("apple.png"), true, false);

	private final FrameBuffer framebuffer;
	private final FrameBuffer downsampledFramebuffer;
	private final FrameBuffer twiceDownsampledFramebuffer;

	public final MeshSlice gridMesh;
	public final MeshSlice hexagon, diamond, triangle, square, lineSegment, quad;
	public final Mesh batchMesh;

	public Renderer() {
		font.getRegion().getTexture().setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		// Gives the cameras a valid 1:1 setup before the first real resize call.
		resize(1f, 1f);

		// RGB565 without depth; each reduction halves both sides.
		framebuffer = new FrameBuffer(Format.RGB565, 240, 360, false);
		downsampledFramebuffer = new FrameBuffer(Format.RGB565, 120, 180, false);
		twiceDownsampledFramebuffer = new FrameBuffer(Format.RGB565, 60, 90, false);

		FloatArray allVertices = new FloatArray(256);

		// 7 vertical plus 11 horizontal lines, two endpoints of two floats each: 72 floats.
		float[] gridVertices = new float[(7 + 11) * 2 * 2];
		int gridOffset = 0;
		// Vertical lines at x = 1..7 span y 1 to 11; the horizontal loop below spans x 1 to 7.
		for (int x = 1; x <= 7; ++x, gridOffset += 4) {
			gridVertices[gridOffset] = x;
			gridVertices[gridOffset + 1] = 1;
			gridVertices[gridOffset + 2] = x;
			gridVertices[gridOffset + 3] = 11;
		}
		for (int y = 1; y <= 11; ++y, gridOffset += 4) {
			gridVertices[gridOffset] = 1;
			gridVertices[gridOffset + 1] = y;
			gridVertices[gridOffset + 2] = 7;
			gridVertices[gridOffset + 3] = y;
		}
		gridMesh = createMeshPart(allVertices, gridVertices);

		float[] hexVertices = new float[6 * 2];
		for (int i = 0; i < 6; ++i) {
			// Six points on a circle of radius 0.3, 60 degrees apart.
			hexVertices[i * 2] = MathUtils.cos(i * MathUtils.PI * 2 / 6) * 0.3f;
			hexVertices[i * 2 + 1] = MathUtils.sin(i * MathUtils.PI * 2 / 6) * 0.3f;
		}
		hexagon = createMeshPart(allVertices, hexVertices);

		float[] diamondVertices = new float[4 * 2];
		// Four points at 0, 90, 180 and 270 degrees, radius 0.3.
		for (int i = 0; i <= 3; ++i) {
			diamondVertices[i * 2] = MathUtils.cos(i * MathUtils.PI * 2 / 4) * 0.3f;
			diamondVertices[i * 2 + 1] = MathUtils.sin(i * MathUtils.PI * 2 / 4) * 0.3f;
		}
		diamond = createMeshPart(allVertices, diamondVertices);

		triangle = createMeshPart(allVertices, new float[] { 0, 0, 0.3f, -0.3f, 0.3f, 0.3f });
		square = createMeshPart(allVertices, new float[] { -0.2f, -0.2f, 0.2f, 0.2f, 0.2f, -0.2f, -0.2f, 0.2f });
		lineSegment = createMeshPart(allVertices, new float[] { 0, 0, 1, 0 });
		quad = createMeshPart(allVertices, new float[] { 0, 0, 1, 0, 1, 1, 0, 1 });

		// Built after the slices, which works because MeshSlice reads renderer.batchMesh only when
		// rendering. At 2 floats per vertex the packed data is 59 vertices.
		batchMesh = new Mesh(true, allVertices.size / 2, 0, positionAttribute);
		batchMesh.setVertices(allVertices.items, 0, allVertices.size);
		// With auto-binding off a caller binds once and renders several slices, so every slice
		// render needs batchMesh already bound to its shader.
		batchMesh.setAutoBind(false);
	}

	public static ShaderProgram loadShader(String name) {
		ShaderProgram shader = new ShaderProgram(Gdx.files.internal(name + ".vert"), Gdx.files.internal(name + ".frag"));
		if (!shader.isCompiled()) {
			throw new RuntimeException("Compilation of shader '" + name + "' failed: " + shader.getLog());
		}
		return shader;
	}

	private MeshSlice createMeshPart(FloatArray allVertices, float[] vertices) {
		// The slice starts at the current vertex count: the grid is 36 vertices at 0, the hexagon
		// 6 at 36, the diamond 4 at 42, and so on.
		MeshSlice meshPart = new MeshSlice(this, allVertices.size / 2, vertices.length / 2);
		allVertices.addAll(vertices);
		return meshPart;
	}

	/**
	 * Clears target, leaves it bound, and draws source's texture over it with the downsample
	 * shader that endFrame has begun and bound to batchMesh; the caller ends the binding.
	 */
	private void downsample(FrameBuffer source, FrameBuffer target) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		target.begin();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		source.getColorBufferTexture().bind(0);
		quad.render(downsampleShader, GL20.GL_TRIANGLE_FAN);
	}

	private void renderPostProcess() {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Texture units 0 to 2 match the sampler uniforms set below.
		framebuffer.getColorBufferTexture().bind(0);
		downsampledFramebuffer.getColorBufferTexture().bind(1);
		twiceDownsampledFramebuffer.getColorBufferTexture().bind(2);

		framebufferShader.begin();
		batchMesh.bind(framebufferShader);
		framebufferShader.setUniformi("framebuffer", 0);
		framebufferShader.setUniformi("downsampledFramebuffer", 1);
		framebufferShader.setUniformi("twiceDownsampledFramebuffer", 2);
		framebufferShader.setUniformMatrix("transform", postCamera.combined);
		framebufferShader.setUniformf("freq", 1130.9734f);
		quad.render(framebufferShader, GL20.GL_TRIANGLE_FAN);
		batchMesh.unbind(framebufferShader);
		framebufferShader.end();
	}

	/**
	 * Order matters: the composite uses reductions left from the previous call, and 60x90 is
	 * filled from 120x180 before 120x180 is refreshed, so it holds an older frame.
	 */
	public void endFrame() {
		renderPostProcess();
		downsampleShader.begin();
		batchMesh.bind(downsampleShader);
		downsampleShader.setUniformi("framebuffer", 0);

		// 120x180 -> 60x90
		downsample(downsampledFramebuffer, twiceDownsampledFramebuffer);

		// 240x360 -> 120x180
		downsample(framebuffer, downsampledFramebuffer);

		// Each downsample leaves its target bound; this end returns drawing to the default
		// framebuffer.
		downsampledFramebuffer.end();

		batchMesh.unbind(downsampleShader);
		downsampleShader.end();

		Gdx.gl.glClearColor(nightBackground.r, nightBackground.g, nightBackground.b, nightBackground.a);
		framebuffer.begin();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Binding unit 2 above left it active; this resets it so later binds target unit 0.
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
		Gdx.gl.glLineWidth(2);
	}

	public void resize(float screenAspectX, float screenAspectY) {
		// Widens the 8x12 view by the aspect factors and shifts it so the original area stays
		// centred: with screenAspectX 1.5 the view is 12 wide and spans x -2 to 10.
		gameCamera.setToOrtho(false, screenAspectX * 8, screenAspectY * 12);
		gameCamera.translate((screenAspectX - 1) * -0.5f * 8f, (screenAspectY - 1) * -0.5f * 12f);
		gameCamera.update();

		// Same for 240x360 pixels, with y pointing down.
		pixelCamera.setToOrtho(true, screenAspectX * 240, screenAspectY * 360);
		pixelCamera.translate((screenAspectX - 1) * -0.5f * 240f, (screenAspectY - 1) * -0.5f * 360f);
		pixelCamera.update();
	}

	public void unbindFramebuffer() {
		framebuffer.end();
	}

	@Override
	public void dispose() {
		font.dispose();
		batch.dispose();

		framebuffer.dispose();
		downsampledFramebuffer.dispose();
		twiceDownsampledFramebuffer.dispose();
		downsampleShader.dispose();
		framebufferShader.dispose();

		// Disposes every registered SoundEffect, including ones created outside this class.
		SoundEffect.disposeAll();

		batchMesh.dispose();

		patchShader.dispose();
		lineShader.dispose();
	}
}
