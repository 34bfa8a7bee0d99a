package com.zenrino.patchy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

public class LineShader extends ShaderProgram {
	private final int colorLocation;
	private final int transformLocation;

	public LineShader() {
		super(Gdx.files.b("line.vert"), Gdx.files.b("line.frag"));
		if (!b()) {
			throw new RuntimeException("Compilation of shader 'line' failed: " + a());
		}

		colorLocation = c("color");
		transformLocation = c("transform");
	}

	public void setColor(Color color) {
		a(colorLocation, color);
	}

	public void setTransform(Matrix4 transform) {
		a(transformLocation, transform);
	}
}
