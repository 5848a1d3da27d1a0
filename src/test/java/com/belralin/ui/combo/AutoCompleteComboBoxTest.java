/*
 * Drives AutoCompleteComboBox and ObjectList through a real on-screen frame. Before each test,
 * show builds two combos and a check box on the event thread and focuses the first combo's text
 * field with a real click; close disposes every window afterwards. Input arrives either as text
 * replaced on the event thread or as Robot key and mouse events. Focus changes, popups and delayed
 * parsing land later, so tests poll with waitFor. All component state is read through onEdt, so
 * Swing objects are touched only on the event thread.
 */
package com.belralin.ui.combo;

import static com.belralin.test.Swing.find;
import static com.belralin.test.Swing.onEdt;
import static com.belralin.test.Swing.run;
import static com.belralin.test.Swing.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belralin.a.j.list.ItemListModel;
import com.belralin.a.j.list.ListItemStyle;
import com.belralin.a.j.list.ObjectList;
import com.belralin.binding.auto.AutoBonder;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.HintTextField;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.test.Swing;
import com.belralin.validation.ValidationStatus;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

/**
 * The auto-complete combo box: typing, its buttons and markers, keys, the dropdown over an
 * ItemListModel drawn by ComboCellRenderer in an ObjectList, and its validation when bound.
 */
class AutoCompleteComboBoxTest {

    /**
     * Each of these is recreated by show for every test and assigned on the event thread; the test
     * methods read them afterwards through onEdt.
     */
    JFrame frame;
    AutoCompleteComboBox<Object> first;
    AutoCompleteComboBox<Object> second;
    com.belralin.a.j.button.CheckBox below;
    /**
     * Sends the key presses and the raw mouse moves, right-clicks and second clicks that
     * Swing.click does not cover.
     */
    Robot robot;

    @BeforeEach
    void show() throws Exception {
        robot = new Robot();
        run(() -> {
            first = new AutoCompleteComboBox<>();
            second = new AutoCompleteComboBox<>();
            BackgroundPanel panel = new BackgroundPanel();
            // The 10px first column is a gutter and the combos span the 1px and 199px columns, so
            // they start at x=10 and are 200px wide. The check box sits only in the third column,
            // at x=11.
            panel.setLayout(new FormLayout("10px, 1px, 199px", "pref, 10px, pref, 10px, pref"));
            panel.add(first, CC.xyw(2, 1, 2));
            panel.add(second, CC.xyw(2, 3, 2));
            below = new com.belralin.a.j.button.CheckBox();
            below.setText("below");
            panel.add(below, CC.xy(3, 5));
            frame = new JFrame("combo");
            frame.add(panel);
            // The frame must be on screen at a known place, because Robot events go to screen
            // points.
            frame.setBounds(100, 100, 300, 200);
            frame.setVisible(true);
        });
        waitFor("shown", () -> first.isShowing());
        Point p = onEdt(() -> {
            Point at = new Point(5, 5);
            SwingUtilities.convertPointToScreen(at, first.getTextField());
            return at;
        });
        // Robot key events reach only the focus owner, so the key-driven tests depend on this real
        // click at (5, 5) inside the first text field and on the wait that confirms focus.
        Swing.click(p);
        waitFor("focused", () -> first.getTextField().isFocusOwner());
    }

