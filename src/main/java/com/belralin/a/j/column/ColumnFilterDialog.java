/*
 * Shows an undecorated dialog for editing one column's text filter, with a live preview table
 * built from that column. create picks the owner window and calls initialize, which copies the
 * column's filter settings into the dialog's own properties, builds the widgets, and binds the
 * combo box and check box to those properties through the bean model. Property changes fire
 * through ColumnFilterBeanInfo and re-apply the filter to the preview's column; OK writes the same
 * values to the real column and refreshes the source table. Clear and Clear All reset filters and
 * close without any validation.
 */
package com.belralin.a.j.column;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;

import com.belralin.a.j.border.DialogUnitBorder;
import com.belralin.a.j.border.SidesBorder;
import com.belralin.a.j.border.TopGapBorder;
import com.belralin.a.j.button.ActionButton;
import com.belralin.a.j.button.ButtonPainter;
import com.belralin.a.j.button.CheckBox;
import com.belralin.a.j.button.RadioButton;
import com.belralin.a.j.collapsible.CollapsiblePanel;
import com.belralin.a.j.collapsible.FontSize;
import com.belralin.a.j.dialog.MessageDialogs;
import com.belralin.a.j.dialog.OkCancelDialog;
import com.belralin.binding.auto.AutoBonder;
import com.belralin.bean.Bean;
import com.belralin.bean.BeanEvent;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.swing.component.TextButton;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.swing.thin.ThinScrollPane;
import com.belralin.ui.combo.AutoCompleteComboBox;
import com.belralin.util.Strings;

public class ColumnFilterDialog extends OkCancelDialog implements Bean {

  private static final Logger logger = Logger.getLogger(ColumnFilterDialog.class.getName());

  /**
   * Factory that must be used instead of the constructors alone, because only it runs initialize.
   * A table inside a dialog gets that dialog as owner; any other window ancestor is cast to Frame.
   */
  public static ColumnFilterDialog create(DataTable table, FilterableColumn c) {
    final ColumnFilterDialog w;

    Window owner = SwingUtils.getWindowAncestor(table);

    if (owner instanceof Dialog) {
      w = new ColumnFilterDialog((Dialog) owner);
    } else {
      w = new ColumnFilterDialog((Frame) owner);
    }

    w.initialize(table, c);
    return w;
  }

  public ColumnFilterDialog(Frame owner) {
    super(owner);
  }

  public ColumnFilterDialog(Dialog owner) {
    super(owner);
  }


  // our source table
  private DataTable<?> table = null;
  // the column we're setting the filter for
  private FilterableColumn<?> filterColumn = null;

  // new table model that only has the new filter applied
  private ItemTableModel model = null;

  /**
   * Dialog state, seeded from the column in initialize and exposed as bean properties; applyTo
   * copies filterText and caseSensitive onto a column. regex is only changed through its bean
   * property, and applyTo takes the operator from the radio buttons instead.
   */
  private String filterText = null;
  private TextFilterOperator filterType = null;
  private boolean regex = false;
  private boolean caseSensitive = false;

