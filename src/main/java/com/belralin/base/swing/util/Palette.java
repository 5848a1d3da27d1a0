/*
 * Holds the shared fonts and colors as static constants: a few base grays, four hues each derived
 * at five alpha steps, and many named roles that alias those bases. An alias is the same Color
 * object as its base, so theme, tooltip, icon and ad hoc roles change together when a base value
 * changes. Each constant refers only to constants declared above it, because Java initializes
 * static fields in textual order and rejects forward references by simple name.
 */
package com.belralin.base.swing.util;

import java.awt.Color;
import java.awt.Font;
import java.util.logging.Logger;

public class Palette {
	
	private static final Logger logger = Logger.getLogger(Palette.class.getName());
	
	////
	// static fields
	////
	
	public static final float GOLDEN_RATIO = (float) ((1.0 + Math.sqrt(5.0)) / 2.0);
	
	/**
	 * "SansSerif" and "Monospaced" are Java logical font names that map to platform fonts at
	 * runtime; both are plain at 12 points.
	 */
	public static final Font SANS_SERIF_FONT = new Font("SansSerif", Font.PLAIN, 12);
	public static final Font MONOSPACED_FONT = new Font("Monospaced", Font.PLAIN, 12);
	
	public static final Color BLACK = java.awt.Color.BLACK;
	public static final Color WHITE = java.awt.Color.WHITE;
	
	/**
	 * Each gray is built by ColorUtils.gray from the level in its name.
	 */
	public static final Color GRAY_240 = ColorUtils.gray(240);
	public static final Color GRAY_220 = ColorUtils.gray(220);
	public static final Color GRAY_200 = ColorUtils.gray(200);
	public static final Color GRAY_160 = ColorUtils.gray(160);
	public static final Color GRAY_100 = ColorUtils.gray(100);
	
	/**
	 * The base blue is the packed RGB of (127, 165, 203); the other hues start from Color.RED,
	 * Color.YELLOW and Color.GREEN.
	 */
	private static final int BLUE_RGB = ColorUtils.toRgb(new Color(127, 165, 203));
	/**
	 * Every hue family passes the same four middle arguments to ColorUtils.derive. Only the last
	 * argument changes, from 0.00f to 1.00f in steps of 0.25f, matching the name suffixes 0 to
	 * 100.
	 */
	public static final Color BLUE_ALPHA_0 = ColorUtils.derive(BLUE_RGB, 10, 95, 90, 50, 0.00f);
	public static final Color BLUE_ALPHA_25 = ColorUtils.derive(BLUE_RGB, 10, 95, 90, 50, 0.25f);
	public static final Color BLUE_ALPHA_50 = ColorUtils.derive(BLUE_RGB, 10, 95, 90, 50, 0.50f);
	public static final Color BLUE_ALPHA_75 = ColorUtils.derive(BLUE_RGB, 10, 95, 90, 50, 0.75f);
	public static final Color BLUE_ALPHA_100 = ColorUtils.derive(BLUE_RGB, 10, 95, 90, 50, 1.00f);
	
	/**
	 * Same five steps as the blue family, applied to pure red.
	 */
	private static final int RED_RGB = ColorUtils.toRgb(Color.RED);
	public static final Color RED_ALPHA_0 = ColorUtils.derive(RED_RGB, 10, 95, 90, 50, 0.00f);
	public static final Color RED_ALPHA_25 = ColorUtils.derive(RED_RGB, 10, 95, 90, 50, 0.25f);
	public static final Color RED_ALPHA_50 = ColorUtils.derive(RED_RGB, 10, 95, 90, 50, 0.50f);
	public static final Color RED_ALPHA_75 = ColorUtils.derive(RED_RGB, 10, 95, 90, 50, 0.75f);
	public static final Color RED_ALPHA_100 = ColorUtils.derive(RED_RGB, 10, 95, 90, 50, 1.00f);
	
