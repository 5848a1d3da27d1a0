/*
 * Shows values of type V, held as ListItem entries in an ItemListModel, in a single-selection
 * JList. One ListEventHandler receives mouse, focus, hierarchy, selection and scrollbar events:
 * presses select the row under the pointer, double left clicks run doubleClickAction, and context
 * clicks open a popup built from menuActions and extraMenuActions. While autoScroll is on, a hover
 * row follows the pointer on moves and finished scrolls and repaints cell by cell; drags, exits,
 * focus loss and selection changes clear it. Selection, double-click action and renderer hook are
 * bean properties through a lazily created ListBeanSupport.
 */
package com.belralin.a.j.list;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.ui.renderer.ListRenderer;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.swing.menu.ThemedMenuItem;
import com.belralin.swing.menu.ThemedPopupMenu;
import com.belralin.swing.menu.ThemedSeparator;

import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.basic.BasicListUI;

@BeanInfo(isContainer = false)
public class ObjectList<V> extends JList implements Bean {

    private static final Logger logger = Logger.getLogger(ObjectList.class.getName());

    /**
     * One handler object registered for every listener type, including the scrollbars once a
     * scroll pane is found.
     */
    private ListEventHandler listener;
    private boolean autoScroll;
    /**
     * Row under the pointer, or -1 for none; it may point past the end after rows are removed,
     * which setHoverIndex checks for the old index.
     */
    private int hoverIndex;
    /**
     * Set once the enclosing scroll pane is configured, so later hierarchy events do not add the
     * scrollbar listeners again.
     */
    private boolean scrollPolicyApplied;
    /**
     * Set by each selection change so the next finished scroll adjustment leaves the hover cleared
     * instead of recomputing it from the pointer.
     */
    private boolean ignoreNextAdjustment;

    //overrides
    private CellRenderer<V> cellRendererHook;
    private V selectedObject;
    private BoundAction doubleClickAction;
    private List<BoundAction> menuActions;
    private List<BoundAction> extraMenuActions;

    //bean support
    private ListBeanSupport<ObjectList> beanSupport;

    public ObjectList() {
        // Starts with a new ItemListModel, so getObjectModel's cast holds from the start; setModel
        // keeps it that way.
        super(new ItemListModel());
        listener = new ListEventHandler();
        autoScroll = false;
        hoverIndex = -1;
        scrollPolicyApplied = false;
        ignoreNextAdjustment = false;
        cellRendererHook = null;
        selectedObject = null;
        doubleClickAction = null;
        menuActions = new ArrayList<>();
        extraMenuActions = new ArrayList<>();
        beanSupport = null;
        setOpaque(true);
        setCellRenderer(new ListRenderer<>());
        // updateUI is overridden below to do nothing, so the UI is installed here directly.
        setUI(new ListUi());
        setFont(Palette.SANS_SERIF_FONT);
        setBorder(BorderFactory.createEmptyBorder());
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getSelectionModel().addListSelectionListener(listener);
        addMouseListener(listener);
        addMouseMotionListener(listener);
        addFocusListener(listener);
        addHierarchyListener(listener);
        // Called after the listeners are attached; updateHover returns at once here because the
        // list is not yet showing.
        setAutoScroll(true);
        setVisibleRowCount(30);
        setLayoutOrientation(JList.VERTICAL);
        // -1 for both makes JList size cells from the renderer rather than to a fixed value.
        setFixedCellWidth(-1);
        setFixedCellHeight(-1);
    }

    private static class ListUi extends BasicListUI {
        public ListUi() {
        }
    }



    /**
     * Look-and-feel updates therefore never replace the ListUi set in the constructor.
     */
    @Override
    public void updateUI() {
        //silently ignore
    }

    //selection

    @Override
    public V getSelectedValue() {
        // Maps the selected row to its value through the model; with no selection, index -1, it
        // returns null.
        final int index = getSelectedIndex();
        return index == -1 ? null : getObjectModel().getValueAt(index);
    }

    @Override
    public Object[] getSelectedValues() {
        // An Object[], as JList declares it: the element type of V is not known at run time.
        return getSelectedValuesList().toArray();
    }

    @Override
    public List<V> getSelectedValuesList() {
        // Values come in the order of getSelectedIndices; with single selection the list has zero
        // or one entry.
        final List<V> list = new ArrayList<>();
        for (int index : getSelectedIndices())
            list.add(getObjectModel().getValueAt(index));
        return list;
    }

