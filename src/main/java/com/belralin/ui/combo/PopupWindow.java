/*
 * Borderless popup owned by the window holding either the display button or the text field. It
 * cannot take focus, so keyboard focus stays where it was. eventDispatched hides the popup on a
 * mouse press outside its bounds, or when its owner window moves or resizes.
 */
package com.belralin.ui.combo;

import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;

@SuppressWarnings("serial")
class PopupWindow extends JWindow implements AWTEventListener {

	private AutoCompleteComboBox combo = null;

	public PopupWindow(AutoCompleteComboBox combo) {
		super(SwingUtils.getWindowAncestor(combo.isDropdownStrictSelectionOnly() ? combo
				.getDisplayButton() : combo.getTextField()));

		this.combo = combo;

		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(Palette.PRIMARY_BACKGROUND);

		setFocusable(false);
		setFocusableWindowState(false);
	}

	public void eventDispatched(AWTEvent e) {
		boolean hide = false;
		if (e instanceof MouseEvent) {
			MouseEvent me = (MouseEvent) e;
			if (me.getID() == MouseEvent.MOUSE_PRESSED) {
				// The pointer is taken relative to this window. Inside means x from 0 to width
				// minus 1 and y from 0 to height minus 1.
				Point location = SwingUtils.getPointerLocation(this);
				if (location.x < 0 || location.x >= getWidth() || location.y < 0
						|| location.y >= getHeight()) {
					hide = true;
				}
			}
		}
		if (e instanceof ComponentEvent) {
			ComponentEvent ce = (ComponentEvent) e;
			if ((ce.getID() == ComponentEvent.COMPONENT_MOVED || ce.getID() == ComponentEvent.COMPONENT_RESIZED)
					&& e.getSource() == getOwner()) {
				hide = true;
			}
		}
		if (hide) {
			combo.hidePopup();
		}
	}
}
