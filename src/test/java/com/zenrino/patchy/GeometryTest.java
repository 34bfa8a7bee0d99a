/*
 * Checks the Polygon geometry that the game relies on and the ear clipping behind its filled
 * shapes. The Polygon tests run inside Gl.run on the GL thread, while the triangulator test needs
 * no GL. Most cases use the 6 x 10 rectangle from 1, 1 to 7, 11 or the L cut from it.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.zenrino.patchy.Gl.*;
import static org.junit.Assert.*;

/**
 * Polygon and EarClipTriangulator. A Polygon holds meshes, so it is made on the GL thread.
 */
public class GeometryTest {
	/** An L: the 6 x 10 arena less its top right 3 x 6 corner, area 42. */
	static final float[] ell = { 1, 1, 7, 1, 7, 5, 4, 5, 4, 11, 1, 11 };

	static Polygon polygon(float... vertices) {
		Polygon polygon = new Polygon();
		polygon.setVertices(vertices);
		return polygon;
	}

	@Test
	public void areaIsSignedByWindingAndPerimeterLeavesTheLineOpen() throws Exception {
		run(() -> {
			// 60 - 18 = 42 counter-clockwise, while the rectangle traced clockwise gives -60. The
			// closed rectangle measures 32; leaving out the closing edge of 10 gives 22.
			assertEquals(42, polygon(ell).getArea(), 0.001f);
			assertEquals(-60, polygon(1, 1, 1, 11, 7, 11, 7, 1).getArea(), 0.001f);
			assertEquals(22, polygon(1, 1, 7, 1, 7, 11, 1, 11).getPerimeter(), 0.001f);
		});
	}

	@Test
	public void trianglesAreDrawnAgainAfterTheOutlineGrows() throws Exception {
		run(() -> {
			Polygon polygon = polygon(1, 1, 7, 1, 7, 11, 1, 11);
			// The second draw has six vertices where the first had four. The test passes as long
			// as neither draw throws.
			renderer.lineShader.begin();
			polygon.drawTriangles(renderer.lineShader, Color.WHITE);
			polygon.setVertices(ell);
			polygon.drawTriangles(renderer.lineShader, Color.WHITE);
			renderer.lineShader.end();
			polygon.dispose();
		});
	}

	@Test
	public void containsFollowsTheOutline() throws Exception {
		run(() -> {
			Polygon polygon = polygon(ell);
			// (2, 9) lies in the tall arm and (6, 3) in the bottom bar, while (6, 9) is in the cut
			// corner and (0.5, 3) is left of the outline.
			assertTrue(polygon.contains(new Vector2(2, 9)));
			assertTrue(polygon.contains(new Vector2(6, 3)));
			assertFalse(polygon.contains(new Vector2(6, 9)));
			assertFalse(polygon.contains(new Vector2(0.5f, 3)));
		});
	}

	@Test
	public void raycastFindsTheNearestEdgeAndSkipsTheClosingOneWhenOpen() throws Exception {
		run(() -> {
			Polygon polygon = polygon(1, 1, 7, 1, 7, 11, 1, 11);
			Vector2 hit = new Vector2();
			// The ray is 2 long and the right edge is 3 away, so the result is 3 / 2 = 1.5 ray
			// lengths. hitEdge 2 is the float index of the edge's first vertex, (7, 1), and y 6 is
			// halfway along that edge.
			assertEquals(1.5f, polygon.raycast(new Vector2(4, 6), new Vector2(2, 0), true, hit), 0.001f);
			assertEquals(2, polygon.hitEdge);
			assertEquals(0.5f, polygon.hitFraction, 0.001f);
			assertEquals(7, hit.x, 0.001f);
			assertEquals(6, hit.y, 0.001f);

			// Leftward, the closing edge that starts at float index 6 is hit 3 away. Open, that
			// edge is skipped and nothing is hit, just as for a ray that starts outside and points
			// away.
			assertEquals(3, polygon.raycast(new Vector2(4, 6), new Vector2(-1, 0), true, null), 0.001f);
			assertEquals(6, polygon.hitEdge);
			assertTrue(polygon.raycast(new Vector2(4, 6), new Vector2(-1, 0), false, null) < 0);
			assertTrue(polygon.raycast(new Vector2(0, 0), new Vector2(-1, 0), true, null) < 0);
		});
	}

	@Test
	public void centroidIsTheCentreOfArea() throws Exception {
		run(() -> {
			Vector2 centroid = polygon(1, 1, 7, 1, 7, 11, 1, 11).getCentroid();
			assertEquals(4, centroid.x, 0.001f);
			assertEquals(6, centroid.y, 0.001f);
			centroid = polygon(ell).getCentroid();
			// The L splits into the 6 x 4 bottom bar with centre (4, 3) and the 3 x 6 arm with
			// centre (2.5, 8), weighted by their areas 24 and 18.
			assertEquals((24 * 4 + 18 * 2.5f) / 42, centroid.x, 0.001f);
			assertEquals((24 * 3 + 18 * 8) / 42f, centroid.y, 0.001f);
		});
	}

	@Test
	public void earClippingCoversAConcaveOutlineInEitherWinding() {
		for (int reversed = 0; reversed < 2; reversed++) {
			List<Vector2> points = new ArrayList<Vector2>();
			for (int i = 0; i < ell.length; i += 2) {
				// Index 0 on the first pass builds the L backwards, and index size on the second
				// keeps it in order.
				points.add(reversed * points.size(), new Vector2(ell[i], ell[i + 1]));
			}
			List<Vector2> triangles = new EarClipTriangulator().triangulate(points);
			// Six vertices give four triangles, so twelve points. Each triangle must wind
			// clockwise whatever the input winding and must lie outside the cut corner, and their
			// areas must sum to 42.
			assertEquals(12, triangles.size());
			float area = 0;
			for (int i = 0; i < triangles.size(); i += 3) {
				Vector2 a = triangles.get(i), b = triangles.get(i + 1), c = triangles.get(i + 2);
				float twice = (b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y);
				assertTrue(twice < 0);
				area -= twice / 2;
				float x = (a.x + b.x + c.x) / 3, y = (a.y + b.y + c.y) / 3;
				assertFalse(x > 4 && y > 5);
			}
			assertEquals(42, area, 0.001f);
		}
	}
}
