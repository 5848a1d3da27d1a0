/*
 * A Swing table that shows the filtered items of an ItemTableModel, keeps one selected item in
 * step with the selection model, highlights the row under the pointer, and offers double-click and
 * context-menu actions. A single inner EventHandler receives mouse, motion, focus, scroll-bar and
 * selection events and passes each one to a private method of the table. A selection change stores
 * the row's item through setSelectedItem, which fires a property change once the DataTableBeanInfo
 * has been built. The bean info maps five properties by index to their getters and setters. To
 * render a cell, the table takes the column's own renderer, fills it with the item's cell value,
 * and then lets an optional hook adjust it.
 */
package com.belralin.a.j.column;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.Property;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.swing.menu.ThemedMenuItem;
import com.belralin.swing.menu.ThemedPopupMenu;
import com.belralin.swing.menu.ThemedSeparator;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.ui.combo.AutoCompleteComboBox;
import com.belralin.ui.renderer.TableRenderer;
import com.belralin.util.Strings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

@BeanInfo(isContainer = false)
public class DataTable<V extends Bean> extends JTable implements Bean {

  private static final Logger logger = Logger.getLogger(DataTable.class.getName());

  /**
   * Created last in the constructor, with this table, and exposed through getColumnSizer.
   */
  private ColumnSizer columnSizer = null;

  private DataTable<V>.EventHandler eventHandler = new EventHandler();

  private boolean highlightRows = false;

  /**
   * The view row under the pointer, or -1 when no row is highlighted; only setHoverRow writes it.
   */
  private int hoverRow = -1;

  /**
   * Set by a selection change so that the next settled scroll-bar adjustment is skipped once
   * instead of recomputing the hover row; onScroll clears it.
   */
  private boolean ignoreAdjustment = false;

  /**
   * An optional callback run after each cell renderer has been filled; when it is null no extra
   * styling is applied.
   */
  private ValueSetter<V> tableCellRendererHook = null;

  private TableRenderer defaultRenderer = null;

  /**
   * The item of the selected row, kept by onSelectionChanged; it is null when nothing is selected.
   */
  private V selectedItem = null;

  private BoundAction doubleClickAction = null;

  /**
   * Entries of the context menu, added in list order.
   */
  private List<BoundAction> popupActions = new ArrayList<>();

  /**
   * Shown after a separator, and only when this list is non-empty.
   */
  private List<BoundAction> extraPopupActions = new ArrayList<>();

  private AutoCompleteComboBox<String> globalFilterCombo = null;

  /**
   * The filter text that refresh last passed to the model; it is null when the combo is blank or
   * absent.
   */
  private String globalFilter = null;

  /**
   * Null until getBeanSupport is first called.
   */
  private DataTableBeanInfo<DataTable> beanSupport = null;

  public DataTable() {
    // JTable's constructor passes the model through the setModel override below, so
    // showDefaultColumns runs on it before it is installed.
    super(new ItemTableModel(), new DefaultTableColumnModel(), new DefaultListSelectionModel());

    setUI(new DataTableUI());
    setOpaque(true);
    setFont(Palette.SANS_SERIF_FONT);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    // Written to the field rather than through the setter, because the setter would also rebuild
    // the columns from the model at once.
    this.autoCreateColumnsFromModel = true;

    setRowMargin(0);
    getColumnModel().setColumnMargin(0);
    // Columns keep their widths and the table scrolls horizontally.
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    setAutoscrolls(true);
    // The row height is the preferred height of a renderer that shows a single space, so it
    // follows that renderer's font and insets.
    TableRenderer sizeRenderer = new TableRenderer();
    sizeRenderer.setText(" ");
    setRowHeight(sizeRenderer.getPreferredSize().height);

    setRowSelectionAllowed(true);
    setUpdateSelectionOnSort(true);
    // The code relies on this: getSelectedRow and selectedItem only ever track one row.
    getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getSelectionModel().addListSelectionListener(this.eventHandler);

    addMouseListener(this.eventHandler);
    addMouseMotionListener(this.eventHandler);
    addFocusListener(this.eventHandler);

    // Called after the listeners are attached; while the table is not yet showing, it only stores
    // the flag.
    setHighlightRows(true);

    // Clears any editor and the editing position; createDefaultEditors throws, so no default
    // editors exist either.
    setCellEditor(null);
    setEditingColumn(-1);
    setEditingRow(-1);

    setSurrendersFocusOnKeystroke(false);

    setPreferredScrollableViewportSize(new Dimension(50, 50));

    // Registration makes Swing ask this table for cell tool tips.
    ToolTipManager.sharedInstance().registerComponent(this);

    // The header shares the column model; getHeader and getTableHeader cast to this type, so a
    // header of another type would fail with ClassCastException.
    setTableHeader(new SortableTableHeader(getColumnModel()));

    // getDefaultRenderer returns this renderer for every column class.
    this.defaultRenderer = new TableRenderer();
    this.columnSizer = new ColumnSizer(this);
  }

