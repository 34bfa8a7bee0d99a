/*
 * An enemy that crawls around the current fence, placed by an edge index into fence.vertices,
 * stepped by 2, and a distance along that edge. Each update moves it along the fence, rebuilds
 * position, aims heading across the fence up to maxStep, and randomizes the player's velocity if
 * the player comes within 0.3 or crosses heading. onSpawn picks the start point, and onKill sets
 * the dying motion that draw uses.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Ant extends Patch implements Palette {
	/**
	 * These are static, so every Ant shares them, and their contents hold only within one call.
	 */
	private static Vector2 scratchPointA = new Vector2();
	private static Vector2 scratchPointB = new Vector2();
	private static Matrix4 scratchTransform = new Matrix4();
	private static Color scratchColor = new Color();
	public int segment;
	public float distance;

	public int direction = 1;
	private Vector2 heading = new Vector2();
	private float maxStep = 2.0f;
	private float speed = 2.0f;
	public Vector2 rayDirection = new Vector2();
	public Vector2 innerPoint = new Vector2();
	private Vector2 tangent = new Vector2();
	private Vector2 normal = new Vector2();
	private Vector2 probe = new Vector2();
	private Vector2 hitNormal = new Vector2();
	private Vector2 trail = new Vector2();
	private Vector3 spin = new Vector3();
	/**
	 * The player's side at the previous update; a sign change against the new side means the
	 * player crossed heading.
	 */
	private int lastSide;

	public Ant(GameScreen game, int segment, float distance) {
		super(game, 0, 0);
		this.state = State.ALIVE;
		this.segment = segment;
		this.distance = distance;
	}

	/**
	 * Returns 0 when target projects outside the span from position to position + heading,
	 * otherwise the sign against the perpendicular (-y, x). For heading (2, 0) and offset (1, 1),
	 * the projection is 1, inside [0, 2], and the perpendicular (0, 1) gives 1.
	 */
	private int sideOf(Vector2 target) {
		scratchPointA.set(target).sub(position);

		scratchPointB.set(heading).nor();
		float dot = scratchPointB.dot(scratchPointA);
		if (dot < 0 || dot > heading.len()) {
			return 0;
		}

		scratchPointB.set(-scratchPointB.y, scratchPointB.x);
		return (int) Math.signum(scratchPointB.dot(scratchPointA));
	}

	public Ant setReach(float reach) {
		maxStep = reach;
		return this;
	}

	public Ant setDirection(int direction) {
		this.direction = direction;
		return this;
	}

	public void draw(Matrix4 worldTransform, LineShader lineShader) {
		if (isPresent()) {
			scratchTransform.set(worldTransform);
			scratchTransform.translate(position.x, position.y, 0);

			scratchColor.set(gold);
			if (isDying()) {
				applyDyingTint(scratchColor);
				scratchTransform.translate(fade * trail.x, fade * trail.y, -1);
				scratchTransform.rotate(spin, fade * 720.0f);
			}
			// One full turn per unit of stateTime, reversed when direction is -1.
			scratchTransform.rotate(0, 0, 1, direction * 360 * stateTime);
			lineShader.setColor(scratchColor);
			lineShader.setTransform(scratchTransform);
			context.square.render(lineShader, GL20.GL_LINES);

			if (isActive()) {
				scratchTransform.set(worldTransform);
				scratchTransform.translate(position.x, position.y, 0);
				scratchTransform.rotate(0, 0, 1, heading.angle());
				scratchTransform.scale(heading.len(), 1f, 1f);
				lineShader.setTransform(scratchTransform);
				scratchColor.set(gold);

				// Pulses between 0.4 and 1.0 ten times per unit of stateTime; at 0.05 the cosine
				// is -1, which gives 0.4.
				scratchColor.mul(0.7f + 0.3f * MathUtils.cos(stateTime * 10 * 2 * MathUtils.PI));
				lineShader.setColor(scratchColor);

				context.lineSegment.render(lineShader, GL20.GL_LINES);
			}
		}
	}

	@Override
	protected float dyingDuration() {
		return 2;
	}

	@Override
	protected float respawnDelay() {
		return 2;
	}

	public Ant setSpeed(float speed) {
		this.speed = speed;
		return this;
	}

	/**
	 * The levels pass 3 or Integer.MAX_VALUE.
	 */
	public Ant setRespawns(int count) {
		respawns = count;
		return this;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (!isActive()) {
			return;
		}

		Polygon fence = game.currentFence;

		distance = direction * delta * speed + distance;

		// Carries overshoot onto the next or previous edges, at most 100 steps. With an edge of
		// length 3 and distance 3.5, the ant moves to segment + 2 with distance 0.5.
		for (int i = 0; i < 100; i++) {
			fence.getEdge(tangent, segment);
			float length = tangent.len();
			if (distance > length) {
				segment += 2;
				segment %= fence.vertices.size;
				distance -= length;
			} else if (distance < 0) {
				// Adding vertices.size before % keeps the index non-negative, because Java's % keeps
				// the dividend's sign. For b = 8: 0 - 2 + 8 = 6.
				segment -= 2;
				segment += fence.vertices.size;
				segment %= fence.vertices.size;
				fence.getEdge(tangent, segment);
				distance += tangent.len();
			} else {
				break;
			}
		}

		tangent.nor().scl(distance);

		fence.getVertex(position, segment);
		position.add(tangent);

		fence.getEdge(tangent, segment);
		// t is the fraction along the edge. The nearer neighbour (previous below 0.5, next
		// otherwise) adds its perpendicular with weight n = |0.5 - t|. At t = 0.1 the weights are
		// 0.6 and 0.4, and at a vertex both are 0.5, so the direction turns smoothly at corners.
		float t = distance / tangent.len();
		if (t < 0.5f) {
			fence.getEdge(normal, (segment - 2 + fence.vertices.size) % fence.vertices.size);
		} else {
			fence.getEdge(normal, (segment + 2) % fence.vertices.size);
		}
		float n = Math.abs(0.5f - t);
		tangent.set(tangent.y, -tangent.x).nor().scl(1 - n);
		normal.set(normal.y, -normal.x).nor().scl(n);
		tangent.add(normal).nor();

		// The ray starts 0.01 along the direction so it begins off the ant's own edge, and a miss
		// (negative) falls back to 20.
		probe.set(tangent).scl(0.01f).add(position);
		float hitDistance = fence.raycast(probe, tangent, true, hitNormal);
		if (hitDistance < 0) {
			hitDistance = 20;
		}
		float step = Math.min(hitDistance, maxStep);
		heading.set(tangent).scl(step);

		int side = sideOf(game.player.position);

		// lastSide * side is -1 only when both are non-zero and opposite, so a side of 0 breaks
		// crossing detection.
		if (position.dst2(game.player.position) < 0.3f * 0.3f || lastSide * side == -1) {
			if (game.player.isAlive()) {
				game.player.randomizeVelocity();
			}
		}
		lastSide = side;
	}

	@Override
	protected void onSpawn() {
		Polygon fence = game.currentFence;
		position.set(fence.getCentroid());
		heading.set(position).sub(game.player.position);
		// segment and distance come from the hit, e.g. hitFraction 0.25 on an edge of length 4
		// gives distance 1. update rebuilds position from these two.
		if (fence.raycast(position, heading, true, position) >= 0) {
			segment = fence.hitEdge;
			fence.getHitEdge(heading);
			distance = fence.hitFraction * heading.len();
		} else {
			// This gives an even index in [0, size - 2]; for size = 8 it is 0, 2, 4 or 6, matching the
			// steps of 2 in update.
			segment = (int) (Math.random() * fence.vertices.size / 2) * 2;
			fence.getEdge(heading, segment);
			distance = (float) Math.random() * heading.len();
		}
	}

	@Override
	public void onKill() {
		context.tracerDieSound.play();
		trail.set(heading).nor().scl(4.0f);
		spin.set((float) Math.random() - 0.5f, (float) Math.random() - 0.5f, (float) Math.random() - 0.5f).nor();
	}
}
