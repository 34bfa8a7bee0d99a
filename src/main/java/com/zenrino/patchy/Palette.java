/*
 * Constants that implementing classes use without qualification: colours, a two-component position
 * vertex attribute, and the level list, with each level given an index from 1 to 6 and a name.
 */
package com.zenrino.patchy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

public interface Palette {
	public static final String screenshotPattern = null;
	public static final Color nightBackground = new Color(0, 0, 0.05f, 0);
	/**
	 * defaultWhite, defaultClear and playerWhite are the shared Color.WHITE and Color.BLACK
	 * objects themselves, so changing them changes those constants everywhere.
	 */
	public static final Color defaultWhite = Color.WHITE;
	public static final Color paleYellow = new Color(1, 1, 0.7f, 1);
	public static final Color nearBlack = new Color(0.05f, 0.05f, 0.05f, 1);
	public static final Color midGrey = new Color(0.5f, 0.5f, 0.5f, 1);
	public static final Color teal = new Color(0.2f, 0.8f, 0.8f, 1f);
	public static final Color defaultClear = Color.BLACK;
	/**
	 * Teal's RGB divided by 3, about (0.067, 0.267, 0.267), with alpha 1.
	 */
	public static final Color cycleColor = new Color(teal.r / 3, teal.g / 3, teal.b / 3, 1);
	public static final Color red = new Color(1f, 0.2f, 0.2f, 1f);
	/**
	 * mul(float) also scales alpha, giving (0.5, 0.1, 0.1, 0.5).
	 */
	public static final Color fadedRed = new Color(red).mul(0.5f);
	public static final Color playerWhite = Color.WHITE;
	public static final Color lightGrey = new Color(0.6f, 0.6f, 0.6f, 1f);
	public static final Color purple = new Color(0.8f, 0.2f, 0.8f, 1f);
	public static final Color gold = new Color(1, 0.8f, 0.2f, 1f);
	public static final VertexAttribute positionAttribute = new VertexAttribute(Usage.Position, 2, "position");
	public static final Color dimGrey = new Color(0.3f, 0.3f, 0.3f, 1);
	public static final Level[] levels = {
			new MostlyHarmless(1, "Mostly Harmless"),
			new TracersGonnaTrace(2, "Tracers Gonna Trace"),
			new IllBeBack(3, "I'll Be Back"),
			new ItsATrap(4, "It's A Trap"),
			new Inconceivable(5, "Inconceivable"),
			new Fffffuuuuuu(6, "Fffffuuuuuu..."), };
}
