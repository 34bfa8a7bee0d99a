package com.zenrino.patchy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

/**
 * The player. A touch sets where it heads. Moving from outside the arena into it starts a fence,
 * which follows its path corner by corner; leaving the arena again captures the area cut off.
 */
public class Rope extends Patch implements Palette {
	/**
	 * Shared by every Rope, so use each result before another Rope call can overwrite it.
	 */
	private static Vector2 scratchPoint = new Vector2();
	private static Matrix4 scratchTransform = new Matrix4();
	private static Color scratchColor = new Color();

	/** In world units per second. */
	private static final float speed = 4.0f;
	/** Positions kept for the trail, one from each update. */
	private static final int trailLength = 24;

	/**
	 * The fence being built: the point where it entered the arena, each corner, and the player's
	 * position last.
	 */
	public Polygon fence = new Polygon();
	/** Whether a fence is being built. */
	public boolean attached;
	/** The outline edges, as Polygon.hitEdge gives them, where the fence entered and left. */
	public int startEdge, endEdge;

	/** Recent positions, oldest first. */
	private Polygon trail = new Polygon();
	private Vector2 start = new Vector2();
	private Vector2 target = new Vector2();
	private boolean seeking;
	private Vector2 velocity = new Vector2();
	/** The heading, kept while standing still. */
	private Vector2 direction = new Vector2();
	/** The heading at the fence's last corner. */
	private Vector2 stretchDirection = new Vector2();
	private Vector2 previous = new Vector2();
	private Vector2 step = new Vector2();
	private Vector2 corner = new Vector2();
	private Vector2 crossing = new Vector2();

	public Rope(GameScreen game, float x, float y) {
		super(game, x, y);
		start.set(x, y);
		// The lives left after this one, drawn after "Lives:" in the HUD.
		respawns = 3;
	}

	@Override
	protected float graceDuration() {
		return 2;
	}

	@Override
	protected float dyingDuration() {
		return 1.5f;
	}

	@Override
	protected float respawnDelay() {
		return 0.5f;
	}

	@Override
	protected void onSpawn() {
		position.set(start);
		seeking = false;
		velocity.set(0, 0);
		trail.clearVertices();
	}

	@Override
	protected void onKill() {
		cancelFence();
	}

	private void cancelFence() {
		fence.clearVertices();
		attached = false;
		context.fenceLoopSound.stop();
	}

	private void head(float x, float y) {
		direction.set(x, y).nor();
		velocity.set(direction).scl(speed);
	}

	public boolean touchDown(Vector2 worldPos, int pointer) {
		if (!isActive()) {
			return false;
		}
		target.set(worldPos);
		seeking = true;
		head(target.x - position.x, target.y - position.y);
		return true;
	}

	public boolean touchDragged(Vector2 worldPos, int pointer) {
		return touchDown(worldPos, pointer);
	}

	/**
	 * The player keeps heading for the last point touched, so a release is not used.
	 */
	public boolean touchUp(Vector2 worldPos, int pointer) {
		return false;
	}

