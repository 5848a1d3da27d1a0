package com.belralin.ui.combo;

import com.belralin.a.j.list.ListItem;
import com.belralin.util.Strings;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

class AutoCompleteFilter extends DocumentFilter {

	private AutoCompleteComboBox combo = null;

	public AutoCompleteFilter(AutoCompleteComboBox combo) {
		this.combo = combo;
	}

	/**
	 * Removal never completes. This lets backspace delete the suggested tail without it coming
	 * straight back.
	 */
	@Override
	public void remove(FilterBypass fb, int offset, int length)
			throws BadLocationException {
		fb.remove(offset, length);
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String text,
			AttributeSet attr) throws BadLocationException {
		fb.insertString(offset, text, attr);

		completeText(fb);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException {
		fb.replace(offset, length, text, attrs);

		completeText(fb);
	}

	/**
	 * Completes only when the combo is not updating itself, has a dropdown model, is in dropdown
	 * mode and is not auto-filtering. Blank text and texts that match no item are left as typed.
	 */
	private void completeText(FilterBypass fb) throws BadLocationException {
		if (combo.isUpdating()) {
			return;
		}
		if (!combo.hasDropdownModel()) {
			return;
		}
		if (!combo.isDropdownMode()) {
			return;
		}
		if (combo.isDropdownAutofilter()) {
			return;
		}
		PlainDocument doc = (PlainDocument) fb.getDocument();
		String text = doc.getText(0, doc.getLength());
		
		// STOP, if the text is blank
		if (Strings.isBlank(text)) {
			return;
		}
		// STOP, if the prefix is not found, return
		ListItem item = combo.getDropdownModel().findByPrefix(text);

		if (item == null) {
			return;
		}

		// The item's display text must start with the typed text for the substring below to be the
		// remaining suffix.
		String display = item.getDisplay();

		// the part of the match beyond the typed text
		String remnant = display.substring(text.length());

		// append remnant text to the text displayed in textfield
		fb.insertString(text.length(), remnant, null);
		// FilterBypass edits do not pass through this filter again, so the insertion above does
		// not recurse. For example, typing "ber" against "berlin" appends "lin", sets the dot to 6
		// and moves it back to 3. This selects "lin", so the next keystroke replaces it.
		int position = text.length() + remnant.length();
		// selects the text after cursor pos using carets set and
		// move
		combo.getTextField().getCaret().setDot(position);
		combo.getTextField().getCaret().moveDot(text.length());
	}
}
