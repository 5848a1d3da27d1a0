/*
 * One object serves as the combo's mouse, focus, document, property, action and change listener.
 * It forwards each event to the matching handler on the combo.
 */
package com.belralin.ui.combo;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;

import com.belralin.bean.BeanEvent;
import com.belralin.listener.AbstractMouseHandler;

@SuppressWarnings("serial")
class ComboListener extends AbstractMouseHandler {

	private AutoCompleteComboBox combo = null;

	public ComboListener(AutoCompleteComboBox combo) {
		this.combo = combo;
	}
	
	public void stateChanged(ChangeEvent ce) {
		combo.repaint();
	}

	public void mouseEntered(MouseEvent me) {
		combo.onMouseEntered(me);
	}

	public void mouseExited(MouseEvent me) {
		combo.onMouseExited(me);
	}

	public void mousePressed(MouseEvent me) {
		combo.onMousePressed(me);
	}
	
	public void mouseDragged(MouseEvent me) {
		combo.onMouseDragged(me);
	}

	public void mouseReleased(MouseEvent me) {
		combo.onMouseReleased(me);
	}

	public void focusGained(FocusEvent fe) {
		combo.onFocusGained(fe);
	}

	/**
	 * Only focus loss from the text field reaches the combo's handler. Focus loss from the display
	 * button just hides the popup, and any other source is ignored.
	 */
	public void focusLost(FocusEvent fe) {
		Object source = fe.getSource();
		if (source == combo.getTextField()) {
			combo.onFocusLost(fe);
		} else if (source == combo.getDisplayButton()) {
			combo.hidePopup();
		}
	}

	@Override
	public void onDocumentChanged(DocumentEvent event) {
		combo.onDocumentChanged(event);
	}

	public void propChanged(BeanEvent e) {
		combo.onPropertyChanged(e);
	}
	
	public void actionPerformed(ActionEvent e) {
		combo.onActionEvent(e);
	}
}
