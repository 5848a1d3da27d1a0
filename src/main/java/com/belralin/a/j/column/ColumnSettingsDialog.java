/*
 * Builds an undecorated settings popup for a DataTable, with sections for resizing one column or
 * all columns, exporting, choosing the JTable auto-resize mode and checking which columns are
 * shown. The static factory picks the owner type, then init hooks each button created by
 * initComponents to the table's column sizer or export actions, so initComponents must run first.
 * Column checkboxes are backed by actions kept in columnItems. OK copies current widths into the
 * data model columns, applies the checked set as the visible columns and reruns auto-sizing, while
 * Restore defaults resets widths and visibility. Two drag handles along the bottom resize the
 * dialog itself.
 */
package com.belralin.a.j.column;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.belralin.a.j.border.DialogUnitBorder;
import com.belralin.a.j.border.SidesBorder;
import com.belralin.a.j.border.TopGapBorder;
import com.belralin.a.j.button.ActionButton;
import com.belralin.a.j.button.ButtonPainter;
import com.belralin.a.j.button.CheckBox;
import com.belralin.a.j.button.RadioButton;
import com.belralin.a.j.collapsible.CollapsiblePanel;
import com.belralin.a.j.collapsible.FontSize;
import com.belralin.a.j.dialog.OkCancelDialog;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.swing.thin.ThinScrollPane;
import com.belralin.util.FileType;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.table.TableColumn;

public class ColumnSettingsDialog extends OkCancelDialog {
	
	private static final Logger LOGGER = Logger.getLogger(ColumnSettingsDialog.class.getName());
	
	/**
	 * The table being edited; every action reads it or its column sizer.
	 */
	private DataTable<?> table;
	/**
	 * View index of the column the dialog was opened for, or -1 when none was chosen; the
	 * resize-one actions pass it unchanged to the column sizer.
	 */
	private int selectedColumnIndex;
	/**
	 * Model column for selectedColumnIndex; stays null when the index is -1, which also drops the
	 * quoted name from the section title.
	 */
	private FilterableColumn selectedColumn;
	/**
	 * One action per checkbox in the column list, each holding its column under the "column" key;
	 * doOk reads their selected state in this list's order.
	 */
	private List<BoundAction> columnItems;
	
	/**
	 * Chooses the Dialog or Frame constructor from the table's window ancestor, so the popup is
	 * owned by the window holding the table; any owner that is not a Dialog goes through the Frame
	 * cast. The returned dialog is fully built but not yet shown.
	 */
	public static ColumnSettingsDialog create(DataTable table, int column) {
		Window owner = SwingUtils.getWindowAncestor(table);
		ColumnSettingsDialog dialog;
		if (owner instanceof Dialog) {
			dialog = new ColumnSettingsDialog((Dialog)owner);
		} else {
			dialog = new ColumnSettingsDialog((Frame)owner);
		}
		dialog.init(table, column);
		return dialog;
	}
	
	/**
	 * Creates new form ColumnSettingsDialog
	 */
	public ColumnSettingsDialog(java.awt.Frame parent) {
		super(parent);
	}
	
	public ColumnSettingsDialog(java.awt.Dialog parent) {
		super(parent);
	}
	
