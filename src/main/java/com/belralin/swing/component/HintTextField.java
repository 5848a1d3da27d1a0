/*
 * A single-line text field that paints a grey italic hint while its text is blank, can render its
 * content as a password, and carries its own undo and redo, focus selection and clipboard context
 * menu. The constructor installs a private text UI, a compound border of a one-pixel outline and a
 * margin border, focus and mouse handlers, and the undo manager with its key bindings. Painting
 * runs through paint, which draws the background, the UI content plus the hint, the border with an
 * optional dashed mark, and an overlay. Text, background and outline colours are recomputed from
 * the enabled and editable state on every call. The popupOpen flag links the context menu to the
 * focus handler so that closing the menu does not reset the selection.
 */
package com.belralin.swing.component;

import com.jformdesigner.annotations.BeanInfo;
import com.jformdesigner.annotations.PropertyDesc;
import com.belralin.ui.renderer.PasswordFieldView;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.ClipboardMenus;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.swing.menu.ThemedPopupMenu;
import com.belralin.swing.menu.ThemedSeparator;
import com.belralin.util.Strings;
import com.belralin.a.j.border.MarginBorder;
import com.belralin.a.j.border.MarginHolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.View;
import javax.swing.undo.UndoManager;

@BeanInfo(isContainer=false)
public class HintTextField extends JTextField implements MarginHolder {

	private static final Logger logger = Logger.getLogger(HintTextField.class.getName());

	private boolean overlayEnabled = true;
	private boolean password = false;
	/**
	 * Null when no hint is set; setHint builds a fresh BondingLabel each time rather than reusing
	 * one.
	 */
	private BondingLabel hintLabel = null;

	private UndoManager undoManager = null;

	/**
	 * Set just before the context menu shows; the next focusGained clears it and skips the
	 * select-all, so returning from the menu keeps the user's selection.
	 */
	private boolean popupOpen = false;
	/**
	 * When false, processKeyBinding reports every binding as unhandled, which also disables the
	 * Undo and Redo bindings below.
	 */
	private boolean keyBindingsEnabled = true;

	public HintTextField() {
		super();
		setOpaque(true);
		setUI(new HintTextFieldUI());
		setText("");
		setFont(Palette.SANS_SERIF_FONT);
		setMargin(new Insets (0,3,0,3));
		setBorder(new CompoundBorder(new OutlineBorder(), new MarginBorder()));

		setCaretColor(Palette.BLACK);
		setSelectionColor(Palette.FOCUS_BORDER);
		setSelectedTextColor(Palette.DISABLED_ICON_LIGHT);
		setDisabledTextColor(Palette.ICON_GRAY_200);

		addFocusListener(new FocusHandler());
		addMouseListener(new ContextMenuMouseHandler());
		setupUndoRedo();
	}

	@Override // keeps the UI installed in the constructor
	public void updateUI() {}

	public void setKeyBindingsEnabled(boolean keyBindingsEnabled) {
		this.keyBindingsEnabled = keyBindingsEnabled;
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		if (keyBindingsEnabled) {
			return super.processKeyBinding(ks, e, condition, pressed);
		} else {
			return false;
		}
	}

	public PlainDocument getPlainDocument() {
		// The cast requires a PlainDocument; any other document type makes this method,
		// getDocument and setupUndoRedo throw ClassCastException.
		return (PlainDocument)super.getDocument();
	}

	private void setupUndoRedo() {
		undoManager = new UndoManager();
		// Edits are recorded only from the document present when this runs.
		getPlainDocument().addUndoableEditListener(undoManager);

		// Bound WHEN_FOCUSED, so control Z and control Y act only while this field has focus.
		SwingUtils.bindAction(this, JComponent.WHEN_FOCUSED,
				new BoundAction()
						.withName("Undo")
						.withAccelerator("control Z")
						.withListener(e -> { undo(); }));

		SwingUtils.bindAction(this, JComponent.WHEN_FOCUSED,
				new BoundAction()
						.withName("Redo")
						.withAccelerator("control Y")
						.withListener(e -> { redo(); }));

	}

	private void undo() {
		// The canUndo and canRedo guards avoid the exceptions UndoManager throws when there is
		// nothing left to undo or redo.
		if (undoManager.canUndo()) {
			undoManager.undo();
		}
	}