	private static final int YELLOW_RGB = ColorUtils.toRgb(Color.YELLOW);
	public static final Color YELLOW_ALPHA_0 = ColorUtils.derive(YELLOW_RGB, 10, 95, 90, 50, 0.00f);
	public static final Color YELLOW_ALPHA_25 = ColorUtils.derive(YELLOW_RGB, 10, 95, 90, 50, 0.25f);
	public static final Color YELLOW_ALPHA_50 = ColorUtils.derive(YELLOW_RGB, 10, 95, 90, 50, 0.50f);
	public static final Color YELLOW_ALPHA_75 = ColorUtils.derive(YELLOW_RGB, 10, 95, 90, 50, 0.75f);
	public static final Color YELLOW_ALPHA_100 = ColorUtils.derive(YELLOW_RGB, 10, 95, 90, 50, 1.00f);
	
	private static final int GREEN_RGB = ColorUtils.toRgb(Color.GREEN);
	public static final Color GREEN_ALPHA_0 = ColorUtils.derive(GREEN_RGB, 10, 95, 90, 50, 0.00f);
	public static final Color GREEN_ALPHA_25 = ColorUtils.derive(GREEN_RGB, 10, 95, 90, 50, 0.25f);
	public static final Color GREEN_ALPHA_50 = ColorUtils.derive(GREEN_RGB, 10, 95, 90, 50, 0.50f);
	public static final Color GREEN_ALPHA_75 = ColorUtils.derive(GREEN_RGB, 10, 95, 90, 50, 0.75f);
	public static final Color GREEN_ALPHA_100 = ColorUtils.derive(GREEN_RGB, 10, 95, 90, 50, 1.00f);
	
	////
	// theme colors
	////
	
	public static final Color PRIMARY_TEXT = BLACK;
	
	// The default primary background color.
	public static final Color PRIMARY_BACKGROUND = WHITE;
	
	// The contrasting color to the default primary background color (e.g., a lighter gray)
	public static final Color SECONDARY_BACKGROUND = GRAY_220;
	
	/**
	 * Role names alias base constants instead of creating new colors, e.g. BORDER is GRAY_200, and
	 * BACKGROUND_ALT and SECONDARY_BACKGROUND are both GRAY_220.
	 */
	public static final Color BORDER = GRAY_200;
	public static final Color BACKGROUND_ALT = GRAY_220;
	public static final Color SHADOW = BLACK;
	
	/**
	 * Resolves to gray level 240.
	 */
	public static final Color DISABLED_TEXT = GRAY_240;
	
	/**
	 * The three interaction accents step through the blue family: 75 for selection, 50 for hover,
	 * 100 for pressed.
	 */
	public static final Color SELECTION_ACCENT = BLUE_ALPHA_75;
	public static final Color HOVER_ACCENT = BLUE_ALPHA_50;
	public static final Color PRESSED_ACCENT = BLUE_ALPHA_100;
	
	////
	// tooltip colors
	////
	
	public static final Color TOOLTIP_BACKGROUND = SECONDARY_BACKGROUND;
	/**
	 * Tooltip roles chain through other roles, e.g. TOOLTIP_FOREGROUND to SELECTION_ACCENT to
	 * BLUE_ALPHA_75, and TOOLTIP_TEXT to BORDER to GRAY_200.
	 */
	public static final Color TOOLTIP_FOREGROUND = SELECTION_ACCENT;
	public static final Color TOOLTIP_BORDER_HOVER = HOVER_ACCENT;
	public static final Color TOOLTIP_BORDER_PRESSED = PRESSED_ACCENT;
	public static final Color TOOLTIP_SHADOW = SECONDARY_BACKGROUND;
	public static final Color TOOLTIP_TEXT = BORDER;
	
	////
	// background highlights
	////
	
	public static final Color HIGHLIGHT_242 = ColorUtils.gray(242);
	/**
	 * HIGHLIGHT_242, HIGHLIGHT_242_ALT and GRAY_242_HOVER each come from their own call to
	 * ColorUtils.gray(242) rather than aliasing one constant.
	 */
	public static final Color HIGHLIGHT_242_ALT = ColorUtils.gray(242);
	public static final Color HIGHLIGHT_168 = ColorUtils.gray(168);
	
	/**
	 * Fixed RGB triples that bypass ColorUtils.
	 */
	public static final Color PALE_YELLOW = new Color(252, 239, 177);
	
