/*
 * A Swing label that carries a bonding expression alongside its text and exposes both through a
 * bean model for property reads, writes and change events. The constructor installs a private
 * label UI and fixed defaults, and the empty updateUI keeps that UI from being replaced later.
 * Painting runs through paint, which draws the background, the UI's content, the border and an
 * optional overlay on a copied Graphics. At design time the text and foreground switch to show the
 * bonding expression or a bracketed placeholder instead of the runtime values. The nested bean
 * model is created lazily, and the setters fire change events through it only once it exists.
 */
package com.belralin.swing.component;

import com.jformdesigner.annotations.BeanInfo;
import com.jformdesigner.annotations.PropertyDesc;
import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.binding.auto.AutoBondable;
import com.belralin.core.swing.container.LabelContainer;
import com.belralin.base.swing.util.DesignTimePainter;
import com.belralin.base.swing.util.FontUtils;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.image.ImageUtils;
import com.belralin.util.Strings;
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
import java.beans.Beans;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicLabelUI;

@BeanInfo (isContainer=false)
public class BondingLabel extends JLabel implements Bean, AutoBondable, MarginHolder {

	private static final Logger logger = Logger.getLogger(BondingLabel.class.getName());

	// When true, paint finishes by handing the copied Graphics to SwingUtils.paintDesignTime;
	// HintTextField turns this off on the labels it uses for hints.
	private boolean overlayEnabled = true;
	// When true, getMinimumSize reports width 0 so a layout can squeeze the label away
	// horizontally while it keeps its minimum height.
	private boolean collapsible = false;
	// When false, the UI's layoutCL returns the full text instead of the clipped form, so no
	// truncation is applied even when the text rectangle is narrower than the text.
	private boolean layoutCompound = true;
	private Insets innerMargin = null;
	private String bondingExpression = null;
	// Created on the first call to getBondingInfo or getInfo; until then setText and
	// setBondingExpression fire no change events.
	private BondingInfo<BondingLabel> bondingInfo = null;