	private void redo() {
		if (undoManager.canRedo()) {
			undoManager.redo();
		}
	}

	@Override
	@PropertyDesc(preferred=true)
	public Insets getMargin() {
		return super.getMargin();
	}

	public boolean isTextEmpty() {
		return Strings.isBlank(getText());
	}

	public void selectAllBackward() {
		Document doc = getPlainDocument();
		if (doc != null) {
			// The caret is placed at the end and then moved to 0, so all text is selected with the
			// caret at the start; for hello the mark is 5 and the dot is 0, which keeps the
			// beginning of long text in view.
			setCaretPosition(doc.getLength());
			moveCaretPosition(0);
		}
	}

	@PropertyDesc(preferred=true)
	public boolean isPassword() { return password; }

	@Override
	public void cut() {
		// Password fields refuse cut and copy with a warning dialog instead of passing text to the
		// clipboard through these methods.
		if (isPassword()) {
			JOptionPane.showMessageDialog(this,
					"cut and copy actions are disabled for password fields",
					"",
					JOptionPane.WARNING_MESSAGE);
		} else {
			super.cut();
		}
	}

	@Override
	public void copy() {
		if (isPassword()) {
			JOptionPane.showMessageDialog(this,
					"cut and copy actions are disabled for password fields",
					"",
					JOptionPane.WARNING_MESSAGE);
		} else {
			super.copy();
		}
	}

	public String getHint() {
		// Returns the hint label's text, so the design-time substitutions in BondingLabel.getText
		// apply here too.
		return (hintLabel == null) ? (null) : (hintLabel.getText());
	}

	public void setHint(String s) {
		// A null or blank string removes the hint; any other value replaces the label with a new
		// left-aligned, vertically centred one whose overlay is off.
		if (Strings.isNotBlank(s)) {
			hintLabel = new BondingLabel();
			hintLabel.setHorizontalAlignment(SwingConstants.LEFT);
			hintLabel.setVerticalAlignment(SwingConstants.CENTER);
			hintLabel.setOverlayEnabled(false);
			hintLabel.setText(s);
		} else {
			hintLabel = null;
		}
	}

	@Override
	public Color getForeground() {
		Color color;
		// A disabled field ignores an explicit foreground here, while getBackground below lets an
		// explicit background win over the disabled colour.
		if (! isEnabled()) {
			color = Palette.ICON_GRAY_200;
		} else if (isForegroundSet()) {
			color = super.getForeground();
		} else if (! isEditable()) {
			color = Palette.ICON_GRAY_160;
		} else {
			color = Palette.ICON_BLACK;
		}
		return color;
	}

	@Override
	public Color getBackground() {
		Color color;
		if (isBackgroundSet()) {
			color = super.getBackground();
		} else if (! isEnabled()) {
			color = Palette.DISABLED_ICON;
		} else if (! isEditable()) {
			color = Palette.ICON_GRAY_240;
		} else {
			color = Palette.ICON_WHITE;
		}
		return color;
	}

	public Color getBorderColor() {
		Color color;
		// The outline uses one colour only when the field is both enabled and editable, and a
		// second colour in every other state.
		if (isEnabled() && isEditable()) {
			color = Palette.TOOLTIP_TEXT;
		} else {
			color = Palette.TOOLTIP_SHADOW;
		}
		return color;
	}

	public boolean isOverlayEnabled() { return overlayEnabled; }

	public void setOverlayEnabled(boolean flag) { overlayEnabled = flag; }

	// paints background, content and border, then the optional overlay
	@Override
	public void paint(Graphics graphics) {
		Graphics2D g2 = (Graphics2D)graphics.create();
		// Content is painted on its own sub-copy, so the hint's translation and any state the UI
		// leaves on it cannot affect the border and overlay drawn afterwards.
		paintBackground(g2);
		Graphics content = g2.create();
		paintComponent(content);
		content.dispose();
		paintBorder(g2);
		if (isOverlayEnabled()) { SwingUtils.paintDesignTime(graphics, this); }
		g2.dispose();
	}

