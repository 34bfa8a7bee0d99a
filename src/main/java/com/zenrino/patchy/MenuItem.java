/*
 * A pause-menu entry: it draws a pulsing label centered at its menu-space y and, when a tap lands
 * on it, plays the select sound and runs its callback.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

class MenuItem {
    final GameScreen game;

    private final Callback action;

    private final String label;
    private final float y;
    private final float phase;

    public MenuItem(GameScreen game, String label, float y, float phase, Callback action) {
        this.game = game;

        this.label = label;
        this.y = y;
        this.phase = phase;

        this.action = action;
    }

    public void draw() {
        game.tint.set(0.8F, 0.8F, 0.8F, 1);
        // The factor swings between 0.75 and 1.05 with a 2-second period; phase offsets each
        // item's pulse.
        game.tint.mul(0.9F - 0.15F*MathUtils.cos(MathUtils.PI2*(0.5F*game.elapsed-phase)));

        game.drawCentered(label, game.tint, y);
    }

    public boolean handleTap(Vector2 touchPos) {
        // The hit box is x 90 to 150 in the 240-wide menu space, and y from 10 below the label up
        // to, but not including, 20 above it.
        if (touchPos.x >= 90 && touchPos.x <= 150 &&
            touchPos.y >= y-10 && touchPos.y < y+20) {
            game.context.selectSound.play();
            action.onSelect();
            return true;
        } else {
            return false;
        }
    }
}
