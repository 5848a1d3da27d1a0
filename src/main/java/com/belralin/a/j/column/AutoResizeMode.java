/*
 * Pairs each JTable auto-resize constant with a user-facing sentence. The settings dialog makes
 * one radio button per constant, labels it with the constant's name and puts getValue into the
 * table's setAutoResizeMode.
 */
package com.belralin.a.j.column;

import javax.swing.JTable;

public enum AutoResizeMode {
	
	OFF(JTable.AUTO_RESIZE_OFF, "Do not adjust column widths automatically; use a horizontal scrollbar instead."),
	NEXT_COLUMN(JTable.AUTO_RESIZE_NEXT_COLUMN, "When a column is adjusted, adjust the next column the opposite way."),
	SUBSEQUENT_COLUMNS(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS, "During adjustment, change subsequent columns to preserve the total width."),
	LAST_COLUMN(JTable.AUTO_RESIZE_LAST_COLUMN, "During all resize operations, apply adjustments to the last column only."),
	ALL_COLUMNS(JTable.AUTO_RESIZE_ALL_COLUMNS, "During all resize operations, proportionately resize all columns.");
	
	/**
	 * The matching JTable.AUTO_RESIZE_* int, compared with getAutoResizeMode to find the current
	 * mode.
	 */
	private final int value;
	private final String description;
	
	private AutoResizeMode(int value, String description) {
		this.value = value;
		this.description = description;
	}
	
	public int getValue() {
		return value;
	}
	
	public String getDescription() {
		return description;
	}
}