	public static final Color BRIGHT_YELLOW = new Color(255, 222, 102);
	
	public static final Color TAN = new Color(213, 189, 152);
	
	public static final Color GRAY_242_HOVER = ColorUtils.gray(242);
	
	public static final Color GRAY_225 = ColorUtils.gray(225);
	public static final Color GRAY_180 = ColorUtils.gray(180);
	
	public static final Color LIGHT_PEACH = new Color(252, 227, 151);
	
	public static final Color LIGHT_ORANGE = new Color(255, 210, 102);
	
	public static final Color LIGHT_BROWN = new Color(200, 179, 142);
	
	////
	// Icon colors
	////
	
	public static final Color ICON_BLACK = BLACK;
	public static final Color ICON_WHITE = WHITE;
	
	public static final Color ICON_BLUE_100 = BLUE_ALPHA_100;
	public static final Color ICON_GRAY_160 = GRAY_160;
	public static final Color ICON_GRAY_240 = GRAY_240;
	public static final Color ICON_GRAY_200 = GRAY_200;
	
	////
	// ad hoc colors
	////
	
	public static final Color DISABLED_ICON = GRAY_240;
	public static final Color DISABLED_ICON_LIGHT = WHITE;
	public static final Color FOCUS_BORDER = HOVER_ACCENT;
	
	/**
	 * PANEL_BORDER is the blue at alpha step 0, while PANEL_FOCUS takes step 25.
	 */
	public static final Color PANEL_BORDER = BLUE_ALPHA_0;
	public static final Color PANEL_FOCUS = BLUE_ALPHA_25;
	public static final Color PANEL_ACCENT = HOVER_ACCENT;
	
	/**
	 * DISABLED_FILL chains through DISABLED_ICON to GRAY_240; ENABLED_TOP and ENABLED_BOTTOM pair
	 * gray 242 with gray 225.
	 */
	public static final Color DISABLED_FILL = DISABLED_ICON;
	public static final Color ENABLED_TOP = GRAY_242_HOVER;
	public static final Color ENABLED_BOTTOM = GRAY_225;
	
	////
	// icon families: default as selection (75), rollover as hover (50), pressed (100)
	////
	
	public static final Color ALERT_ICON_DEFAULT = RED_ALPHA_75;
	public static final Color ALERT_ICON_ROLLOVER = RED_ALPHA_50;
	public static final Color ALERT_ICON_PRESSED = RED_ALPHA_100;
	/**
	 * Every hue-based icon family uses DISABLED_ICON for its disabled state.
	 */
	public static final Color ALERT_ICON_DISABLED = DISABLED_ICON;
	
	public static final Color WARNING_ICON_DEFAULT = YELLOW_ALPHA_75;
	public static final Color WARNING_ICON_ROLLOVER = YELLOW_ALPHA_50;
	public static final Color WARNING_ICON_PRESSED = YELLOW_ALPHA_100;
	public static final Color WARNING_ICON_DISABLED = DISABLED_ICON;
	
	public static final Color SLASH_ICON_DEFAULT = GREEN_ALPHA_75;
	public static final Color SLASH_ICON_ROLLOVER = GREEN_ALPHA_50;
	public static final Color SLASH_ICON_PRESSED = GREEN_ALPHA_100;
	public static final Color SLASH_ICON_DISABLED = DISABLED_ICON;
	
	public static final Color HELP_ICON_DEFAULT = SELECTION_ACCENT;
	public static final Color HELP_ICON_ROLLOVER = HOVER_ACCENT;
	public static final Color HELP_ICON_PRESSED = PRESSED_ACCENT;
	public static final Color HELP_ICON_DISABLED = DISABLED_ICON;
	
	/**
	 * The close icon uses grays instead of a hue, stepping its level down from 200 to 160 to 100
	 * for default, rollover and pressed, and it defines no disabled color.
	 */
	public static final Color CLOSE_ICON_DEFAULT = GRAY_200;
	public static final Color CLOSE_ICON_ROLLOVER = GRAY_160;
	public static final Color CLOSE_ICON_PRESSED = GRAY_100;
	
}