	protected void paintBackground(Graphics graphics) {
		if (isOpaque()) {
			graphics.setColor(getBackground());
			graphics.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	// paints the hint while the field is empty
	@Override
	protected void paintComponent(Graphics g) {
		getUI().paint(g, this);
		int w = getWidth();
		int h = getHeight();
		// The test uses a blank check, not an empty one, so whitespace-only text still shows the
		// hint.
		if (isTextEmpty() && Strings.isNotBlank(getHint())) {
			Insets insets = getInsets();
			Graphics2D g2 = (Graphics2D)g.create();
			// Font and colour are reapplied on every paint, so the hint follows font changes on
			// the field. The label fills the area inside the insets: a 200 by 24 field with insets
			// of 4 on each side gives a 192 by 16 label.
			g2.translate (insets.left, insets.top);
			hintLabel.setFont(getFont().deriveFont(Font.ITALIC));
			hintLabel.setForeground(Palette.ICON_GRAY_200);
			hintLabel.setBounds(0, 0, w - insets.left - insets.right, h - insets.top - insets.bottom);
			hintLabel.paint(g2);
			g2.dispose();
		}
	}

	// paint for FocusPainted support
	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
		int w = getWidth();
		int h = getHeight();
		// The dashed mark appears only on a focused, enabled, non-editable and empty field, drawn
		// one pixel in from each edge, just inside the outline.
		if (hasFocus() && isEnabled() && ! isEditable() && isTextEmpty()) {
			g.setColor(Palette.SHADOW);
			Insets insets = new Insets(1, 1, 1, 1);
			BasicGraphicsUtils.drawDashedRect(g, insets.left, insets.top, w - insets.left - insets.right, h - insets.top - insets.bottom);
		}
	}

	private class HintTextFieldUI extends BasicTextFieldUI {
		@Override
		public View create(Element elem) {
			// Views are built per element when the UI creates them, and the password flag chooses
			// between the masking PasswordFieldView and the plain view at that point.
			if (isPassword()) {
				return new PasswordFieldView(elem);
			} else {
				return super.create(elem);
			}
		}
	}

	private class FocusHandler extends FocusAdapter {
		@Override
		public void focusGained(FocusEvent e) {
			if (popupOpen) {
				popupOpen = false;
			} else {
				selectAllBackward();
				repaint();
			}
		}
		@Override
		public void focusLost(FocusEvent e) {
			repaint();
		}
	}

	private class ContextMenuMouseHandler extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			// Pressing any mouse button focuses the field, which through FocusHandler can select
			// all of its text.
			requestFocusInWindow();
		}
		@Override
		public void mouseReleased(MouseEvent e) {
			SwingUtils.runGuarded(e, "",
					() -> {
						if (SwingUtils.isContextClick(e)) {
							// A disabled field has all its text selected first, so the menu's
							// items act on the full text.
							if (! isEnabled()) { selectAllBackward(); }
							showContextMenu(e);
						}
					});
		}
		private void showContextMenu(MouseEvent e) {
			ThemedPopupMenu menu = new ThemedPopupMenu();
			menu.add(ClipboardMenus.createCutItem(HintTextField.this));
			menu.add(ClipboardMenus.createCopyItem(HintTextField.this));
			menu.add(ClipboardMenus.createPasteItem(HintTextField.this));
			menu.add(new ThemedSeparator());
			menu.add(ClipboardMenus.createDeleteItem(HintTextField.this));
			menu.add(ClipboardMenus.createSelectAllItem(HintTextField.this));
			// Marks the menu as open so the focus gain after it closes keeps the current
			// selection.
			popupOpen = true;
			menu.show(HintTextField.this, e.getX(), e.getY());
		}
	}

	private class OutlineBorder implements Border {
		@Override
		public Insets getBorderInsets(Component c) {
			// One pixel on every side, matching the single-pixel rectangle drawn below.
			return new Insets(1, 1, 1, 1);
		}
		@Override
		public boolean isBorderOpaque() {
			return true;
		}
		@Override
		public void paintBorder(Component c, Graphics graphics, int x, int y, int width, int height) {
			graphics.setColor(getBorderColor());
			// drawRect covers width plus one pixels, so width - 1 keeps the line inside: a field
			// 100 pixels wide gets its outline from x to x + 99.
			graphics.drawRect(x, y, width - 1, height - 1);
		}
	}

	@Override
	public Document getDocument() {
		return getPlainDocument();
	}

}