	public BondingLabel() {
		super();
		setOpaque(false);
		setUI(new BondingLabelUI());
		setText("");
		setFont(Palette.SANS_SERIF_FONT);
		setIconTextGap(5);
		setInnerMargin(new Insets(0, 0, 0, 0));
		setBorder(new MarginBorder());
		setBackground(Palette.PRIMARY_BACKGROUND);
		setHorizontalAlignment(SwingConstants.LEFT);
		setVerticalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.RIGHT);
		setVerticalTextPosition(SwingConstants.CENTER);

	}

	@Override
	public void updateUI() {}

	@Override
	public String toString() {
		return getClass().getSimpleName()
				+ "[name=" + getName() + ", textBonding=" + getBondingExpression() + "]";
	}

	public boolean isOverlayEnabled() { return overlayEnabled; }

	public void setOverlayEnabled(boolean overlayEnabled) { this.overlayEnabled = overlayEnabled; }

	@Override
	public Insets getMargin() {
		// Returns whatever setInnerMargin last stored, including null, without making a copy.
		return innerMargin;
	}

	public void setInnerMargin(Insets margin) {
		this.innerMargin = margin;
	}

	@Override
	public String getText() {
		// At design time a non-blank bonding expression wins over the real text; failing that, a
		// label with no icon, blank text and a parent that is not a LabelContainer shows its name
		// in brackets, so a label named title reads [title] and stays visible in a form designer.
		if (Beans.isDesignTime()) {
			if (Strings.isNotBlank(getBondingExpression())) {
				return getBondingExpression();
			} else if ((getIcon() == null) && Strings.isBlank(super.getText()) && !(getParent() instanceof LabelContainer)) {
				return "[" + getName() + "]";
			}
		}
		return super.getText();
	}

	public void setBold(boolean bold) {
		FontUtils.setBold (this, bold);
	}

	public void setSizeOffset(int sizeOffset) {
		FontUtils.setSizeOffset(this, sizeOffset);
	}

	/**
	 * Also sets the disabled icon based on the input icon.
	 */
	@Override
	public void setIcon(Icon icon) {
		super.setIcon(icon);
		// A null icon also clears the disabled icon, so no greyed image from an earlier icon
		// remains.
		setDisabledIcon((icon == null) ? (null) : (ImageUtils.createDisabledIcon(icon)));
	}

	@Override
	public Icon getDisabledIcon() {
		return super.getDisabledIcon();
	}

	public boolean isCollapsible() {
		return collapsible;
	}
	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}

	public boolean isLayoutCompound() {
		return layoutCompound;
	}

	public void setLayoutCompound(boolean layoutCompound) {
		this.layoutCompound = layoutCompound;
	}

	@Override
	public Color getForeground() {
		Color color;
		// Branch order matters: design-time bonding outranks everything else, and a disabled label
		// ignores any explicit foreground and uses a darker shade of its background.
		if (Beans.isDesignTime() && Strings.isNotBlank(getBondingExpression())) {
			color = DesignTimePainter.GREEN;
		} else if (! isEnabled()) {
			color = getBackground().darker();
		} else if (isForegroundSet()) {
			color = super.getForeground();
		} else {
			color = Palette.PRIMARY_TEXT;
		}
		return color;
	}

	@Override
	public Dimension getMinimumSize() {
		if (isMinimumSizeSet()) { return super.getMinimumSize(); }
		Dimension dim = getUI().getMinimumSize(this);
		// Only the width is zeroed; an explicit minimum size returns earlier and is never
		// collapsed.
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
		// Working on a copy keeps the font set here from leaking into the caller's Graphics; the
		// copy is disposed at the end.
		Graphics2D g2 = (Graphics2D)graphics.create();
		g2.setFont(getFont());
		paintBackground(g2);
		paintComponent(g2);
		paintBorder(g2);
		if (isOverlayEnabled()) { SwingUtils.paintDesignTime(g2, this); }
		g2.dispose();
	}

	protected void paintBackground(Graphics graphics) {
		if (isOpaque()) {
			graphics.setColor(getBackground());
			graphics.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		// getRenderingHint returns null when the hint was never set, which does not match OFF, so
		// antialiasing is forced on only when it was explicitly switched off.
		if (g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_OFF) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		getUI().paint(g2, this);
		g2.dispose();
	}

	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
	}

	public BondingInfo<? extends BondingLabel> getBondingInfo() {
		// On first use the model is bound to this label, given both property descriptors and has
		// its cache initialised; later calls return the same instance.
		if (bondingInfo == null) {
			bondingInfo = new BondingInfo<>();
			bondingInfo.setBean(this);
			bondingInfo.setProperties(BondingInfo.PROPERTIES);
			bondingInfo.initCache();
		}
		return bondingInfo;
	}

	@PropertyDesc(preferred=true)
	@Override
	public String getBondingExpression() { return bondingExpression; }

	public void setBondingExpression(String bondingExpression) {
		// The old value is read before the assignment so the event carries both values; nothing
		// fires while bondingInfo is still null.
		String oldValue = getBondingExpression();
		this.bondingExpression = bondingExpression;
		if (bondingInfo != null) {
			bondingInfo.firePropertyChange(BondingInfo.BONDING_EXPRESSION,  oldValue, bondingExpression);
		}
	}

	@Override
	public void setText(String text) {
		// JLabel's own constructor calls setText before this class's fields are initialised, so
		// bondingInfo is null then and the guard below keeps that call from firing. super.getText
		// is used so the design-time substitutes from getText never reach the event as the old
		// value.
		String oldValue = super.getText();
		super.setText(text);
		if (bondingInfo != null) {
			bondingInfo.firePropertyChange(BondingInfo.TEXT, oldValue, text);
		}
	}

	@Override
	public BeanModel getInfo() {
		return getBondingInfo();
	}

	// Bean model that reads and writes the two label properties by descriptor index: index 0 is
	// the bonding expression and index 1 the text, and these indexes must match the switch cases
	// below.
	public static class BondingInfo<BeanType extends BondingLabel> extends BeanModel<BeanType> {
		public static final PropertyDescriptor BONDING_EXPRESSION;
		public static final PropertyDescriptor TEXT;
		public static final java.util.List<PropertyDescriptor> PROPERTIES;
		static {
			java.util.List<PropertyDescriptor> properties = new java.util.ArrayList<>(2);
			// PROPERTIES is an unmodifiable view over the list, so the descriptors added later in
			// this block still appear in it, in index order.
			PROPERTIES = java.util.Collections.unmodifiableList(properties);
			BONDING_EXPRESSION = new PropertyDescriptor();
			BONDING_EXPRESSION.setIndex(0);
			BONDING_EXPRESSION.setName("bondingExpression");
			BONDING_EXPRESSION.setBeanClass(BondingLabel.class);
			BONDING_EXPRESSION.setValueClass(String.class);
			BONDING_EXPRESSION.setWritable(true);
			BONDING_EXPRESSION.setOverride(false);
			BONDING_EXPRESSION.setLabel("");
			BONDING_EXPRESSION.setDescription("");
			properties.add(BONDING_EXPRESSION);
			TEXT = new PropertyDescriptor();
			TEXT.setIndex(1);
			TEXT.setName("text");
			TEXT.setBeanClass(BondingLabel.class);
			TEXT.setValueClass(String.class);
			TEXT.setWritable(true);
			TEXT.setOverride(true);
			TEXT.setLabel("");
			TEXT.setDescription("");
			properties.add(TEXT);
		}

		@Override
		public Object readProperty(Bean bean, PropertyDescriptor prop) {
			checkProperty(bean, prop);
			BondingLabel bondingLabel = (BondingLabel)bean;
			Object value = null;
			switch (prop.getIndex()) {
				case 0:
					value = bondingLabel.getBondingExpression();
					break;
				case 1:
					// Goes through getText, so at design time this can return the bonding
					// expression or the bracketed name rather than the stored text.
					value = bondingLabel.getText();
					break;
				default:
					throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + bondingLabel);
			}
			return value;
		}

		@Override
		public void writeProperty(Bean bean, PropertyDescriptor prop, Object value) {
			checkProperty(bean, prop);
			BondingLabel bondingLabel = (BondingLabel)bean;
			switch (prop.getIndex()) {
				case 0:
					// The value is cast to String, so any other type fails with
					// ClassCastException, while null clears the expression.
					bondingLabel.setBondingExpression((String)value);
					break;
				case 1:
					bondingLabel.setText((String)value);
					break;
				default:
					throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + bondingLabel);
			}
		}
	}

	// Private to one label instance, so it reads alignment, size and insets from the enclosing
	// label rather than from the component argument.
	private class BondingLabelUI extends BasicLabelUI {

		@Override
		public void paint(Graphics graphics, JComponent c) {
			Graphics2D g2 = (Graphics2D)graphics.create();

			// handle right justify
			int w = getWidth();
			int h = getHeight();
			Insets insets = getInsets();
			// The clip drops the right and bottom insets: a 120 by 20 label with right inset 2 and
			// bottom inset 0 is clipped to 118 by 20.
			g2.clipRect(0, 0, w - insets.right, h - insets.bottom);
			if (getHorizontalAlignment() == SwingConstants.RIGHT) {
				// Right alignment is done by shifting all painted content; with width 120 and
				// preferred width 80 the content moves 40 pixels right. layoutCL turns RIGHT into
				// LEFT so the shift is not applied twice.
				g2.translate(getWidth() - BondingLabel.this.getPreferredSize().width, 0);
			}
			super.paint(g2, c);
			g2.dispose();
		}

		@Override
		protected String layoutCL (
				JLabel label,
				FontMetrics fontMetrics,
				String text,
				Icon icon,
				Rectangle viewRect,
				Rectangle iconRect,
				Rectangle textRect) {

			// handle right justify
			int horizontalAlignment = getHorizontalAlignment();
			if (horizontalAlignment == SwingConstants.RIGHT) {
				horizontalAlignment = SwingConstants.LEFT;
			}

			String clippedText = SwingUtilities.layoutCompoundLabel(
					BondingLabel.this,
					fontMetrics,
					text,
					icon,
					getVerticalAlignment(),
					horizontalAlignment,
					getVerticalTextPosition(),
					getHorizontalTextPosition(),
					viewRect,
					iconRect,
					textRect,
					getIconTextGap());

			// The icon and text rectangles are filled by the layout call in both cases; only the
			// returned string differs.
			return (isLayoutCompound()) ? (clippedText) : (text);
		}
	}

}