  /**
   * Left empty so that JTable's constructor and look-and-feel switches do not replace the
   * DataTableUI installed in the constructor.
   */
  @Override
  public void updateUI() {
  }

  /**
   * Left empty because JTable's version would call the createDefault methods below, which throw;
   * the constructor body sets the defaults this table needs instead.
   */
  @Override
  protected void initializeLocalVars() {
  }

  // Models, renderers and the header are supplied by the constructor, not by JTable's defaults.
  @Override
  protected TableColumnModel createDefaultColumnModel() {
    throw new UnsupportedOperationException();
  }

  @Override
  protected ListSelectionModel createDefaultSelectionModel() {
    throw new UnsupportedOperationException();
  }

  @Override
  protected void createDefaultRenderers() {
    throw new UnsupportedOperationException();
  }

  @Override
  public TableCellRenderer getDefaultRenderer(Class<?> clz) {
    return this.defaultRenderer;
  }

  @Override
  protected void createDefaultEditors() {
    throw new UnsupportedOperationException();
  }

  public SortableTableHeader getHeader() {
    return (SortableTableHeader)super.getTableHeader();
  }

  @Override
  protected JTableHeader createDefaultTableHeader() {
    throw new UnsupportedOperationException();
  }

  /**
   * Converts the view column to its model column, since columns can be reordered, and returns that
   * column's own renderer; the row is not used.
   */
  public TableRenderer columnRenderer(int row, int col) {
    return getDataModel().getColumn(convertColumnIndexToModel(col)).getRenderer();
  }

  /**
   * Expects the TableRenderer that columnRenderer returned, reads the column back from its style,
   * fetches the item for the row, and fills the renderer with that item's cell value, always
   * marked as unselected and unfocused; the hook may restyle it afterwards.
   */
  public TableRenderer decorateRenderer(TableCellRenderer c, int row, int col) {
    TableRenderer renderer = (TableRenderer)c;
    FilterableColumn column = renderer.getStyle();
    ItemTableModel<V> model = getDataModel();
    V item = model.getItem(row);
    renderer.getTableCellRendererComponent(this, model.getCellValue(item, column), false, false, row, col);
    if (this.tableCellRendererHook != null) {
      this.tableCellRendererHook.setValue(renderer, item);
    }

    return renderer;
  }

  public ItemTableModel<V> getDataModel() {
    return (ItemTableModel)super.getModel();
  }

  @Override
  public void setModel(TableModel model) {
    // Only an ItemTableModel is accepted, because getDataModel and the renderers cast to it.
    if (!(model instanceof ItemTableModel)) {
      throw new IllegalArgumentException("model must be of type " + ItemTableModel.class.getName());
    }

    ItemTableModel itemModel = (ItemTableModel)model;
    itemModel.showDefaultColumns();
    super.setModel(itemModel);
  }

  /**
   * Takes the filter from the combo, where blank counts as no filter, and tints the combo while a
   * filter is active. The field is assigned directly, so no globalFilter property change is fired
   * here.
   */
  public void refresh() {
    this.globalFilter = null;
    if (this.globalFilterCombo != null) {
      if (Strings.isNotBlank(this.globalFilterCombo.getValue())) {
        this.globalFilter = this.globalFilterCombo.getValue();
      }

      this.globalFilterCombo.setBackground((this.globalFilter != null) ? Palette.YELLOW_ALPHA_0 : Palette.PRIMARY_BACKGROUND);
    }

    // The selected item is captured before the model refilters and is then looked up again without
    // auto-advance; if the filter removed it, no new row is chosen.
    V selected = getSelectedItem();
    getDataModel().setFilterText(this.globalFilter);
    selectItem(selected, false);
  }

