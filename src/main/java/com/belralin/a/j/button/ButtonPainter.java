/*
 * Paints button backgrounds and borders from a Swing ButtonModel's state. paintModel and
 * paintByModel pick one state in a fixed priority (pressed and armed, then selected, rollover,
 * disabled, enabled), then hand off to a state method. Background states go to fillSplit, which
 * fills two colored halves, and border states go to drawEdges, which fills edge strips. The
 * vertical flag decides how fillSplit divides the area, and the flat flag lets the enabled state
 * paint nothing. Overlay colors are static and shared by every instance.
 */
package com.belralin.a.j.button;

import java.awt.Color;
import java.awt.Graphics;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;

import com.belralin.base.swing.util.ColorUtils;
import com.belralin.base.swing.util.Palette;

public class ButtonPainter {
	@SuppressWarnings("unused")
	private static final Logger log = Logger
			.getLogger(ButtonPainter.class.getName());

	/**
	 * Background of a freshly built ActionButton; paintModel treats a component background equal
	 * to this as not custom and falls through to state painting.
	 */
	private static final Color defaultBackground = new ActionButton()
			.getBackground();

	private static Color pressedColor = null;

	private static Color rolloverColor = null;

	static {
		// Built once at class load and shared by all painters; fillState uses them as whole-cell
		// overlays.
		pressedColor = ColorUtils.withAlpha(Palette.PANEL_FOCUS, 150);
		rolloverColor = ColorUtils.withAlpha(Palette.PANEL_BORDER, 150);
	}

	private boolean vertical = true;

	private boolean flat = false;

