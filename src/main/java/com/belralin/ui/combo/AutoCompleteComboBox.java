/*
 * A Swing input that holds one typed value of type V and keeps it in step with the text shown,
 * converting between the two through an exchangeable converter, with an optional dropdown list of
 * items. Text edits reach onDocumentChanged, which parses text into the value at once, after a
 * delay timer or only on focus loss, depending on the commit mode. Value changes fire a VALUE
 * event that onPropertyChanged turns back into formatted text. The shared updating flag keeps
 * these two directions from feeding each other. Each setter fires through the bean support, and
 * onPropertyChanged refreshes the side widgets (required star, clear, error, help and arrow
 * buttons), rebuilds the dropdown and swaps the text field for a display button when strict
 * selection is switched on. Nested types supply the arrow and display button model, a list
 * selection model that refuses disabled items, and the descriptor table used to read and write
 * properties by index.
 */
package com.belralin.ui.combo;

import com.jformdesigner.annotations.BeanInfo;
import com.jformdesigner.annotations.PropertyDesc;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.belralin.bean.Bean;
import com.belralin.bean.BeanEvent;
import com.belralin.bean.BeanModel;
import com.belralin.bean.Property;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.validation.ValidationGroup;
import com.belralin.validation.ValidationStatus;
import com.belralin.reflect.Primitives;
import com.belralin.binding.auto.AutoBondable;
import com.belralin.a.j.border.MarginBorder;
import com.belralin.a.j.converter.AbstractConverter;
import com.belralin.a.j.converter.ComboItemConverter;
import com.belralin.a.j.converter.CommitMode;
import com.belralin.a.j.converter.ConversionException;
import com.belralin.a.j.converter.ConverterFactory;
import com.belralin.a.j.converter.DateConverter;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.ui.icon.ArrowIcon;
import com.belralin.ui.icon.CloseCircleIcon;
import com.belralin.ui.icon.HelpCircleIcon;
import com.belralin.a.j.list.ItemListModel;
import com.belralin.a.j.list.ListItem;
import com.belralin.a.j.list.ObjectList;
import com.belralin.swing.menu.ThemedPopupMenu;
import com.belralin.swing.thin.ThinScrollPane;
import com.belralin.swing.thin.ThinViewport;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.HintTextField;
import com.belralin.swing.component.HtmlTextPane;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.Direction;
import com.belralin.base.swing.util.FocusNavigator;
import com.belralin.base.swing.util.FontUtils;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.util.Strings;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultButtonModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * The component has no UI delegate of its own: colors and font are delegated to the text field,
 * and paint below draws the background, focus mark and frame itself. V is the type of the value
 * held in the value field and produced by the converter.
 */
@BeanInfo(isContainer=false)
@SuppressWarnings ("all")
public class AutoCompleteComboBox<V>  extends javax.swing.JComponent implements Bean, AutoBondable {

    // Used for the warning when formatting fails, for unknown commit modes and for info messages
    // when drag or release events are passed on to the dropdown viewport.
    private static final Logger LOGGER = Logger.getLogger(AutoCompleteComboBox.class.getName());
    
    // IVARS ---------------------------------------------------------------
    
    private boolean paintDesignTimeInfo=true;
    
    // The editor shown in layout column 1 unless strict selection only is active, in which case
    // swapEditorAndDisplay puts displayButton there instead.
    private HintTextField textField = null;
    private BondingLabel requiredLabel = null;
    private DropdownButton clearButton = null;
    // Only a permission: updateClearButton still hides the button when the text is blank, the
    // combo is read-only or disabled, or a strict selection-only dropdown is in use.
    private boolean clearButtonVisible = false;
    private DropdownButton errorButton = null;
    // Time in milliseconds when the error popup last became invisible; showErrorPopup ignores
    // requests within 100 ms of it, so the press that closed the popup does not open it again.
    private long errorPopupClosedAt = 0L;
    private DropdownButton helpButton = null;
    // Same 100 ms reopen guard as errorPopupClosedAt, for the help popup.
    private long helpPopupClosedAt = 0L;
    // Null means the combo has no dropdown: hasDropdownModel tests this field, and the arrow
    // button is visible only while it is set.
    private ItemListModel<V> dropdownModel = null;
    
    private DropdownButton arrowButton = null;
    private DropdownButton displayButton = null;
    // A fresh window is created by each showPopup call; after hidePopup it stays referenced but
    // disposed, which is why isPopupShowing also asks isShowing.
    private PopupWindow popupWindow = null;
    // Created together with dropdownList in createDropdownList and reused for every popup as its
    // center content.
    private ThinScrollPane listScrollPane = null;
    // Written by hidePopup and read by openOnClick for its 100 ms reopen guard.
    private long dropdownPopupClosedAt = 0L;
    
    // Created once by createDropdownList on the first dropdown model change and kept for later
    // models; only its model and renderer are replaced.
    private ObjectList<V> dropdownList = null;
    
    private boolean dropdownStrictSelectionOnly = false;
    private boolean dropdownStrictEditable = false;
    // When true, each document change restarts filterTimer instead of just moving the selection to
    // the item matching the text.
    private boolean dropdownAutofilter = false;
    // Debounce timer for filtering, 200 ms, rebuilt by scheduleFilter once it has fired.
    private DelayTimer filterTimer = null;
    
    // One listener instance is attached to the bean support, the text field, all buttons, the
    // dropdown list, the status model of a bond and both timers, and the handlers below tell the
    // sources apart by identity.
    private ComboListener listener = null;
    // Debounce timer for the DELAYED commit mode, 500 ms, started only while the text field owns
    // focus.
    private DelayTimer parseTimer = null;
    private V value = null;
    private Property bond = null;
    private String bondingExpression = null;
    // Re-entrancy guard held while text is formatted from the value or parsed into it;
    // onDocumentChanged and both conversion methods return early while it is set.
    private boolean updating = false;
    // True only while onFocusLost runs; exposed through isHandlingFocusLost so other code can tell
    // a focus-loss commit from an ordinary one.
    private boolean handlingFocusLost = false;
    // Read on every document change, so a new mode takes effect with the next edit without any
    // event handling.
    private CommitMode parsingStrategy = null;
    // Starts as the String converter built in the constructor; onDropdownModelChanged replaces it
    // with a ComboItemConverter when a strict dropdown flag is already set.
    private AbstractConverter<V> converter = null;
    private boolean required = false;
    private String help = null;
    // Read once in the constructor for the default converter; TRIM_INPUT events have no branch in
    // onPropertyChanged, so later changes do not reach a converter already in place.
    private boolean trimInput = true;
    
    @Deprecated
    private boolean legacyFlag = false;
    @Deprecated
    private boolean legacySwitch = false;
    
    // property support instance
    private PropertyKeys<AutoCompleteComboBox> beanSupport = null;
    