	/**
	 * column is a view index or -1; everything after initComponents depends on the fields it
	 * creates.
	 */
	private void init(DataTable<?> table, int column) {
		
		this.table = table;
		this.selectedColumnIndex = column;
		
		if (column != -1) {
			// convertColumnIndexToModel maps the view position to the model position, so a column
			// the user dragged elsewhere still yields its own FilterableColumn.
			this.selectedColumn = table.getDataModel().getColumn(table.convertColumnIndexToModel(column));
		}
		
		// Must be set before the window becomes displayable, as Swing requires; with no title bar,
		// the handles added at the end are how the user resizes the dialog.
		setUndecorated(true);
		
		// Creates every component field; all the wiring below dereferences them, so this call must
		// stay ahead of it.
		initComponents();
		
		boolean columnSelected = column != -1;
		
		// Example: a selected column named Price gives "Resize column 'Price' to..."; with no
		// column the title is "Resize column to...".
		resizeColumnSection.setTitle("Resize column" + (selectedColumn == null ? "" : " '"
				+ selectedColumn.getName() + "'") + " to...");
		
		resizeColumnSection.setEnabled(columnSelected);
		
		// The three single-column actions start disabled when no column was chosen, matching the
		// disabled section, so resizeSelectedColumn is not offered with index -1.
		new BoundAction().withEnabled(columnSelected).installOn(resizeContentButton).withListener(e -> resizeSelectedColumn(ResizeScope.CONTENT));
		new BoundAction().withEnabled(columnSelected).installOn(resizeHeaderButton).withListener(e -> resizeSelectedColumn(ResizeScope.HEADER));
		new BoundAction().withEnabled(columnSelected).installOn(resizeHeaderAndContentButton).withListener(e -> resizeSelectedColumn(ResizeScope.HEADER_AND_CONTENT));
		
		// These act on every column in view, so they carry no dependency on a selected column.
		new BoundAction().installOn(resizeAllContentButton).withListener(e -> resizeAllColumns(ResizeScope.CONTENT));
		new BoundAction().installOn(resizeAllHeaderButton).withListener(e -> resizeAllColumns(ResizeScope.HEADER));
		new BoundAction().installOn(resizeAllHeaderAndContentButton).withListener(e -> resizeAllColumns(ResizeScope.HEADER_AND_CONTENT));
		
		// Only CSV export is installed enabled; the Excel and PDF actions are given
		// withEnabled(false). Each click builds a fresh DataTableAction.
		new BoundAction().installOn(exportCsvButton).withIconProvider(FileType.CSV).withListener(e -> new DataTableAction().exportCsv(table));
		new BoundAction().withEnabled(false).installOn(exportExcelButton).withIconProvider(FileType.XLS).withListener(e -> new DataTableAction().exportExcel(table));
		new BoundAction().withEnabled(false).installOn(exportPdfButton).withIconProvider(FileType.PDF).withListener(e -> new DataTableAction().exportPdf(table));
		
		// CREATE THE COLUMN RESIZE MODE OPTIONS
		PanelBuilder builder = new PanelBuilder(new FormLayout("F:P"), columnResizeModesPanel);
		// A single group makes the mode radio buttons mutually exclusive, so at most one shows as
		// chosen.
		ButtonGroup group = new ButtonGroup();
		
		// One preferred-height row per enum constant, in declaration order, each followed by a 1px
		// spacer row.
		for (AutoResizeMode mode : AutoResizeMode.values()) {
			builder.appendRow("P");
			BoundAction action = new BoundAction();
			// The label is the constant's name, for example LAST_COLUMN; the enum's sentence
			// becomes the short description.
			action.setName("" + mode);
			action.setShortDescription(mode.getDescription());
			// Clicking applies the mode to the table at once, independent of OK.
			action.withListener(e -> table.setAutoResizeMode(mode.getValue()));
			// Pre-selects the button whose JTable constant equals the table's current mode.
			action.setSelected(table.getAutoResizeMode() == mode.getValue());
			RadioButton button = new RadioButton();
			button.setAction(action);
			group.add(button);
			builder.add(button);
			builder.nextLine();
			// Visually add an empty line between each mode button
			builder.appendRow("1px");
			builder.nextLine();
		}
		
		// CREATE THE COLUMN SETUP PANEL
		columnItems = new ArrayList<>();
		PanelBuilder columnBuilder = new PanelBuilder(new FormLayout("F:P"), columnSelectionPanel);
		
		for (FilterableColumn modelColumn : table.getDataModel().getAllColumns()) {
			if (!table.getDataModel().getVisibleColumns().contains(modelColumn)) {
				addColumnRow(columnBuilder, modelColumn, false);
			}
		}
		
		for (TableColumn tableColumn : Collections.list(table.getColumnModel().getColumns())) {
			// The model index is used as a position in the visible-column list, so the view's
			// model indices must line up with that list's order.
			addColumnRow(columnBuilder, table.getDataModel().getVisibleColumns().get(tableColumn.getModelIndex()), true);
		}
		
		// MAIN BUTTONS
		bindOkButton(this.okButton);
		bindSecondaryButton(this.restoreButton);
		bindCancelButton(this.cancelButton);
		
		// ADD RESIZE PANELS
		resizePanel.add(new ResizeHandle(Cursor.S_RESIZE_CURSOR), BorderLayout.CENTER);
		resizePanel.add(new ResizeHandle(Cursor.SE_RESIZE_CURSOR), BorderLayout.EAST);
	}
	
