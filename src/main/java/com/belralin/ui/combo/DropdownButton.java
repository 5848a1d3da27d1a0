/*
 * Non-focusable combo button with a fixed BasicButtonUI. When painted is set, it fills its state
 * background through ButtonPainter, but only while pressed, armed or rolled over. It then draws a
 * one-pixel left line in the text field's background color. Its content shifts one pixel while
 * pressed.
 */
package com.belralin.ui.combo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;

import com.belralin.a.j.border.MarginBorder;
import com.belralin.a.j.border.MarginHolder;
import com.belralin.a.j.button.ButtonPainter;
import com.belralin.listener.HoverCursorListener;
import com.belralin.base.swing.util.Palette;

@SuppressWarnings("serial")
class DropdownButton extends JButton implements MarginHolder {

	private ButtonPainter painter = null;
	
	private boolean painted = false;

	private AutoCompleteComboBox owner = null;
	
	/**
	 * Left empty so a look-and-feel update does not replace the BasicButtonUI set in the
	 * constructor.
	 */
	@Override
	public void updateUI() {
		// do nothing
	}

	public DropdownButton(AutoCompleteComboBox owner) {
		super((Action) null);
		
		this.owner = owner;

		setOpaque(false);
		setUI(new BasicButtonUI());
		setFocusable(false);

		setFont(Palette.SANS_SERIF_FONT);
		setBorder(new MarginBorder());
		setBorderPainted(true);
		setRolloverEnabled(true);
		setContentAreaFilled(true);
		setFocusPainted(false);
		
		setVerticalAlignment(JButton.CENTER);
		setHorizontalAlignment(JButton.CENTER);
		setVerticalTextPosition(JButton.CENTER);
		setHorizontalTextPosition(JButton.RIGHT);

		new HoverCursorListener(this);

		painter = new ButtonPainter();
	}

	public void setPainted(boolean painted) {
		this.painted = painted;
	}
	
	public ButtonPainter getPainter() {
		return painter;
	}

	/**
	 * Paints on a copy of the graphics, so the translate and font changes end with dispose and do
	 * not reach the caller.
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setFont(getFont());
		
		ButtonModel model = getModel();
		int width = getWidth();
		int height = getHeight();
		
		if (painted) {
			if (model.isPressed() || model.isArmed() || model.isRollover()) {
				painter.paintButton(g2, this);
				
				Color backgroundColor = owner.getTextField().getBackground();
				painter.drawEdges(g2, 0, 0, width, height, backgroundColor, 0, 1, 0, 0);
			}
		}
		if (model.isPressed() && model.isArmed()) {
			g2.translate(1, 1);
		}
		getUI().paint(g2, this);
		g2.dispose();
	}
	

}