	public boolean getVertical() {
		return vertical;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	public boolean getFlat() {
		return flat;
	}

	/**
	 * Fills the whole component with the selected color, else the lead color, else paints nothing;
	 * selected wins when both are true. The graphics color is left changed afterwards.
	 */
	public void fillState(Graphics g, JComponent c, boolean selected,
			boolean lead) {
		int width = c.getWidth();
		int height = c.getHeight();

		if (selected) {
			g.setColor(pressedColor);
			g.fillRect(0, 0, width, height);
			return;
		}
		if (lead) {
			g.setColor(rolloverColor);
			g.fillRect(0, 0, width, height);

			return;
		}
	}

	public void paintButton(Graphics g, AbstractButton b) {
		paintModel(g, b, b.getModel());
	}

	public void paintModel(Graphics g, JComponent c, ButtonModel model) {
		int width = c.getWidth();
		int height = c.getHeight();

		// A custom background replaces all state painting, so pressed or rollover looks are not
		// shown for such a component.
		if (c.isBackgroundSet() && !c.getBackground().equals(defaultBackground)) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, width, height);
			return;
		}
		// Order matters: a press whose mouse has left the button is not armed and falls through to
		// the selected, rollover or enabled checks.
		if (model.isPressed() && model.isArmed()) {
			paintPressed(g, 0, 0, width, height);
		} else if (model.isSelected()) {
			paintPressed(g, 0, 0, width, height);
		} else if (model.isRollover()) {
			paintRollover(g, 0, 0, width, height);
		} else if (!model.isEnabled()) {
			paintDisabled(g, 0, 0, width, height);
		} else {
			// When flat, the enabled state leaves the area unpainted, so whatever lies beneath
			// shows through.
			if (!getFlat()) {
				paintEnabled(g, 0, 0, width, height);
			}
		}
	}

	public void paintDisabled(Graphics g, int x, int y, int width, int height) {
		fillSplit(g, x, y, width, height, Palette.HIGHLIGHT_242,
				Palette.HIGHLIGHT_242_ALT);
	}

	public void paintEnabled(Graphics g, int x, int y, int width, int height) {
		fillSplit(g, x, y, width, height, Palette.ENABLED_TOP, Palette.ENABLED_BOTTOM);
	}

	public void paintRollover(Graphics g, int x, int y, int width, int height) {
		fillSplit(g, x, y, width, height, Palette.PALE_YELLOW, Palette.BRIGHT_YELLOW);
	}

	public void paintPressed(Graphics g, int x, int y, int width, int height) {
		fillSplit(g, x, y, width, height, Palette.LIGHT_PEACH, Palette.LIGHT_ORANGE);
	}

	/**
	 * Saves and restores the graphics color, so callers keep their own color after the fill.
	 */
	public void fillSplit(Graphics g, int x, int y, int width, int height,
			Color c1, Color c2) {

		Color oc = g.getColor();
		if (getVertical()) {
			// The odd pixel goes to the second color: height 21 gives half 10, so c1 fills rows 0
			// to 9 and c2 fills rows 10 to 20.
			int half = height / 2;

			g.setColor(c1);
			g.fillRect(x, y, width, half);

			g.setColor(c2);
			g.fillRect(x, y + half, width, height - half);
		} else {
			int half = width / 2;

			g.setColor(c1);
			g.fillRect(x, y, half, height);

			g.setColor(c2);
			g.fillRect(x + half, y, width - half, height);
		}
		g.setColor(oc);
	}

	/**
	 * Same state priority as paintModel but for border strips; there is no custom-background check
	 * here.
	 */
	public void paintByModel(Graphics g, ButtonModel model, int x, int y,
			int width, int height, int topWidth, int leftWidth, int bottomWidth,
			int rightWidth) {
		if (model.isPressed() && model.isArmed()) {
			paintPressedBorder(g, x, y, width, height, topWidth, leftWidth,
					bottomWidth, rightWidth);
		} else if (model.isSelected()) {
			paintPressedBorder(g, x, y, width, height, topWidth, leftWidth,
					bottomWidth, rightWidth);
		} else if (model.isRollover()) {
			paintRolloverBorder(g, x, y, width, height, topWidth, leftWidth,
					bottomWidth, rightWidth);
		} else if (!model.isEnabled()) {
			paintDisabledBorder(g, x, y, width, height, topWidth, leftWidth,
					bottomWidth, rightWidth);
		} else {
			if (!getFlat()) {
				paintEnabledBorder(g, x, y, width, height, topWidth, leftWidth,
						bottomWidth, rightWidth);
			}
		}
	}

	public void paintDisabledBorder(Graphics g, int x, int y, int width,
			int height, int topWidth, int leftWidth, int bottomWidth,
			int rightWidth) {
		drawEdges(g, x, y, width, height, Palette.HIGHLIGHT_168, topWidth,
				leftWidth, bottomWidth, rightWidth);
	}

	public void paintEnabledBorder(Graphics g, int x, int y, int width,
			int height, int topWidth, int leftWidth, int bottomWidth,
			int rightWidth) {
		drawEdges(g, x, y, width, height, Palette.GRAY_180, topWidth, leftWidth,
				bottomWidth, rightWidth);
	}

	public void paintRolloverBorder(Graphics g, int x, int y, int width,
			int height, int topWidth, int leftWidth, int bottomWidth,
			int rightWidth) {
		drawEdges(g, x, y, width, height, Palette.TAN, topWidth, leftWidth,
				bottomWidth, rightWidth);
	}

	public void paintPressedBorder(Graphics g, int x, int y, int width,
			int height, int topWidth, int leftWidth, int bottomWidth,
			int rightWidth) {
		drawEdges(g, x, y, width, height, Palette.LIGHT_BROWN, topWidth,
				leftWidth, bottomWidth, rightWidth);
	}

	/**
	 * Widths of zero or less skip that edge, and the strips overlap at the corners. Example:
	 * widths 0, 1, 0, 0 draw only a one-pixel column at x. Both the translation and the color are
	 * undone before returning.
	 */
	public void drawEdges(Graphics g, int x, int y, int width, int height,
			Color c, int topWidth, int leftWidth, int bottomWidth,
			int rightWidth) {
		Color oc = g.getColor();
		g.translate(x, y);
		g.setColor(c);

		if (topWidth > 0) {
			g.fillRect(0, 0, width, topWidth);
		}
		if (leftWidth > 0) {
			g.fillRect(0, 0, leftWidth, height);
		}
		if (bottomWidth > 0) {
			g.fillRect(0, height - bottomWidth, width, bottomWidth);
		}
		if (rightWidth > 0) {
			g.fillRect(width - rightWidth, 0, rightWidth, height);
		}
		g.translate(-x, -y);
		g.setColor(oc);
	}
}