  /**
   * Order matters here: the column values are copied before buildUi, the preview model is set only
   * after buildUi has created previewTable, and the radio buttons are selected before their item
   * listeners exist, so the initial selection does not call setFilterType.
   */
  private void initialize(DataTable<?> table, final FilterableColumn<?> column) {
    this.table = table;
    this.filterColumn = column;
    this.filterText = column.getFilter();
    this.filterType = column.getFilterType();
    this.caseSensitive = column.isFilterCaseSensitive();

    // setup the dialog itself
    setUndecorated(true);

    // build the widgets
    buildUi();

    // build a new model
    model = table.getDataModel().withColumnFrom(column);
    // The preview table shows the copied model with no column header, and its single visible
    // column fills the width because the last column absorbs all resizing.
    this.previewTable.setModel(model);
    this.previewTable.setAutoResizeMode(AutoResizeMode.LAST_COLUMN.getValue());
    this.previewScrollPane.setColumnHeaderView(null);
    this.previewScrollPane.getColumnHeader().setVisible(false);

    this.section.setTitle("Column Filter: " + column.getName());

    // Switching on a null filterType throws, so the column must report an operator; buildUi has
    // already selected Contains, which stays selected until one of these cases picks another
    // radio.
    switch (filterType) {
      case TEXT_CONTAINS:
        this.containsRadio.setSelected(true);
        break;
      case TEXT_DOES_NOT_CONTAIN:
        this.doesNotContainRadio.setSelected(true);
        break;
      case TEXT_EQUALS:
        this.equalsRadio.setSelected(true);
        break;
      case TEXT_DOES_NOT_EQUAL:
        this.doesNotEqualRadio.setSelected(true);
        break;
      case TEXT_STARTS_WITH:
        this.startsWithRadio.setSelected(true);
        break;
      case TEXT_ENDS_WITH:
        this.endsWithRadio.setSelected(true);
        break;
      case TEXT_REGEX:
        this.regexRadio.setSelected(true);
    }

    this.regexHelpLink.bindCommand("https://docs.oracle.com/javase/8/docs/api/java/util/regex/Pattern.html", false);

    // bind the buttons
    bindOkButton(this.okButton);
    bindCancelButton(this.cancelButton);

    // Both clear actions close the dialog themselves, so they bypass doOk and its regex check.
    new BoundAction().installOn(this.clearButton)
      .withListener(event -> {
        clearFilter();
      });

    new BoundAction().installOn(this.clearAllButton)
      .withListener(event -> {
        clearAllFilters();
      });

    // make the dialog ui resizable
    this.resizePanel.add(new ResizeHandle(Cursor.S_RESIZE_CURSOR), BorderLayout.CENTER);
    this.resizePanel.add(new ResizeHandle(Cursor.SE_RESIZE_CURSOR), BorderLayout.EAST);

    // AutoBond all the properties
    this.caseSensitiveCheck.setBondingExpression("this.filterCaseSensitive");
    this.filterCombo.setBondingExpression("this.filter");
    new AutoBonder().addVariable("this", this).autoBond(this);

    // Registered after autoBond, so any property writes autoBond makes synchronously happen before
    // this listener exists; afterwards, changes reported through the bean model run applyPreview.
    obtainBeanInfo().addListener(null, event -> {
      applyPreview(event);
    });

    // Selecting an operator sets filterType, whose change re-runs the preview as well.
    for (RadioButton radio : new RadioButton[] {containsRadio, doesNotContainRadio, equalsRadio, doesNotEqualRadio, startsWithRadio, endsWithRadio, regexRadio}) {
      // Only SELECTED is handled because the button group also fires DESELECTED on the radio
      // losing the selection, which would otherwise update filterType twice per click.
      radio.addItemListener(event -> {
        if (event.getStateChange() == ItemEvent.SELECTED) {
          setFilterType(selectedType());
        }
      });
    }
  }

  @Override
  protected void onShown() {
    // Called when the dialog appears, so typing goes straight into the filter expression.
    this.filterCombo.requestFocusInWindow();
  }

  // refresh the preview table values
  private void applyPreview(BeanEvent bp) {
    // Column 0 of the preview model is the copy built by withColumnFrom, so the preview never
    // touches the source table's column. An invalid regex leaves the previous preview in place
    // without any message, unlike doOk.
    TextFilterOperator newType = selectedType();
    FilterableColumn column = model.getColumn(0);

    if (!isValidFilter(newType)) {
      return;
    }

    applyTo(newType, column);
    previewTable.refresh();
  }

  @Override
  protected void doOk() {
    // merge the changes back to our actual filter
    TextFilterOperator newType = selectedType();
    // Same steps as applyPreview, but aimed at the real column; on an invalid expression the error
    // is shown and the dialog stays open so the user can correct it.
    FilterableColumn column = filterColumn;

    if (!isValidFilter(newType)) {
      MessageDialogs.showError(this, "invalid filter expression");
      return;
    }

    applyTo(newType, column);

    // update the table itself
    this.table.refresh();

    close();
  }

