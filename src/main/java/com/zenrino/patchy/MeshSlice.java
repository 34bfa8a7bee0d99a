/*
 * Names a vertex range, counted in vertices, of the renderer's shared batch mesh; that mesh has
 * auto-binding off, so callers bind it first.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class MeshSlice {
	final Renderer renderer;
	public final int offset, count;

	public MeshSlice(Renderer renderer, int offset, int count) {
		this.renderer = renderer;
		this.offset = offset;
		this.count = count;
	}

	public void render(ShaderProgram shader, int type) {
		renderer.batchMesh.render(shader, type, offset, count);
	}
}