    public ListItem<V> getSelectedItem() {
        final int index = getSelectedIndex();
        return index == -1 ? null : getObjectModel().getItemAt(index);
    }

    /**
     * Looks up the item holding the value and selects it; scrolling and repaint happen only when
     * the item is in the model.
     */
    public void selectValue(V val) {
        selectItem(getObjectModel().findItemByValue(val));
    }

    public void selectItem(ListItem<V> item) {
        final int index = getObjectModel().indexOf(item);
        setSelectedIndex(index);
        if (index != -1) {
            ensureIndexIsVisible(index);
            repaint();
        }
    }

    @Override
    @Deprecated
    public void setSelectedValue(Object anObject, boolean shouldScroll) {
        // Always refuses; values are selected through selectValue or selectItem instead.
        throw new UnsupportedOperationException();
    }

    private void fireSelectionChanged(V value) {
        final Object oldValue = getSelectedObject();
        // Stores the value read back from the selection so getSelectedObject and the selection
        // bean property agree; the event fires only once beanSupport exists.
        selectedObject = value;

        if (beanSupport != null) {
            beanSupport.firePropertyChange(ListBeanSupport.selectionProp, oldValue, this.selectedObject);
        }
    }

    public ItemListModel<V> getObjectModel() {
        // The cast holds because the constructor installs an ItemListModel and setModel rejects
        // any other model.
        return (ItemListModel) super.getModel();
    }

    @Override
    public void setModel(ListModel model) {
        //only accept model of type
        if (!(model instanceof ItemListModel))
            throw new IllegalArgumentException("model must be of type " + ItemListModel.class.getName());

        //verify duplicate entries
        final ItemListModel idModel = (ItemListModel) model;
        // checkDuplicates runs on the new model before it replaces the current one.
        idModel.checkDuplicates();

        super.setModel(idModel);
    }

    //action

    private void handleDoubleClick(final MouseEvent evt) {
        // Acts only on the second click of a left-button sequence; a third click in the same
        // sequence has count 3 and is ignored.
        if (evt.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(evt))
            return;

        fireDoubleClick(evt);
    }

    protected void fireDoubleClick(final MouseEvent evt) {
        if (doubleClickAction != null && doubleClickAction.isEnabled()) {
            // Rewraps the mouse event as an action event with the same source, time and modifiers
            // and a null command, and runs the action only when it is set and enabled.
            doubleClickAction.actionPerformed(new ActionEvent(evt.getSource(), ActionEvent.ACTION_PERFORMED, null, evt.getWhen(), evt.getModifiers()));
        }
    }

    private void selectAtPoint(final MouseEvent evt) {
        // locationToIndex gives the nearest row, so a press below the last row selects the last
        // row; on an empty list it gives -1.
        setSelectedIndex(locationToIndex(evt.getPoint()));
    }

    private void handlePopupRelease(final MouseEvent evt) {
        // Popups open on release, after mousePressed has already moved the selection to that row.
        SwingUtils.runGuarded(evt, "", () -> {
            if (SwingUtils.isContextClick(evt)) {
                showPopupMenu(evt);
            }
        });
    }

    protected void showPopupMenu(final MouseEvent evt) {
        //ensure item clicked
        final int index = locationToIndex(evt.getPoint());
        if (index == -1)
            return;
        //select item
        setSelectedIndex(index);
        //build menu
        final ThemedPopupMenu menu = new ThemedPopupMenu();
        for (BoundAction action : menuActions) {
            final ThemedMenuItem item = new ThemedMenuItem();
            item.setAction(action);
            menu.add(item);
        }

        if (!extraMenuActions.isEmpty()) {
            menu.add(new ThemedSeparator());
            for (BoundAction action : extraMenuActions) {
                final ThemedMenuItem item = new ThemedMenuItem();
                item.setAction(action);
                menu.add(item);
            }
        }

        //show
        menu.show(this, evt.getX(), evt.getY());
    }

    private void onSelectionChanged(ListSelectionEvent evt) {
        // Selection changes clear the hover and mark the next finished scroll adjustment to be
        // skipped, so the ensureIndexIsVisible scroll in selectItem does not re-highlight the row
        // under the pointer.
        fireSelectionChanged(getSelectedValue());
        ignoreNextAdjustment = true;
        clearHover();
    }

