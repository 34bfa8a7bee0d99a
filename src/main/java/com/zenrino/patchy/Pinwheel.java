package com.zenrino.patchy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

/**
 * A bouncer: it flies straight through the arena and bounces off its outline. Touching the fence
 * that the player is building kills the player.
 */
public class Pinwheel extends Patch implements Palette {
	/**
	 * Shared by every Pinwheel, so use each result before another Pinwheel call can overwrite it.
	 */
	private static Vector2 scratchPoint = new Vector2();
	private static Vector2 scratchRay = new Vector2();
	private static Matrix4 scratchTransform = new Matrix4();
	private static Color scratchColor = new Color();

	/** Where it spawns, as long as that point is still in the arena. */
	private Vector2 spawnPoint = new Vector2();
	private Vector2 velocity = new Vector2();
	private float speed = 2.0f;
	private float spawnInterval = 10.0f;

	public Pinwheel(GameScreen game, float x, float y) {
		super(game, x, y);
		spawnPoint.set(x, y);
	}

	/**
	 * In world units per second.
	 */
	public Pinwheel setSpeed(float speed) {
		this.speed = speed;
		return this;
	}

	/**
	 * Seconds it stays dead before it respawns.
	 */
	public Pinwheel setSpawnInterval(float interval) {
		spawnInterval = interval;
		return this;
	}

	/**
	 * The levels pass Integer.MAX_VALUE.
	 */
	public Pinwheel setRespawns(int count) {
		respawns = count;
		return this;
	}

	@Override
	protected float spawnDuration() {
		return 0.5f;
	}

	@Override
	protected float graceDuration() {
		return 1;
	}

	@Override
	protected float dyingDuration() {
		return 1;
	}

	@Override
	protected float respawnDelay() {
		return spawnInterval;
	}

	@Override
	protected void onSpawn() {
		Polygon fence = game.currentFence;
		// Where its point has been cut away it spawns at the arena's centroid, and where that is
		// outside too, just inside the middle of the first edge.
		position.set(spawnPoint);
		if (!fence.contains(position)) {
			position.set(fence.getCentroid());
		}
		if (!fence.contains(position)) {
			fence.getVertex(position, 0);
			fence.getEdge(scratchPoint, 0);
			position.add(scratchPoint.scl(0.5f));
			position.add(scratchPoint.set(-scratchPoint.y, scratchPoint.x).nor().scl(0.1f));
		}

		float angle = MathUtils.random(MathUtils.PI2);
		velocity.set(MathUtils.cos(angle), MathUtils.sin(angle)).scl(speed);
	}

	@Override
	protected void onKill() {
		context.bouncerDieSound.play();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (!isActive()) {
			return;
		}

		// It looks two steps ahead and turns before it reaches the outline, so it never leaves the
		// arena: the velocity is mirrored on the edge's normal.
		Polygon fence = game.currentFence;
		scratchRay.set(velocity).scl(delta);
		float hit = fence.raycast(position, scratchRay, true, null);
		if (hit >= 0 && hit <= 2) {
			fence.getEdge(scratchPoint, fence.hitEdge);
			scratchPoint.set(-scratchPoint.y, scratchPoint.x).nor();
			velocity.sub(scratchPoint.scl(2 * velocity.dot(scratchPoint)));
			context.bouncerBounceSound.play();
		} else {
			position.add(scratchRay);
		}

		// The player's fence ends at the player, so this covers its last stretch too.
		Rope player = game.player;
		if (isAlive() && player.attached && player.isAlive()) {
			if (touches(player.fence, 0.3f, 0) || touches(player.fence, 0, 0.3f)) {
				context.bouncerKillSound.play();
				player.kill();
			}
		}
	}

	/**
	 * Whether the open line crosses the arm from position - (dx, dy) to position + (dx, dy).
	 */
	private boolean touches(Polygon line, float dx, float dy) {
		scratchPoint.set(position).sub(dx, dy);
		scratchRay.set(dx, dy).scl(2);
		float hit = line.raycast(scratchPoint, scratchRay, false, null);
		return hit >= 0 && hit <= 1;
	}

	public void draw(Matrix4 worldTransform, LineShader lineShader) {
		if (isPresent()) {
			scratchColor.set(purple);
			applyGraceTint(scratchColor);
			applyDyingTint(scratchColor);
			lineShader.setColor(scratchColor);

			// The triangles swing against each other as on the help screen. They grow in while
			// spawning, and spin and grow while dying.
			float s = -1 + 3 * stateTime % 2 * 2;
			if (s > 1) {
				s = 2 - s;
			}
			float scale = isSpawning() ? fade : 1 + (isDying() ? fade : 0);
			float spin = isDying() ? fade * 720.0f : 0;

			drawTriangle(worldTransform, lineShader, spin + 45 * s, scale);
			drawTriangle(worldTransform, lineShader, spin + 180 - 45 * s, scale);
		}
	}

	private void drawTriangle(Matrix4 worldTransform, LineShader lineShader, float angle, float scale) {
		scratchTransform.set(worldTransform);
		scratchTransform.translate(position.x, position.y, 0);
		scratchTransform.rotate(0, 0, 1, angle);
		scratchTransform.scale(scale, scale, 1);
		lineShader.setTransform(scratchTransform);
		context.triangle.render(lineShader, GL20.GL_LINE_LOOP);
	}
}
