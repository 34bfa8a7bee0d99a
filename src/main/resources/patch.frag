#ifdef GL_ES
precision mediump float;
#endif

// A captured area: patchColor spreads from center over clearingColor, out to dist.
uniform vec4 patchColor;
uniform vec4 clearingColor;
uniform vec2 dist;
uniform vec2 center;
varying vec2 worldPosition;

void main() {
	float inside = step(length((worldPosition - center) / max(dist, vec2(0.0001))), 1.0);
	gl_FragColor = mix(clearingColor, patchColor, inside);
}