  /**
   * Only the filter text is set to null; operator and case sensitivity stay on the column, and
   * applyFilter is not called, so the cleared state takes effect through table.refresh.
   */
  private void clearFilter() {
    this.filterColumn.setFilter(null);

    this.table.refresh();
    close();
  }

  /**
   * Events are disabled while the global combo's text is cleared, so that change is not fired as a
   * bean event of the table. Every column of the data model then loses its filter text, followed
   * by a single refresh rather than one per column.
   */
  private void clearAllFilters() {
    this.table.getBeanSupport().disableEvents();

    // clear the global filter combo's text while the table's bean events are disabled
    if (this.table.getGlobalFilterCombo() != null) {
      this.table.getGlobalFilterCombo().setText(null);
    }

    this.table.getBeanSupport().enableEvents(false);

    this.table
      .getDataModel()
      .getAllColumns()
      .forEach(column -> column.setFilter(null));

    this.table.refresh();

    close();
  }

  /**
   * Text, operator and case flag are set before applyFilter so the filter runs with all three new
   * values at once.
   */
  private void applyTo(TextFilterOperator newType, FilterableColumn column) {
    column.setFilter(this.filterText);
    column.setFilterType(newType);
    column.setFilterCaseSensitive(caseSensitive);

    // do the filter on the model
    column.applyFilter();
  }