	/**
	 * Appends one checkbox row for the column plus a 1px spacer; the action is both the checkbox's
	 * model and the record doOk later reads.
	 */
	private void addColumnRow(PanelBuilder builder, FilterableColumn column, boolean selected) {
		
		builder.appendRow("P");
		
		BoundAction action = new BoundAction();
		action.setName(column.getName());
		// Keeps the column on the action itself, so doOk can map each checked box back to its
		// FilterableColumn without a parallel list.
		action.putValue("column", column);
		action.setSelected(selected);
		action.setListener(e -> {
		});
		
		// Order of addition decides the order of the new visible-column list in doOk.
		columnItems.add(action);
		
		CheckBox button = new CheckBox();
		button.setAction(action);
		builder.add(button);
		builder.nextLine();
		
		// Visually add an empty line between each column button
		builder.appendRow("1px");
		builder.nextLine();
	}
	
	@Override
	protected void onShown() {
		okButton.requestFocusInWindow();
	}
	
	/**
	 * selectedColumnIndex is a view index, which is what resizeColumn expects.
	 */
	private void resizeSelectedColumn(ResizeScope scope) {
		table.getColumnSizer().resizeColumn(selectedColumnIndex, scope);
	}
	
	private void resizeAllColumns(ResizeScope scope) {
		table.getColumnSizer().resizeAllColumns(scope);
	}
	
	@Override
	protected void doOk() throws Exception {
		
		// SAVE THE COLUMN WIDTHS
		for (TableColumn tableColumn : Collections.list(table.getColumnModel().getColumns())) {
			table.getDataModel().getColumn(tableColumn.getModelIndex()).setWidthStored(tableColumn.getWidth());
		}
		
		// SAVE THE COLUMN VISIBILITY
		List<FilterableColumn> newVisibleColumns = new ArrayList<>();
		// Collects checked columns in columnItems order; unchecking every box yields an empty
		// list.
		for (BoundAction action : columnItems) {
			FilterableColumn column = (FilterableColumn)action.getValue("column");
			if (action.isSelected()) {
				newVisibleColumns.add(column);
			}
		}
		table.getDataModel().setVisibleColumns(newVisibleColumns);
		// Sizes the new column set: stored widths win, else dialog-unit defaults, else a fit to
		// contents.
		table.getColumnSizer().autoSizeColumns();
		
		// Skipped when any step above throws.
		close();
	}
	
	@Override
	protected void doSecondary() {
		// Restore the default column widths and visibility.
		table.getColumnSizer().resetColumnWidths();
		close();
	}
	
	/**
	 * Drag strip in the bottom panel; edge is a java.awt.Cursor constant used both as the shown
	 * cursor and as the switch for whether width changes.
	 */
	private class ResizeHandle extends BackgroundPanel {
		
		private int edge;
		
		public ResizeHandle(int edge) {
			
			this.edge = edge;
			setCursor(Cursor.getPredefinedCursor(edge));
			// 20x8 preferred; in the BorderLayout the centre handle stretches across while the
			// east one stays 20px wide.
			setPreferredSize(new Dimension(20, 8));
			
			// Dragging resizes the dialog; only the corner handle changes its width
			addMouseMotionListener(new AbstractMouseHandler() {
				@Override
				public void mouseDragged(MouseEvent e) {
					// Both points are in screen coordinates, so their difference is the pointer's
					// offset from the dialog's top-left corner.
					Point loc = ColumnSettingsDialog.this.getLocationOnScreen();
					Point pt = e.getLocationOnScreen();
					int width = ColumnSettingsDialog.this.getWidth();
					int height = ColumnSettingsDialog.this.getHeight();
					// Height becomes the pointer's distance below the dialog's top edge, at least
					// 50. Example: top at screen y 100 and pointer at 700 gives 600; pointer at
					// 120 gives 50.
					height = Math.max(50, pt.y - loc.y);
					// Only the SE corner handle also takes the width from the pointer's x offset;
					// the S handle keeps the current width.
					if (ResizeHandle.this.edge == Cursor.SE_RESIZE_CURSOR) {
						width = Math.max(50, pt.x - loc.x);
					}
					ColumnSettingsDialog.this.setSize(width,height);
				}
			});
		}
		