	/**
	 * Sends the player off in a random direction until the next touch.
	 */
	public void randomizeVelocity() {
		float angle = MathUtils.random(MathUtils.PI2);
		seeking = false;
		head(MathUtils.cos(angle), MathUtils.sin(angle));
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		trail.addPoint(position);
		if (trail.vertices.size > trailLength * 2) {
			trail.popVertex();
		}

		if (!isActive()) {
			return;
		}

		// Where the heading has turned since the last corner, the fence's end becomes a corner.
		if (attached && velocity.len2() > 0 && direction.dot(stretchDirection) < 0.999f) {
			fence.addPoint(position);
			stretchDirection.set(direction);
		}

		previous.set(position);
		if (seeking && position.dst(target) <= speed * delta) {
			position.set(target);
			seeking = false;
			velocity.set(0, 0);
		} else {
			position.add(velocity.x * delta, velocity.y * delta);
		}
		position.x = MathUtils.clamp(position.x, 0, 8);
		position.y = MathUtils.clamp(position.y, 0, 12);
		step.set(position).sub(previous);

		Polygon arena = game.currentFence;
		if (!attached) {
			// Entering the arena starts a fence where the step crossed the outline.
			if (!arena.contains(previous) && arena.contains(position)
					&& arena.raycast(previous, step, true, crossing) >= 0) {
				startEdge = arena.hitEdge;
				fence.clearVertices();
				fence.addPoint(crossing);
				fence.addPoint(position);
				stretchDirection.set(direction);
				attached = true;
				context.fenceCrossSound.play();
				context.fenceLoopSound.loop();
			}
			return;
		}

		// The step is tested against the fence up to its last corner. The stretch that ends there
		// only touches this one at the corner, so it is left out.
		fence.dropLastVertex();
		fence.getLastVertex(corner);
		fence.dropLastVertex();
		float hit = fence.raycast(previous, step, false, null);
		fence.addPoint(corner);

		if (hit >= 0 && hit <= 1) {
			cancelFence();
			context.fenceCancelSound.play();
		} else if (!arena.contains(position)) {
			// Leaving the arena ends the fence where the step crossed the outline.
			if (arena.raycast(previous, step, true, crossing) >= 0) {
				fence.addPoint(crossing);
				endEdge = arena.hitEdge;
				game.captureArea();
				context.playerPatchSound.play();
			}
			cancelFence();
		} else {
			fence.addPoint(position);
		}
	}

	public void draw(Matrix4 worldTransform, LineShader lineShader) {
		if (isPresent()) {
			scratchTransform.set(worldTransform);
			scratchTransform.translate(position.x, position.y, 0);

			// Flips around one axis and then the other, as on the help screen. Dying, it grows.
			float t = stateTime % 1;
			if (t < 0.5f) {
				scratchTransform.scale(1, MathUtils.cos(MathUtils.PI2 * t), 1);
			} else {
				scratchTransform.scale(MathUtils.cos(MathUtils.PI2 * (t - 0.5f)), 1, 1);
			}
			if (isDying()) {
				scratchTransform.scale(1 + 2 * fade, 1 + 2 * fade, 1);
			}

			scratchColor.set(defaultWhite);
			applyGraceTint(scratchColor);
			applyDyingTint(scratchColor);
			lineShader.setColor(scratchColor);
			lineShader.setTransform(scratchTransform);
			context.hexagon.render(lineShader, GL20.GL_LINE_LOOP);
		}

		// The lives left, as small hexagons in the gap after "Lives:" at the top right.
		lineShader.setColor(defaultWhite);
		for (int i = 0; i < respawns; i++) {
			scratchTransform.set(worldTransform);
			scratchTransform.translate(7.17f + i * 0.27f, 11.57f, 0);
			scratchTransform.scale(0.35f, 0.35f, 1);
			lineShader.setTransform(scratchTransform);
			context.hexagon.render(lineShader, GL20.GL_LINE_LOOP);
		}
	}

	/**
	 * Four stretches, brighter towards the player, so the line fades behind it.
	 */
	public void drawTrail(LineShader lineShader) {
		int count = trail.vertices.size / 2;
		int stretch = (count + 3) / 4;
		for (int i = 0; i < 4 && i * stretch < count - 1; i++) {
			scratchColor.set(1, 1, 1, 0.1f * (i + 1));
			trail.drawLineStripRange(lineShader, scratchColor, i * stretch, Math.min(stretch + 1, count - i * stretch));
		}
	}

	/**
	 * The fence pulses red as on the help screen.
	 */
	public void drawFence(LineShader lineShader) {
		if (attached) {
			scratchColor.set(red);
			scratchColor.mul(1 + 0.3f * MathUtils.cos(stateTime * 10 * MathUtils.PI2));
			fence.drawLineStrip(lineShader, scratchColor);
		}
	}

	public void dispose() {
		fence.dispose();
		trail.dispose();
	}
}
