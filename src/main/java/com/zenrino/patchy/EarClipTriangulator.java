/*
 * Triangulates a polygon by ear clipping. It copies the points, makes their winding clockwise,
 * flags each vertex by orientation, then repeatedly clips an ear and reclassifies its two
 * neighbours until three vertices remain. The result is flat, with every three consecutive points
 * forming one triangle, and fewer than three input points give an empty list.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EarClipTriangulator {
	private List<Vector2> points;
	private int count;
	private int[] pointFlags;
	private List<Vector2> triangles;

	private int classify(int index) {
		return orientation(points.get(prev(index)), points.get(index), points.get(next(index)));
	}

	/**
	 * Positive for clockwise triples: a(0,0), b(1,0), c(0,1) gives -1, and swapping b and c gives
	 * 1.
	 */
	private static int orientation(Vector2 a, Vector2 b, Vector2 c) {
		float orientation = a.x * (c.y - b.y) + b.x * (a.y - c.y) + c.x * (b.y - a.y);
		return (int) Math.signum(orientation);
	}

	private boolean isClockwise() {
		float area = 0;
		for (int i = 0; i < count; i++) {
			Vector2 a = points.get(i);
			Vector2 b = points.get(next(i));
			area += a.x * b.y - a.y * b.x;
		}

		return area < 0;
	}

	/**
	 * If no vertex passes isEar, it falls back to the first non-reflex vertex, or to 0. Since
	 * clipEar always lowers count, the loop in triangulate still ends.
	 */
	private int findEar() {
		for (int p0 = 0; p0 < count; p0++) {
			if (isEar(p0)) {
				return p0;
			}
		}

		return firstActive();
	}

	/**
	 * Reflex vertices (-1) are never ears. The triangle test skips convex points (1) and rejects
	 * the ear if any other point lies inside or on the triangle's boundary.
	 */
	private boolean isEar(int point) {
		if (pointFlags[point] == -1) {
			return false;
		}

		int a = prev(point);
		int c = next(point);
		Vector2 pa = points.get(a);
		Vector2 pb = points.get(point);
		Vector2 pc = points.get(c);

		for (int p = next(c); p != a; p = next(p)) {
			if (pointFlags[p] == 1) {
				continue;
			}

			Vector2 pp = points.get(p);
			int o1 = orientation(pa, pb, pp);
			int o2 = orientation(pb, pc, pp);
			int o3 = orientation(pc, pa, pp);

			if (o1 >= 0 && o2 >= 0 && o3 >= 0) {
				return false;
			}
		}

		return true;
	}

	private int firstActive() {
		for (int i = 0; i < count; i++) {
			if (pointFlags[i] != -1) {
				return i;
			}
		}
		return 0;
	}

	private void clipEar(int earIndex) {
		int a = prev(earIndex);
		int c = next(earIndex);

		triangles.add(new Vector2(points.get(a)));
		triangles.add(new Vector2(points.get(earIndex)));
		triangles.add(new Vector2(points.get(c)));

		points.remove(earIndex);
		// Shifts the flags left so they stay aligned with points after the removal.
		System.arraycopy(pointFlags, earIndex + 1, pointFlags, earIndex, count - earIndex - 1);
		count--;
	}

	private int prev(int index) {
		return index == 0 ? count - 1 : index - 1;
	}


	private int next(int index) {
		return index == count - 1 ? 0 : index + 1;
	}

	public List<Vector2> triangulate(List<Vector2> polygon) {
		points = new ArrayList<Vector2>(polygon.size());
		points.addAll(polygon);
		count = points.size();

		if (!isClockwise()) {
			Collections.reverse(points);
		}

		pointFlags = new int[count];
		for (int i = 0; i < count; i++) {
			pointFlags[i] = classify(i);
		}

		triangles = new ArrayList<Vector2>(Math.max(0, count - 2) * 3);

		while (count > 3) {
			int ear = findEar();
			clipEar(ear);

			int p0 = prev(ear);
			// After removal the old next vertex sits at index ear, or wraps to 0 when ear was the
			// last index.
			int p1 = ear == count ? 0 : ear;
			pointFlags[p0] = classify(p0);
			pointFlags[p1] = classify(p1);
		}

		// These last three are the caller's own Vector2 objects, while clipped triangles hold
		// copies.
		if (count == 3) {
			triangles.addAll(points);
		}

		List<Vector2> result = triangles;
		points = null;
		triangles = null;
		pointFlags = null;
		return result;
	}
}