		@Override
		protected void paintFill(Graphics g) {
			// Fills the handle like an enabled button face so it reads as something to grab.
			new ButtonPainter().paintEnabled(g, 0, 0, getWidth(), getHeight());
		}
	}
	
	// <editor-fold desc="Visual Designer generated components" defaultstate="collapsed">
	private void initComponents() {
		contentPanel = new BackgroundPanel();
		resizePanel = new BackgroundPanel();
		centerPanel = new BackgroundPanel();
		tableSettingsSection = new CollapsiblePanel();
		resizeColumnSection = new CollapsiblePanel();
		resizeContentButton = new ActionButton();
		resizeHeaderButton = new ActionButton();
		resizeHeaderAndContentButton = new ActionButton();
		columnSelectionSection = new CollapsiblePanel();
		columnSelectionScroll = new ThinScrollPane();
		columnSelectionPanel = new BackgroundPanel();
		resizeAllColumnsSection = new CollapsiblePanel();
		resizeAllContentButton = new ActionButton();
		resizeAllHeaderButton = new ActionButton();
		resizeAllHeaderAndContentButton = new ActionButton();
		exportSection = new CollapsiblePanel();
		exportCsvButton = new ActionButton();
		exportExcelButton = new ActionButton();
		exportPdfButton = new ActionButton();
		columnResizeModeSection = new CollapsiblePanel();
		columnResizeModesPanel = new BackgroundPanel();
		buttonPanel = new BackgroundPanel();
		okButton = new ActionButton();
		restoreButton = new ActionButton();
		cancelButton = new ActionButton();
		
		setName("this"); // NOI18N
		
		java.awt.Container contentPane = getContentPane();
		contentPane.setLayout(new java.awt.BorderLayout());
		
		contentPanel.setBorder(new SidesBorder());
		contentPanel.setName("contentPanel"); // NOI18N
		contentPanel.setLayout(new java.awt.BorderLayout());
		
		// An 8px strip at the bottom holding the two resize handles.
		resizePanel.setPreferredSize(new java.awt.Dimension(8, 8));
		resizePanel.setName("resizePanel"); // NOI18N
		resizePanel.setLayout(new java.awt.BorderLayout());
		contentPanel.add(resizePanel, java.awt.BorderLayout.SOUTH);
		
		centerPanel.setBorder(new DialogUnitBorder());
		centerPanel.setName("centerPanel"); // NOI18N
		// Three columns: the left sections, a 10dlu gap, and the growing column list; rows 1-5 fit
		// their content, row 6 takes spare height and row 7 holds the buttons.
		centerPanel.setLayout(new FormLayout("default, 10dlu, default:grow", "5*(default), fill:default:grow, default"));
		
		tableSettingsSection.setTopPadded(false);
		tableSettingsSection.setTitle("Table Settings");
		tableSettingsSection.setFontSize(FontSize.SIZE_1);
		tableSettingsSection.setTitleIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/lib/table_settings_32x32.png")));
		tableSettingsSection.setName("section"); // NOI18N
		
		java.awt.Container container = tableSettingsSection.getContainerPanel();
		// A null layout reports no useful preferred size, so one is computed below from the
		// children's bounds.
		container.setLayout(null);
		
		// size the null-layout container to fit its children
		{
			// Takes the furthest right and bottom edge of any child, then adds right and bottom
			// insets. Example: one child at x 4 with width 100 and a right inset of 2 gives width
			// 106.
			java.awt.Dimension size = new java.awt.Dimension();
			for (int i = 0; i < container.getComponentCount(); i++) {
				java.awt.Rectangle bounds = container.getComponent(i).getBounds();
				size.width = Math.max(bounds.x + bounds.width, size.width);
				size.height = Math.max(bounds.y + bounds.height, size.height);
			}
			
			java.awt.Insets insets = container.getInsets();
			size.width += insets.right;
			size.height += insets.bottom;
			container.setMinimumSize(size);
			container.setPreferredSize(size);
		}
		
		centerPanel.add(tableSettingsSection, CC.xywh(1, 1, 3, 1));
		
		resizeColumnSection.setTopPadded(false);
		resizeColumnSection.setTitle("Resize column to");
		resizeColumnSection.setName("resizeColumnSection"); // NOI18N
		
		java.awt.Container container2 = resizeColumnSection.getContainerPanel();
		// Five columns: button, gap, button, gap, button, which is why the buttons go to columns
		// 1, 3 and 5.
		container2.setLayout(new FormLayout("2*(default, $lcgap), default", "fill:default"));
		
		resizeContentButton.setText("Contents");
		resizeContentButton.setName("resizeContentButton"); // NOI18N
		container2.add(resizeContentButton, CC.xy(1, 1));
		
		resizeHeaderButton.setText("Header");
		resizeHeaderButton.setName("resizeHeaderButton"); // NOI18N
		container2.add(resizeHeaderButton, CC.xy(3, 1));
		
		resizeHeaderAndContentButton.setText("Header & contents");
		resizeHeaderAndContentButton.setName("resizeHeaderAndContentButton"); // NOI18N
		container2.add(resizeHeaderAndContentButton, CC.xy(5, 1));
		
		centerPanel.add(resizeColumnSection, CC.xy(1, 2));
		
		columnSelectionSection.setTopPadded(false);
		columnSelectionSection.setTitle("Column selection");
		columnSelectionSection.setName("columnSelectionSection"); // NOI18N
		
		java.awt.Container container3 = columnSelectionSection.getContainerPanel();
		container3.setLayout(new FormLayout("default:grow", "fill:default:grow"));
		
		// Fixed 200x200 preferred size for the checkbox list's viewport.
		columnSelectionScroll.setPreferredSize(new java.awt.Dimension(200, 200));
		columnSelectionScroll.setName("aScrollpane1"); // NOI18N
		
		columnSelectionPanel.setTracksViewportWidth(true);
		columnSelectionPanel.setBorder(Borders.DLU2);
		columnSelectionPanel.setName("columnSelectionPanel"); // NOI18N
		
		columnSelectionScroll.setViewportView(columnSelectionPanel);
		
		container3.add(columnSelectionScroll, CC.xy(1, 1));
		
		// Spans column 3, rows 2 to 6, so the list runs beside all four left sections and absorbs
		// the growing row.
		centerPanel.add(columnSelectionSection, CC.xywh(3, 2, 1, 5));
		
		resizeAllColumnsSection.setTitle("Resize all columns to...");
		resizeAllColumnsSection.setName("resizeAllColumnsSection"); // NOI18N
		
		java.awt.Container container4 = resizeAllColumnsSection.getContainerPanel();
		container4.setLayout(new FormLayout("2*(default, $lcgap), default", "fill:default"));
		
		resizeAllContentButton.setText("Contents");
		resizeAllContentButton.setName("resizeAllContentButton"); // NOI18N
		container4.add(resizeAllContentButton, CC.xy(1, 1));
		
		resizeAllHeaderButton.setText("Header");
		resizeAllHeaderButton.setName("resizeAllHeaderButton"); // NOI18N
		container4.add(resizeAllHeaderButton, CC.xy(3, 1));
		
		resizeAllHeaderAndContentButton.setText("Header & contents");
		resizeAllHeaderAndContentButton.setName("resizeAllHeaderAndContentButton"); // NOI18N
		container4.add(resizeAllHeaderAndContentButton, CC.xy(5, 1));
		
		centerPanel.add(resizeAllColumnsSection, CC.xy(1, 3));
		
		exportSection.setTitle("Export table as...");
		exportSection.setName("exportSection"); // NOI18N
		
		java.awt.Container container5 = exportSection.getContainerPanel();
		// One row plus two gap-and-row pairs, so the three export buttons land in rows 1, 3 and 5.
		container5.setLayout(new FormLayout("default:grow", "fill:default, 2*($nlgap, default)"));
		
		exportCsvButton.setText("*.csv (comma separated values)...");
		exportCsvButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		exportCsvButton.setName("exportCsvButton"); // NOI18N
		container5.add(exportCsvButton, CC.xy(1, 1));
		
		exportExcelButton.setText("*.xls (Excel)...");
		exportExcelButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		exportExcelButton.setName("exportExcelButton"); // NOI18N
		container5.add(exportExcelButton, CC.xy(1, 3));
		
		exportPdfButton.setText("*.pdf (portable document format)...");
		exportPdfButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		exportPdfButton.setName("exportPdfButton"); // NOI18N
		container5.add(exportPdfButton, CC.xy(1, 5));
		
		centerPanel.add(exportSection, CC.xy(1, 4));
		
		columnResizeModeSection.setTitle("Column resize mode");
		columnResizeModeSection.setName("exportSection2"); // NOI18N
		
		java.awt.Container container6 = columnResizeModeSection.getContainerPanel();
		container6.setLayout(new FormLayout("default:grow", "fill:default"));
		
		columnResizeModesPanel.setName("columnResizeModesPanel"); // NOI18N
		
		container6.add(columnResizeModesPanel, CC.xy(1, 1));
		
		centerPanel.add(columnResizeModeSection, CC.xy(1, 5));
		
		buttonPanel.setBorder(new TopGapBorder());
		buttonPanel.setName("aPanel2"); // NOI18N
		// A growing first column pushes the buttons right; the column group below gives columns 2,
		// 4 and 6 one common width.
		buttonPanel.setLayout(new FormLayout("default:grow, 2*(default, $lcgap), default", "default"));
		((FormLayout) buttonPanel.getLayout()).setColumnGroups(new int[][]{{2, 4, 6}});
		
		okButton.setText("OK");
		okButton.setName("okButton"); // NOI18N
		buttonPanel.add(okButton, CC.xy(2, 1));
		
		restoreButton.setText("Restore defaults");
		restoreButton.setName("restoreButton"); // NOI18N
		buttonPanel.add(restoreButton, CC.xy(4, 1));
		
		cancelButton.setText("Cancel");
		cancelButton.setName("cancelButton"); // NOI18N
		buttonPanel.add(cancelButton, CC.xy(6, 1));
		
		centerPanel.add(buttonPanel, CC.xywh(1, 7, 3, 1));
		
		contentPanel.add(centerPanel, java.awt.BorderLayout.CENTER);
		
		contentPane.add(contentPanel, java.awt.BorderLayout.CENTER);
		
		// Initial size and centring on the owner; showSettingsDialog then moves the dialog under
		// the settings button.
		setSize(535, 600);
		setLocationRelativeTo(getOwner());
	}// </editor-fold>//GEN-END:initComponents
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ActionButton cancelButton;
	private BackgroundPanel centerPanel;
	private BackgroundPanel columnResizeModesPanel;
	private BackgroundPanel columnSelectionPanel;
	private ThinScrollPane columnSelectionScroll;
	private CollapsiblePanel columnSelectionSection;
	private BackgroundPanel contentPanel;
	private BackgroundPanel buttonPanel;
	private CollapsiblePanel columnResizeModeSection;
	private ActionButton exportCsvButton;
	private ActionButton exportExcelButton;
	private ActionButton exportPdfButton;
	private CollapsiblePanel exportSection;
	private ActionButton okButton;
	private ActionButton restoreButton;
	private CollapsiblePanel resizeAllColumnsSection;
	private ActionButton resizeAllContentButton;
	private ActionButton resizeAllHeaderAndContentButton;
	private ActionButton resizeAllHeaderButton;
	private CollapsiblePanel resizeColumnSection;
	private ActionButton resizeContentButton;
	private ActionButton resizeHeaderAndContentButton;
	private ActionButton resizeHeaderButton;
	private BackgroundPanel resizePanel;
	private CollapsiblePanel tableSettingsSection;
	// End of variables declaration//GEN-END:variables
}
