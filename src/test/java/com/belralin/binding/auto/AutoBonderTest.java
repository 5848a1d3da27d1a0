/*
 * The first test builds a two-level panel whose components carry bonding expressions. One
 * AutoBonder pass binds them with "this" set to a ListItemStyle and "combo" to a combo box. The
 * test checks the starting texts, then that a change flows from a component into the bean and from
 * the bean out to every other component bound to the same property. The second test checks a
 * BeanModel's listeners: a weakly registered listener that was garbage-collected gets no event,
 * and each remaining listener hears one change once. It ends with a PropertyDescriptor's label and
 * the message event a failing ValidationCheck fires.
 */
package com.belralin.binding.auto;

import static com.belralin.test.Swing.onEdt;
import static com.belralin.test.Swing.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belralin.a.j.button.CheckBox;
import com.belralin.a.j.button.RadioButton;
import com.belralin.a.j.list.ListItemStyle;
import com.belralin.bean.BeanEvent;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.bean.PropertyListener;
import com.belralin.stryless.SdfEntry;
import com.belralin.swing.component.BondedTextPane;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.DesignTextArea;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.ui.combo.AutoCompleteComboBox;
import com.belralin.validation.ValidationCheck;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Components named with bonding expressions are bound to bean properties both ways by one
 * AutoBonder pass over their container; the bean models and checks under them tell their
 * listeners.
 */
class AutoBonderTest {

    @Test
    void everyBondableComponentFollowsItsPropertyBothWays() {
        ListItemStyle style = new ListItemStyle();
        AutoCompleteComboBox<Object> helpSource = new AutoCompleteComboBox<>();
        CheckBox filterable = new CheckBox();
        RadioButton prefix = new RadioButton();
        AutoCompleteComboBox<Object> titleCombo = new AutoCompleteComboBox<>();
        BondingLabel value = new BondingLabel();
        BondingLabel name = new BondingLabel();
        BondingLabel description = new BondingLabel();
        DesignTextArea area = new DesignTextArea();
        BondedTextPane pane = new BondedTextPane();
        // All setup, binding included, runs on the event thread.
        run(() -> {
            style.setTitle("first");
            filterable.setBondingExpression("this.filterable");
            prefix.setBondingExpression("this.prefixMatch");
            titleCombo.setBondingExpression("this.title");
            // The expressions wrapped in ${...} are on labels and are only checked from the bean
            // to the view. The plain "this.title" ones are checked both ways.
            value.setBondingExpression("${this.title}");
            name.setBondingExpression("${n(this.title)}");
            description.setBondingExpression("${d(combo.dropdownStrictEditable)}");
            area.setBondingExpression("this.title");
            pane.setBondingExpression("this.title");
            BackgroundPanel panel = new BackgroundPanel();
            BackgroundPanel nested = new BackgroundPanel();
            panel.add(filterable);
            panel.add(prefix);
            // The title components sit in a nested panel, so the pass must descend into child
            // containers.
            panel.add(nested);
            nested.add(titleCombo);
            nested.add(value);
            nested.add(name);
            nested.add(description);
            nested.add(area);
            nested.add(pane);
            new AutoBonder().addVariable("this", style).addVariable("combo", helpSource).autoBond(panel);
        });

        // The starting state of the check box and radio button shows filterable starts true and
        // prefixMatch false. Each click then flips the bean property.
        assertTrue(onEdt(filterable::isSelected));
        assertFalse(onEdt(prefix::isSelected));
        assertEquals("first", onEdt(titleCombo::getText));
        assertEquals("first", onEdt(value::getText));
        assertEquals("title", onEdt(name::getText));
        assertTrue(onEdt(description::getText).startsWith("The text field ist editable"));
        assertEquals("first", onEdt(area::getText));
        assertEquals("first", onEdt(pane::getText));

        run(filterable::doClick);
        assertFalse(style.isFilterable());
        run(prefix::doClick);
        assertTrue(style.isPrefixMatch());
        run(() -> style.setFilterable(true));
        assertTrue(onEdt(filterable::isSelected));

        // A title typed into the area reaches the other title components only through the bean:
        // value label, combo and pane must all follow it.
        run(() -> area.setText("from area"));
        assertEquals("from area", style.getTitle());
        assertEquals("from area", onEdt(value::getText));
        assertEquals("from area", onEdt(titleCombo::getText));
        assertEquals("from area", onEdt(pane::getText));

        run(() -> pane.setText("from pane"));
        assertEquals("from pane", style.getTitle());
        run(() -> titleCombo.setText("from combo"));
        assertEquals("from combo", style.getTitle());
        assertEquals("from combo", onEdt(area::getText));

        // A change made on the bean must reach all four title views.
        run(() -> style.setTitle("from bean"));
        assertEquals("from bean", onEdt(titleCombo::getText));
        assertEquals("from bean", onEdt(value::getText));
        assertEquals("from bean", onEdt(area::getText));
        assertEquals("from bean", onEdt(pane::getText));
    }

    @Test
    void beanListenersHearEachChangeOnceAndDescriptorsAndChecksReportTheirTexts() throws Exception {
        SdfEntry entry = new SdfEntry();
        BeanModel model = entry.getInfo();
        List<String> heard = new ArrayList<>();
        // This anonymous listener is held only by the local variable and, once registered with the
        // flag true, by the model.
        PropertyListener weak = new PropertyListener() {
            public void propChanged(BeanEvent e) {
                heard.add("weak");
            }
        };
        WeakReference<PropertyListener> collected = new WeakReference<>(weak);
        model.addListener(null, true, weak);
        // After the local is cleared, the WeakReference is the test's only handle on the listener.
        weak = null;
        model.addListener(null, e -> heard.add("counting"));
        // This one adds a listener while the event runs, which prunes the collected weak one.
        model.addListener(null, e -> {
            heard.add("adding");
            model.addListener(null, f -> { });
        });
        // System.gc is only a request, so the loop repeats until the listener has actually been
        // collected.
        while (collected.get() != null) {
            System.gc();
            Thread.sleep(10);
        }
        entry.setId("ethanol");
        // One id change gives exactly one call per live listener, the later-added one heard first,
        // and none for the collected one.
        assertEquals(List.of("adding", "counting"), heard);

        // A descriptor with no name set still keeps and returns its label.
        PropertyDescriptor unnamed = new PropertyDescriptor();
        unnamed.setLabel("Id");
        assertEquals("Id", unnamed.getLabel());

        ValidationCheck check = new ValidationCheck();
        check.setDelegate(c -> c.fail("too short"));
        List<Object> messages = new ArrayList<>();
        check.getBeanInfo().propertyFor(ValidationCheck.ValidationCheckInfo.messageProperty)
                .addListener(e -> messages.add(e.getNewValue()));
        // A single failing validate fires exactly one message-property event whose new value is
        // the failure text.
        check.validate();
        assertEquals(List.of("too short"), messages);
    }
}
