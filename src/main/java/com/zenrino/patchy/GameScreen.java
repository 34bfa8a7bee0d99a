/*
 * Runs one level: the arena is a polygon outline that the player shrinks by drawing fences, while
 * bouncers and tracers move inside it. The constructor builds a 6 by 10 outline, the player and a
 * three-item pause menu, then hands the screen to the level. Each render clamps the frame time,
 * advances the player and enemies while no result is set and the game is not paused, checks
 * victory before defeat, ages fading areas and floating texts, and draws everything. captureArea
 * swaps in the larger piece of a split outline and then updates enemies and score. Touches are
 * converted to arena units before they reach the player.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class GameScreen extends InputAdapter implements Screen, Palette {
    /** The world of the game being played. */
    final Level level;

    /** The game context in which this world is placed. */
    protected final Renderer context;

    /** The remaining arena outline. */
    protected Polygon currentFence = new Polygon();
    /** Pieces cut off from the arena by the player's fences. */
    private final Array<Polygon> fenceSegments = new Array<Polygon>(32);
    /** Captured areas that fade out. */
    private final Array<Polygon> fadingAreas = new Array<Polygon>();

    /** List of bouncers currently in play. */
    private final Array<Pinwheel> bouncers = new Array<Pinwheel>();
    /** List of tracers currently in play. */
    private final Array<Ant> tracers = new Array<Ant>();
    /** The player struggling to survive, trying to fence off the surface. */
    protected final Rope player;

    /**
     * Floating score texts. The array is unordered with room for 4, so removing one may change the
     * order of the rest.
     */
    private final Array<FloatingText> particles = new Array<FloatingText>(false, 4);

    /** Whether the game is paused. */
    private boolean paused = false;
    /** The cumulative score for the player. */
    private int score = 0;

    /** -1 if you lost, +1 if you won; 0 if it is still going. */
    private int result = 0;
    /**
     * Seconds since the screen started, summed from clamped frame times; it drives the pulsing
     * tints of the menu and result text.
     */
    float elapsed = 0f;
    /**
     * Grows only once a result is set; both the tap-to-exit and the "Tap to continue" hint wait
     * until it reaches 1 second.
     */
    private float resultTime = 0f;

    /**
     * Set by the back key or a tap on the result screen and by the Abort and Retry items; once
     * set, render stops advancing the game.
     */
    public boolean exitRequested = false;
    public boolean retryRequested = false;

    /**
     * The HUD glyph cache is rebuilt only while this is true; it starts true so the first frame
     * builds it.
     */
    private boolean hudDirty = true;

    /**
     * Built with the element class, so items is a real MenuItem array that can be indexed
     * directly.
     */
    private Array<MenuItem> menuItems = new Array<MenuItem>(MenuItem.class);

    private Vector3 touchVector = new Vector3();
    private Vector2 touchPos = new Vector2();
    /**
     * Touch position in the 240 by 360 menu space, with y flipped relative to touchPos.
     */
    Vector2 menuTouch = new Vector2();

    /** The previous high score for the current level.
     *  Only set in case of new highscore reached. */
    private int previousHighscore = -1;
    /** Set when a new level was unlocked.
     *  Only set in case of unlocking a new level. */
    private int unlockedLevel = -1;

    private boolean forcedWin;
    private boolean forcedLoss;

    // Temporary structures.

    private Vector2 tmpA = new Vector2();
    private Vector2 tmpB = new Vector2();
    private Vector2 tmpC = new Vector2();

    /**
     * Reused for every HUD and result string, so each use starts by clearing its length.
     */
    private PaddedStringBuilder textBuilder = new PaddedStringBuilder();

    /**
     * Shared scratch color, also written by MenuItem.draw before it calls drawCentered.
     */
    Color tint = new Color();

    private BitmapFontCache hudCache;

    public GameScreen(final Renderer context, Level level) {
        this.context = context;
        this.level = level;

        hudCache = new BitmapFontCache(context.font);

        // A 6 by 10 rectangle with area 60, the same 60 that progressFraction divides by.
        currentFence.setVertices(new float[] { 1, 1, 7, 1, 7, 11, 1, 11 });

        player = new Rope(this, 0.5f, 6);

        // Items sit 30 units apart in menu space, and their phases differ by a third so their
        // pulses are staggered.
        menuItems.add(new MenuItem(this, "Resume", 171, 0/3f, new ResumeAction(this)));
        menuItems.add(new MenuItem(this, "Retry", 201, 1/3f, new RetryAction(this)));
        menuItems.add(new MenuItem(this, "Abort", 231, 2/3f, new AbortAction(this)));

        // Called last, so the level sees a screen whose outline, player and menu already exist.
        level.attachTo(this);
    }

    /**
     * Centers text on the 240-wide HUD space: x = (240 - width) / 2, so a 100-wide text starts at
     * 70. A null color means defaultWhite, and the font keeps the color afterwards.
     */
    void drawCentered(CharSequence text, Color color, float y) {
        if (color == null) color = defaultWhite;

        float w = context.font.getMultiLineBounds(text).width;

        context.font.setColor(color);
        context.font.drawMultiLine(context.batch, text, 0.5f * (240 - w), y);
    }

    void setPaused(boolean paused) {
        // Acts only on a real change. Pausing stops the fence loop sound; unpausing restarts it
        // only while the player is attached.
        if (this.paused != paused) {
            this.paused = paused;

            if (paused) {
                context.fenceLoopSound.stop();
            } else {
                if (player.attached) {
                    context.fenceLoopSound.loop();
                }
            }
        }
    }

    private void updateTouch(int x, int y) {
        touchVector.set(x, y, 0);
        context.postCamera.unproject(touchVector);
        // Scales unprojected coordinates by 8 and 12, so a value of 1 on each axis becomes 8 and
        // 12 arena units; touchDown divides by the same factors to reach menu space.
        touchPos.x = touchVector.x * 8;
        touchPos.y = touchVector.y * 12;
    }

    /** Handles the back or escape key. */
    private void onBack() {
        // During play the key toggles pause; once a result is set it requests exit instead.
        if (result == 0) {
            context.selectSound.play();
            setPaused(!paused);
        } else {
            context.selectSound.play();
            exitRequested = true;
        }
    }

    private float progressFraction() {
        // Captured fraction of the original 60-unit area: a remaining area of 15 gives 0.75.
        return (1 - currentFence.getArea()/60);
    }

    private void markHudDirty() {
        hudDirty = true;
    }

    private void updateHud() {
        if (hudDirty) {
            hudCache.clear();

            hudCache.setColor(defaultWhite);

            textBuilder.setLength(0);
            textBuilder.appendText("Score: ").append(score);
            hudCache.addText(textBuilder, 5, 5);

            textBuilder.setLength(0);
            // Padded with spaces so the measured width also reserves room to the right, then the
            // label is right-aligned at x 235.
            textBuilder.appendText("Lives:      ");
            float w = context.font.getBounds(textBuilder).width;
            hudCache.addText(textBuilder, 235 - w, 5);

            textBuilder.setLength(0);
            // Shows the captured percentage against the 80 percent needed to win, truncated to an
            // int.
            textBuilder.appendText("Progress: ").append((int)(progressFraction() * 100)).append("/80");
            hudCache.addText(textBuilder, 5, 345);

            textBuilder.setLength(0);
            textBuilder.appendText(SoundEffect.isSoundOn() ? "Sound: on" : "Sound: no");
            w = context.font.getBounds(textBuilder).width;
            hudCache.addText(textBuilder, 235 - w, 345);

            hudDirty = false;
        }
    }

    /**
     * Draws in layers: fading patches with the patch shader, then the arena fill, additive-blended
     * lines, grid, player and enemies with the line shader, then the HUD, particles and overlays
     * with the sprite batch.
     */
    private void renderFrame() {
        ShaderProgram patchShader = context.patchShader;
        LineShader lineShader = context.lineShader;

        patchShader.begin();

        patchShader.setUniformMatrix("transform", context.gameCamera.combined);

        patchShader.setUniformf("patchColor", nightBackground);
        patchShader.setUniformf("clearingColor", defaultClear);

        for (Polygon fadingFence : fadingAreas) {
            // The spread grows from 0 to 5 as timeLeft runs down from the 2 set in captureArea; at
            // timeLeft 1 it is 2.5.
            patchShader.setUniformf("dist", 5 * (1 - fadingFence.timeLeft/2f),
                                  5 * (1 - fadingFence.timeLeft/2f));
            patchShader.setUniformf("center", fadingFence.getCentroid());

            fadingFence.drawPatch(patchShader, Color.GREEN);
        }

        patchShader.end();

        lineShader.begin();
        lineShader.setTransform(context.gameCamera.combined);

        currentFence.drawTriangles(lineShader, defaultClear);

        // Additive blending, so the wireframe and the lines drawn after it add light rather than
        // cover what is beneath.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        Gdx.gl.glEnable(GL20.GL_BLEND);

        currentFence.drawWireframe(lineShader, teal);

        player.drawTrail(lineShader);
        player.drawFence(lineShader);

        for (Polygon tinyPatch : fenceSegments) {
            tinyPatch.drawLineStrip(lineShader, cycleColor);
        }

        context.batchMesh.bind(lineShader);

        lineShader.setColor(nearBlack);

        context.gridMesh.render(lineShader, GL20.GL_LINES);

        player.draw(context.gameCamera.combined, lineShader);

        for (Pinwheel bouncer : bouncers) {
            bouncer.draw(context.gameCamera.combined, lineShader);
        }

        for (Ant tracer : tracers) {
            tracer.draw(context.gameCamera.combined, lineShader);
        }

        Gdx.gl.glDisable(GL20.GL_BLEND);

        context.batchMesh.unbind(lineShader);

        lineShader.end();

        context.batch.setProjectionMatrix(context.pixelCamera.combined);
        context.batch.setColor(Color.WHITE);

        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        context.batch.begin();

        updateHud();

        hudCache.draw(context.batch);

        for (FloatingText particle : particles) {
            particle.draw(context.batch);
        }

        if (paused) {
            tint.set(1, 1, 1, 1);
            drawCentered("-----------\n\nP A U S E D\n\n-----------", tint, 101);

            for (int i = 0; i < menuItems.size; ++i) {
                menuItems.items[i].draw();
            }
        }

        if (result == +1) {
            tint.set(0.9f, 1.0f, 0.9f, 1);
            // The factor swings between 0.8 and 1.0 with a period of 2 seconds of elapsed time.
            tint.mul(0.9F - 0.1F*MathUtils.cos(MathUtils.PI*elapsed));

            drawCentered("---------------\n\nV I C T O R Y !\n\n---------------", tint, 101);

            textBuilder.setLength(0);
            textBuilder
                .appendText("HIGHSCORE: ")
                .append((previousHighscore >= 0) ? previousHighscore : Settings.getHiscore(level.index), 4);
            textBuilder.appendText("\n\nSCORE:     ").append(score, 4);
            drawCentered(textBuilder, null, 171);

            textBuilder.setLength(0);
            if (previousHighscore >= 0) textBuilder.appendText("\n\nIt's a new highscore!");
            // The unlock line is skipped on level 6, which shows the finish text instead.
            if (unlockedLevel >= 0 && level.index < 6) textBuilder.appendText("\n\nUnlocked a new level!");
            if (level.index == 6) {
                textBuilder.appendText("\n\nFinished the game!\nWell done!\n\nYou brought about\nworld peace! I think.");
            }
            drawCentered(textBuilder, null, 201);
        } else if (result == -1) {
            tint.set(1.0f, 0.8f, 0.8f, 1);
            tint.mul(0.9F - 0.1F*MathUtils.cos(MathUtils.PI*elapsed));

            drawCentered("-----------------\n\nG A M E   O V E R\n\n-----------------", tint, 101);

            textBuilder.setLength(0);
            textBuilder
                .appendText("HIGHSCORE: ")
                .append((previousHighscore >= 0) ? previousHighscore : Settings.getHiscore(level.index), 6);
            drawCentered(textBuilder, null, 171);

            textBuilder.setLength(0);
            textBuilder.appendText("\n\nNo more lives left.\nBetter luck next time!");
            drawCentered(textBuilder, null, 201);
        }

        // Same 1-second gate that touchDown uses before a tap exits.
        if (result != 0 && resultTime >= 1) {
            drawCentered("Tap to continue", Color.GRAY, 301);
        }

        context.batch.end();
    }

    /**
     * The new bouncer is updated and drawn every frame from now on; it is returned so the caller
     * can configure it.
     */
    public Pinwheel spawnBouncer(float x, float y) {
        Pinwheel pinwheel = new Pinwheel(this, x, y);
        bouncers.add(pinwheel);
        return pinwheel;
    }

    public Ant spawnTracer(final int segment, final float distance) {
        Ant ant = new Ant(this, segment, distance);
        tracers.add(ant);
        return ant;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
        // Caps a frame at 0.05 seconds, so a long stall moves entities at most 50 ms in one step.
        delta = Math.min(delta, 0.05f);
        elapsed += delta;

        // The simulation freezes once a result is set or exit is requested; after a result only
        // resultTime keeps running.
        if (result == 0 && !exitRequested) {
            if (!paused) {
                player.update(delta);

                for (Pinwheel bouncer : bouncers) {
                    bouncer.update(delta);
                }
                for (Ant tracer : tracers) {
                    tracer.update(delta);
                }

                // Victory is checked first, so a frame that meets both conditions counts as a win.
                if (isWon()) {
                    context.winSound.play();

                    result = +1;

                    int prevHiscore = Settings.getHiscore(level.index);
                    // The record is saved only when strictly beaten; equal scores leave
                    // previousHighscore at -1.
                    if (score > prevHiscore) {
                        previousHighscore = prevHiscore;
                        Settings.setHiscore(level.index, score);
                    }

                    // Winning the highest unlocked level unlocks the next one, up to level 6.
                    if (level.index == Settings.getMaxLevel() && level.index < 6) {
                        unlockedLevel = level.index+1;
                        Settings.setMaxLevel(unlockedLevel);
                    }
                } else if (isLost()) {
                    context.loseSound.play();
                    result = -1;
                }
            }
        } else {
            if (result != 0) {
                resultTime += delta;
            }
        }

        // Fading areas and floating texts keep aging even while paused or after a result, so their
        // animations finish. A fading area is disposed before it is removed.
        Iterator<Polygon> fenceIterator = fadingAreas.iterator();
        while (fenceIterator.hasNext()) {
            Polygon fence = fenceIterator.next();

            if (!fence.tick(delta)) {
                fence.dispose();
                fenceIterator.remove();
            }
        }

        Iterator<FloatingText> particleIterator = particles.iterator();
        while (particleIterator.hasNext()) {
            FloatingText text = particleIterator.next();

            if (!text.update(delta)) {
                particleIterator.remove();
            }
        }

        renderFrame();
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    public boolean keyDown(int keycode) {
        // Back and escape are consumed; every other key is left to other processors.
        switch (keycode) {
        case Input.Keys.BACK:
        case Input.Keys.ESCAPE:
            onBack();
            return true;
        }

        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        updateTouch(x, y);

        return player.touchDragged(touchPos, pointer);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Once the result has shown for a second, any tap exits, checked before the touch is even
        // converted.
        if (result != 0 && resultTime >= 1) {
            exitRequested = true;
            return true;
        }

        updateTouch(x, y);

        // The corner where the HUD draws the sound label: x > 7 and y < 0.5 arena units map to
        // menu-space x > 210 and y > 345.
        if (touchPos.x > 7 && touchPos.y < 0.5f) {
            SoundEffect.toggleSound();
            markHudDirty();
            return true;
        } else if (paused) {
            // Converts to menu space with y flipped: arena (4, 6) becomes (120, 180).
            menuTouch.set(touchPos.x * 240f/8, 360 - touchPos.y * 360f/12);
            for (int i = 0; i < menuItems.size; ++i) {
                if (menuItems.items[i].handleTap(menuTouch))
                    return true;
            }
            // While paused every tap is consumed, even off the items, so the player never receives
            // it.
            return true;
        } else {
            return player.touchDown(touchPos, pointer);
        }
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Passes the position stored by the last touchDown or touchDragged; this event's x and y
        // are not converted.
        return player.touchUp(touchPos, pointer);
    }

    @Override
    public void pause() {
        context.fenceLoopSound.stop();
    }

    @Override
    public void resume() {
        // Restarts the loop only if the player is attached and the game is not paused.
        if (player.attached && !paused) {
            context.fenceLoopSound.loop();
        }
    }

    @Override
    public void hide() {
        context.fenceLoopSound.stop();
    }

    @Override
    public void dispose() {
        currentFence.dispose();
        for (Polygon fence : fenceSegments) {
            fence.dispose();
        }
        for (Polygon fence : fadingAreas) {
            fence.dispose();
        }
        player.dispose();
    }

    public boolean isWon() {
        // 0.8 of 60 means the remaining outline must be at most 12 square units.
        return progressFraction() >= .8f || forcedWin;
    }

    public boolean isLost() {
        return player.isGone() || forcedLoss;
    }

    /**
     * Divides the current fence along the player's fence into two pieces and
     * keeps the larger one as the new arena. Bouncers in the discarded piece
     * are killed, tracers are moved onto the new outline or killed, and the
     * player is awarded points for the captured area.
     */
    public void captureArea() {
        Polygon p1 = new Polygon();
        Polygon p2 = new Polygon();

        // Number of floats in the tentacle (two per vertex).
        int tLen = player.fence.vertices.size;
        float[] tentacle = player.fence.vertices.items;

        // Find out where the two fence "knees" are. Note that either one may
        // be "smaller" than the other.
        int i1 = player.startEdge;
        int i2 = player.endEdge;

        // Copy our vertices into each half. Note that both segment indexes
        // (start/end edges) are included.
        float[] vertices = currentFence.vertices.items;
        int len = currentFence.vertices.size;

        // Walks each outline vertex once, starting just after edge i1 and wrapping. With i1 < i2,
        // vertices after i1 up to i2 go to p2 and the rest to p1: for 4 vertices (len 8), i1 = 0
        // and i2 = 4, j runs 2, 4, 6, 0, so 2 and 4 go to p2, 6 and 0 to p1.
        for (int i = 0; i < len; i += 2) {
            // Next vertex.
            int j = (i+i1+2) % len;

            Polygon p;
            if (i1 < i2) {
                if (i1 < j && j <= i2) {
                    p = p2;
                } else {
                    p = p1;
                }
            } else if (i1 > i2) {
                if (i2 < j && j <= i1) {
                    p = p1;
                } else {
                    p = p2;
                }
            } else {
                // Both fence ends lie on one edge, so the whole outline goes to one piece: p1 if
                // the fence start is nearer that edge's first vertex, otherwise p2.
                tmpA.set(vertices[i1], vertices[i1+1]);
                tmpB.set(tentacle[0],  tentacle[1]);
                tmpC.set(tentacle[tLen-2],  tentacle[tLen-1]);
                p = (tmpA.dst2(tmpB) < tmpA.dst2(tmpC))
                    ? p1 : p2;
            }

            p.addVertex(vertices[j], vertices[j+1]);
        }

        // Now add the tentacle to both polygons.
        p1.addVertices(tentacle, 0, tLen);
        // p2 takes the fence in reverse, so each piece runs back along the fence to where its
        // outline part began.
        for (int i = 0; i < tLen; i += 2) {
            p2.addVertex(tentacle[tLen-i-2], tentacle[tLen-i-1]);
        }

        // Compute a point just inside the old outline for each tracer.
        for (Ant trs : tracers) {
            if (trs.isSpawned()) {
                // rayDirection is filled by getEdge, then replaced with its perpendicular (-y, x)
                // scaled to length 0.01 to offset innerPoint, then flipped to point back the other
                // way for the raycast below.
                currentFence.getEdge(trs.rayDirection, trs.segment);
                trs.rayDirection.set(-trs.rayDirection.y, trs.rayDirection.x).nor().scl(0.01f);

                trs.innerPoint.set(trs.position).add(trs.rayDirection);
                trs.rayDirection.scl(-1);
            }
        }

        // The old outline is replaced below.
        currentFence.dispose();

        // Build the piece that was cut off from its original outline and the
        // fence end points.
        Polygon s = new Polygon();

        // The larger piece becomes the arena and p1 ends up as the smaller one, with g2 holding
        // its area. For g1 = 40 and g2 = 20, p2 fades and g2 stays 20; on a tie p2 is kept.
        float g1 = p1.getArea();
        float g2 = p2.getArea();
        if (g1 > g2) {
            currentFence = p1;

            s.addVertex(tentacle[0],       tentacle[1]);
            // Takes only the outline part of the smaller piece, dropping its last tLen floats (the
            // fence), and brackets it with the fence end points in matching order.
            s.addVertices(p2.vertices.items, 0, p2.vertices.size-tLen);
            s.addVertex(tentacle[tLen-2],  tentacle[tLen-1]);

            p1 = p2;
        } else {
            currentFence = p2;

            s.addVertex(tentacle[tLen-2],  tentacle[tLen-1]);
            s.addVertices(p1.vertices.items, 0, p1.vertices.size-tLen);
            s.addVertex(tentacle[0],       tentacle[1]);

            g2 = g1;
        }
        // Two seconds of fading, which also drives the shader spread in renderFrame.
        p1.timeLeft = 2;
        fadingAreas.add(p1);
        fenceSegments.add(s);

        // Do patch collision detection against the new fade polygon.
        for (Pinwheel bouncer : bouncers) {
            if (bouncer.isActive() && p1.contains(bouncer.position)) {
                bouncer.kill();
            }
        }

        // Do collisions detection against the left-over portion.
        for (Ant tracer : tracers) {
            if (tracer.isSpawned()) {
                // Tracers whose offset point is outside the new arena are killed; the others cast
                // back along rayDirection, and the hit sets their new edge and their distance
                // along it as edge length times hit fraction.
                if (!currentFence.contains(tracer.innerPoint)) {
                    tracer.kill();
                    continue;
                }

                float hit = currentFence.raycast(tracer.innerPoint, tracer.rayDirection, true, null);
                if (hit >= 0) {
                    tracer.segment = currentFence.hitEdge;
                    currentFence.getHitEdge(tmpA);
                    tracer.distance = tmpA.len() * currentFence.hitFraction;
                } else {
                    tracer.kill();
                }
            }
        }

        // The reward is the captured area times the fence length.
        int reward = (int)(10 * g2 * player.fence.getPerimeter());
        if (reward > 0) {
            context.playerScoreSound.play();
            score += reward;

            FloatingText particle = FloatingText.pool.obtain();
            particle.show(context.font, reward, p1.getCentroid());
            particles.add(particle);
        }

        markHudDirty();
    }
}
