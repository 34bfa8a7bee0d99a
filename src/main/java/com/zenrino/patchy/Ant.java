package com.zenrino.patchy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Ant extends Patch implements Palette {
	/**
	 * Shared by every Ant, so use each result before another Ant call can overwrite it.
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
	public Vector2 position2 = new Vector2();
	public Vector2 offset = new Vector2();
	private Vector2 tangent = new Vector2();
	private Vector2 normal = new Vector2();
	private Vector2 probe = new Vector2();
	private Vector2 hitNormal = new Vector2();
	private Vector2 trail = new Vector2();
	private Vector3 spin = new Vector3();
	private int lastSide;

	public Ant(GameScreen game, int segment, float distance) {
		super(game, 0, 0);
		this.state = State.ALIVE;
		this.segment = segment;
		this.distance = distance;
	}

	/**
	 * Returns 0 when the first check fails, otherwise the sign of the second product. update
	 * counts a change from +1 to -1, or back, as a crossing.
	 */
	private int sideOf(Vector2 target) {
		scratchPointA.a(target).b(position);

		scratchPointB.a(heading).c();
		float dot = scratchPointB.d(scratchPointA);
		if (dot < 0 || dot > heading.a()) {
			return 0;
		}

		scratchPointB.a(-scratchPointB.h, scratchPointB.g);
		return (int) Math.signum(scratchPointB.d(scratchPointA));
	}

	public Ant setReach(float reach) {
		maxStep = reach;
		return this;
	}

	public Ant setDirection(int direction) {
		this.direction = direction;
		return this;
	}

	public void draw(Matrix4 pixelTransform, LineShader lineShader) {
		if (isPresent()) {
			scratchTransform.a(pixelTransform);
			scratchTransform.a(position.g, position.h, 0);

			scratchColor.a(gold);
			// trail and spin are set in onKill and, scaled by fade, drive the dying animation.
			if (isDying()) {
				applyDyingTint(scratchColor);
				scratchTransform.a(fade * trail.g, fade * trail.h, -1);
				scratchTransform.a(spin, fade * 720.0f);
			}
			scratchTransform.c(0, 0, 1, direction * 360 * stateTime);
			lineShader.a(scratchColor);
			lineShader.a(scratchTransform);
			context.tracerMesh.a(lineShader, 1);

			if (isActive()) {
				scratchTransform.a(pixelTransform);
				scratchTransform.a(position.g, position.h, 0);
				scratchTransform.c(0, 0, 1, heading.d());
				scratchTransform.b(heading.a(), 1f, 1f);
				lineShader.a(scratchTransform);
				scratchColor.a(gold);

				// 0.7 + 0.3·x spans 0.4 to 1.0 for x in [-1, 1].
				scratchColor.a(0.7f + 0.3f * MathUtils.b(stateTime * 10 * 2 * (float) Math.PI));
				lineShader.a(scratchColor);

				context.lineSegment.a(lineShader, 1);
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
	 * The value is stored into respawns. The levels pass 3 or Integer.MAX_VALUE.
	 */
	public Ant setLayer(int layer) {
		respawns = layer;
		return this;
	}

	@Override
	public void update(float elapsed) {
		super.update(elapsed);
		if (!isActive()) {
			return;
		}

		Polygon fence = game.currentFence;

		// direction is +1 or -1, so it picks which way around the fence the ant moves.
		distance = direction * elapsed * speed + distance;

		// The walk is capped at 100 wraps so huge distances or zero-length edges cannot loop
		// forever. After the cap, distance may still be out of range.
		for (int i = 0; i < 100; i++) {
			fence.getEdge(tangent, segment);
			float length = tangent.a();
			if (distance > length) {
				segment += 2;
				segment %= fence.vertices.b;
				distance -= length;
			} else if (distance < 0) {
				// Adding vertices.b before % keeps the index non-negative, because Java's % keeps
				// the dividend's sign. For b = 8: 0 - 2 + 8 = 6.
				segment -= 2;
				segment += fence.vertices.b;
				segment %= fence.vertices.b;
				fence.getEdge(tangent, segment);
				distance += tangent.a();
			} else {
				break;
			}
		}

		tangent.c().a(distance);

		fence.getVertex(position, segment);
		position.c(tangent);

		fence.getEdge(tangent, segment);
		float t = distance / tangent.a();
		// Near a corner the direction blends in the neighbouring edge. For t = 0.1, n = 0.4, so
		// this edge is weighted 0.6 and the previous edge 0.4. At t = 0.5 only this edge counts.
		if (t < 0.5f) {
			fence.getEdge(normal, (segment - 2 + fence.vertices.b) % fence.vertices.b);
		} else {
			fence.getEdge(normal, (segment + 2) % fence.vertices.b);
		}
		float n = Math.abs(0.5f - t);
		tangent.a(tangent.h, -tangent.g).c().a(1 - n);
		normal.a(normal.h, -normal.g).c().a(n);
		tangent.c(normal).c();

		// Start the ray 0.01 along the direction so it does not hit the edge the ant stands on.
		probe.a(tangent).a(0.01f).c(position);
		float distance = fence.raycast(probe, tangent, true, hitNormal);
		// A negative result means no hit, so the step is capped at 20 before maxStep.
		if (distance < 0) {
			distance = 20;
		}
		float step = Math.min(distance, maxStep);
		heading.a(tangent).a(step);

		int side = sideOf(game.player.position);

		// The threshold is written as 0.3 squared (0.09). A side of 0 on either frame never counts
		// as a crossing.
		if (position.f(game.player.position) < 0.3f * 0.3f || lastSide * side == -1) {
			if (game.player.isAlive()) {
				game.player.randomizeVelocity();
			}
		}
		lastSide = side;
	}

	@Override
	protected void onSpawn() {
		Polygon fence = game.currentFence;
		position.a(fence.getCentroid());
		heading.a(position).b(game.player.position);
		if (fence.raycast(position, heading, true, position) >= 0) {
			segment = fence.hitEdge;
			fence.getHitPoint(heading);
			distance = fence.hitFraction * heading.a();
		} else {
			// This gives an even index in [0, b - 2]; for b = 8 it is 0, 2, 4 or 6, matching the
			// steps of 2 in update.
			segment = (int) (Math.random() * fence.vertices.b / 2) * 2;
			fence.getEdge(heading, segment);
			distance = (float) Math.random() * heading.a();
		}
	}

	@Override
	public void onKill() {
		context.tracerDieSound.play();
		// trail and spin are only read by draw while dying.
		trail.a(heading).c().a(4.0f);
		spin.a((float) Math.random() - 0.5f, (float) Math.random() - 0.5f, (float) Math.random() - 0.5f).d();
	}
}
