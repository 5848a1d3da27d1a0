/*
 * Computes and applies column widths for a DataTable, choosing per column between a stored width,
 * a dialog-unit default, or the measured preferred width of header and cell renderers. Resizes
 * take view indices and clamp to each column's minimum and maximum. It also opens the settings
 * dialog at a screen point, and exposes a bean model whose single "id" property reads and writes
 * name.
 */
package com.belralin.a.j.column;

import com.jgoodies.forms.layout.Sizes;
import com.belralin.a.j.dialog.MessageDialogs;
import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.ui.renderer.TableRenderer;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ColumnSizer implements Bean {
	
	private static final Logger LOGGER = Logger.getLogger(ColumnSizer.class.getName());
	
	/**
	 * Value of the bean's "id" property.
	 */
	private String name = null;
	/**
	 * Built on first getBeanInfo call; while null, setName fires no change event.
	 */
	private ColumnSizerBeanInfo<ColumnSizer> beanInfo = null;
	
	/**
	 * Table whose column model supplies widths and whose data model holds stored and default
	 * widths.
	 */
	private DataTable<?> table;
	
	public ColumnSizer(DataTable table) {
		this.table = table;
	}
	
	/**
	 * Walks view columns; each gets a 30px minimum, then its width by precedence: stored width
	 * above 30, else the dialog-unit default, else a fit to contents. A stored 25, or the -1 left
	 * by resetColumnWidths, falls through to the later options.
	 */
	public void autoSizeColumns() {
		// Automatically fit column widths...
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			TableColumn tableColumn = table.getColumnModel().getColumn(i);
			FilterableColumn column = table.getDataModel().getColumn(tableColumn.getModelIndex());
			// let's pick a reasonable minimum width to start with
			int minWidth = 30;
			// Set before fitting, so a content fit narrower than 30 is raised to 30 by
			// resizeColumn's minimum clamp.
			tableColumn.setMinWidth(minWidth);
			// If we previously stored a width, let's use it
			if (column.getWidthStored() > minWidth) {
				tableColumn.setWidth(column.getWidthStored());
				tableColumn.setPreferredWidth(column.getWidthStored());
			} else if (column.getWidthDluDefault() > 0) {
				// conversion from dialog units to pixels
				int w = Sizes.dialogUnitXAsPixel(column.getWidthDluDefault(),table);
				tableColumn.setWidth(w);
				tableColumn.setPreferredWidth(w);
			} else {
				// Else, let's fit it snug to the contents...
				resizeColumn(i, ResizeScope.CONTENT);
			}
		}
	}
	
	/**
	 * (x, y) is relative to tableSettingsButton and becomes the dialog's top-left on screen. Any
	 * exception while building or showing is reported in a message dialog over the table rather
	 * than thrown.
	 */
	public void showSettingsDialog(final DataTable dataTable, final int column, Component tableSettingsButton, int x, int y) {
		
		try
		{
			ColumnSettingsDialog dialog = ColumnSettingsDialog.create(dataTable, column);
			Point point = new Point();
			point.x = x;
			point.y = y;
			SwingUtilities.convertPointToScreen(point, tableSettingsButton);
			dialog.setLocation(point);
			dialog.setVisible(true);
		}
		catch (Exception e)
		{
			MessageDialogs.showException(dataTable, null, e);
		}
	}
	
	/**
	 * -1 is below the 30 threshold, so autoSizeColumns ignores it; default columns are shown first
	 * so the restored set is the one sized.
	 */
	public void resetColumnWidths()
	{
		for (FilterableColumn column : table.getDataModel().getAllColumns())
		{
			column.setWidthStored(-1);
		}
		
		table.getDataModel().showDefaultColumns();
		
		autoSizeColumns();
	}
	
	/**
	 * Iterates view indices 0 to getColumnCount()-1, which is what resizeColumn expects.
	 */
	public void resizeAllColumns(ResizeScope scope) {
		// Fit contents...
		for (int column = 0; column < table.getColumnCount(); column++) {
			resizeColumn(column, scope);
		}
	}
	
	/**
	 * Width is the largest preferred width among the header and every row's decorated renderer,
	 * each plus 5px padding, clamped to the column's min and max. Example: header 62 and widest
	 * cell 88 give 93; CONTENT on an empty table gives 0, raised to the minimum.
	 */
	public void resizeColumn(final int column, ResizeScope scope) {
		
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		int columnWidth = 0;
		
		if (scope == ResizeScope.HEADER || scope == ResizeScope.HEADER_AND_CONTENT) {
			
			TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
			if (headerRenderer == null) {
				// If no renderer for the header has been set,
				// the default one from the table header is used
				headerRenderer = table.getHeader().getDefaultRenderer();
			}
			
			// Row -1 marks the header cell, as Swing header renderers expect.
			Component headerComp = headerRenderer.getTableCellRendererComponent(table , tableColumn.getHeaderValue() , false , false , -1 , column);
			int width = headerComp.getPreferredSize().width;
			width += 5;
			columnWidth = Math.max(columnWidth, width);
		}
		
		if (scope == ResizeScope.CONTENT || scope == ResizeScope.HEADER_AND_CONTENT) {
			
			for (int row = 0; row < table.getRowCount(); row++) {
				TableRenderer cellComp = table.columnRenderer(row, column);
				// Measures the renderer after decorateRenderer so the size matches what is
				// painted; costs one renderer pass per row.
				int width = table.decorateRenderer(cellComp, row, column).getPreferredSize().width;
				width += 5;
				columnWidth = Math.max(columnWidth, width);
			}
		}
		
		if (columnWidth < tableColumn.getMinWidth()) {
			columnWidth = tableColumn.getMinWidth();
		}
		if (columnWidth > tableColumn.getMaxWidth()) {
			columnWidth = tableColumn.getMaxWidth();
		}
		
		// Set the width
		tableColumn.setWidth(columnWidth);
		tableColumn.setPreferredWidth(columnWidth);
	}
	
	/**
	 * Created once and bound to this instance, with the shared property list and its cache
	 * initialised.
	 */
	public ColumnSizerBeanInfo<? extends ColumnSizer> getBeanInfo() {
		if (beanInfo == null) {
			beanInfo = new ColumnSizerBeanInfo<>();
			beanInfo.setBean(this);
			beanInfo.setProperties(ColumnSizerBeanInfo.PROPERTIES);
			beanInfo.initCache();
		}
		return beanInfo;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		String oldValue = getName();
		this.name = name;
		if (beanInfo != null) {
			beanInfo.firePropertyChange(ColumnSizerBeanInfo.ID_PROPERTY, oldValue, name);
		}
	}
	
	@Override
	public BeanModel getInfo() {
		return getBeanInfo(); 
	}
	
	// <editor-fold desc="BeanInfo class">
	
	public static class ColumnSizerBeanInfo<BeanType extends ColumnSizer> extends BeanModel<BeanType> {
		
		/**
		 * The single "id" property at index 0; readProperty and writeProperty switch on that
		 * index, and any other index throws IllegalArgumentException.
		 */
		public static final PropertyDescriptor ID_PROPERTY;
		
		static {
			
			List<PropertyDescriptor> list = new ArrayList<>(1);
			
			ID_PROPERTY = new PropertyDescriptor();
			ID_PROPERTY.setIndex(0);
			ID_PROPERTY.setName("id");
			ID_PROPERTY.setBeanClass(com.belralin.a.j.column.ColumnSizer.class);
			ID_PROPERTY.setValueClass(java.lang.String.class);
			ID_PROPERTY.setWritable(true);
			ID_PROPERTY.setOverride(false);
			ID_PROPERTY.setLabel("");
			ID_PROPERTY.setDescription("");
			list.add(ID_PROPERTY);
			
			PROPERTIES = Collections.unmodifiableList(list);
		}
		
		public static final List<PropertyDescriptor> PROPERTIES;
		
		@Override
		public Object readProperty(Bean bean, PropertyDescriptor propKey) {
			checkProperty(bean, propKey);
			ColumnSizer beanInst = (ColumnSizer)bean;
			
			Object returnValue = null;
			
			switch (propKey.getIndex())
			{
				case 0: {
					returnValue = beanInst.getName();
					break;
				}
				default: {
					throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + beanInst);
				}
			}
			return returnValue;
		}
		
		@Override
		public void writeProperty(Bean bean, PropertyDescriptor propKey, Object value) {
			checkProperty(bean, propKey);
			ColumnSizer beanInst = (ColumnSizer)bean;
			
			switch (propKey.getIndex())
			{
				case 0:
				{
					beanInst.setName((String)value);
					break;
				}
				default:
				{
					throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + beanInst);
				}
			}
		}
	}
	
	// </editor-fold>
}
