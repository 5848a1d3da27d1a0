/*
 * A link-style button that draws its text in accent colours chosen by press and hover state, with
 * an underline and a one-pixel shift while pressed. The constructor installs a private button UI,
 * a margin border, rollover support and a hover cursor listener, and the empty updateUI keeps that
 * UI installed. Painting runs through paint, which draws the background, the UI content, the
 * border with an optional dashed focus mark, and an overlay on a copied Graphics. bindCommand ties
 * the button to a resource that an installed action opens in the browser when fired.
 */
package com.belralin.swing.component;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.image.ImageUtils;
import com.belralin.listener.HoverCursorListener;
import com.belralin.util.Strings;
import com.belralin.a.j.border.BorderInsets;
import com.belralin.a.j.border.MarginBorder;
import com.belralin.a.j.border.MarginHolder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.beans.Beans;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

@BeanInfo(isContainer=false)
public class TextButton extends JButton implements MarginHolder {

	private static final Logger logger = Logger.getLogger(TextButton.class.getName());

	private boolean overlayEnabled = true;	// support painting overlays on this component
	private String command = null;
	/**
	 * When true, getMinimumSize reports width 0 while the height stays as the UI computes it.
	 */
	private boolean collapsible = false;
	/**
	 * Read by TextButtonUI.paintText; when false, the underline is drawn only while the model is
	 * armed, pressed or rolled over.
	 */
	private boolean underlined = true;

	public TextButton() {
		super((Action)null);
		setOpaque(false);
		setUI(new TextButtonUI());
		setText(" ");
		setFont(Palette.SANS_SERIF_FONT);
		setIconTextGap(5);
		setMargin(new Insets(0, 0, 0, 0));
		setBorder(new MarginBorder());
		setBackground(Palette.PRIMARY_BACKGROUND);
		setBorderPainted(true);
		setRolloverEnabled(true);
		setContentAreaFilled(false);
		setFocusPainted(true);
		setVerticalAlignment(SwingConstants.CENTER);
		setHorizontalAlignment(SwingConstants.LEFT);
		setVerticalTextPosition(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.RIGHT);
		new HoverCursorListener(this);
	}

	@Override
	public void updateUI() {}

	/**
	 * Installs an action on this button that passes the resource to SwingUtils when fired;
	 * the resource is also used as the action name when requested.
	 */
	public void bindCommand(final String resource, boolean localized) {
		command = resource;
		BoundAction boundAction = new BoundAction();
		if (localized) {
			boundAction.withName(resource);
		}
		// The action gets the resource as its name only when localized is true; otherwise no name
		// is set here.
		boundAction.installOn(this);
		boundAction.withListener(
				e -> SwingUtils.openUrlInBrowser(resource)
		);
	}

	@Override
	public String getText() {
		// At design time a button with no icon and blank text shows its name in brackets so it
		// stays visible in a form designer.
		if (Beans.isDesignTime() && (getIcon() == null) && Strings.isBlank(super.getText())) {
			return "[" + getName() + "]";
		}
		return super.getText();
	}

	/**
	 * Also sets the disabled icon based on the input icon.
	 */
	@Override
	public void setIcon(Icon icon) {
		super.setIcon(icon);
		setDisabledIcon((icon == null) ? (null) : (ImageUtils.createDisabledIcon(icon)));
	}

	public boolean isCollapsible() { return collapsible; }
	public boolean isUnderlined() { return underlined; }
	public boolean isOverlayEnabled() { return overlayEnabled; }
	public void setOverlayEnabled(boolean overlayEnabled) { this.overlayEnabled = overlayEnabled; }

	@Override
	public Color getForeground() {
		Color color;
		ButtonModel model = getModel();
		// A disabled button ignores an explicit foreground. Pressed counts only while the model is
		// also armed, that is, while the pointer is still over the button, and it outranks
		// rollover.
		if (! isEnabled()) {
			color = getBackground().darker();
		} else if (isForegroundSet()) {
			color = super.getForeground();
		} else if (model.isPressed() && model.isArmed()) {
			color = Palette.PRESSED_ACCENT;
		} else if (model.isRollover()) {
			color = Palette.HOVER_ACCENT;
		} else {
			color = Palette.SELECTION_ACCENT;
		}
		return color;
	}

	public String getCommand() { return command; }

	@Override
	public Color getBackground() {
		return super.getBackground();
	}

	@Override
	public Dimension getMinimumSize() {
		if (isMinimumSizeSet()) { return super.getMinimumSize(); }
		Dimension dim = getUI().getMinimumSize(this);
		if (isCollapsible()) { dim.width = 0; }
		return dim;
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) { return super.getPreferredSize(); }
		return getUI().getPreferredSize(this);
	}

	// paints background, content and border, then the optional overlay
	@Override
	public void paint(Graphics graphics) {
		Graphics2D g2 = (Graphics2D)graphics.create();
		g2.setFont(getFont());
		// The transform is saved before the press shift and restored before the border, so only
		// the content moves: a pressed, armed button draws its text one pixel right and down while
		// its border and focus mark stay in place.
		AffineTransform transform = g2.getTransform();
		paintBackground(g2);
		ButtonModel model = getModel();
		if (model.isPressed() && model.isArmed()) {
			g2.translate(1, 1); // shift the content while pressed
		}
		paintComponent(g2);
		g2.setTransform(transform);
		paintBorder(g2);
		if (isOverlayEnabled()) { SwingUtils.paintDesignTime(g2, this); }
		g2.dispose();
	}

	protected void paintBackground(Graphics2D g2) {
		if (isOpaque()) {
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		if (g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_OFF) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		getUI().paint(g2, this);
		g2.dispose();
	}

	// paint for FocusPainted support
	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
		int w = getWidth();
		int h = getHeight();
		// No focus mark is drawn inside a JToolBar parent; otherwise the dashed rectangle sits
		// within the insets that BorderInsets.of returns.
		if (isFocusPainted() && isFocusOwner() && !(getParent() instanceof JToolBar)) {
			g.setColor(Palette.SHADOW);
			Insets ins = BorderInsets.of(this);
			BasicGraphicsUtils.drawDashedRect(g, ins.left, ins.top, w - ins.left - ins.right, h - ins.top - ins.bottom);
		}
	}

	private class TextButtonUI extends BasicButtonUI {
		@Override
		protected void paintText(Graphics graphics, AbstractButton button, Rectangle textRect, String text) {
			Graphics2D g2 = (Graphics2D) graphics.create();
			super.paintText(g2, button, textRect, text);

			ButtonModel model = getModel();

			// TextButton underline
			if (isEnabled() && (isUnderlined() || model.isArmed() || model.isPressed() || model.isRollover())) {
				FontMetrics fm = g2.getFontMetrics();
				g2.setColor(button.getForeground());
				g2.fillRect(textRect.x, textRect.y + fm.getAscent() + 1, textRect.width, 1);
			}

			g2.dispose();
		}
	}

}