    @AfterEach
    void close() {
        run(() -> {
            // Popups, dialogs and menus left open by a test are disposed too. popupShows and
            // Swing.menuItem scan every window, so a leftover would otherwise match in the next
            // test.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /**
     * Rows come in the order benzene, ethanol, ethane, and the tests address them as indexes 0 to
     * 2. The Formula column is marked not filterable, so only Name is meant to count when the list
     * is filtered.
     */
    static ItemListModel<Object> molecules() {
        ItemListModel<Object> model = new ItemListModel<>();
        model.addColumn().setTitle("Name");
        ListItemStyle formula = model.addColumn();
        formula.setTitle("Formula");
        formula.setFilterable(false);
        model.addItem().setColumnValues("benzene", "C6H6");
        model.addItem().setColumnValues("ethanol", "C2H6O");
        model.addItem().setColumnValues("ethane", "C2H6");
        return model;
    }

    void type(String text) {
        // Replaces the current selection with the text, with no key events. When all the text is
        // selected this overwrites it; otherwise it inserts at the caret.
        run(() -> first.getTextField().replaceSelection(text));
    }

    void key(int code) {
        robot.keyPress(code);
        robot.keyRelease(code);
        robot.waitForIdle();
        // waitForIdle and then an empty event-thread task make sure any handler the key queued has
        // run before the next assertion.
        Swing.flush();
    }

    /** True when a showing window holds a popup text with the given words. */
    static boolean popupShows(String text) {
        return Arrays.stream(Window.getWindows()).filter(Window::isShowing).anyMatch(w -> {
            try {
                // find fails with an AssertionError when the window has no HtmlTextPane, and that
                // failure is read as false. Only the first pane found in each window is checked.
                return find(w, null, com.belralin.swing.component.HtmlTextPane.class).getText().contains(text);
            } catch (AssertionError none) {
                return false;
            }
        });
    }

    @Test
    void typingShowsTheHintRequiredMarkerAndClearButtonAndClearEmptiesIt() {
        run(() -> {
            first.setPlaceholder("Filter expression");
            first.setRequired(true);
            first.setClearButtonVisible(true);
        });
        HintTextField field = first.getTextField();
        assertEquals("Filter expression", onEdt(field::getHint));
        BondingLabel marker = find(first, null, BondingLabel.class);
        assertTrue(onEdt(marker::isVisible));
        // The clear button is the direct child DropdownButton whose tooltip is "Clear".
        DropdownButton clear = onEdt(() -> (DropdownButton) Arrays.stream(first.getComponents())
                .filter(c -> c instanceof DropdownButton && "Clear".equals(((DropdownButton) c).getToolTipText()))
                .findFirst().get());
        assertFalse(onEdt(clear::isVisible));

        // Without a delayed commit mode, the value follows the text at once, so no wait is needed
        // here.
        type("mol");
        assertEquals("mol", onEdt(first::getValue));
        assertFalse(onEdt(marker::isVisible));
        assertTrue(onEdt(clear::isVisible));
        run(clear::doClick);
        assertEquals("", onEdt(first::getText));
        assertEquals("", onEdt(first::getValue));
        assertTrue(onEdt(marker::isVisible));
    }

    @Test
    void delayedCommitParsesOnTheEventThreadOnceTypingPauses() {
        // The listener could run on a thread other than the test thread, so a concurrent list
        // keeps the reads safe either way.
        java.util.List<Boolean> onEventThread = new java.util.concurrent.CopyOnWriteArrayList<>();
        run(() -> {
            first.setParsingStrategy(com.belralin.a.j.converter.CommitMode.DELAYED);
            first.ensureBeanSupport().getValueBond()
                    .addListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
        });
        type("mol");
        // Nothing has been committed straight after typing. The list afterwards must hold exactly
        // one entry, true, meaning a single value event fired on the event thread.
        assertTrue(onEventThread.isEmpty());
        waitFor("parsed", () -> "mol".equals(first.getValue()));
        assertEquals(java.util.List.of(true), onEventThread);
    }

    @Test
    void upDownAndEnterMoveTheFocusAndF1ShowsTheHelp() {
        // Down moves focus to the second combo, Up moves back, and Enter moves forward again.
        key(KeyEvent.VK_DOWN);
        waitFor("down", () -> second.getTextField().isFocusOwner());
        key(KeyEvent.VK_UP);
        waitFor("up", () -> first.getTextField().isFocusOwner());
        key(KeyEvent.VK_ENTER);
        waitFor("enter", () -> second.getTextField().isFocusOwner());

        run(() -> second.setHelp("Type a name."));
        // F1 opens a popup with the second combo's help text, and Escape closes it before the next
        // Down.
        key(KeyEvent.VK_F1);
        waitFor("help popup", () -> popupShows("Type a name."));
        key(KeyEvent.VK_ESCAPE);
        // The check box lines up with the text field inside the combo's border, 11 pixels into the
        // panel.
        key(KeyEvent.VK_DOWN);
        waitFor("down to the check box", () -> below.isFocusOwner());
    }

    @Test
    void dropdownCompletesByPrefixListsItsRowsAndAClickPicksAnItem() {
        @SuppressWarnings({"rawtypes", "unchecked"})
        Component renderedAtOnce = onEdt(() -> {
            // The renderer is asked for row 0 before any popup has shown. Its two children, one
            // per column, show that it is set up as soon as the model is set. The same call puts
            // the first item, benzene, into the text.
            first.setDropdownStrictEditable(true);
            first.setDropdownModel(molecules());
            javax.swing.JList l = first.getDropdownList();
            return l.getCellRenderer().getListCellRendererComponent(l, l.getModel().getElementAt(0), 0, false, false);
        });
        assertEquals(2, onEdt(() -> ((java.awt.Container) renderedAtOnce).getComponentCount()));
        assertEquals("benzene", onEdt(first::getText));
        // Typing "eth" over the selected text completes to the first item with that prefix in
        // model order: ethanol, not ethane. The added tail "anol" stays selected so that further
        // typing replaces it.
        run(() -> first.getTextField().selectAll());
        type("eth");
        assertEquals("ethanol", onEdt(first::getText));
        assertEquals("anol", onEdt(() -> first.getTextField().getSelectedText()));
        assertEquals("anol", onEdt(first::getSelectedText));
        assertEquals("ethanol", onEdt(first::getValue));

        Point arrow = onEdt(() -> {
            // The dropdown arrow is the DropdownButton with an ArrowIcon, clicked at its centre.
            Component button = Arrays.stream(first.getComponents()).filter(c -> c instanceof DropdownButton
                    && ((DropdownButton) c).getIcon() instanceof com.belralin.ui.icon.ArrowIcon).findFirst().get();
            Point at = new Point(button.getWidth() / 2, button.getHeight() / 2);
            SwingUtilities.convertPointToScreen(at, button);
            return at;
        });
        Swing.click(arrow);
        ObjectList<?> list = onEdt(first::getDropdownList);
        waitFor("popup", () -> list.isShowing());
        // All three rows are listed because autofilter is off. The header panel holds one title
        // component per column.
        assertEquals(3, onEdt(() -> list.getModel().getSize()));
        @SuppressWarnings({"rawtypes", "unchecked"})
        ComboCellRenderer<Object> renderer = (ComboCellRenderer) onEdt(list::getCellRenderer);
        assertEquals(2, onEdt(() -> renderer.getHeaderPanel().getComponentCount()));
        @SuppressWarnings({"rawtypes", "unchecked"})
        Component row = onEdt(() -> renderer.getListCellRendererComponent((javax.swing.JList) list,
                list.getModel().getElementAt(0), 0, false, false));
        assertEquals(2, onEdt(() -> ((java.awt.Container) row).getComponentCount()));

        Point benzene = onEdt(() -> {
            java.awt.Rectangle r = list.getCellBounds(0, 0);
            // The click lands 10px into row 0, halfway down it. It must both pick benzene and
            // close the popup.
            Point at = new Point(r.x + 10, r.y + r.height / 2);
            SwingUtilities.convertPointToScreen(at, list);
            return at;
        });
        Swing.click(benzene);
        waitFor("picked", () -> "benzene".equals(first.getValue()) && !list.isShowing());
        assertEquals("benzene", onEdt(first::getText));
    }

    @Test
    void autofilterNarrowsTheListAsYouType() {
        ItemListModel<Object> model = molecules();
        run(() -> {
            // "than" occurs in ethanol and ethane but not in benzene, so 2 rows remain. No name
            // starts with "than", so the text stays exactly as typed.
            first.setDropdownAutofilter(true);
            first.setDropdownModel(model);
        });
        type("than");
        waitFor("filtered", () -> model.isFiltered() && model.getSize() == 2);
        ObjectList<?> list = onEdt(first::getDropdownList);
        waitFor("popup", () -> list.isShowing());
        assertEquals("than", onEdt(first::getText));
    }

    @Test
    void aBoundFieldShowsTheConverterErrorUntilFixedOrCleared() {
        ListItemStyle style = new ListItemStyle();
        run(() -> {
            // AutoBonder resolves "this" to the style, so the combo's text is converted to a Color
            // and written to its backgroundColor. Clearing the text afterwards starts the test
            // from an empty field.
            first.setBondingExpression("this.backgroundColor");
            new AutoBonder().addVariable("this", style).autoBond(frame.getContentPane());
            first.setText("");
        });
        // "red" fails conversion, and the error button shows the converter message as its tooltip.
        // Clicking inside the button opens the same message as a popup.
        type("red");
        waitFor("error", () -> first.getBond().getBinding().getStatus() != ValidationStatus.OK);
        DropdownButton button = errorButton();
        assertTrue(onEdt(button::isVisible));
        String tip = onEdt(button::getToolTipText);
        assertTrue(tip.contains("invalid Color: 'red'"), tip);
        Point at = onEdt(() -> {
            Point p = new Point(3, 3);
            SwingUtilities.convertPointToScreen(p, button);
            return p;
        });
        Swing.click(at);
        waitFor("error popup", () -> popupShows("invalid Color: 'red'"));
        key(KeyEvent.VK_ESCAPE);

        // "10, 20, 30" converts to Color(10, 20, 30), is written to the style and hides the error
        // button. Typing "red" again brings it back, and clearing the text returns the status to
        // OK.
        run(() -> first.setText("10, 20, 30"));
        waitFor("fixed", () -> first.getBond().getBinding().getStatus() == ValidationStatus.OK);
        assertEquals(new Color(10, 20, 30), style.getBackgroundColor());
        assertFalse(onEdt(button::isVisible));

        run(() -> first.setText("red"));
        waitFor("error again", () -> errorButton().isVisible());
        run(() -> first.setText(""));
        waitFor("cleared", () -> first.getBond().getBinding().getStatus() == ValidationStatus.OK && !errorButton().isVisible());
    }

    DropdownButton errorButton() {
        // The button in the fourth layout column.
        return onEdt(() -> (DropdownButton) Arrays.stream(first.getComponents()).filter(c -> ((com.jgoodies.forms.layout.FormLayout) first.getLayout()).getConstraints(c).gridX == 4)
                .findFirst().get());
    }

    @Test
    void objectListHoversSelectsAndRunsItsDoubleClickActionAndItsPopupMenuActions() {
        java.util.List<Object> fired = new java.util.ArrayList<>();
        // A standalone list replaces the frame's content. Its double-click action and menu actions
        // record the selected value into fired.
        ObjectList<Object> list = onEdt(() -> {
            ObjectList<Object> l = new ObjectList<>();
            l.setModel(molecules());
            l.setDoubleClickAction(new com.belralin.base.swing.util.BoundAction()
                    .withListener(e -> fired.add(l.getSelectedValue())));
            l.getMenuActions().add(new com.belralin.base.swing.util.BoundAction().withName("Copy")
                    .withListener(e -> fired.add("copy " + l.getSelectedValue())));
            l.getExtraMenuActions().add(new com.belralin.base.swing.util.BoundAction().withName("Remove"));
            frame.getContentPane().removeAll();
            frame.getContentPane().add(l);
            frame.validate();
            return l;
        });
        // Non-null bounds for row 2 mean the list has been laid out, so screen points can be
        // computed from them.
        waitFor("list shown", () -> list.isShowing() && list.getCellBounds(2, 2) != null);
        Point ethane = onEdt(() -> {
            java.awt.Rectangle r = list.getCellBounds(2, 2);
            Point at = new Point(r.x + 5, r.y + r.height / 2);
            SwingUtilities.convertPointToScreen(at, list);
            return at;
        });
        robot.mouseMove(ethane.x, ethane.y);
        // The second move, 1px over, makes sure a motion event lands inside row 2, which sets the
        // hover index.
        robot.mouseMove(ethane.x + 1, ethane.y);
        waitFor("hover", () -> list.getHoverIndex() == 2);
        Swing.click(ethane);
        assertEquals("ethane", onEdt(list::getSelectedValue));
        // A press and release straight after the click, at the same point, makes a double click on
        // ethane.
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        waitFor("double-click action", () -> fired.equals(java.util.List.of("ethane")));

        Point benzene = onEdt(() -> {
            Point at = list.indexToLocation(0);
            at.translate(5, 5);
            SwingUtilities.convertPointToScreen(at, list);
            return at;
        });
        robot.mouseMove(benzene.x, benzene.y);
        // A right-click on benzene selects it and opens the popup menu. The menu holds Copy at 0,
        // a separator at 1, and then the extra action Remove at 2.
        robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
        javax.swing.JMenuItem copy = Swing.menuItem("Copy");
        assertEquals("benzene", onEdt(list::getSelectedValue));
        java.awt.Container menu = onEdt(copy::getParent);
        assertTrue(onEdt(() -> menu.getComponent(1) instanceof javax.swing.JSeparator
                && "Remove".equals(((javax.swing.JMenuItem) menu.getComponent(2)).getText())));
        run(copy::doClick);
        assertEquals(java.util.List.of("ethane", "copy benzene"), fired);

        // An item made without a column count holds the one display column.
        com.belralin.a.j.list.ListItem<Integer> plain = new com.belralin.a.j.list.ListItem<>();
        // The item is given no column count, so getDisplay returns the single display column, the
        // value as text: "42".
        plain.setValue(42);
        assertEquals("42", plain.getDisplay());
    }
}
