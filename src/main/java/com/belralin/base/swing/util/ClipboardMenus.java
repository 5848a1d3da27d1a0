/*
 * Builds the Cut, Copy, Paste, Delete and Select all items of a text context menu for one
 * JTextComponent, and reads or writes plain text on the system clipboard. Each item's enabled
 * state is computed once, at creation, from the component's state and selection at that moment. A
 * menu built earlier therefore keeps stale states, so the items belong to the moment the menu
 * opens. The actions delegate to the component's own cut, copy, paste and selectAll, apart from
 * Delete, which edits the document directly.
 */
package com.belralin.base.swing.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import com.belralin.swing.component.HintTextField;
import com.belralin.swing.menu.ThemedMenuItem;
import com.belralin.util.Strings;

public class ClipboardMenus {
	
	private static final Logger LOG = Logger.getLogger(ClipboardMenus.class.getName());
	
	////
	// Methods
	////
	
	public static void setClipboardText(final String newClip) {
		
		// The selection doubles as clipboard owner, and its lostOwnership does nothing, so no
		// caller is told when another application replaces the text.
		final StringSelection stringSelection = new StringSelection(newClip);
		final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(stringSelection, stringSelection);
	}
	
	public static String getClipboardText() {
		
		String clip = null;
		
		// The result is null when the clipboard is empty, when it holds no plain-text flavor, or
		// when the transfer fails; failures are logged as warnings.
		final Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		if ((t != null) && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				clip = (String) t.getTransferData(DataFlavor.stringFlavor);
			} catch (final Throwable ex) {
				LOG.log(Level.WARNING, "unexpected", ex);
			}
		}
		
		return clip;
	}
	
	public static ThemedMenuItem createCutItem(final JTextComponent text) {
		
		final ThemedMenuItem cut = new ThemedMenuItem();
		cut.setText("Cut");
		// Cut needs an enabled, editable component and a non-blank selection. It is always off for
		// a HintTextField in password mode, so masked text cannot reach the clipboard through this
		// item.
		cut.setEnabled((text.isEnabled() && text.isEditable() && Strings.isNotBlank(text.getSelectedText())
				&& !((text instanceof HintTextField) && ((HintTextField) text).isPassword())));
		cut.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				text.cut();
			}
		});
		
		return cut;
	}
	
	public static ThemedMenuItem createCopyItem(final JTextComponent text) {
		
		final ThemedMenuItem copy = new ThemedMenuItem();
		copy.setText("Copy");
		// Unlike cut, copy ignores the enabled and editable state, so a read-only field still
		// allows copying its selection; password fields are excluded.
		copy.setEnabled(Strings.isNotBlank(text.getSelectedText())
				&& !((text instanceof HintTextField) && ((HintTextField) text).isPassword()));
		copy.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				text.copy();
			}
		});
		
		return copy;
	}
	
	public static ThemedMenuItem createPasteItem(final JTextComponent text) {
		
		final ThemedMenuItem paste = new ThemedMenuItem();
		paste.setText("Paste");
		// Enabled only when the clipboard holds non-blank text at creation time; password fields
		// are not excluded.
		paste.setEnabled(text.isEnabled() && text.isEditable() && Strings.isNotBlank(getClipboardText()));
		paste.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				text.paste();
			}
			
		});
		
		return paste;
	}
	
	public static JMenuItem createDeleteItem(final JTextComponent text) {
		
		final ThemedMenuItem deleteText = new ThemedMenuItem();
		deleteText.setText("Delete");
		deleteText.setEnabled(text.isEnabled() && text.isEditable() && Strings.isNotBlank(text.getSelectedText()));
		deleteText.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The item is disabled without a selection, but the selection can change before
				// the click; in that case the else branch clears the whole text.
				if (Strings.isNotBlank(text.getSelectedText())) {
					try {
						// Length is end minus start, e.g. a selection from 3 to 8 removes 5
						// characters.
						text.getDocument().remove(text.getSelectionStart(), (text.getSelectionEnd() - text.getSelectionStart()));
					} catch (final BadLocationException ex) {
						LOG.log(Level.WARNING, "unexpected", ex);
					}
				} else {
					text.setText(null);
				}
			}
		});
		
		return deleteText;
	}
	
	public static JMenuItem createSelectAllItem(final JTextComponent text) {
		
		final ThemedMenuItem selectAll = new ThemedMenuItem();
		selectAll.setText("Select all");
		// Disabled when the text is blank or already fully selected, e.g. text "abc" with "abc"
		// selected; password fields are excluded.
		selectAll.setEnabled(text.isEnabled() && Strings.isNotBlank(text.getText()) && !text.getText().equals(text.getSelectedText())
				&& !((text instanceof HintTextField) && ((HintTextField) text).isPassword()));
		selectAll.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				text.selectAll();
			}
		});
		
		return selectAll;
	}
}
