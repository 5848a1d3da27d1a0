/*
 * Renders dropdown rows as multi-column panels, plus a header panel of column titles. buildLayout
 * measures every column across its title and all item values. Header and value layouts then get
 * the same fixed pixel widths, so the columns line up. The constructor binds the combo's list and
 * model before the first build, and refresh repeats the build. Every cell is drawn with the single
 * shared valuePanel, whose labels are refilled on each getListCellRendererComponent call.
 */
package com.belralin.ui.combo;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.belralin.a.j.list.ListItem;
import com.belralin.a.j.list.ListItemStyle;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.ui.renderer.BaseRenderer;
import com.belralin.ui.renderer.ListRenderer;
import com.belralin.base.swing.util.Palette;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class ComboCellRenderer<V> extends ListRenderer<V> {
	private static final Logger log = Logger
			.getLogger(ComboCellRenderer.class.getName());

	private BaseRenderer[] valueLabels = null;

	private BaseRenderer[] headerLabels = null;

	private BackgroundPanel headerPanel = null;

	private BackgroundPanel valuePanel = null;
	
	public ComboCellRenderer(AutoCompleteComboBox combo) {
		headerPanel = new BackgroundPanel();
		// After the normal fill, the renderer's painter overlays the selected or lead color on the
		// value row.
		valuePanel = new BackgroundPanel() {
			@Override
			protected void paintFill(Graphics g) {
				super.paintFill(g);

				ComboCellRenderer.this.getPainter().fillState(g, this,
						ComboCellRenderer.this.isSelected(),
						ComboCellRenderer.this.isLead());
			}
		};

		// buildLayout reads getStyle, so the list and style must be set before it runs.
		setList(combo.getDropdownList());
		setStyle(combo.getDropdownModel());
		
		// lays out the columns at once, on the event thread, so the first cell rendered finds them
		buildLayout();
		getList().getPreferredSize();
	}
	
	public BackgroundPanel getHeaderPanel() {
		return headerPanel;
	}
	
	/**
	 * Rebuilds the header and value rows from the current model's columns and items.
	 */
	public synchronized void refresh() {
		headerPanel.removeAll();
		valuePanel.removeAll();
		buildLayout();
	}
	
	private synchronized void buildLayout() {

		headerPanel.setBorder(new CompoundBorder(new MatteBorder(1, 1, 0, 1,
				Palette.BORDER), new EmptyBorder(0, 2, 0, 2)));
		headerPanel.setBackground(Palette.DISABLED_TEXT);

		valuePanel.setBorder(new EmptyBorder(0, 2, 0, 2));

		headerLabels = new BaseRenderer[getStyle().getColumnCount()];
		valueLabels = new BaseRenderer[getStyle().getColumnCount()];

		for (int i = 0; i < getStyle().getColumnCount(); i++) {
			ListItemStyle col = getStyle().getColumn(i);

			BaseRenderer label = new BaseRenderer();
			label.setOverlayEnabled(false);
			label.setOpaque(false);
			label.setText(col.getTitle());
			// Filterable columns get bold titles in the header.
			label.setBold(col.isFilterable());
			label.setSizeOffset(-3);
			label.setForeground(Palette.ICON_GRAY_160);
			label.setHorizontalAlignment(col.getHorizontalAlignment());

			headerLabels[i] = label;

			label = new BaseRenderer();
			label.setOpaque(false);
			label.setFont(col.getFont());
			label.setForeground(col.getFontColor());
			label.setBackground(col.getBackgroundColor());
			label.setHorizontalAlignment(col.getHorizontalAlignment());
			
			valueLabels[i] = label;
			
		}
		FormLayout headerLayout = new FormLayout();
		FormLayout valueLayout = new FormLayout();

		headerPanel.setLayout(headerLayout);
		valuePanel.setLayout(valueLayout);

		// Rows are at least 16 pixels tall and grow to the tallest measured value.
		int height = 16;
		for (int i = 0; i < getStyle().getColumnCount(); i++) {
			// Ten-pixel spacer columns go between content columns, so content column i sits at
			// form column 2i+1. Three columns use form columns 1, 3 and 5, with gaps at 2 and 4.
			if (i != 0) {
				headerLayout.appendColumn(ColumnSpec.decode("10px"));
				valueLayout.appendColumn(ColumnSpec.decode("10px"));
			}
			// Each item's value is measured by loading it into the shared value label. After the
			// loop, that label holds the last item's value until the next cell is rendered.
			int maxWidth = headerLabels[i].getPreferredSize().width;

			List<?> items = getStyle().getItems();
			for (int j = 0; j < items.size(); j++) {
				// Every item must supply at least getColumnCount column values.
				Object value = ((ListItem) items.get(j)).getColumnValues()[i];

				BaseRenderer label = valueLabels[i];
				if (value instanceof Icon) {
					label.setText(null);
					label.setIcon((Icon) value);
				} else {
					label.setText(value.toString());
					label.setIcon(null);
				}
				Dimension d = label.getPreferredSize();
				if (d.width > maxWidth) {
					maxWidth = d.width;
				}
				if (d.height > height) {
					height = d.height;
				}
			}
			// Fixed pixel width and zero resize weight, given to both layouts so header titles
			// stay above their values.
			headerLayout
					.appendColumn(new ColumnSpec(ColumnSpec.DEFAULT, Sizes
							.pixel(maxWidth), 0));
			valueLayout.appendColumn(new ColumnSpec(ColumnSpec.DEFAULT, Sizes
					.pixel(maxWidth), 0));
		}
		headerLayout.appendRow(RowSpec.decode("pref"));
		valueLayout.appendRow(new RowSpec(RowSpec.CENTER,
						Sizes.pixel(height), 0));
		for (int i = 0; i < getStyle().getColumnCount(); i++) {
			headerPanel.add(headerLabels[i], CC.xy(2 * i + 1, 1));
			valuePanel.add(valueLabels[i], CC.xy(2 * i + 1, 1));
		}
		revalidate();
	}
	
	/**
	 * The superclass call comes first because the loop then reads getValues() and getItem() for
	 * this cell. Text and icon are both reset each time, since the same labels serve every row.
	 */
	public Component getListCellRendererComponent(JList<? extends V> list,
			V value, int index, boolean isSelected, boolean cellHasFocus) {

		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);

		for (int c = 0; c < getStyle().getColumnCount(); c++) {
			Object val = getValues()[c];

			ListItemStyle col = getStyle().getColumn(c);

			BaseRenderer label = valueLabels[c];
			if (val instanceof Icon) {
				label.setText(null);
				label.setIcon((Icon) val);
			} else {
				label.setText(val.toString());
				label.setIcon(null);
			}
			label.setFont(col.getFont());
			label.setHorizontalAlignment(col.getHorizontalAlignment());
			label.setEnabled(getItem().isEnabled());
		}
		return valuePanel;
	}
}