  /**
   * Only the regex operator is checked, and a blank expression counts as valid. For example "a(b"
   * fails Pattern.compile and returns false, while "" or "  " skips compilation and returns true;
   * every other operator accepts any text.
   */
  private boolean isValidFilter(TextFilterOperator type) {
    if (type == TextFilterOperator.TEXT_REGEX) {
      if (Strings.isNotBlank(filterText)) {
        try {
          Pattern.compile(filterText);
        } catch (Throwable t) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Reads the operator from the radios in top-to-bottom order; if none is selected the chain falls
   * through to TEXT_REGEX, though buildUi selects Contains and the button group keeps at most one
   * selected.
   */
  private TextFilterOperator selectedType() {
    return this.containsRadio.isSelected() ? TextFilterOperator.TEXT_CONTAINS :
           this.doesNotContainRadio.isSelected() ? TextFilterOperator.TEXT_DOES_NOT_CONTAIN :
           this.equalsRadio.isSelected() ? TextFilterOperator.TEXT_EQUALS :
           this.doesNotEqualRadio.isSelected() ? TextFilterOperator.TEXT_DOES_NOT_EQUAL :
           this.startsWithRadio.isSelected() ? TextFilterOperator.TEXT_STARTS_WITH :
           this.endsWithRadio.isSelected() ? TextFilterOperator.TEXT_ENDS_WITH : TextFilterOperator.TEXT_REGEX;
  }

  //======== contentPanel ========
  private BackgroundPanel contentPanel;
  //======== centerPanel ========
  private BackgroundPanel centerPanel;
  //======== section ========
  private CollapsiblePanel section;
  private RadioButton containsRadio;
  private RadioButton doesNotContainRadio;
  private RadioButton equalsRadio;
  private RadioButton doesNotEqualRadio;
  private RadioButton startsWithRadio;
  private RadioButton endsWithRadio;
  private RadioButton regexRadio;
  private TextButton regexHelpLink;
  private CheckBox caseSensitiveCheck;
  private AutoCompleteComboBox<String> filterCombo;
  private ThinScrollPane previewScrollPane;
  private DataTable previewTable;
  private BackgroundPanel buttonPanel;
  private ActionButton clearButton;
  private ActionButton clearAllButton;
  private ActionButton okButton;
  private ActionButton cancelButton;
  //======== resizePanel ========
  private BackgroundPanel resizePanel;

  /**
   * Creates and lays out all widgets; must run before initialize touches any of them. The form
   * rows expand to 7 pairs of default and $nlgap (rows 1 to 14), then 2 pairs with $lgap (15 to
   * 18), then rows 19 to 22, so the section sits in row 1, the radios in odd rows 3 to 15, the
   * check box in 17, the combo in 19, the growing preview in 21 and the buttons in 22.
   */
  private void buildUi() {
    // init components
    contentPanel = new BackgroundPanel();
    centerPanel = new BackgroundPanel();
    section = new CollapsiblePanel();
    containsRadio = new RadioButton();
    doesNotContainRadio = new RadioButton();
    equalsRadio = new RadioButton();
    doesNotEqualRadio = new RadioButton();
    startsWithRadio = new RadioButton();
    endsWithRadio = new RadioButton();
    regexRadio = new RadioButton();
    regexHelpLink = new TextButton();
    caseSensitiveCheck = new CheckBox();
    filterCombo = new AutoCompleteComboBox<String>();
    previewScrollPane = new ThinScrollPane();
    previewTable = new DataTable();
    buttonPanel = new BackgroundPanel();
    clearButton = new ActionButton();
    clearAllButton = new ActionButton();
    okButton = new ActionButton();
    cancelButton = new ActionButton();
    resizePanel = new BackgroundPanel();

    //======== this ========
    setName("this");
    Container contentPane = getContentPane();

    //======== contentPane ========
    {
      contentPane.setLayout(new BorderLayout());

      //======== contentPanel ========
      {
        contentPanel.setBorder(new SidesBorder());
        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new BorderLayout());

        //======== centerPanel ========
        {
          centerPanel.setBorder(new DialogUnitBorder());
          centerPanel.setName("centerPanel");
          centerPanel.setLayout(new FormLayout(
              // columns
              "default, $ugap, left:default:grow",
              // rows
              "7*(default, $nlgap), " +
                  "2*(default, $lgap), " +
                  "default, $nlgap, fill:default:grow, " +
                  "default"));

          //======== section ========
          {
            section.setTopPadded(false);
            section.setTitle("Column Filter");
            section.setFontSize(FontSize.SIZE_1);
            section.setTitleIcon(new ImageIcon(getClass().getResource("/icons/lib/filter_32x32.png")));
            section.setName("section");
            Container sectionContainerPanel = section.getContainerPanel();

            // With a null layout the panel has no preferred size of its own, so it is derived from
            // its children. A child at x=10 with width 100 gives width 110 plus the right inset;
            // with no children the size is only the right and bottom insets.
            sectionContainerPanel.setLayout(null);

            // size the container panel to fit its absolutely placed children
            Dimension start = new Dimension();
            for (int i = 0; i < sectionContainerPanel.getComponentCount(); i++) {
              Rectangle b = sectionContainerPanel.getComponent(i).getBounds();
              start.width = Math.max(b.x + b.width, start.width);
              start.height = Math.max(b.y + b.height, start.height);
            }
            Insets i = sectionContainerPanel.getInsets();
            start.width += i.right;
            start.height += i.bottom;
            sectionContainerPanel.setMinimumSize(start);
            sectionContainerPanel.setPreferredSize(start);
          }
          // Spans columns 1 to 3, that is the label column, the $ugap column and the growing
          // column.
          centerPanel.add(section, CC.xywh(1, 1, 3, 1));

          //---- containsRadio ----
          containsRadio.setText("Contains");
          containsRadio.setSelected(true);
          containsRadio.setName("containsRadio");
          centerPanel.add(containsRadio, CC.xy(1, 3));

          //---- doesNotContainRadio ----
          doesNotContainRadio.setText("Does not contain");
          doesNotContainRadio.setName("doesNotContainRadio");
          centerPanel.add(doesNotContainRadio, CC.xy(1, 5));

          //---- equalsRadio ----
          equalsRadio.setText("Equals");
          equalsRadio.setName("equalsRadio");
          centerPanel.add(equalsRadio, CC.xy(1, 7));

          //---- doesNotEqualRadio ----
          doesNotEqualRadio.setText("Does not equal");
          doesNotEqualRadio.setName("doesNotEqualRadio");
          centerPanel.add(doesNotEqualRadio, CC.xy(1, 9));

          //---- startsWithRadio ----
          startsWithRadio.setText("Starts with");
          startsWithRadio.setName("startsWithRadio");
          // Starts with spans all three columns, unlike the other radios, which sit only in column
          // 1.
          centerPanel.add(startsWithRadio, CC.xywh(1, 11, 3, 1));

          //---- endsWithRadio ----
          endsWithRadio.setText("Ends with");
          endsWithRadio.setName("endsWithRadio");
          centerPanel.add(endsWithRadio, CC.xy(1, 13));

          //---- regexRadio ----
          regexRadio.setText("Regular expression");
          regexRadio.setName("regexRadio");
          centerPanel.add(regexRadio, CC.xy(1, 15));

          //---- regexHelpLink ----
          regexHelpLink.setText("Help");
          regexHelpLink.setName("regexHelpLink");
          // Placed in column 3 of row 15 so the help link sits beside the regex radio.
          centerPanel.add(regexHelpLink, CC.xy(3, 15));

          //---- caseSensitiveCheck ----
          caseSensitiveCheck.setText("Case sensitive");
          caseSensitiveCheck.setName("caseSensitiveCheck");
          centerPanel.add(caseSensitiveCheck, CC.xy(1, 17));

          //---- filterCombo ----
          filterCombo.setClearButtonVisible(true);
          filterCombo.setPlaceholder("Filter expression");
          filterCombo.setName("filterCombo");
          centerPanel.add(filterCombo, CC.xywh(1, 19, 3, 1));

          //======== previewScrollPane ========
          {
            previewScrollPane.setPreferredSize(new Dimension(250, 200));
            previewScrollPane.setName("previewScrollpane");

            //---- previewTable ----
            previewTable.setEnabled(false);
            previewTable.setName("previewTable");
            previewScrollPane.setViewportView(previewTable);
          }
          // Row 21 is the only fill:default:grow row, so extra height from resizing goes to the
          // preview, starting from 250 by 200.
          centerPanel.add(previewScrollPane, CC.xywh(1, 21, 3, 1));

          //======== buttonPanel ========
          {
            buttonPanel.setBorder(new TopGapBorder());
            buttonPanel.setName("aPanel2");
            // The first column grows and pushes both 60dlu button columns to the right edge; Clear
            // and OK share column 2, Clear All and Cancel column 4, in rows 1 and 3.
            buttonPanel.setLayout(new FormLayout(
                // columns
                "default:grow, 60dlu, $lcgap, 60dlu",
                // rows
                "default, $nlgap, default"));

            //---- clearButton ----
            clearButton.setText("Clear");
            clearButton.setName("clearButton");
            buttonPanel.add(clearButton, CC.xy(2, 1));

            //---- clearAllButton ----
            clearAllButton.setText("Clear All");
            clearAllButton.setName("clearAllButton");
            buttonPanel.add(clearAllButton, CC.xy(4, 1));

            //---- okButton ----
            okButton.setText("OK");
            okButton.setName("okButton");
            buttonPanel.add(okButton, CC.xy(2, 3));

            //---- cancelButton ----
            cancelButton.setText("Cancel");
            cancelButton.setName("cancelButton");
            buttonPanel.add(cancelButton, CC.xy(4, 3));
          }
          centerPanel.add(buttonPanel, CC.xywh(1, 22, 3, 1));
        }
        contentPanel.add(centerPanel, BorderLayout.CENTER);

        //======== resizePanel ========
        {
          // An 8 pixel strip along the bottom that initialize fills with the two resize handles.
          resizePanel.setPreferredSize(new Dimension(8, 8));
          resizePanel.setName("resizePanel");
          resizePanel.setLayout(new BorderLayout());
        }
        contentPanel.add(resizePanel, BorderLayout.SOUTH);
      }
      contentPane.add(contentPanel, BorderLayout.CENTER);
    }
    // Packing happens after all widgets are added so the dialog takes their preferred sizes before
    // being centered on its owner.
    this.pack();
    setLocationRelativeTo(getOwner());

    // all the radio buttons here.
    ButtonGroup types = new ButtonGroup();
    types.add(this.containsRadio);
    types.add(this.doesNotContainRadio);
    types.add(this.equalsRadio);
    types.add(this.doesNotEqualRadio);
    types.add(this.startsWithRadio);
    types.add(this.endsWithRadio);
    types.add(this.regexRadio);
  }

  // Bean Features

  public ColumnFilterBeanInfo<? extends ColumnFilterDialog> obtainBeanInfo() {
    // Built lazily on first call; until then the setters fire nothing, because they check beanInfo
    // for null. initialize calls this, so after initialize every setter fires.
    if (beanInfo == null) {
      beanInfo = new ColumnFilterBeanInfo<ColumnFilterDialog>();
      beanInfo.setBean(this);
      beanInfo.setProperties(ColumnFilterBeanInfo.PROPERTY_DESCRIPTORS);
      beanInfo.initCache();
    }
    return beanInfo;
  }

  private ColumnFilterBeanInfo<ColumnFilterDialog> beanInfo = null;

  public static class ColumnFilterBeanInfo<BeanType extends ColumnFilterDialog> extends BeanModel<BeanType> {

    /**
     * Each descriptor's index must match the case labels in readProperty and writeProperty, since
     * those switch on the index rather than the name.
     */
    public static final PropertyDescriptor PROP_FILTER, PROP_CASE_SENSITIVE, PROP_FILTER_TYPE, PROP_REGEX;

    public static final List<PropertyDescriptor> PROPERTY_DESCRIPTORS;

    static {
      PropertyDescriptor pd;
      // Four descriptors are added in index order 0 to 3, and the list is wrapped unmodifiable so
      // the shared static list cannot change after class loading.
      List<PropertyDescriptor> pl = new ArrayList<PropertyDescriptor>(4);

      pd = PROP_FILTER = new PropertyDescriptor();
      pd.setIndex(0);
      pd.setName("filter");
      pd.setBeanClass(ColumnFilterDialog.class);
      pd.setValueClass(String.class);
      pd.setWritable(true);
      pd.setOverride(false);
      pd.setLabel("");
      pd.setDescription("");
      pl.add(pd);

      pd = PROP_CASE_SENSITIVE = new PropertyDescriptor();
      pd.setIndex(1);
      pd.setName("filterCaseSensitive");
      pd.setBeanClass(ColumnFilterDialog.class);
      pd.setValueClass(boolean.class);
      pd.setWritable(true);
      pd.setOverride(false);
      pd.setLabel("");
      pd.setDescription("");
      pl.add(pd);

      pd = PROP_FILTER_TYPE = new PropertyDescriptor();
      pd.setIndex(2);
      pd.setName("filterType");
      pd.setBeanClass(ColumnFilterDialog.class);
      pd.setValueClass(TextFilterOperator.class);
      pd.setWritable(true);
      pd.setOverride(false);
      pd.setLabel("");
      pd.setDescription("");
      pl.add(pd);

      pd = PROP_REGEX = new PropertyDescriptor();
      pd.setIndex(3);
      pd.setName("regex");
      pd.setBeanClass(ColumnFilterDialog.class);
      pd.setValueClass(boolean.class);
      pd.setWritable(true);
      pd.setOverride(false);
      pd.setLabel("");
      pd.setDescription("");
      pl.add(pd);

      PROPERTY_DESCRIPTORS = Collections.unmodifiableList(pl);
    }

    // Access to the properties by descriptor index.

    @Override
    public Object readProperty(Bean b, PropertyDescriptor propKey) {
      // Booleans are returned boxed; an index outside 0 to 3 throws IllegalArgumentException.
      checkProperty(b, propKey);
      ColumnFilterDialog bean = (ColumnFilterDialog) b;
      Object ret = null;

      switch (propKey.getIndex()) {
        case 0/* filter */:
          ret = bean.getFilterText();
          break;
        case 1 /* caseSensitive */:
          ret = bean.isCaseSensitive();
          break;
        case 2 /* filterType */:
          ret = bean.getFilterType();
          break;
        case 3 /* regex */:
          ret = bean.isRegex();
          break;
        default:
          throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + bean);
      }
      return ret;
    }

    @Override
    public void writeProperty(Bean b, PropertyDescriptor propKey, Object val) {
      checkProperty(b, propKey);
      ColumnFilterDialog bean = (ColumnFilterDialog) b;

      switch (propKey.getIndex()) {
        case 0/* filter */:
          // Each case routes through the public setter so a property change is fired. The boolean
          // cases unbox val, so a null value for those properties throws.
          bean.setFilterText((String) val);
          break;
        case 1/* caseSensitive */:
          bean.setCaseSensitive((Boolean) val);
          break;
        case 2/* filterType */:
          bean.setFilterType((TextFilterOperator) val);
          break;
        case 3/* isRegex */:
          bean.setRegex((Boolean) val);
          break;
        default:
          throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + bean);
      }
    }

  }

