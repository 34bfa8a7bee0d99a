#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D framebuffer;
varying vec2 texCoord;

void main() {
	gl_FragColor = texture2D(framebuffer, texCoord);
}