    // CONSTRUCTOR ---------------------------------------------------------
    public AutoCompleteComboBox() {
        // The JComponent constructor runs before any subcomponent exists, so nothing here may rely
        // on textField until it is assigned below.
        super();
        
        // Six columns in one row: column 1 grows and holds the editor or display button, columns 2
        // to 6 take their preferred width for the required star, clear, error, help and arrow
        // buttons.
        setLayout(new FormLayout("default:grow, pref, pref, pref, pref, pref","fill:pref"));
        // Only the 1-pixel insets of this border matter for the layout; paint below does not call
        // paintBorder and draws its own frame inside those insets.
        setBorder(new MatteBorder(1,1,1,1, Color.RED));
        
        // Must exist before the bean support registration on the next line and before any
        // subcomponent is wired to it.
        listener = new ComboListener(this);
        // Created here, before any setter below runs. Setters fire events only once bean support
        // exists, so without this the converter set at the end of the constructor would never
        // reach refreshHint.
        ensureBeanSupport().addListener(null, listener);
        
        //-- text field setup
        textField = new HintTextField();
        textField.setOverlayEnabled(false);
        textField.setMargin(new Insets(0, 3, 0, 3));
        textField.setBorder(new MarginBorder());
        // Focus loss of the text field drives the commit in onFocusLost, and the document listener
        // drives onDocumentChanged.
        textField.addFocusListener(listener);
        textField.getPlainDocument().addDocumentListener(listener);
        // The document filter is installed on the same plain document that the listener observes,
        // so filtered edits are what the listener sees.
        textField.getPlainDocument().setDocumentFilter(new AutoCompleteFilter(this));

        // All bindings use WHEN_FOCUSED, so they act only while the text field itself has focus;
        // UP and DOWN move inside an open popup and otherwise move focus, control UP and DOWN step
        // the value without opening the popup.
        bindKey (textField, new BoundAction()
                .withAccelerator("ESCAPE")
                .withListener((e) -> onEscape(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("F1")
                .withListener((e) -> onHelpKey(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("ENTER")
                .withListener((e) -> onEnterKey(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("alt UP")
                .withListener((e) -> onAltUp(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("alt DOWN")
                .withListener((e) -> onAltDown(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("control UP")
                .withListener((e) -> onControlUp(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("control DOWN")
                .withListener((e) -> onControlDown(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("PAGE_UP")
                .withListener((e) -> onPageUp(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("PAGE_DOWN")
                .withListener((e) -> onPageDown(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("UP")
                .withListener((e) -> onUp(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("KP_UP")
                .withListener((e) -> onUp(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("DOWN")
                .withListener((e) -> onDown(e)));
        bindKey (textField, new BoundAction()
                .withAccelerator("KP_DOWN")
                .withListener((e) -> onDown(e)));

        // Column 1 is shared with displayButton, which is not added here; swapEditorAndDisplay
        // exchanges the two.
        add(textField, CC.xy(1, 1));
        
        //-- display button setup
        displayButton = new DropdownButton(this);
        // A single space gives the button a text line, so the preferred height read two lines
        // below matches a one-line label rather than an empty one.
        displayButton.setText(" ");
        displayButton.setMargin(new Insets(0, 3, 0, 3));
        displayButton.setBorder(new MarginBorder());
        displayButton.setHorizontalAlignment(SwingConstants.LEADING);
        // Width 10 lets the growing column shrink the button far down while keeping it one text
        // line high.
        displayButton.setMinimumSize(new Dimension(10, displayButton.getPreferredSize().height));
        // The display button must take focus because in strict selection-only mode it replaces the
        // text field as the focusable part, and paint marks that focus with a dashed rectangle.
        displayButton.setFocusable(true);
        displayButton.setFocusPainted(true);
        displayButton.addKeyListener(listener);
        displayButton.addMouseListener(listener);
        displayButton.addMouseMotionListener(listener);
        displayButton.addFocusListener(listener);
        
        // With this model the button reports pressed and armed while the popup is showing and
        // enabled only when the combo is both enabled and editable.
        displayButton.setModel(new ArmedButtonModel());

        // Same bindings as the text field except control UP and DOWN; UP and DOWN move focus away
        // from the display button when no popup is open.
        bindKey (displayButton, new BoundAction()
                .withAccelerator("ESCAPE")
                .withListener((e) -> onEscape(e)));
        bindKey (displayButton, new BoundAction()
                .withAccelerator("F1")
                .withListener((e) -> onHelpKey(e)));
        bindKey (displayButton, new BoundAction()
                .withAccelerator("ENTER")
                .withListener((e) -> onEnterKey(e)));
        bindKey (displayButton, new BoundAction()
                .withAccelerator("alt UP")
                .withListener((e) -> onAltUp(e)));
        bindKey (displayButton, new BoundAction()
                .withAccelerator("alt DOWN")
                .withListener((e) -> onAltDown(e)));
        bindKey (displayButton, new BoundAction()
                .withAccelerator("PAGE_UP")
                .withListener((e) -> onPageUp(e)));
        bindKey (displayButton, new BoundAction()
                .withAccelerator("PAGE_DOWN")
                .withListener((e) -> onPageDown(e)));
        bindKey (displayButton, new BoundAction()
                .withAccelerator("UP")
                .withListener((e) -> onDisplayUp(e)));
        bindKey (displayButton, new BoundAction()
                .withAccelerator("KP_UP")
                .withListener((e) -> onDisplayUp(e)));
        bindKey (displayButton, new BoundAction()
                .withAccelerator("DOWN")
                .withListener((e) -> onDisplayDown(e)));
        bindKey (displayButton, new BoundAction()
                .withAccelerator("KP_DOWN")
                .withListener((e) -> onDisplayDown(e)));
        
        //-- required label
        requiredLabel = new BondingLabel();
        // Hidden until updateRequiredLabel finds the combo required, empty, editable and enabled.
        requiredLabel.setVisible(false);
        requiredLabel.setInnerMargin(new Insets(0,0,0,2));
        requiredLabel.setForeground(Palette.RED_ALPHA_75);
        requiredLabel.setText("*");
        requiredLabel.setOverlayEnabled(false);
        add(requiredLabel, CC.xy(2, 1));
        
        //-- clear button
        clearButton = new DropdownButton(this);
        // Starts hidden and not painted as a button; updateClearButton decides its visibility and
        // the action listener triggers the clearing in onActionEvent.
        clearButton.setVisible(false);
        clearButton.setPainted(false);
        clearButton.setToolTipText("Clear");
        clearButton.setMargin(new Insets(0, 0, 0, 2));
        clearButton.addActionListener(listener);
        CloseCircleIcon closeIcon = new CloseCircleIcon();
        closeIcon.setModel(clearButton.getModel());
        clearButton.setIcon(closeIcon);
        add(clearButton, CC.xy(3,1));
        
        //-- error button
        errorButton = new DropdownButton(this);
        errorButton.setVisible(false);
        errorButton.setPainted(false);
        // The OK status icon is the starting icon; updateErrorButton applies the icon of the
        // current binding status.
        ValidationStatus.OK.applyIcon(errorButton);
        errorButton.setMargin(new Insets(0, 0, 0, 2));
        // A mouse listener rather than an action listener, so the popup opens on press through
        // onMousePressed.
        errorButton.addMouseListener(listener);
        add(errorButton, CC.xy(4,1));
        
        //-- help button
        helpButton = new DropdownButton(this);
        helpButton.setVisible(false);
        helpButton.setPainted(false);
        helpButton.setMargin(new Insets(0, 0, 0, 2));
        // Pressing the help button opens the same popup as F1.
        helpButton.addMouseListener(listener);
        HelpCircleIcon helpIcon = new HelpCircleIcon();
        helpIcon.setModel(helpButton.getModel());
        helpButton.setIcon(helpIcon);
        add(helpButton, CC.xy(5,1));
        
        //-- arrow button
        ArmedButtonModel armedModel = new ArmedButtonModel();
        
        arrowButton = new DropdownButton(this);
        // Stays hidden until a dropdown model is set, through updateArrowButton.
        arrowButton.setVisible(false);
        arrowButton.setPainted(true);
        arrowButton.setMargin(new Insets(0, 5, 0, 4));
        // Motion events are needed so a drag that started on the arrow can be passed on to the
        // open popup in onMouseDragged.
        arrowButton.addMouseListener(listener);
        arrowButton.addMouseMotionListener(listener);
        ArrowIcon arrowIcon = new ArrowIcon();
        arrowIcon.setDirection(Direction.DOWN);
        arrowIcon.setModel(armedModel);
        arrowButton.setIcon(arrowIcon);
        arrowButton.setModel(armedModel);
        add(arrowButton, CC.xy(6,1));
        
        // -- setup mode
        setParsingStrategy(CommitMode.IMMEDIATE);
        // Default converter for plain strings, configured with the current trimInput value before
        // it is installed.
        AbstractConverter converter = ConverterFactory.createConverter(String.class);
        converter.setTrimInput(trimInput);
        setConverter(converter);
    }
    
    // Left empty so the combo never takes a look-and-feel delegate; the subcomponents keep their
    // own.
    @Override
    public void updateUI() {}
    
    // EVENT HANDLERS ------------------------------------------------------
    private void bindKey(JComponent component, BoundAction action) {
        SwingUtils.bindAction(component, JComponent.WHEN_FOCUSED, action);
    }
    @Override
    public String toString() {
        return getClass().getSimpleName()+"[name="+getName()
                +", bondingExpression="+getBondingExpression()+"]";
    }
    public HintTextField getTextField() {
        return textField;
    }
    DropdownButton getDisplayButton() {
        return displayButton;
    }
    // A hint appears only for a DateConverter with a non-blank pattern, which is then shown as the
    // hint; any other converter clears it to null. It also runs on every document change, so a
    // hint given through setPlaceholder is replaced there.
    private void refreshHint() {
        String hint = null;
        if (converter instanceof DateConverter 
                && Strings.isNotBlank(converter.getPattern())) {
            hint = converter.getPattern();
        }
        textField.setHint(hint);
    }
    // Example: required and empty gives true, but a disabled or read-only combo forces false, so
    // the star is shown only where the user can still type.
    private void updateRequiredLabel() {
        boolean visible = isRequired() && textField.isTextEmpty(); 
        
        if (!isEditable()||!isEnabled()) {
            visible = false;
        }
        requiredLabel.setVisible(visible);
    }
    // Starts from non-blank text and then vetoes: the clear-button option off, a read-only or
    // disabled combo, or a dropdown in strict selection-only mode each hide the button.
    private void updateClearButton() {
        boolean visible = Strings.isNotBlank(getText());
        
        if (!isClearButtonVisible()) {
            visible = false;
        }
        if (!isEditable()||!isEnabled()) {
            visible = false;
        }
        if (hasDropdownModel()&&isDropdownStrictSelectionOnly()) {
            visible = false;
        }
        
        clearButton.setVisible(visible);
    }
    // Visibility and tooltip both follow the help text; blank help hides the button.
    private void updateHelpButton() {
        boolean visible = Strings.isNotBlank(getHelp());
        helpButton.setVisible(visible);
        helpButton.setToolTipText(getHelp());
    }
    // Runs for every BOND event, so the new bond must be non-null or requireNonNull throws with
    // the message bondedProp.
    private void applyBond() {
        Objects.requireNonNull(getBond(),"bondedProp");
        
        Property bond = getBond();
        PropertyDescriptor desc = bond.getKey();
        // Attaches the shared listener to the status model of the bound bean, so validation status
        // changes can reach onPropertyChanged.
        bond.getBinding().getBeanInfo().getStatusModel().addListener(listener);
        
        // The help text comes from the bound property's description, which also updates the help
        // button through the HELP event.
        setHelp(desc.getDescription());
        
        //-- number right alignment
        if (Number.class.isAssignableFrom(Primitives.toWrapper(
                desc.getValueClass()))) {
            setTextAlignment(SwingConstants.RIGHT);
        }
        
        // A read-only property makes the combo non-editable; a writable one leaves the current
        // editable state as it is.
        if (!desc.isWritable()) {
            setEditable(false);
        }
        updateErrorButton();
    }
    // Without a bond the button is hidden and has no tooltip; with one it shows only on an
    // editable, enabled combo whose binding status is not OK, and tooltip and icon follow the
    // binding summary and status.
    private void updateErrorButton() {
        if (bond==null) {
            errorButton.setVisible(false);
            errorButton.setToolTipText(null);
            return;
        }
        errorButton.setVisible(this.isEditable()&&this.isEnabled()
                &&bond.getBinding().getStatus()!=ValidationStatus.OK);
        errorButton.setToolTipText(bond.getBinding().getSummary());
        bond.getBinding().getStatus().applyIcon(errorButton);
    }
    private void updateDisplayButton() {
        // The display button is usable only when the combo is enabled and editable, matching the
        // enabled rule of ArmedButtonModel.
        displayButton.setEnabled(isEnabled() && isEditable());
    }
    private void updateArrowButton() {
        arrowButton.setVisible(hasDropdownModel());
    }
    boolean isUpdating() {return updating;}
    // Call chain on a value change: setValue fires VALUE, onPropertyChanged calls this, setText
    // changes the document, and onDocumentChanged returns at its updating check, so the formatted
    // text is not parsed back. A failing format is logged and its exception text is shown in the
    // field.
    private void formatValueToText() {
        if (updating) {return;}
        try { updating=true;
            setText(getConverter().format(value));
        } catch (Throwable ex) {
            LOGGER.log(Level.WARNING, "unexpected", ex);
            setText(ex.toString());
        } finally {
            updating=false;
        }
    }
    // During setValue the VALUE event reaches formatValueToText, which returns because updating is
    // set, so text the user is typing is never rewritten while it is parsed. A ConversionException
    // leaves the previous value in place.
    private void parseTextToValue() {
        if (updating) {return;}
        try { updating=true;
            setValue(getConverter().parse(getText()));
        } catch (ConversionException ex) {
            //-- skipped
        } finally {
            updating=false;
        }
    }
    public String getText() {
        return textField.getText();
    }
    public void setText(String text) {
        textField.setText(text);
        // Text field and display button always carry the same string; the whole text is selected
        // after every set, with the caret at the start.
        textField.selectAllBackward();
        displayButton.setText(text);
    }
    public String getSelectedText() {
        return textField.getSelectedText();
    }
    // The hint set here lasts only until refreshHint runs again on the next edit or converter
    // change.
    public void setPlaceholder(String placeholder) {
        textField.setHint(placeholder);
    }
    
    public void setTextAlignment(int alignment) {
        textField.setHorizontalAlignment(alignment);
    }

    // Foreground, background and font are those of the text field; the combo stores none of its
    // own.
    @Override 
    public Color getForeground() {
        return textField.getForeground();
    } 
    @Override
    public void setForeground(Color color) {
        textField.setForeground(color);
    }
    
    @Override 
    public Color getBackground() {
        return textField.getBackground();
    } 
    @Override
    public void setBackground(Color color) {
        // The repaint is needed because paint fills the whole combo with the text field
        // background, not just the text field area.
        textField.setBackground(color);
        repaint();
    }
    
    @Override 
    public Font getFont() {
        return textField.getFont();
    } 
    @Override
    public void setFont(Font font) {
        textField.setFont(font);
    }
    
    public boolean isHandlingFocusLost() {
        return handlingFocusLost;
    }
    public boolean isEditable() {
        return textField.isEditable();
    }
    // The editable state lives in the text field; the EDITABLE event refreshes the display,
    // required, clear, error and arrow widgets through onPropertyChanged.
    public void setEditable(boolean editable) {
        boolean previous = textField.isEditable();
        textField.setEditable(editable);
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.EDITABLE, previous, editable);
        }
    }
    @Override
    public boolean isEnabled() {
        return textField.isEnabled();
    }
    @Override
    public void setEnabled(boolean enabled) {
        // Only the text field's enabled state changes; the combo's own JComponent flag is not set,
        // and isEnabled reports the text field's state.
        boolean previous = textField.isEnabled();
        textField.setEnabled(enabled);
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.ENABLED, previous, enabled);
        }
    }
    
    // Focus requests on the combo go to the text field, even while the display button stands in
    // for it.
    @Override
    public void requestFocus() {
        textField.requestFocus();
    }
    @Override
    public boolean requestFocusInWindow() {
        return textField.requestFocusInWindow();
    }
    // The text pane is laid out at a width of 250 to find its wrapped height, the popup takes the
    // smaller of 250 and the preferred width plus 4 pixels, and it opens 13 pixels right of the
    // help button with its bottom 5 pixels below the button top; for a height of 60 the y offset
    // is -55.
    private void showHelpPopup() {
        //-- ignore a reopen right after the popup was closed
        if (System.currentTimeMillis()-helpPopupClosedAt<100L) {return;}
        
        ThemedPopupMenu menu = new ThemedPopupMenu();
        
        // The close time recorded here feeds the 100 ms reopen guard at the top of this method.
        menu.addPopupMenuListener(
            new AbstractMouseHandler() {
                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    helpPopupClosedAt=System.currentTimeMillis();
                }
            });
        
        // help text
        HtmlTextPane textPane = new HtmlTextPane();
        textPane.setMargin(new Insets(0, 0, 0, 0));
        textPane.setEditable(false);
        textPane.setText(help);
        menu.add(textPane);
        
        // resizing and positioning
        final int maxWidth = 250;
        // Fixing the width before layout lets the pane lay out its text at that width before its
        // preferred height is read.
        textPane.setSize(maxWidth, Integer.MAX_VALUE);
        textPane.doLayout();
        Dimension dimension = new Dimension(textPane.getPreferredSize());
        dimension.width = Math.min(maxWidth, dimension.width);
        dimension.width += 4;
        dimension.height += 4;
        menu.setPopupSize(dimension);
        menu.setSize(dimension);

        menu.show(helpButton, 13, -dimension.height+5);
    }
    // Same layout as the help popup, but the width is always 400 plus 4 pixels, and the text is
    // the binding summary; the error button is visible only when a bond is set.
    private void showErrorPopup() {
        //-- ignore a reopen right after the popup was closed
        if (System.currentTimeMillis()-errorPopupClosedAt<100L) {return;}
        
        ThemedPopupMenu menu = new ThemedPopupMenu();
        menu.addPopupMenuListener(
            new AbstractMouseHandler() {
                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    errorPopupClosedAt=System.currentTimeMillis();
                }
            });
        
        // error text
        HtmlTextPane textPane = new HtmlTextPane();
        textPane.setMargin(new Insets(0, 1, 0, 1));
        textPane.setSizeOffset(-3);
        // Reads the bond directly, which only a visible error button leads to, since
        // updateErrorButton hides it while bond is null.
        textPane.setText(bond.getBinding().getSummary());
        menu.add(textPane);
        
        // resizing and positioning
        final int maxWidth = 400;
        textPane.setSize(maxWidth, Integer.MAX_VALUE);
        textPane.doLayout();
        Dimension dimension = new Dimension(maxWidth, textPane.getPreferredSize().height);
        dimension.width += 4;
        dimension.height += 4;
        menu.setPopupSize(dimension);
        menu.setSize(dimension);

        menu.show(errorButton, 13, -dimension.height+5);
    }

    // EVENT HANDLING SUPPORT ----------------------------------------------
    void onPropertyChanged(BeanEvent event) {
        PropertyDescriptor propKey = event.getPropKey();
        if (propKey==PropertyKeys.VALUE) {
            formatValueToText();
        } else 
        if (propKey==PropertyKeys.EDITABLE) {
            updateDisplayButton();
            updateRequiredLabel();
            updateClearButton();
            updateErrorButton();
            updateArrowButton();
        } else 
        if (propKey==PropertyKeys.ENABLED) {
            updateDisplayButton();
            updateRequiredLabel();
            updateClearButton();
            updateErrorButton();
            updateArrowButton();
        } else 
        if (propKey==PropertyKeys.HELP) {
            updateHelpButton();
        } else 
        if (propKey==PropertyKeys.REQUIRED) {
            updateRequiredLabel();
        } else 
        if (propKey==PropertyKeys.CLEAR_BUTTON_VISIBLE) {
            updateClearButton();
        } else 
        if (propKey==PropertyKeys.CONVERTER) {
            refreshHint();
        } else 
        if (propKey==PropertyKeys.BOND) {
            applyBond();
        } else 
        if (propKey==ValidationGroup.ValidationGroupInfo.statusProperty) {
            updateErrorButton();
        } else 
        if (propKey==PropertyKeys.DROPDOWN_MODEL) {
            onDropdownModelChanged(event);
        } else 
        if (propKey==PropertyKeys.DROPDOWN_STRICT_SELECTION_ONLY) {
            swapEditorAndDisplay();
        } else 
        if (propKey==PropertyKeys.DROPDOWN_STRICT_EDITABLE) {
            swapEditorAndDisplay();
        }
    }
    // Parse and filter timer events are moved onto the event thread before touching Swing
    // components; queueTextFilter does this itself through invokeLater.
    void onActionEvent(ActionEvent event) {
        Object source = event.getSource();
        if (source==parseTimer) {
            // The timer fires on its own thread; the parse runs on the event thread.
            SwingUtilities.invokeLater(() -> parseTextToValue());
        } else
        if (source==filterTimer) {
                queueTextFilter();
        } else 
        if (source==clearButton) {
            // Clearing first stops a pending delayed parse, so old text cannot overwrite the
            // cleared value later.
            stopParseTimer();
            setText("");
            // The explicit parse makes clearing commit the empty text in every commit mode, not
            // only in IMMEDIATE, where onDocumentChanged has already parsed.
            parseTextToValue();
            textField.requestFocus();
        }
    }
    // The first ESC only closes an open popup; otherwise the keystroke is passed on through
    // SwingUtils.forwardKeyStroke.
    private void onEscape(ActionEvent event) {
        if (isPopupShowing()) {
            hidePopup();
            return;
        }
        SwingUtils.forwardKeyStroke(textField, "ESCAPE", event);
    }
    private void onHelpKey(ActionEvent event) {
        showHelpPopup();
    }
    
    @SuppressWarnings ("unchecked")
    private void onEnterKey(ActionEvent event) {
        // Enter commits the highlighted item only when the popup shows and has a selection, and
        // focus moves to the next component either way, which in turn runs the focus-loss commit.
        if (isPopupShowing()&&!dropdownList.isSelectionEmpty()) {
            commitSelection();
        }
        FocusNavigator.moveFocus(textField, Direction.DOWN, null);
    }    
    private void onAltUp(ActionEvent event) {
        // Safe to call with no popup, since hidePopup checks for null.
        hidePopup();
    }
    private void onAltDown(ActionEvent event) {
        if (!hasDropdownModel()) {return;}
        // Passing true clears any filter so the full list opens.
        showPopup(true);
    }
    // Steps the committed value to the previous item without opening the popup; while the popup
    // shows, the key does nothing.
    private void onControlUp(ActionEvent event) {
        if (!hasDropdownModel()) {return;}
        if (!isPopupShowing()) {
            stepSelection(-1);
        }
    }
    private void onControlDown(ActionEvent event) {
        if (!hasDropdownModel()) {return;}
        if (!isPopupShowing()) {
            stepSelection(1);
        }
    }
    // With the popup open the highlight moves one row without committing; otherwise focus moves to
    // the component above.
    private void onUp(ActionEvent event) {
        if (isPopupShowing()) {
            moveSelection(-1);
        } else {
            FocusNavigator.moveFocus(textField, Direction.UP, null);
        }
    }
    private void onDown(ActionEvent event) {
        if (isPopupShowing()) {
            moveSelection(1);
        } else {
            FocusNavigator.moveFocus(textField, Direction.DOWN, null);
        }
    }
    private void onDisplayUp(ActionEvent event) {
        if (isPopupShowing()) {
            moveSelection(-1);
        } else {
            FocusNavigator.moveFocus(displayButton, Direction.UP, null);
        }
    }
    private void onDisplayDown(ActionEvent event) {
        if (isPopupShowing()) {
            moveSelection(1);
        } else {
            FocusNavigator.moveFocus(displayButton, Direction.DOWN, null);
        }
    }
    // A page is the visible row count set by showPopup, at most 15 rows.
    private void onPageUp(ActionEvent event) {
        if (isPopupShowing()) {
            moveSelection(-dropdownList.getVisibleRowCount());
        }
    }
    private void onPageDown(ActionEvent event) {
        if (isPopupShowing()) {
            moveSelection(dropdownList.getVisibleRowCount());
        }
    }
    // In strict selection-only mode paint draws the whole combo with the display button painter,
    // so entering or leaving the display or arrow button needs a full repaint to show the rollover
    // state.
    void onMouseEntered(MouseEvent event) {
        Object source = event.getSource();
        if (isDropdownStrictSelectionOnly()
            &&(source==displayButton||source==arrowButton)) {
            repaint();
        }
    }
    void onMouseExited(MouseEvent event) {
        Object source = event.getSource();
        if (isDropdownStrictSelectionOnly()
            &&(source==displayButton||source==arrowButton)) {
            repaint();
        }
    }
    // Help and error popups open on press, and arrow or display presses go through openOnClick
    // with its reopen guard.
    void onMousePressed(MouseEvent event) {
        Object source = event.getSource();
        if (source==helpButton) {
            showHelpPopup();
        } else
        if (source==errorButton) {
            showErrorPopup();
        } else
        if (source==arrowButton) {
            openOnClick(event);
        } else
        if (source==displayButton) {
            openOnClick(event);
        }
    }
    // After a press, AWT keeps delivering drag events to the pressed button, so they are converted
    // to viewport coordinates and passed to the popup viewport while the pointer is over it,
    // letting a press-drag-release pick an item.
    void onMouseDragged(MouseEvent event) {
        Object source = event.getSource();
        if (source==arrowButton||source==displayButton) {
            ThinViewport viewport = listScrollPane.getThinViewport();
            MouseEvent viewportEvent = SwingUtilities.convertMouseEvent(
                (Component)event.getSource(), event, viewport);
            if (isPopupShowing()&&viewport.contains(viewportEvent.getPoint())) {
                LOGGER.info("dispatch moved to viewport");
                viewport.dispatchEvent(viewportEvent);
            }
        }
    }
    
    void onMouseReleased(MouseEvent event) {
        Object source = event.getSource();
        // A release on the list commits the item under the pointer through selectItemAt.
        if (source==dropdownList) {
            selectItemAt(event);
        } else
        if (source==arrowButton||source==displayButton) {
            ThinViewport viewport = listScrollPane.getThinViewport();
            MouseEvent viewportEvent = SwingUtilities.convertMouseEvent(
                (Component)event.getSource(), event, viewport);
            if (isPopupShowing()&&viewport.contains(viewportEvent.getPoint())) {
                LOGGER.info("dispatch released to viewport");
                viewport.dispatchEvent(viewportEvent);
            }
            
        }
    }
    
    @SuppressWarnings ("unchecked")
    void onDocumentChanged(DocumentEvent event) {
        // These widget updates run even during formatting, because the star, hint and clear button
        // depend on the text whatever its source.
        updateRequiredLabel();
        refreshHint();
        updateClearButton();
        
        // Text written by formatValueToText or parseTextToValue stops here, so it neither parses
        // again nor refilters the dropdown.
        if (updating) {return;}
        
        if (parsingStrategy==CommitMode.IMMEDIATE) {
            parseTextToValue();
        } else 
        if (parsingStrategy==CommitMode.DELAYED) {
            // The delay timer starts only for edits made while the text field has focus.
            if (textField.isFocusOwner()) {
                startParseTimer();
            }
        } else 
        if (parsingStrategy==CommitMode.ON_FOCUS_LOST) {
            // NOOP: parsing happens on focus lost
        } else {
            LOGGER.warning("unhandled parsing strategy: "+parsingStrategy);
        }
        
        // With autofilter on, filtering is deferred to the 200 ms timer; otherwise an open popup
        // only moves its selection to the item whose display matches the text, or clears it and
        // scrolls to the top.
        if (isDropdownAutofilter()) {
            scheduleFilter();
        } else 
        if (isPopupShowing()) {
            int index = dropdownModel.indexOfDisplay(textField.getText(),true);
            if (index!=-1) {
                dropdownList.setSelectedIndex(index);
                dropdownList.ensureIndexIsVisible(index);
            } else {
                // scroll top
                dropdownList.clearSelection();
                dropdownList.ensureIndexIsVisible(0);
            }
        }
    }
    // The repaint draws or updates the dashed focus rectangle that paint shows around a focused
    // display button.
    void onFocusGained(FocusEvent event) {
        if (event.getSource()==displayButton) {
            repaint();
        }
    }
    // A temporary focus loss changes nothing. A permanent one parses the text on an enabled,
    // editable combo, reformats only when the converter reports no last exception so invalid input
    // stays visible, moves the caret to the start and closes the popup.
    void onFocusLost(FocusEvent event) {
        try {
            handlingFocusLost=true;
            stopParseTimer();
            if (!event.isTemporary()) {
                if (isEnabled()&&isEditable()) {
                    parseTextToValue();
                    if (converter.getLastException()==null) {
                        formatValueToText();
                    }
                }
                textField.setCaretPosition(0);
                hidePopup();
            }
        } catch (Throwable ex) {
            // errors during focus loss are swallowed
        } finally {
            handlingFocusLost=false;
        }
    }

    // Synchronized with stopParseTimer. A missing or already fired timer is cancelled and replaced
    // by a new 500 ms timer; a running one has its deadline reset, so a burst of keystrokes shares
    // one timer.
    private synchronized void startParseTimer() {
        if (parseTimer==null||parseTimer.hasFired()) {
            if (parseTimer!=null) {
                parseTimer.cancel();
            }
            parseTimer = new DelayTimer();
            parseTimer.setDelay(500);
            parseTimer.setListener(listener);
            parseTimer.start();
        } else {
            parseTimer.resetDeadline();
        }
    }
    // Only a timer still alive is cancelled; a fired or missing one is left alone.
    private synchronized void stopParseTimer() {
        if (parseTimer!=null&&parseTimer.isAlive()) {
            parseTimer.cancel();
        }
    }

    // DROPDOWN LOGIC ------------------------------------------------------
    public boolean hasDropdownModel() {
        return dropdownModel!=null;
    }
    // True when either strict flag is set; only then does a model change install the
    // ComboItemConverter and preselect the first item.
    public boolean isDropdownAvailable() {
        return isDropdownStrictEditable()||isDropdownStrictSelectionOnly();
    }
    // A non-null popupWindow alone is not enough, since hidePopup leaves the disposed window
    // referenced.
    private boolean isPopupShowing() {
        return popupWindow!=null&&popupWindow.isShowing();
    }
    // True for a dropdown whose text stays editable, that is any model without strict selection
    // only.
    boolean isDropdownMode() {
        return hasDropdownModel() && !isDropdownStrictSelectionOnly();
    }
    
    // The dropdown list is created before the null check, and a null model throws after the field
    // has already been set to null. If the list rejects the model with IllegalStateException, the
    // model is dropped and the combo disabled before the exception is passed on.
    @SuppressWarnings ("unchecked")
    private void onDropdownModelChanged(BeanEvent event) {
        ItemListModel oldModel = (ItemListModel)event.getOldValue();
        ItemListModel newModel = (ItemListModel)event.getNewValue();
        createDropdownList();
        if (newModel==null) {
            throw new IllegalArgumentException("dropdown model was null");
        }
        try {
            dropdownList.setModel(getDropdownModel());
        } catch (IllegalStateException ex) {
            dropdownModel=null;
            setEnabled(false);
            throw ex;
        }
        // A new renderer is installed for each model; showPopup later reads its header panel and
        // refreshes it.
        dropdownList.setCellRenderer(new ComboCellRenderer<>(this));
        // The converter depends on the strict flags at this moment, so a strict flag set after the
        // model leaves the previous converter in place.
        if (isDropdownAvailable()) {
            setConverter(new ComboItemConverter(this));
        }
        // In strict modes the value is reset to the first item of the new model.
        syncValueFromModel();
        updateDisplayButton();
        updateClearButton();
        updateArrowButton();
        revalidate(); repaint();
    }
    // Does nothing without a model or strict flag. An empty model sets the value to null;
    // otherwise the first item's value is taken, and when that value is null the text is also
    // formatted explicitly.
    private void syncValueFromModel() {
        if (dropdownModel==null) {return;}
        if (!isDropdownAvailable()) {return;}
        ItemListModel model = getDropdownModel();
        if (model.isEmpty()) {
            setValue(null);
            return;
        }
        Object first = model.getFirstItem().getValue();
        setValue((V)first);
        if (first==null) {
            formatValueToText();
        }
    }
    // Runs once; later calls return at once and keep the existing list and scroll pane.
    private void createDropdownList() {
        if (dropdownList!=null) {return;}
        dropdownList = new ObjectList<>();
        dropdownList.setBorder(new EmptyBorder(0,0,0,0));
        dropdownList.setAutoScroll(true);
        dropdownList.setDragEnabled(false);
        dropdownList.setAutoscrolls(false);
        dropdownList.setMinimumSize(new Dimension(10, 
            FontUtils.getDesignLabel().getPreferredSize().height));
        // Focus traversal keys are disabled on the list.
        dropdownList.setFocusTraversalKeysEnabled(false);
        // Routes every selection through DropdownSelectionModel, which allows one row and refuses
        // disabled items.
        dropdownList.setSelectionModel(new DropdownSelectionModel());
        // The shared mouse listener makes a release on the list commit the item via
        // onMouseReleased and selectItemAt.
        dropdownList.addMouseListener(listener);
        
        listScrollPane = new ThinScrollPane(); 
        listScrollPane.setViewportView(dropdownList);
    }
    
    @SuppressWarnings ("unchecked")
    private void commitSelection() {
        setValue(dropdownList.getSelectedValue());
        formatValueToText();
        hidePopup();
    }
    
    // Records the close time for openOnClick's 100 ms guard and removes the global AWT listener
    // added in showPopup before disposing; the repaint updates the arrow and display button state,
    // which follows the popup.
    void hidePopup() {
        PopupWindow popup = popupWindow;
        if (popup!=null) {
            dropdownPopupClosedAt = System.currentTimeMillis();
            Toolkit.getDefaultToolkit().removeAWTEventListener(popup);
            popup.setVisible(false);
            popup.dispose();
        }
        repaint();
    }
    // Ignores points outside the list, points with no row and disabled items; otherwise the row is
    // selected and committed at once.
    private void selectItemAt(MouseEvent event) {
        Point point = event.getPoint();
        if (!dropdownList.contains(point)) {
            return;
        }
        int locationToIndex = dropdownList.locationToIndex(point);
        if (locationToIndex==-1) {return;}
        if (!dropdownModel.getVisibleItem(locationToIndex).isEnabled()) {return;}
        
        dropdownList.setSelectedIndex(locationToIndex);
        commitSelection();
    }
    // A press within 100 ms of hidePopup counts as the press that closed the popup and does not
    // reopen it. Outside strict selection-only mode the text field gets focus first, even on a
    // read-only or disabled combo, and only then is the popup opened if the combo is editable and
    // enabled.
    private void openOnClick(MouseEvent event) {
        // 1. ignore clicks right after the popup was closed
        if (System.currentTimeMillis()-dropdownPopupClosedAt>100L) {
            // 2. open
            if (!isDropdownStrictSelectionOnly()) {
                textField.requestFocusInWindow();
            }
            if (!isEditable()||!isEnabled()) {return;}
            showPopup(true);
        }
    }
    // Always closes an existing popup first. The list shows at most 15 rows, so 40 items give 15
    // and 3 items give 3, and the item matching the text is selected, or the list scrolls to the
    // top. For an empty model a new window is created but left unshown.
    private void showPopup(boolean filter) {
        if (!hasDropdownModel()) {return;}
        
        hidePopup();
        if (filter) dropdownModel.setFilter(null);
        dropdownList.setVisibleRowCount(Math.min(dropdownModel.getSize(), 15));
        ((ComboCellRenderer)dropdownList.getCellRenderer()).refresh();
        dropdownList.setHoverIndex(-1);
        int index = dropdownModel.indexOfDisplay(textField.getText(),true);
        if (index!=-1) {
            dropdownList.setSelectedIndex(index);
            dropdownList.ensureIndexIsVisible(index);
        } else {
            // scroll top
            dropdownList.clearSelection();
            dropdownList.ensureIndexIsVisible(0);
        }
        
        popupWindow = new PopupWindow(this);
        if (dropdownModel.isEmpty()) {return;}
        popupWindow.getContentPane().removeAll();
        popupWindow.getContentPane().add(((ComboCellRenderer)dropdownList
            .getCellRenderer()).getHeaderPanel(),BorderLayout.NORTH);
        popupWindow.getContentPane().add(listScrollPane,BorderLayout.CENTER);
        
        // The popup is at least as wide as the combo, wider only when its content asks for more;
        // the height is the content's preferred height.
        Dimension preferredSize = popupWindow.getContentPane().getPreferredSize();
        popupWindow.setSize(new Dimension(Math.max(getWidth(),preferredSize.width),
            preferredSize.height));
        popupWindow.invalidate();
        popupWindow.doLayout();
        positionPopup(popupWindow);
        
        // component and mouse events
        Toolkit.getDefaultToolkit().addAWTEventListener(popupWindow,
            AWTEvent.COMPONENT_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK);
        
        popupWindow.setVisible(true);
    }
    
    // Opens below the combo with a 1-pixel gap if it fits on the usable screen, else above it;
    // example: combo at y 700, 24 high, popup 300 high, screen bottom 1040 gives 700 + 24 + 1 +
    // 300 = 1025, so y is 725. Horizontally it starts at the combo's left edge unless it would
    // pass the right screen edge, then it is aligned to that edge.
    private void positionPopup(PopupWindow popup) {
        Dimension size = getSize();
        Dimension popupSize = popup.getSize();
        Rectangle rectangle = SwingUtils.getUsableScreenBounds(getLocationOnScreen());
        Point location = getLocation();
        SwingUtilities.convertPointToScreen(location,getParent());
        Point point = new Point();
        if (location.y+size.height+1+popupSize.height<=rectangle.y+rectangle.height) {
            point.y = location.y+size.height+1;
        } else {
            point.y = location.y-popupSize.height-1;
        }
        if (location.x+popupSize.width<=rectangle.x+rectangle.width) {
            point.x = location.x;
        } else {
            point.x = rectangle.x+rectangle.width-popupSize.width;
        }
        popup.setLocation(point);
    }
    
    // Only an editable, enabled combo with a model and autofilter on is filtered; the timer logic
    // matches startParseTimer with a 200 ms delay.
    private synchronized void scheduleFilter() {
        if (!hasDropdownModel()||!isDropdownAutofilter()
                ||!isEditable()||!isEnabled()) {return;}
        
        if (filterTimer==null||filterTimer.hasFired()) {
            if (filterTimer!=null) {
                filterTimer.cancel();
            }
            filterTimer = new DelayTimer();
            filterTimer.setDelay(200);
            filterTimer.setListener(listener);
            filterTimer.start();
        } else {
            filterTimer.resetDeadline();
        }
    }
    // Runs on the event thread. The model filter always takes the current text; blank text closes
    // the popup, other text reopens it without clearing the filter, but only while the text field
    // owns focus.
    private void queueTextFilter() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String text = textField.getText();
                dropdownModel.setFilter(text);
                if (Strings.isBlank(text)) {
                    hidePopup();
                } else {
                    // Popup again if focus is in the text field
                    if (!textField.isFocusOwner()) {return;}
                    showPopup(false);
                }
            }
        });
    }
    
    // Selects the current value in the list, asks the model for the neighbor the given number of
    // steps away and commits that neighbor's value; it needs a dropdown model and list, which the
    // control-arrow handlers check first.
    @SuppressWarnings ("unchecked")
    public void stepSelection(int step) {
        Object current = getValue();
        dropdownList.selectValue((V)current);
        ListItem selectedItem = (ListItem)dropdownList.getSelectedItem();
        setValue((V)dropdownModel.findNeighbor(selectedItem, step).getValue());
    }
    // Moves only the list highlight; the value changes later through Enter or a click.
    private void moveSelection(int step) {
        ListItem selectedItem = (ListItem)dropdownList.getSelectedItem();
        ListItem neighbor = dropdownModel.findNeighbor(selectedItem, step);
        dropdownList.selectItem(neighbor);
    }
    
    // Column 1 holds the display button in strict selection-only mode and the text field
    // otherwise; removing a component that is not present does nothing. In strict modes the value
    // is reset to the first item.
    private void swapEditorAndDisplay() {
        if (isDropdownStrictSelectionOnly()) {
            remove(textField);
            add(displayButton, CC.xy(1,1));
        } else {
            remove(displayButton);
            add(textField, CC.xy(1,1));
        }
        syncValueFromModel();
        revalidate();
        repaint();
    }
    // Draws on a copy of the graphics that is disposed at the end. A strict selection-only
    // dropdown is painted as one button by the display button painter; otherwise the area is
    // filled with the text field background. Children come next, then a dashed focus rectangle
    // when the display button has focus, and last a 1-pixel frame in the text field border color.
    @Override
    public void paint(Graphics graphics) {
        Graphics2D g2 = (Graphics2D)graphics.create();
        int width = getWidth();
        int height = getHeight();
        
        if (hasDropdownModel()&&isDropdownStrictSelectionOnly()) {
            displayButton.getPainter().paintModel(g2, this, displayButton.getModel());
        } else {
            g2.setColor(textField.getBackground());
            g2.fillRect(0, 0, width, height);
        }
        paintChildren(g2);
        if (displayButton.isFocusOwner()) {
            graphics.setColor(Palette.SHADOW);
            BasicGraphicsUtils.drawDashedRect(graphics, 1, 1, width-2, height-2);
        }
        g2.setColor(textField.getBorderColor());
        g2.drawRect(0, 0, width-1, height-1);
        if (isPaintDesignTimeInfo()) {
            SwingUtils.paintDesignTime(graphics, this);
        }
        g2.dispose();
    }
    
    // -- classes ------------------------------------------------------------
    private class ArmedButtonModel extends DefaultButtonModel {

        /**
         * Enabled only when the combo is both enabled and editable, the same rule
         * updateDisplayButton applies.
         */
        @Override
        public boolean isEnabled() {
            return AutoCompleteComboBox.this.isEnabled()&&AutoCompleteComboBox.this.isEditable();
        }

        /**
         * Pressed and armed both mirror the open popup, so the button shows pressed for as long as
         * the dropdown is visible.
         */
        @Override
        public boolean isPressed() {
            return isPopupShowing();
        }

        @Override
        public boolean isArmed() {
            return isPopupShowing();
        }
    }
    // Forces single selection on the lead index; example: an interval 2 to 5 selects only row 5,
    // and only if that visible item is enabled, otherwise the selection stays as it was; -1 is
    // ignored.
    class DropdownSelectionModel extends DefaultListSelectionModel {
        @Override
        public void setSelectionInterval(int index0, int index1) {
            if (index1==-1) {return;}
            if (dropdownModel.getVisibleItem(index1).isEnabled()) {
                super.setSelectionInterval(index1, index1);
            }
        }
    }
    
    // Each descriptor's index is the case number in readProperty and writeProperty, and ALL_KEYS
    // lists the 17 descriptors in index order from 0 to 16; a new property needs a descriptor, a
    // list entry and a case in both switches, all with the same index.
    public static class PropertyKeys<BeanType extends AutoCompleteComboBox> extends BeanModel<BeanType> {
        
        public static final PropertyDescriptor BOND;
        public static final PropertyDescriptor BONDING_EXPRESSION;
        public static final PropertyDescriptor CLEAR_BUTTON_VISIBLE;
        public static final PropertyDescriptor CONVERTER;
        public static final PropertyDescriptor DROPDOWN_AUTOFILTER;
        public static final PropertyDescriptor DROPDOWN_LIST;
        public static final PropertyDescriptor DROPDOWN_MODEL;
        public static final PropertyDescriptor DROPDOWN_STRICT_EDITABLE;
        public static final PropertyDescriptor DROPDOWN_STRICT_SELECTION_ONLY;
        public static final PropertyDescriptor EDITABLE;
        public static final PropertyDescriptor ENABLED;
        public static final PropertyDescriptor HELP;
        public static final PropertyDescriptor PAINT_DESIGN_TIME_INFO;
        public static final PropertyDescriptor PARSING_STRATEGY;
        public static final PropertyDescriptor REQUIRED;
        public static final PropertyDescriptor TRIM_INPUT;
        public static final PropertyDescriptor VALUE;
        
        public static final List<PropertyDescriptor> ALL_KEYS;
        
        static {
            // Capacity 17 matches the number of descriptors added below.
            ArrayList<PropertyDescriptor> allKeys = new ArrayList<>(17);
            
            BOND = new PropertyDescriptor();
            BOND.setIndex(0);
            BOND.setName("bondedProp");
            BOND.setBeanClass(AutoCompleteComboBox.class);
            BOND.setValueClass(Property.class);
            BOND.setWritable(true);
            BOND.setOverride(false);
            BOND.setLabel("");
            BOND.setDescription("");
            allKeys.add(BOND);
            BONDING_EXPRESSION = new PropertyDescriptor();
            BONDING_EXPRESSION.setIndex(1);
            BONDING_EXPRESSION.setName("bondingExpression");
            BONDING_EXPRESSION.setBeanClass(AutoCompleteComboBox.class);
            BONDING_EXPRESSION.setValueClass(String.class);
            BONDING_EXPRESSION.setWritable(true);
            BONDING_EXPRESSION.setOverride(false);
            BONDING_EXPRESSION.setLabel("");
            BONDING_EXPRESSION.setDescription("");
            allKeys.add(BONDING_EXPRESSION);
            CLEAR_BUTTON_VISIBLE = new PropertyDescriptor();
            CLEAR_BUTTON_VISIBLE.setIndex(2);
            CLEAR_BUTTON_VISIBLE.setName("clearButtonVisible");
            CLEAR_BUTTON_VISIBLE.setBeanClass(AutoCompleteComboBox.class);
            CLEAR_BUTTON_VISIBLE.setValueClass(boolean.class);
            CLEAR_BUTTON_VISIBLE.setWritable(true);
            CLEAR_BUTTON_VISIBLE.setOverride(false);
            CLEAR_BUTTON_VISIBLE.setLabel("");
            CLEAR_BUTTON_VISIBLE.setDescription("");
            allKeys.add(CLEAR_BUTTON_VISIBLE);
            CONVERTER = new PropertyDescriptor();
            CONVERTER.setIndex(3);
            CONVERTER.setName("converter");
            CONVERTER.setBeanClass(AutoCompleteComboBox.class);
            CONVERTER.setValueClass(AbstractConverter.class);
            CONVERTER.setWritable(true);
            CONVERTER.setOverride(false);
            CONVERTER.setLabel("");
            CONVERTER.setDescription("");
            allKeys.add(CONVERTER);
            DROPDOWN_AUTOFILTER = new PropertyDescriptor();
            DROPDOWN_AUTOFILTER.setIndex(4);
            DROPDOWN_AUTOFILTER.setName("dropdownAutofilter");
            DROPDOWN_AUTOFILTER.setBeanClass(AutoCompleteComboBox.class);
            DROPDOWN_AUTOFILTER.setValueClass(boolean.class);
            DROPDOWN_AUTOFILTER.setWritable(true);
            DROPDOWN_AUTOFILTER.setOverride(false);
            DROPDOWN_AUTOFILTER.setLabel("");
            DROPDOWN_AUTOFILTER.setDescription("");
            allKeys.add(DROPDOWN_AUTOFILTER);
            DROPDOWN_LIST = new PropertyDescriptor();
            DROPDOWN_LIST.setIndex(5);
            DROPDOWN_LIST.setName("dropdownList");
            DROPDOWN_LIST.setBeanClass(AutoCompleteComboBox.class);
            DROPDOWN_LIST.setValueClass(ObjectList.class);
            DROPDOWN_LIST.setWritable(true);
            DROPDOWN_LIST.setOverride(false);
            DROPDOWN_LIST.setLabel("");
            DROPDOWN_LIST.setDescription("");
            allKeys.add(DROPDOWN_LIST);
            DROPDOWN_MODEL = new PropertyDescriptor();
            DROPDOWN_MODEL.setIndex(6);
            DROPDOWN_MODEL.setName("dropdownModel");
            DROPDOWN_MODEL.setBeanClass(AutoCompleteComboBox.class);
            DROPDOWN_MODEL.setValueClass(ItemListModel.class);
            DROPDOWN_MODEL.setWritable(true);
            DROPDOWN_MODEL.setOverride(false);
            DROPDOWN_MODEL.setLabel("");
            DROPDOWN_MODEL.setDescription("");
            allKeys.add(DROPDOWN_MODEL);
            DROPDOWN_STRICT_EDITABLE = new PropertyDescriptor();
            DROPDOWN_STRICT_EDITABLE.setIndex(7);
            DROPDOWN_STRICT_EDITABLE.setName("dropdownStrictEditable");
            DROPDOWN_STRICT_EDITABLE.setBeanClass(AutoCompleteComboBox.class);
            DROPDOWN_STRICT_EDITABLE.setValueClass(boolean.class);
            DROPDOWN_STRICT_EDITABLE.setWritable(true);
            DROPDOWN_STRICT_EDITABLE.setOverride(false);
            DROPDOWN_STRICT_EDITABLE.setLabel("");
            DROPDOWN_STRICT_EDITABLE.setDescription("The text field ist editable, but the input still has" +
" to match one of the dropdown items.");
            allKeys.add(DROPDOWN_STRICT_EDITABLE);
            DROPDOWN_STRICT_SELECTION_ONLY = new PropertyDescriptor();
            DROPDOWN_STRICT_SELECTION_ONLY.setIndex(8);
            DROPDOWN_STRICT_SELECTION_ONLY.setName("dropdownStrictSelectionOnly");
            DROPDOWN_STRICT_SELECTION_ONLY.setBeanClass(AutoCompleteComboBox.class);
            DROPDOWN_STRICT_SELECTION_ONLY.setValueClass(boolean.class);
            DROPDOWN_STRICT_SELECTION_ONLY.setWritable(true);
            DROPDOWN_STRICT_SELECTION_ONLY.setOverride(false);
            DROPDOWN_STRICT_SELECTION_ONLY.setLabel("");
            DROPDOWN_STRICT_SELECTION_ONLY.setDescription("The text field is not editable. Items have to be se" +
"lected from the dropdown.");
            allKeys.add(DROPDOWN_STRICT_SELECTION_ONLY);
            EDITABLE = new PropertyDescriptor();
            EDITABLE.setIndex(9);
            EDITABLE.setName("editable");
            EDITABLE.setBeanClass(AutoCompleteComboBox.class);
            EDITABLE.setValueClass(boolean.class);
            EDITABLE.setWritable(true);
            EDITABLE.setOverride(false);
            EDITABLE.setLabel("");
            EDITABLE.setDescription("");
            allKeys.add(EDITABLE);
            ENABLED = new PropertyDescriptor();
            ENABLED.setIndex(10);
            ENABLED.setName("enabled");
            ENABLED.setBeanClass(AutoCompleteComboBox.class);
            ENABLED.setValueClass(boolean.class);
            ENABLED.setWritable(true);
            ENABLED.setOverride(false);
            ENABLED.setLabel("");
            ENABLED.setDescription("");
            allKeys.add(ENABLED);
            HELP = new PropertyDescriptor();
            HELP.setIndex(11);
            HELP.setName("help");
            HELP.setBeanClass(AutoCompleteComboBox.class);
            HELP.setValueClass(String.class);
            HELP.setWritable(true);
            HELP.setOverride(false);
            HELP.setLabel("");
            HELP.setDescription("");
            allKeys.add(HELP);
            PAINT_DESIGN_TIME_INFO = new PropertyDescriptor();
            PAINT_DESIGN_TIME_INFO.setIndex(12);
            PAINT_DESIGN_TIME_INFO.setName("paintDesignTimeInfo");
            PAINT_DESIGN_TIME_INFO.setBeanClass(AutoCompleteComboBox.class);
            PAINT_DESIGN_TIME_INFO.setValueClass(boolean.class);
            PAINT_DESIGN_TIME_INFO.setWritable(true);
            PAINT_DESIGN_TIME_INFO.setOverride(false);
            PAINT_DESIGN_TIME_INFO.setLabel("");
            PAINT_DESIGN_TIME_INFO.setDescription("");
            allKeys.add(PAINT_DESIGN_TIME_INFO);
            PARSING_STRATEGY = new PropertyDescriptor();
            PARSING_STRATEGY.setIndex(13);
            PARSING_STRATEGY.setName("parsingStrategy");
            PARSING_STRATEGY.setBeanClass(AutoCompleteComboBox.class);
            PARSING_STRATEGY.setValueClass(CommitMode.class);
            PARSING_STRATEGY.setWritable(true);
            PARSING_STRATEGY.setOverride(false);
            PARSING_STRATEGY.setLabel("");
            PARSING_STRATEGY.setDescription("");
            allKeys.add(PARSING_STRATEGY);
            REQUIRED = new PropertyDescriptor();
            REQUIRED.setIndex(14);
            REQUIRED.setName("required");
            REQUIRED.setBeanClass(AutoCompleteComboBox.class);
            REQUIRED.setValueClass(boolean.class);
            REQUIRED.setWritable(true);
            REQUIRED.setOverride(false);
            REQUIRED.setLabel("");
            REQUIRED.setDescription("");
            allKeys.add(REQUIRED);
            TRIM_INPUT = new PropertyDescriptor();
            TRIM_INPUT.setIndex(15);
            TRIM_INPUT.setName("trimInput");
            TRIM_INPUT.setBeanClass(AutoCompleteComboBox.class);
            TRIM_INPUT.setValueClass(boolean.class);
            TRIM_INPUT.setWritable(true);
            TRIM_INPUT.setOverride(false);
            TRIM_INPUT.setLabel("");
            TRIM_INPUT.setDescription("");
            allKeys.add(TRIM_INPUT);
            VALUE = new PropertyDescriptor();
            VALUE.setIndex(16);
            VALUE.setName("value");
            VALUE.setBeanClass(AutoCompleteComboBox.class);
            VALUE.setValueClass(Object.class);
            VALUE.setWritable(true);
            VALUE.setOverride(false);
            VALUE.setLabel("");
            VALUE.setDescription("");
            allKeys.add(VALUE);
            // Published read-only, since the indices and order of this list are what the bean
            // model uses.
            ALL_KEYS = Collections.unmodifiableList(allKeys);
        }
        
        /**
         * Checks the property against the bean first, then reads it through the public getter
         * matching its index; boolean getters are boxed into the result.
         */
        @Override
        public Object readProperty(Bean bean, PropertyDescriptor prop) {
            checkProperty(bean, prop);
            
            AutoCompleteComboBox combo = (AutoCompleteComboBox)bean;
            Object result = null;
            
            switch (prop.getIndex()) {
                case 0: result = combo.getBond(); break;
                case 1: result = combo.getBondingExpression(); break;
                case 2: result = combo.isClearButtonVisible(); break;
                case 3: result = combo.getConverter(); break;
                case 4: result = combo.isDropdownAutofilter(); break;
                case 5: result = combo.getDropdownList(); break;
                case 6: result = combo.getDropdownModel(); break;
                case 7: result = combo.isDropdownStrictEditable(); break;
                case 8: result = combo.isDropdownStrictSelectionOnly(); break;
                case 9: result = combo.isEditable(); break;
                case 10: result = combo.isEnabled(); break;
                case 11: result = combo.getHelp(); break;
                case 12: result = combo.isPaintDesignTimeInfo(); break;
                case 13: result = combo.getParsingStrategy(); break;
                case 14: result = combo.isRequired(); break;
                case 15: result = combo.isTrimInput(); break;
                case 16: result = combo.getValue(); break;
                
                default:
                    throw new IllegalArgumentException("unhandled propKey: "+prop
                        +", bean: + "+combo+"");
            }
            
            return result;
        }
        
        /**
         * Values are cast to the setter's type, so each value must match its descriptor's class,
         * and boolean properties need a non-null Boolean because it is unboxed for the setter.
         */
        @Override
        public void writeProperty(Bean bean, PropertyDescriptor prop, Object value) {
            checkProperty(bean, prop);
            
            AutoCompleteComboBox combo = (AutoCompleteComboBox)bean;
            
            switch (prop.getIndex()) {
                case 0: combo.setBond((Property)value); break;
                case 1: combo.setBondingExpression((String)value); break;
                case 2: combo.setClearButtonVisible((Boolean)value); break;
                case 3: combo.setConverter((AbstractConverter)value); break;
                case 4: combo.setDropdownAutofilter((Boolean)value); break;
                case 5: combo.setDropdownList((ObjectList)value); break;
                case 6: combo.setDropdownModel((ItemListModel)value); break;
                case 7: combo.setDropdownStrictEditable((Boolean)value); break;
                case 8: combo.setDropdownStrictSelectionOnly((Boolean)value); break;
                case 9: combo.setEditable((Boolean)value); break;
                case 10: combo.setEnabled((Boolean)value); break;
                case 11: combo.setHelp((String)value); break;
                case 12: combo.setPaintDesignTimeInfo((Boolean)value); break;
                case 13: combo.setParsingStrategy((CommitMode)value); break;
                case 14: combo.setRequired((Boolean)value); break;
                case 15: combo.setTrimInput((Boolean)value); break;
                case 16: combo.setValue(value); break;
                
                default:
                    throw new IllegalArgumentException("unhandled propKey: "+prop
                        +", bean: + "+combo+"");
            }
        }
        
        // simple properties
        public Property<Object> getValueBond() {return propertyFor(VALUE);}
        
    }
    public Property getBond() {
        return bond;
    }
    // Fires BOND, which runs applyBond, so the bond passed here must not be null.
    public void setBond(Property bondedProp) {
        Property previous = getBond();
        this.bond = bondedProp;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.BOND, previous, bondedProp);
        }
    }
    @Override
    @PropertyDesc(preferred=true) public String getBondingExpression() {
        return bondingExpression;
    }
    public void setBondingExpression(String expression) {
        String previous = getBondingExpression();
        this.bondingExpression = expression;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.BONDING_EXPRESSION, previous, expression);
        }
    }
    public boolean isClearButtonVisible() {
        return clearButtonVisible;
    }
    // Fires CLEAR_BUTTON_VISIBLE, which re-evaluates every rule in updateClearButton.
    public void setClearButtonVisible(boolean show) {
        boolean previous = isClearButtonVisible();
        this.clearButtonVisible = show;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.CLEAR_BUTTON_VISIBLE, previous, show);
        }
    }
    public AbstractConverter<V> getConverter() {
        return converter;
    }
    // Fires CONVERTER, which refreshes only the hint; the current value is not reformatted with
    // the new converter.
    public void setConverter(AbstractConverter<V> converter) {
        AbstractConverter previous = getConverter();
        this.converter = converter;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.CONVERTER, previous, converter);
        }
    }
    @PropertyDesc(preferred=true) public boolean isDropdownAutofilter() {
        return dropdownAutofilter;
    }
    // No branch in onPropertyChanged handles this key; the flag is read on the next document
    // change.
    public void setDropdownAutofilter(boolean autofilter) {
        boolean previous = isDropdownAutofilter();
        this.dropdownAutofilter = autofilter;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.DROPDOWN_AUTOFILTER, previous, autofilter);
        }
    }
    public ObjectList<V> getDropdownList() {
        return dropdownList;
    }
    // No branch in onPropertyChanged handles this key; once a list is set, createDropdownList
    // keeps it.
    public void setDropdownList(ObjectList<V> list) {
        ObjectList previous = getDropdownList();
        this.dropdownList = list;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.DROPDOWN_LIST, previous, list);
        }
    }
    public ItemListModel<V> getDropdownModel() {
        return dropdownModel;
    }
    // Fires DROPDOWN_MODEL, which rebuilds the dropdown in onDropdownModelChanged; a null model
    // throws there after the field is already cleared.
    public void setDropdownModel(ItemListModel<V> model) {
        ItemListModel previous = getDropdownModel();
        this.dropdownModel = model;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.DROPDOWN_MODEL, previous, model);
        }
    }
    @PropertyDesc(preferred=true) public boolean isDropdownStrictEditable() {
        return dropdownStrictEditable;
    }
    // Fires DROPDOWN_STRICT_EDITABLE, which swaps the editor back in and resets the value from the
    // model; the converter is chosen only at the next model change.
    public void setDropdownStrictEditable(boolean strict) {
        boolean previous = isDropdownStrictEditable();
        this.dropdownStrictEditable = strict;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.DROPDOWN_STRICT_EDITABLE, previous, strict);
        }
    }
    @PropertyDesc(preferred=true) public boolean isDropdownStrictSelectionOnly() {
        return dropdownStrictSelectionOnly;
    }
    // Fires DROPDOWN_STRICT_SELECTION_ONLY, which puts the display button or the text field into
    // column 1; this flag takes precedence in swapEditorAndDisplay.
    public void setDropdownStrictSelectionOnly(boolean strictSelectionOnly) {
        boolean previous = isDropdownStrictSelectionOnly();
        this.dropdownStrictSelectionOnly = strictSelectionOnly;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.DROPDOWN_STRICT_SELECTION_ONLY, previous, strictSelectionOnly);
        }
    }
    public String getHelp() {
        return help;
    }
    // Fires HELP, which shows or hides the help button and sets its tooltip.
    public void setHelp(String help) {
        String previous = getHelp();
        this.help = help;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.HELP, previous, help);
        }
    }
    public boolean isPaintDesignTimeInfo() {
        return paintDesignTimeInfo;
    }
    public void setPaintDesignTimeInfo(boolean paintDesignTimeInfo) {
        boolean previous = isPaintDesignTimeInfo();
        this.paintDesignTimeInfo = paintDesignTimeInfo;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.PAINT_DESIGN_TIME_INFO, previous, paintDesignTimeInfo);
        }
    }
    @PropertyDesc(preferred=true) public CommitMode getParsingStrategy() {
        return parsingStrategy;
    }
    // No event handler reacts; onDocumentChanged reads the mode on each edit.
    public void setParsingStrategy(CommitMode strategy) {
        CommitMode previous = getParsingStrategy();
        this.parsingStrategy = strategy;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.PARSING_STRATEGY, previous, strategy);
        }
    }
    @PropertyDesc(hidden=true) public boolean isRequired() {
        return required;
    }
    // Fires REQUIRED, which refreshes only the required star.
    public void setRequired(boolean required) {
        boolean previous = isRequired();
        this.required = required;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.REQUIRED, previous, required);
        }
    }
    public boolean isTrimInput() {
        return trimInput;
    }
    public void setTrimInput(boolean trimInput) {
        boolean previous = isTrimInput();
        this.trimInput = trimInput;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.TRIM_INPUT, previous, trimInput);
        }
    }
    public V getValue() {
        return value;
    }
    // Fires VALUE, which formats the value into the text unless a parse is in progress; the text
    // is never parsed here.
    public void setValue(V value) {
        Object previous = getValue();
        this.value = value;
        if (beanSupport!=null) {
            beanSupport.firePropertyChange(PropertyKeys.VALUE, previous, value);
        }
    }
    
    @Override
    public BeanModel getInfo() {
        return ensureBeanSupport();
    }
    // Builds the bean model once, bound to this combo and listing ALL_KEYS, and returns the same
    // instance on later calls; getInfo uses it too.
    public PropertyKeys<? extends AutoCompleteComboBox> ensureBeanSupport() {
        if (beanSupport==null) {
            beanSupport = new PropertyKeys<>();
            beanSupport.setBean(this);
            beanSupport.setProperties(PropertyKeys.ALL_KEYS);
            beanSupport.initCache();
        }
        return beanSupport;
    }
}