  public String getFilterText() {
    return filterText;
  }

  /**
   * Each setter captures the old value first, then assigns, then passes old and new values to the
   * bean model, whose listener runs applyPreview.
   */
  public void setFilterText(String filter) {
    String oldValue = getFilterText();
    this.filterText = filter;
    if (this.beanInfo != null) {
      this.beanInfo.firePropertyChange(ColumnFilterBeanInfo.PROP_FILTER, oldValue, filter);
    }
  }

  public boolean isCaseSensitive() {
    return caseSensitive;
  }

  public void setCaseSensitive(boolean caseSensitive) {
    boolean oldValue = isCaseSensitive();
    this.caseSensitive = caseSensitive;
    if (this.beanInfo != null) {
      this.beanInfo.firePropertyChange(ColumnFilterBeanInfo.PROP_CASE_SENSITIVE, oldValue, caseSensitive);
    }
  }

  public TextFilterOperator getFilterType() {
    return filterType;
  }

  public void setFilterType(TextFilterOperator filterType) {
    TextFilterOperator oldValue = getFilterType();
    this.filterType = filterType;
    if (this.beanInfo != null) {
      this.beanInfo.firePropertyChange(ColumnFilterBeanInfo.PROP_FILTER_TYPE, oldValue, filterType);
    }
  }