    //auto scroll

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        updateHover();
    }


    private void updateHover() {
        // The hover is recomputed only while the list is showing and autoScroll is on; otherwise
        // the current hover index stays.
        if (!isShowing())
            return;
        if (isAutoScroll()) {
            setHoverIndex(locationToIndex(SwingUtils.getPointerLocation(this)));
        }
    }

    public int getHoverIndex() {
        return hoverIndex;
    }

    public void clearHover() {
        setHoverIndex(-1);
    }

    public void setHoverIndex(int hoverIndex) {
        final int oldIndex = getHoverIndex();
        this.hoverIndex = hoverIndex;
        // Only the old and new cells repaint. Example: moving from row 2 to row 5 repaints those
        // two rows; if rows were removed so that row 2 no longer exists, only row 5 repaints.
        if (hoverIndex != oldIndex) {
            //repaint only cells that need update
            if (oldIndex >= 0 && oldIndex < getObjectModel().getSize()) repaint(getCellBounds(oldIndex, oldIndex));
            if (hoverIndex != -1) repaint(getCellBounds(hoverIndex, hoverIndex));
        }
    }

    private void onScrollAdjusted(AdjustmentEvent adjustmentEvent) {
        // Only finished adjustments count: while the thumb is dragged, the hover is not updated.
        if (adjustmentEvent.getValueIsAdjusting()) return; //wait till adjusting has finished
        if (ignoreNextAdjustment) {
            ignoreNextAdjustment = false;
            return;
        }
        updateHover();
    }

    private void installScrollPolicy(final HierarchyEvent hierarchyEvent) {
        // Runs on each hierarchy change until a scroll pane ancestor appears, then no more;
        // without an ancestor nothing is set and the next event tries again.
        if (scrollPolicyApplied) return;
        final JScrollPane scrollPane = SwingUtils.getScrollPaneAncestor(this);
        if (scrollPane != null) {
            // The vertical scrollbar is always shown; both scrollbars report to the shared handler
            // so the hover follows the pointer after scrolling.
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPane.getVerticalScrollBar().addAdjustmentListener(listener);
            scrollPane.getHorizontalScrollBar().addAdjustmentListener(listener);
            scrollPolicyApplied = true;
        }
    }

    //bean

    public ListBeanSupport<? extends ObjectList> getBeanSupport() {
        // Created on first use; bean events from fireSelectionChanged and the setters fire only
        // after this.
        if (beanSupport == null) {
            beanSupport = new ListBeanSupport<>();
            beanSupport.setBean(this);
            beanSupport.setProperties(ListBeanSupport.properties);
            beanSupport.initCache();
        }
        return beanSupport;
    }

    public BoundAction getDoubleClickAction() {
        return doubleClickAction;
    }

    public void setDoubleClickAction(BoundAction action) {
        final BoundAction oldValue = getDoubleClickAction();
        doubleClickAction = action;
        if (beanSupport != null) {
            beanSupport.firePropertyChange(ListBeanSupport.doubleClickActionProp, oldValue, doubleClickAction);
        }
    }

    /**
     * The actions of the popup menu that a right-click on a row opens.
     */
    public List<BoundAction> getMenuActions() {
        // A live list: callers add or remove actions directly, and the next popup uses its
        // contents.
        return menuActions;
    }

    /**
     * The actions listed after a separator, below the menu actions.
     */
    public List<BoundAction> getExtraMenuActions() {
        return extraMenuActions;
    }

    public CellRenderer<V> getCellRendererHook() {
        return cellRendererHook;
    }

    public void setCellRendererHook(CellRenderer<V> cellRendererHook) {
        final CellRenderer<V> oldValue = getCellRendererHook();
        this.cellRendererHook = cellRendererHook;
        if (beanSupport != null) {
            beanSupport.firePropertyChange(ListBeanSupport.cellRendererHookProp, oldValue, this.cellRendererHook);
        }
    }

    public V getSelectedObject() {
        return selectedObject;
    }

    /**
     * Routes each event to the list's private handlers; AbstractMouseHandler supplies the listener
     * interfaces registered in the constructor.
     */
    private class ListEventHandler extends AbstractMouseHandler {

        //actions
        @Override
        public void mouseClicked(MouseEvent evt) {
            handleDoubleClick(evt);
        }

        @Override
        public void mousePressed(MouseEvent evt) {
            // Selects on press, before click and release are delivered, so the popup and the
            // double-click act on the row just pressed.
            selectAtPoint(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            handlePopupRelease(evt);
        }

        //hover/auto scroll
        @Override
        public void mouseMoved(MouseEvent evt) {
            updateHover();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            updateHover();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // Dragging, leaving the list and losing focus all drop the hover.
            clearHover();
        }

        @Override
        public void mouseExited(MouseEvent evt) {
            clearHover();
        }

        @Override
        public void focusLost(FocusEvent evt) {
            clearHover();
        }

        @Override
        public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
            onScrollAdjusted(adjustmentEvent);
        }

        @Override
        public void hierarchyChanged(HierarchyEvent evt) {
            installScrollPolicy(evt);
        }

        @Override
        public void valueChanged(ListSelectionEvent evt) {
            onSelectionChanged(evt);
        }
    }

    @Override
    public ListModel getModel() {
        // Routed through getObjectModel, so callers of getModel receive the same ItemListModel
        // instance.
        return getObjectModel();
    }

    @Override
    public BeanModel getInfo() {
        return getBeanSupport();
    }

    //bean

    public static class ListBeanSupport<BeanType extends ObjectList> extends BeanModel<BeanType> {

        public static final PropertyDescriptor doubleClickActionProp;
        public static final PropertyDescriptor cellRendererHookProp;
        public static final PropertyDescriptor selectionProp;
        public static final List<PropertyDescriptor> properties;

        static {
            // Indexes 0 to 2 must match the cases in readProperty and writeProperty and the order
            // in the list.
            List<PropertyDescriptor> props = new ArrayList<>(3);

            doubleClickActionProp = new PropertyDescriptor();
            doubleClickActionProp.setIndex(0);
            doubleClickActionProp.setName("doubleClickAction");
            doubleClickActionProp.setBeanClass(ObjectList.class);
            doubleClickActionProp.setValueClass(BoundAction.class);
            doubleClickActionProp.setWritable(true);
            doubleClickActionProp.setOverride(false);
            doubleClickActionProp.setLabel("");
            doubleClickActionProp.setDescription("");
            props.add(doubleClickActionProp);

            cellRendererHookProp = new PropertyDescriptor();
            cellRendererHookProp.setIndex(1);
            cellRendererHookProp.setName("listCellRendererHook");
            cellRendererHookProp.setBeanClass(ObjectList.class);
            cellRendererHookProp.setValueClass(CellRenderer.class);
            cellRendererHookProp.setWritable(true);
            cellRendererHookProp.setOverride(false);
            cellRendererHookProp.setLabel("");
            cellRendererHookProp.setDescription("");
            props.add(cellRendererHookProp);

            selectionProp = new PropertyDescriptor();
            selectionProp.setIndex(2);
            selectionProp.setName("selection");
            selectionProp.setBeanClass(ObjectList.class);
            // The value class is Object because V is not known at run time.
            selectionProp.setValueClass(Object.class);
            selectionProp.setWritable(true);
            selectionProp.setOverride(false);
            selectionProp.setLabel("");
            selectionProp.setDescription("");
            props.add(selectionProp);

            properties = Collections.unmodifiableList(props);
        }

        @Override
        public Object readProperty(final Bean bean, final PropertyDescriptor prop) {
            checkProperty(bean, prop);
            final ObjectList beanCast = (ObjectList) bean;
            final Object propValue;
            switch (prop.getIndex()) {
                case 0: propValue = beanCast.getDoubleClickAction(); break;
                case 1: propValue = beanCast.getCellRendererHook(); break;
                // Reads the stored selectedObject, which the selection listener keeps in step with
                // the list.
                case 2: propValue = beanCast.getSelectedObject(); break;
                default: throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + beanCast);
            }
            return propValue;
        }

        @Override
        public void writeProperty(final Bean bean, final PropertyDescriptor prop, final Object propValue) {
            checkProperty(bean, prop);
            final ObjectList beanCast = (ObjectList) bean;
            switch (prop.getIndex()) {
                case 0: beanCast.setDoubleClickAction((BoundAction) propValue); break;
                case 1: beanCast.setCellRendererHook((CellRenderer) propValue); break;
                // Writing the selection stores the value and fires the change but leaves the
                // list's selection model untouched.
                case 2: beanCast.fireSelectionChanged(propValue); break;
                default: throw new IllegalArgumentException("unhandled propKey: " + prop + ", bean: + " + beanCast);
            }
        }
    }
}
