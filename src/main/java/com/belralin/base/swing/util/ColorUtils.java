package com.belralin.base.swing.util;

import java.awt.Color;

/**
 * Colour helpers for the palette and painters.
 */
public class ColorUtils {

	public static Color gray(int level) {
		return new Color(level, level, level);
	}

	public static int toRgb(Color color) {
		return color.getRGB() & 0xFFFFFF;
	}

	/**
	 * The same colour with the given alpha, 0 (transparent) to 255 (opaque).
	 */
	public static Color withAlpha(Color color, int alpha) {
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}

	/**
	 * The colour as "#rrggbb", as CSS takes it.
	 */
	public static String toHexString(Color color) {
		return String.format("#%06x", toRgb(color));
	}

	/**
	 * A tone in the hue of rgb: t steps saturation from satFrom to satTo and brightness from
	 * brightFrom to brightTo (all in percent), so t = 0 gives the palest tone and t = 1 the
	 * strongest.
	 */
	public static Color derive(int rgb, int satFrom, int satTo, int brightFrom, int brightTo, float t) {
		Color base = new Color(rgb);
		float[] hsb = Color.RGBtoHSB(base.getRed(), base.getGreen(), base.getBlue(), null);
		float saturation = (satFrom + (satTo - satFrom) * t) / 100f;
		float brightness = (brightFrom + (brightTo - brightFrom) * t) / 100f;
		return new Color(Color.HSBtoRGB(hsb[0], saturation, brightness));
	}
}