  @Override
  protected void configureEnclosingScrollPane() {
    JScrollPane pane = SwingUtils.getScrollPaneAncestor(this);
    if (pane != null) {
      pane.setColumnHeaderView(getHeader());
      pane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new ColumnSettingsButton(this));
      pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      // Removed first, so adding the table to the same pane again does not double them.
      pane.getVerticalScrollBar().removeAdjustmentListener(this.eventHandler);
      pane.getHorizontalScrollBar().removeAdjustmentListener(this.eventHandler);
      pane.getVerticalScrollBar().addAdjustmentListener(this.eventHandler);
      pane.getHorizontalScrollBar().addAdjustmentListener(this.eventHandler);
    }
  }

  @Override
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    // Vertical scrolling moves one row, horizontal scrolling moves 50 pixels.
    if (orientation == SwingConstants.VERTICAL) {
      return getRowHeight();
    }

    return 50;
  }

  @Override
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    // A page scroll is three units, which is three rows vertically or 150 pixels horizontally.
    return 3 * getScrollableUnitIncrement(visibleRect, orientation, direction);
  }

  public ColumnSizer getColumnSizer() {
    return this.columnSizer;
  }

  public boolean isHighlightRows() {
    return this.highlightRows;
  }

  /**
   * Turning highlighting off leaves the current hover row as it is, because updateHoverRow only
   * sets the row while highlighting is on.
   */
  public void setHighlightRows(boolean highlightRows) {
    this.highlightRows = highlightRows;
    updateHoverRow();
  }

  /**
   * Maps the pointer location, in this table's coordinates, to a row; rowAtPoint gives -1 outside
   * all rows, which clears the highlight. This is skipped while the table is not showing.
   */
  private void updateHoverRow() {
    if (!isShowing()) {
      return;
    }

    if (isHighlightRows()) {
      setHoverRow(rowAtPoint(SwingUtils.getPointerLocation(this)));
    }
  }

  public int getHoverRow() {
    return this.hoverRow;
  }

  public void clearHoverRow() {
    setHoverRow(-1);
  }

  /**
   * Stores the row first and returns if it is unchanged. Otherwise it repaints the strip of the
   * old row and then the strip of the new row, so only those two rows are redrawn; for example,
   * moving from row 3 to row 4 repaints rows 3 and 4.
   */
  public void setHoverRow(int row) {
    int previousRow = getHoverRow();
    this.hoverRow = row;
    if (row == previousRow) {
      return;
    }

    // The old row is checked against the row count because rows may have been removed since it was
    // stored.
    if ((previousRow >= 0) && (previousRow < getRowCount())) {
      Rectangle rect = getCellRect(previousRow, 0, true);
      // getCellRect covers only column 0; widening it to the table's width repaints the whole row.
      rect.width = getWidth();
      repaint(rect);
    }

    if (row != -1) {
      Rectangle rect = getCellRect(row, 0, true);
      rect.width = getWidth();
      repaint(rect);
    }
  }

  /**
   * Only the second click of the left button counts; a triple click has a count of 3 and is
   * ignored.
   */
  private void onDoubleClick(MouseEvent e) {
    if (e.getClickCount() != 2) {
      return;
    }

    if (SwingUtilities.isLeftMouseButton(e)) {
      fireDoubleClick(e);
    }
  }

  /**
   * Runs the action only when an item is selected and the action is set and enabled; the event
   * carries the mouse event's source, time and modifiers.
   */
  protected void fireDoubleClick(MouseEvent e) {
    if (getSelectedItem() == null) {
      return;
    }

    if (this.doubleClickAction == null) {
      return;
    }

    if (!this.doubleClickAction.isEnabled()) {
      return;
    }

    // The command string is null.
    this.doubleClickAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null, e.getWhen(), e.getModifiers()));
  }

  /**
   * Runs on mouse press; with single selection, the interval is the one row under the pointer.
   */
  private void selectRowAt(MouseEvent e) {
    int idx = rowAtPoint(e.getPoint());
    getSelectionModel().setSelectionInterval(idx, idx);
  }

  /**
   * Checked on release, after mousePressed has already selected the row under the pointer.
   */
  private void maybeShowPopup(MouseEvent e) {
    SwingUtils.runGuarded(e, "", () -> {
      if (SwingUtils.isContextClick(e)) {
        showPopupMenu(e);
      }
    });
  }

  /**
   * Ignores clicks outside any row; otherwise it selects that row, so selectedItem is that row's
   * item while the menu is open. A new menu is built on every call.
   */
  private void showPopupMenu(MouseEvent e) {
    int row = rowAtPoint(e.getPoint());

    if (row == -1) {
      return;
    }
    getSelectionModel().setSelectionInterval(row, row);
    ThemedPopupMenu menu = new ThemedPopupMenu();

    for (BoundAction action : this.popupActions) {
      ThemedMenuItem item = new ThemedMenuItem();
      item.setAction(action);
      menu.add(item);
    }

    if (!this.extraPopupActions.isEmpty()) {
      menu.add(new ThemedSeparator());

      for (BoundAction action : this.extraPopupActions) {
        ThemedMenuItem item = new ThemedMenuItem();
        item.setAction(action);
        menu.add(item);
      }
    }

    menu.show(this, e.getX(), e.getY());
  }

  /**
   * Looks up the item of the selected row, or uses null when the selection is empty, and publishes
   * it. It then sets ignoreAdjustment and clears the hover row, so the highlight stays off until
   * the pointer moves.
   */
  private void onSelectionChanged(ListSelectionEvent e) {
    int modelRow = getSelectedRow();
    V selected = null;
    if (modelRow != -1) {
      selected = getDataModel().getItem(modelRow);
    }
    setSelectedItem(selected);

    this.ignoreAdjustment = true;
    clearHoverRow();
  }

  /**
   * With autoscrolls on, changeSelection also scrolls row 0 into view.
   */
  public void selectFirstRow() {
    if (getRowCount() == 0) {
      return;
    }

    changeSelection(0, 0, false, false);
  }

  /**
   * Searches the filtered list with equals and selects the first match at its index; for example,
   * with filtered items [A, B, C] and item B, row 1 is selected. A null or missing item selects
   * the first row only when autoAdvance is set.
   */
  public void selectItem(V item, boolean autoAdvance) {
    if (item != null) {
      List list = getDataModel().getFilteredItems();

      for (int idx = 0; idx < list.size(); idx++) {
        Bean bean = (Bean)list.get(idx);
        if (bean.equals(item)) {
          changeSelection(idx, 0, false, false);
          return;
        }

      }

    }

    if (autoAdvance)
      selectFirstRow();
  }

  /**
   * Acts only once the bar has settled. The first settled adjustment after a selection change is
   * skipped and resets the flag; any later one recomputes the hover row, because the rows have
   * moved under the pointer.
   */
  private void onScroll(AdjustmentEvent e) {
    if (e.getValueIsAdjusting()) {
      return;
    }

    if (this.ignoreAdjustment) {
      this.ignoreAdjustment = false;
      return;
    }

    updateHoverRow();
  }

  @Override
  public void paint(Graphics g) {
    // Paints through a copy of the graphics context, so changes made while painting do not leak
    // into the caller's g; the copy is disposed afterwards.
    Graphics2D g2d = (Graphics2D)g.create();
    super.paint(g2d);
    g2d.dispose();
  }

  /**
   * Built once, on first use, and bound to this table with the five shared descriptors; only after
   * this do the setters fire property changes.
   */
  public DataTableBeanInfo<? extends DataTable> getBeanSupport() {
    if (this.beanSupport == null) {
      this.beanSupport = new DataTableBeanInfo<>();
      this.beanSupport.setBean(this);
      this.beanSupport.setProperties(DataTableBeanInfo.properties);
      this.beanSupport.initCache();
    }
    return this.beanSupport;
  }

  public BoundAction getDoubleClickAction() {
    return this.doubleClickAction;
  }

  /**
   * Like the other setters here, it stores the value and fires a change carrying the old and new
   * value, but only when bean support exists.
   */
  public void setDoubleClickAction(BoundAction doubleClickAction) {
    BoundAction previous = getDoubleClickAction();
    this.doubleClickAction = doubleClickAction;
    if (this.beanSupport != null) {
      this.beanSupport.firePropertyChange(DataTableBeanInfo.doubleClickProperty, previous, doubleClickAction);
    }
  }

  public String getGlobalFilter() {
    return this.globalFilter;
  }

  /**
   * Only stores the text and does not touch the model; the next refresh overwrites it from the
   * combo.
   */
  public void setGlobalFilter(String globalFilter) {
    String previous = getGlobalFilter();
    this.globalFilter = globalFilter;
    if (this.beanSupport != null) {
      this.beanSupport.firePropertyChange(DataTableBeanInfo.globalFilterProperty, previous, globalFilter);
    }
  }

  public AutoCompleteComboBox<String> getGlobalFilterCombo() {
    return this.globalFilterCombo;
  }

  /**
   * Only refresh reads the combo, and setting it does not trigger a refresh.
   */
  public void setGlobalFilterCombo(AutoCompleteComboBox<String> globalFilterCombo) {
    AutoCompleteComboBox previous = getGlobalFilterCombo();
    this.globalFilterCombo = globalFilterCombo;
    if (this.beanSupport != null) {
      this.beanSupport.firePropertyChange(DataTableBeanInfo.globalFilterComboProperty, previous, globalFilterCombo);
    }
  }

  public V getSelectedItem() {
    return this.selectedItem;
  }

  /**
   * onSelectionChanged calls this; setting it directly does not move the table's selection, which
   * is what selectItem does.
   */
  public void setSelectedItem(V selectedItem) {
    Bean previous = getSelectedItem();
    this.selectedItem = selectedItem;
    if (this.beanSupport != null) {
      this.beanSupport.firePropertyChange(DataTableBeanInfo.selectedItemProperty, previous, selectedItem);
    }
  }

  public ValueSetter<V> getTableCellRendererHook() {
    return this.tableCellRendererHook;
  }

  public void setTableCellRendererHook(ValueSetter<V> tableCellRendererHook) {
    ValueSetter previous = getTableCellRendererHook();
    this.tableCellRendererHook = tableCellRendererHook;
    if (this.beanSupport != null) {
      this.beanSupport.firePropertyChange(DataTableBeanInfo.tableCellRendererHookProperty, previous, tableCellRendererHook);
    }
  }

  /**
   * Replaces JTable's preparation, which would pass the real selection and focus state;
   * decorateRenderer always renders cells as unselected and unfocused.
   */
  @Override
  public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
    return decorateRenderer(renderer, row, col);
  }

  @Override
  public TableCellRenderer getCellRenderer(int row, int col) {
    return columnRenderer(row, col);
  }

  @Override
  public TableModel getModel() {
    return getDataModel();
  }

  @Override
  public JTableHeader getTableHeader() {
    return getHeader();
  }

  @Override
  public BeanModel getInfo() {
    return getBeanSupport();
  }

  private static class DataTableUI extends BasicTableUI
  {
  }

  /**
   * A single listener for mouse, motion, focus, scroll-bar and selection events. A press selects a
   * row, a release may open the popup, and a click handles double-clicks, while moving, entering,
   * dragging, exiting or losing focus updates or clears the hover row.
   */
  private class EventHandler extends AbstractMouseHandler {

    @Override
    public void mouseClicked(MouseEvent e) {
      DataTable.this.onDoubleClick(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
      DataTable.this.selectRowAt(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      DataTable.this.maybeShowPopup(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      DataTable.this.updateHoverRow();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
      DataTable.this.updateHoverRow();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
      DataTable.this.clearHoverRow();
    }

    @Override
    public void mouseExited(MouseEvent e) {
      DataTable.this.clearHoverRow();
    }

    @Override
    public void focusLost(FocusEvent e) {
      DataTable.this.clearHoverRow();
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
      DataTable.this.onScroll(e);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
      DataTable.this.onSelectionChanged(e);
    }
  }

  /**
   * A property table for the bean framework, in which each descriptor's index picks the getter or
   * setter in readProperty and writeProperty. The indices set in the static block must therefore
   * match the case labels.
   */
  public static class DataTableBeanInfo<BeanType extends DataTable> extends BeanModel<BeanType> {

    public static final PropertyDescriptor doubleClickProperty;

    public static final PropertyDescriptor globalFilterProperty;

    public static final PropertyDescriptor globalFilterComboProperty;

    public static final PropertyDescriptor selectedItemProperty;

    public static final PropertyDescriptor tableCellRendererHookProperty;

    /**
     * An unmodifiable list holding the descriptors in index order, 0 to 4.
     */
    public static final List<PropertyDescriptor> properties;

    @Override
    public Object readProperty(Bean component, PropertyDescriptor prop) {
      checkProperty(component, prop);
      DataTable instance = (DataTable)component;
      Object result = null;
      switch (prop.getIndex()) {
      case 0:
        result = instance.getDoubleClickAction();
        break;
      case 1:
        result = instance.getGlobalFilter();
        break;
      case 2:
        result = instance.getGlobalFilterCombo();
        break;
      case 3:
        result = instance.getSelectedItem();
        break;
      case 4:
        result = instance.getTableCellRendererHook();
        break;
      default:
        throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + instance);
      }

      return result;
    }

    @Override
    public void writeProperty(Bean component, PropertyDescriptor prop, Object value) {
      checkProperty(component, prop);
      DataTable instance = (DataTable)component;
      switch (prop.getIndex()) {
      case 0:
        instance.setDoubleClickAction((BoundAction)value);
        break;
      case 1:
        instance.setGlobalFilter((String)value);
        break;
      case 2:
        instance.setGlobalFilterCombo((AutoCompleteComboBox)value);
        break;
      case 3:
        instance.setSelectedItem((Bean)value);
        break;
      case 4:
        instance.setTableCellRendererHook((ValueSetter)value);
        break;
      default:
        throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + instance);
      }
    }

    public Property<Bean> getSelectedItemInfo() {
      return propertyFor(selectedItemProperty);
    }

    /**
     * Builds the five descriptors in index order; every one is writable and not an override, with
     * an empty label and description.
     */
    static
    {
      List list = new ArrayList<>(5);
      doubleClickProperty = new PropertyDescriptor();
      doubleClickProperty.setIndex(0);
      doubleClickProperty.setName("doubleClickAction");
      doubleClickProperty.setBeanClass(DataTable.class);
      doubleClickProperty.setValueClass(BoundAction.class);
      doubleClickProperty.setWritable(true);
      doubleClickProperty.setOverride(false);
      doubleClickProperty.setLabel("");
      doubleClickProperty.setDescription("");
      list.add(doubleClickProperty);
      globalFilterProperty = new PropertyDescriptor();
      globalFilterProperty.setIndex(1);
      globalFilterProperty.setName("globalFilter");
      globalFilterProperty.setBeanClass(DataTable.class);
      globalFilterProperty.setValueClass(String.class);
      globalFilterProperty.setWritable(true);
      globalFilterProperty.setOverride(false);
      globalFilterProperty.setLabel("");
      globalFilterProperty.setDescription("");
      list.add(globalFilterProperty);
      globalFilterComboProperty = new PropertyDescriptor();
      globalFilterComboProperty.setIndex(2);
      globalFilterComboProperty.setName("globalFilterCombo");
      globalFilterComboProperty.setBeanClass(DataTable.class);
      globalFilterComboProperty.setValueClass(AutoCompleteComboBox.class);
      globalFilterComboProperty.setWritable(true);
      globalFilterComboProperty.setOverride(false);
      globalFilterComboProperty.setLabel("");
      globalFilterComboProperty.setDescription("");
      list.add(globalFilterComboProperty);
      selectedItemProperty = new PropertyDescriptor();
      selectedItemProperty.setIndex(3);
      selectedItemProperty.setName("selectedItem");
      selectedItemProperty.setBeanClass(DataTable.class);
      selectedItemProperty.setValueClass(Bean.class);
      selectedItemProperty.setWritable(true);
      selectedItemProperty.setOverride(false);
      selectedItemProperty.setLabel("");
      selectedItemProperty.setDescription("");
      list.add(selectedItemProperty);
      tableCellRendererHookProperty = new PropertyDescriptor();
      tableCellRendererHookProperty.setIndex(4);
      tableCellRendererHookProperty.setName("tableCellRendererHook");
      tableCellRendererHookProperty.setBeanClass(DataTable.class);
      tableCellRendererHookProperty.setValueClass(ValueSetter.class);
      tableCellRendererHookProperty.setWritable(true);
      tableCellRendererHookProperty.setOverride(false);
      tableCellRendererHookProperty.setLabel("");
      tableCellRendererHookProperty.setDescription("");
      list.add(tableCellRendererHookProperty);
      properties = Collections.unmodifiableList(list);
    }
  }
}
