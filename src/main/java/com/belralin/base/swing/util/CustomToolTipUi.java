/*
 * Replaces the Swing tooltip look with one shared UI delegate that paints each tooltip's text into
 * a fixed 150 by 30 label styled from Palette. register has to run before tooltips are created so
 * that UIManager hands out this delegate. Every JToolTip then reports the same fixed size and is
 * drawn by update.
 */
package com.belralin.base.swing.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ToolTipUI;

import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.HtmlTextPane;
import com.belralin.swing.thin.BackgroundPanel;

public class CustomToolTipUi extends ToolTipUI {
	
	private static final Logger LOG = Logger.getLogger(CustomToolTipUi.class.getName());
	
	////
	// singleton access
	////
	
	public static void register() {
		// "ToolTipUI" maps to this class name, and that name maps to the Class object, so
		// UIDefaults can take the class directly instead of loading it by name and then call its
		// static createUI.
		final String uiClassId = CustomToolTipUi.class.getName();
		UIManager.put("ToolTipUI", uiClassId);
		UIManager.put(uiClassId, CustomToolTipUi.class);
	}
	
	/**
	 * Called by UIManager for every tooltip; all tooltips share the one instance.
	 */
	public static ComponentUI createUI(JComponent c) {
		// The component argument is unused; the first call creates the delegate.
		if (instance == null) {
			instance = new CustomToolTipUi();
		}
		return instance;
	}
	
	////
	// state
	////
	
	private static CustomToolTipUi instance = null;
	
	private BondingLabel tipLabel = null;
	private BackgroundPanel tipPanel = null;
	private HtmlTextPane textLabel = null;
	
	////
	// constructors
	////
	
	private CustomToolTipUi() {
		
		tipLabel = new BondingLabel();
		tipLabel.setOpaque(true);
		tipLabel.setForeground(Palette.BLUE_ALPHA_75);
		tipLabel.setBackground(Palette.BLUE_ALPHA_0);
		tipLabel.setBorder(new MatteBorder(1 ,1 ,1 ,1, Palette.BLUE_ALPHA_75));
		tipLabel.setSize(150, 30);
		
		tipPanel = new BackgroundPanel();
		tipPanel.setBorder(new MatteBorder(1, 1, 1, 1, Palette.BLUE_ALPHA_75));
		tipPanel.setBackground(Palette.BLUE_ALPHA_0);
		
		textLabel = new HtmlTextPane();
		textLabel.setForeground(Palette.BLUE_ALPHA_75);
		textLabel.setMargin(new Insets(1, 1, 1, 1));
		textLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		
		tipPanel.setLayout(new BorderLayout());
		tipPanel.add(textLabel, BorderLayout.CENTER);
		
		tipPanel.setPreferredSize(new Dimension(150, 30));
	}
	
	/**
	 * All three size queries return the same 150 by 30 no matter how long the tip text is.
	 */
	@Override
	public Dimension getMaximumSize(JComponent c) {
		return new Dimension(150, 30);
	}
	
	@Override
	public Dimension getMinimumSize(JComponent c) {
		return new Dimension(150, 30);
	}
	
	@Override
	public Dimension getPreferredSize(JComponent c) {
		return new Dimension(150, 30);
	}
	
	@Override
	public void update(Graphics g, JComponent c) {
		// Each paint copies the current tip text into the shared label and paints it with the
		// tooltip's Graphics. The label's text is overwritten for every tooltip, and the area
		// comes from the 150 by 30 size set in the constructor.
		String text = ((JToolTip)c).getTipText();
		tipLabel.setText(text);
		tipLabel.paint(g);
	}
	
	/**
	 * Left empty, so no colors, borders or listeners are installed on the JToolTip itself.
	 */
	@Override
	public void installUI(JComponent c) {}
	
	@Override
	public void uninstallUI(JComponent c) {}
}
