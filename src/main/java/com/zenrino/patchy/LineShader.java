/*
 * Wraps the line vertex and fragment shaders and fails at once with the compile log. It looks up
 * the color and transform uniform locations once, so the setters skip name lookups.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

public class LineShader extends ShaderProgram {
	private final int colorLocation;
	private final int transformLocation;

	public LineShader() {
		super(Gdx.files.internal("line.vert"), Gdx.files.internal("line.frag"));
		if (!isCompiled()) {
			throw new RuntimeException("Compilation of shader 'line' failed: " + getLog());
		}

		colorLocation = getUniformLocation("color");
		transformLocation = getUniformLocation("transform");
	}

	/**
	 * Like setTransform, valid only while this program is bound with begin.
	 */
	public void setColor(Color color) {
		setUniformf(colorLocation, color);
	}

	public void setTransform(Matrix4 transform) {
		setUniformMatrix(transformLocation, transform);
	}
}
