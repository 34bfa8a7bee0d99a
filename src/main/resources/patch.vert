attribute vec2 position;
uniform mat4 transform;
varying vec2 worldPosition;

void main() {
	worldPosition = position;
	gl_Position = transform * vec4(position, 0.0, 1.0);
}
