/*
 * Help screen built on MenuScreen: the constructor adds the title, four explanation labels, a
 * continue hint and a click listener, and update draws animated line shapes beside the labels with
 * the shared line shader. Each shape is drawn by resetting the transform to the game camera,
 * moving to its row and applying a time-based rotation or scale. A click (through the listener) or
 * the back or escape key sets dismissed.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;

public class HelpScreen extends MenuScreen {
    /**
     * Set by a click through ContinueListener or by back or escape in keyDown; never read in this
     * class.
     */
    public boolean dismissed = false;

    public HelpScreen(Renderer context) {
        super(context);

        addActor(new TextLabel(context, "    --=========--\n\nH O W   T O   P L A Y\n\n    --=========--", 120, 21).alignCenter());

        Color labelColor = new Color(0.7f, 0.7f, 0.7f, 1);

        addActor(new TextLabel(context, "This is you. Touch the\nscreen to MOVE. Move\ninto the ARENA to\nbuild a FENCE. Fence off\n80% of the arena to win!", 40, 81).withColor(labelColor));

        addActor(new TextLabel(context, "BOUNCERS bounce around\nin the arena. If they\nhit your fence, you DIE.\nTry not to do that.", 40, 141).withColor(labelColor));

        addActor(new TextLabel(context, "TRACERS follow the edge\nof the arena. If they\nhit you, you die. If\ntheir LASER hits you,\nyou win. Or maybe not.", 40, 191).withColor(labelColor));

        addActor(new TextLabel(context, "KILL enemies by fencing them\noff. For most, death is only\ntemporary.\n\nFor high SCORES, grab large\nareas using long fences:\nscore = area x fence length", 10, 251).withColor(labelColor));

        addActor(new TextLabel(context, "Tap to continue", 10, 339).withColor(Color.WHITE));

        addListener(new ContinueListener(this));
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            context.selectSound.play();
            dismissed = true;
        }
        // The base class still handles every key, including back and escape after dismissal is
        // flagged.
        return super.keyDown(keycode);
    }

    @Override
    protected void update() {
        LineShader lineShader = context.lineShader;

        lineShader.begin();
        transform.set(context.gameCamera.combined);

        // Draw a hexagon, flipping around its axes.
        transform.translate(0.64f, 9, 0);

        // t is the fraction of the current second. In the first half the height scale runs
        // cos(2πt) from 1 to -1, passing 0 at t = 0.25, which flips the hexagon vertically; in the
        // second half the width does the same.
        float t = (elapsed%1);
        if (t < 0.5f) {
            transform.scale(1, MathUtils.cos(MathUtils.PI2*t), 1);
        } else {
            transform.scale(MathUtils.cos(MathUtils.PI2*(t-0.5f)), 1, 1);
        }

        context.batchMesh.bind(lineShader);

        lineShader.setColor(playerWhite);
        lineShader.setTransform(transform);

        context.hexagon.render(lineShader, GL20.GL_LINE_LOOP);

        // Draw a segmented line, with its pulsating shading.
        transform.set(context.gameCamera.combined);
        transform.translate(0.64f, 9, 0);
        transform.rotate(0, 0, 1, -90);
        transform.scale(1.3f, 1, 1);

        tint.set(red);
        // Brightness swings between 0.7 and 1.3 times red, ten times a second.
        tint.mul(1 + 0.3f * MathUtils.cos(elapsed*10 * MathUtils.PI2));
        lineShader.setColor(tint);
        lineShader.setTransform(transform);

        context.lineSegment.render(lineShader, GL20.GL_LINES);


        // Draw two oscillating triangles.
        lineShader.setColor(purple);

        // Parsed as -1 + ((3 * elapsed) % 2) * 2, which runs from -1 to 3 and is then folded into
        // a triangle wave between -1 and 1 with a period of 2/3 second. At elapsed 0.5: 1.5 * 2 -
        // 1 = 2, folded to 0.
        float s = -1+3*(elapsed)%2*2;
        if (s>1) s = 2-s;

        transform.set(context.gameCamera.combined);
        transform.translate(0.64f, 6.9f, 0);
        transform.rotate(0, 0, 1, +45*s);
        lineShader.setTransform(transform);

        context.triangle.render(lineShader, GL20.GL_LINE_LOOP);

        transform.set(context.gameCamera.combined);
        transform.translate(0.64f, 6.9f, 0);
        // The second triangle faces the other way and swings in the opposite direction, ±45
        // degrees.
        transform.rotate(0, 0, 1, 180-45*s);
        lineShader.setTransform(transform);

        context.triangle.render(lineShader, GL20.GL_LINE_LOOP);

        // Draw a spinning shape, with its pulsating shading.
        transform.set(context.gameCamera.combined);
        transform.translate(0.64f, 5.3f, 0);
        // One full turn per second, in the direction of negative angles.
        transform.rotate(0, 0, 1, -360 * elapsed);

        lineShader.setColor(gold);
        lineShader.setTransform(transform);

        context.square.render(lineShader, GL20.GL_LINES);

        transform.set(context.gameCamera.combined);
        transform.translate(0.64f, 5.3f, 0);
        transform.rotate(0, 0, 1, -90);
        transform.scale(1.3f, 1, 1);

        lineShader.setTransform(transform);

        tint.set(gold);
        // Brightness swings between 0.4 and 1.0 times gold, ten times a second.
        tint.mul(0.7f + 0.3f * MathUtils.cos(elapsed*10 * MathUtils.PI2));
        lineShader.setColor(tint);

        context.lineSegment.render(lineShader, GL20.GL_LINES);

        context.batchMesh.unbind(lineShader);

        lineShader.end();
    }
}