  public boolean isRegex() {
    return regex;
  }

  public void setRegex(boolean regex) {
    boolean oldValue = isRegex();
    this.regex = regex;
    if (this.beanInfo != null) {
      this.beanInfo.firePropertyChange(ColumnFilterBeanInfo.PROP_REGEX, oldValue, regex);
    }
  }

  @Override
  public BeanModel getInfo() {
    // The Bean interface gets the same lazily built model as obtainBeanInfo, so listeners added
    // through either see the same events.
    return obtainBeanInfo();
  }

  // The thing that sets the dialog size
  private class ResizeHandle extends BackgroundPanel {

    private int cursorType;

    public ResizeHandle(int cursorType) {
      this.cursorType = cursorType;
      setCursor(Cursor.getPredefinedCursor(cursorType));
      // 20 by 8 pixels; in the resize panel's BorderLayout the east handle keeps its 20 pixel
      // width, while the center handle fills the rest.
      setPreferredSize(new Dimension(20, 8));
      this.addMouseMotionListener(new AbstractMouseHandler() {
        @Override
        public void mouseDragged(final MouseEvent me) {
          Point dialogLocation = ColumnFilterDialog.this.getLocationOnScreen();
          Point pointerLocation = me.getLocationOnScreen();

          int width = ColumnFilterDialog.this.getWidth();
          int height = ColumnFilterDialog.this.getHeight();

          // Size is measured from the dialog's top-left corner to the pointer, never below 50.
          // With the dialog top at y=100, a pointer at y=420 gives height 320; a pointer at y=120
          // gives 20, clamped to 50. The S handle keeps the current width.
          height = Math.max(50, pointerLocation.y - dialogLocation.y);
          if (ResizeHandle.this.cursorType == Cursor.SE_RESIZE_CURSOR) {
            width = Math.max(50, pointerLocation.x - dialogLocation.x);
          }

          ColumnFilterDialog.this.setSize(width, height);
        }
      });
    }

    @Override
    protected void paintFill(Graphics graphics) {
      // Paints the whole handle area with the enabled button look so the grip is visible against
      // the dialog background.
      new ButtonPainter().paintEnabled(graphics, 0, 0, getWidth(), getHeight());
    }
  }

}
