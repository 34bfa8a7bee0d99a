#ifdef GL_ES
precision mediump float;
#endif

// The playfield with a glow from its downsampled copies, and scan lines.
uniform sampler2D framebuffer;
uniform sampler2D downsampledFramebuffer;
uniform sampler2D twiceDownsampledFramebuffer;
uniform float freq;
varying vec2 texCoord;

void main() {
	vec4 glow = texture2D(downsampledFramebuffer, texCoord) + texture2D(twiceDownsampledFramebuffer, texCoord);
	vec4 color = texture2D(framebuffer, texCoord) + 0.4 * glow;
	gl_FragColor = color * (0.85 + 0.15 * sin(texCoord.y * freq));
}
