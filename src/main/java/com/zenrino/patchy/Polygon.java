/*
 * Holds a polygon or open path as flat x,y pairs and derives geometry and GPU meshes from it. Each
 * mutator method sets dirty flags, and the draw methods rebuild the line mesh or the triangulated
 * fill mesh only when their flag is set, so several edits between draws cost one upload. Raycast,
 * area, perimeter, centroid and containment read the float array directly, and raycast leaves its
 * hit in public fields for getHitEdge. Edge and vertex indices such as hitEdge are float indices,
 * so vertex k sits at 2k.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;

import java.util.ArrayList;
import java.util.List;

public class Polygon implements Disposable, Palette {

	public FloatArray vertices = new FloatArray();
	public float timeLeft;

	private Vector2 centroid = new Vector2();
	private Mesh lineMesh = createMesh(32);
	private Mesh triangleMesh;
	/**
	 * All three start dirty so the first draw or centroid query builds from scratch.
	 */
	private boolean lineDirty = true, triangleDirty = true, centroidDirty = true;

	private Mesh createMesh(int vertexCount) {
		return new Mesh(true, vertexCount, 0, positionAttribute);
	}

	private void markDirty() {
		lineDirty = triangleDirty = centroidDirty = true;
	}

	private void updateLineMesh() {
		if (lineDirty) {
			// Capacity is compared with the float count: capacity 32 with 40 floats doubles once
			// to 64, and the old mesh is disposed only after the new one exists.
			if (lineMesh.getMaxVertices() < vertices.size) {
				// Grow the mesh by powers-of-two
				int newVerticesCount = lineMesh.getMaxVertices();
				while (newVerticesCount < vertices.size) {
					newVerticesCount *= 2;
				}

				Mesh geometry = createMesh(newVerticesCount);

				lineMesh.dispose();
				lineMesh = geometry;
			}

			lineMesh.setVertices(vertices.items, 0, vertices.size);
			lineDirty = false;
		}
	}

	private void updateTriangleMesh() {
		if (triangleDirty) {
			// Converts the pairs to points for the triangulator, which returns corners three per
			// triangle.
			List<Vector2> polygon = new ArrayList<Vector2>(vertices.size / 2);
			for (int i = 0; i < vertices.size; i += 2) {
				polygon.add(new Vector2(vertices.items[i], vertices.items[i + 1]));
			}

			List<Vector2> tris = new EarClipTriangulator().triangulate(polygon);
			float[] verts = new float[tris.size() * 2];

			// Copies each triangle with its second and third corners swapped, reversing its
			// winding; a square gives 2 triangles, 6 corners and 12 floats.
			for (int i = 0; i < tris.size(); i += 3) {
				verts[i * 2] = tris.get(i).x;
				verts[i * 2 + 1] = tris.get(i).y;
				verts[i * 2 + 2] = tris.get(i + 2).x;
				verts[i * 2 + 3] = tris.get(i + 2).y;
				verts[i * 2 + 4] = tris.get(i + 1).x;
				verts[i * 2 + 5] = tris.get(i + 1).y;
			}
			// The fill mesh is reallocated only when it lacks room, so it never shrinks.
			if (triangleMesh == null || triangleMesh.getMaxVertices() < tris.size()) {
				if (triangleMesh != null) {
					triangleMesh.dispose();
				}
				triangleMesh = createMesh(tris.size());
			}
			triangleMesh.setVertices(verts);

			triangleDirty = false;
		}
	}

	public int hitEdge;
	public float hitFraction;

	private Vector2 tmpA = new Vector2();
	private Vector2 tmpB = new Vector2();
	private Vector2 tmpC = new Vector2();
	private Vector2 tmpD = new Vector2();

	/**
	 * Intersects the ray start + t*direction with each edge A + u*B using 2D cross products,
	 * keeping the smallest t with t >= 0 and 0 <= u <= 1. Example: start (0,0), direction (1,0),
	 * edge (2,-1) to (2,1) gives denom 2, t 2, u 0.5. Returns -1 on a miss, leaving out and the
	 * hit fields untouched; t is in multiples of direction's length.
	 */
	public float raycast(Vector2 start, Vector2 direction, boolean closed, Vector2 out) {
		float dist = -1;
		float[] v = vertices.items;
		int n = vertices.size;
		// An open path skips the closing edge from the last vertex back to the first.
		int limit = closed ? n : n - 2;
		for (int i = 0; i < limit; i += 2) {
			tmpA.set(v[i], v[i + 1]);
			tmpB.set(v[(i + 2) % n], v[(i + 3) % n]).sub(tmpA);
			float denom = direction.crs(tmpB);
			// Parallel edges, with a zero cross product, are skipped.
			if (denom != 0) {
				tmpC.set(tmpA).sub(start);
				float t = tmpC.crs(tmpB) / denom;
				float u = tmpC.crs(direction) / denom;
				if (0 <= t && 0 <= u && u <= 1) {
					if (dist < 0 || t < dist) {
						dist = t;
						hitEdge = i;
						hitFraction = u;
					}
				}
			}
		}
		if (out != null && dist >= 0) {
			out.set(direction).scl(dist).add(start);
		}
		return dist;
	}

	/**
	 * index must be an even float index; the edge runs from that vertex to the next, wrapping to
	 * the first.
	 */
	public Vector2 getEdge(Vector2 out, int index) {
		int n = vertices.size;
		float[] v = vertices.items;
		out.set(v[(index + 2) % n], v[(index + 3) % n]).sub(v[index], v[index + 1]);
		return out;
	}

	public void getHitEdge(Vector2 out) {
		getEdge(out, hitEdge);
	}

	public void setVertices(float[] v) {
		vertices.clear();
		vertices.addAll(v);
		markDirty();
	}

	public void addVertices(float[] v, int start, int n) {
		vertices.addAll(v, start, n);
		markDirty();
	}

	/**
	 * Removes the first vertex by dropping its two floats from the front.
	 */
	public void popVertex() {
		vertices.removeIndex(0);
		vertices.removeIndex(0);
		markDirty();
	}

	public void addVertex(float x, float y) {
		vertices.add(x);
		vertices.add(y);
		markDirty();
	}

	public void addPoint(Vector2 p) {
		vertices.add(p.x);
		vertices.add(p.y);
		markDirty();
	}

	/**
	 * Requires at least one vertex, as does getLastVertex.
	 */
	public void getFirstVertex(Vector2 out) {
		out.set(vertices.items[0], vertices.items[1]);
	}

	public void getLastVertex(Vector2 out) {
		out.set(vertices.items[vertices.size - 2], vertices.items[vertices.size - 1]);
	}

	public void dropLastVertex() {
		vertices.size -= 2;
		markDirty();
	}

	public void clearVertices() {
		vertices.clear();
		markDirty();
	}

	public void getVertex(Vector2 out, int index) {
		out.set(vertices.items[index], vertices.items[index + 1]);
	}

	/**
	 * Stays true while timeLeft is exactly zero and turns false only once it goes negative.
	 */
	public boolean tick(float delta) {
		timeLeft -= delta;
		return timeLeft >= 0;
	}

	public void drawPatch(ShaderProgram shader, Color color) {
		updateTriangleMesh();

		triangleMesh.render(shader, GL20.GL_TRIANGLES);
	}

	public void drawWireframe(LineShader shader, Color color) {
		updateLineMesh();

		shader.setColor(color);
		lineMesh.render(shader, GL20.GL_LINE_LOOP);
	}

	public void drawPoints(LineShader shader, Color color) {
		updateLineMesh();

		shader.setColor(color);
		lineMesh.render(shader, GL20.GL_POINTS);
	}

	public void drawLineStrip(LineShader shader, Color color) {
		// Passes a vertex count, half the float count.
		drawLineStripRange(shader, color, 0, vertices.size / 2);
	}

	public void drawTriangles(LineShader shader, Color color) {
		updateTriangleMesh();

		shader.setColor(color);
		triangleMesh.render(shader, GL20.GL_TRIANGLES);
	}

	public void drawLineStripRange(LineShader shader, Color color, int offset, int count) {
		updateLineMesh();

		shader.setColor(color);
		lineMesh.render(shader, GL20.GL_LINE_STRIP, offset, count);
	}

	/**
	 * Signed shoelace sum, positive for counterclockwise order in y-up axes: the unit square
	 * (0,0),(1,0),(1,1),(0,1) sums terms 0, 1, 1, 0 to 2, giving 1.
	 */
	public float getArea() {
		float area = 0;

		int n = vertices.size;
		float[] v = vertices.items;
		for (int i = 0; i < n; i += 2) {
			area += v[i] * v[(i + 3) % n] - v[i + 1] * v[(i + 2) % n];
		}
		return 0.5f * area;
	}

	public float getPerimeter() {
		float edgeSum = 0;
		// Stops before the closing edge, so this is the open path's length.
		int n = vertices.size - 2;
		for (int i = 0; i < n; i += 2) {
			getEdge(tmpD, i);
			edgeSum += tmpD.len();
		}
		return edgeSum;
	}

	/**
	 * Sums (vi + vnext) times each edge's cross product, then divides by 6 times the signed area
	 * (half the factor sum); a zero-area polygon yields non-finite values. The returned vector is
	 * this polygon's own field.
	 */
	public Vector2 getCentroid() {
		if (centroidDirty) {
			centroid.set(0, 0);
			float area = 0;

			int n = vertices.size;
			float[] v = vertices.items;
			for (int i = 0; i < n; i += 2) {
				int nextI = (i + 2) % n;
				float factor = v[i] * v[nextI + 1] - v[i + 1] * v[nextI];
				area += factor;
				centroid.x += (v[i] + v[nextI]) * factor;
				centroid.y += (v[i + 1] + v[nextI + 1]) * factor;
			}
			centroid.div(0.5f * area * 6);
		}
		return centroid;
	}

	public boolean contains(Vector2 p) {
		// Even-odd rule: count edge crossings of a ray going left from p
		boolean result = false;
		float[] v = vertices.items;
		int n = vertices.size;
		for (int i = 0; i < n; i += 2) {
			float x0 = v[i];
			float y0 = v[i + 1];
			float x1 = v[(i + 2) % n];
			float y1 = v[(i + 3) % n];

			// The half-open test counts a vertex on the line once and skips horizontal edges, so
			// y1 - y0 below is never zero.
			if ((y0 <= p.y) != (y1 <= p.y)) {
				// Toggles when the edge meets p's horizontal line at x >= p.x.
				if (p.x - x0 <= (p.y - y0) * (x1 - x0) / (y1 - y0)) {
					result = !result;
				}
			}
		}
		return result;
	}

	/**
	 * Releases the fill mesh only if a draw ever built it.
	 */
	@Override
	public void dispose() {
		lineMesh.dispose();
		if (triangleMesh != null) {
			triangleMesh.dispose();
		}
	}
}
