/*
 * A borderless button drawing a small ruled-grid icon; clicking it opens the table's settings
 * dialog with no column selected, placed just under the button.
 */
package com.belralin.a.j.column;

import com.belralin.a.j.button.ActionButton;
import com.belralin.base.swing.util.Palette;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;

public class ColumnSettingsButton extends ActionButton {
	
	private static final Logger LOGGER = Logger.getLogger(ColumnSettingsButton.class.getName());
	
	/**
	 * The table whose column sizer opens the dialog and which the dialog edits.
	 */
	private DataTable settings;
	
	public ColumnSettingsButton(DataTable settings) {
		
		this.settings = settings;
		
		setOpaque(true);
		setContentAreaFilled(true);
		setPaintDesignTimeInfo(false);
		setFocusPainted(false);
		setBorder(BorderFactory.createEmptyBorder(0, 1, 1, 0));
		setText("");
		setToolTipText("Show table settings");
		setIcon(new GearIcon());
		
		addActionListener(e -> openSettings(e));
	}
	
	@Override
	protected void paintBorder(Graphics g) {
		// The four trailing numbers match the empty border's insets (top 0, left 1, bottom 1,
		// right 0), so the painted lines sit only on the left and bottom edges.
		getPainter().paintEnabledBorder(g, 0, 0, getWidth(), getHeight(), 0, 1, 1, 0);
	}
	
	private void openSettings(ActionEvent event) {
		// Column -1 means no column; the point (0, height-1) is the button's bottom-left pixel, so
		// the dialog opens with its top-left corner there on screen.
		settings.getColumnSizer().showSettingsDialog(settings,-1, this,0, getHeight()-1);
	}
	
	private static class GearIcon implements Icon {
		
		private final int WIDTH = 11;
		private final int HEIGHT = 10;
		
		@Override
		public int getIconWidth() {
			return WIDTH;
		}
		
		@Override
		public int getIconHeight() {
			return HEIGHT;
		}
		
		@Override
		public void paintIcon(Component component, Graphics g, int x, int y) {
			
			g.setColor(Palette.BORDER);
			// An 11x10 outline, one horizontal rule 3px down and vertical rules 3px and 6px in,
			// giving a small grid.
			g.drawRect(x + 0, y + 0, WIDTH - 1, HEIGHT - 1);
			g.fillRect(x + 0, y + 3, WIDTH, 1);
			g.fillRect(x + 3, y + 0, 1, HEIGHT);
			g.fillRect(x + 6, y + 0, 1, HEIGHT);
		}
	}
}
