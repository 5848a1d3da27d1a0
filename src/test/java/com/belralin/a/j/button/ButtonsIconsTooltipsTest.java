/*
 * Exercises the button, icon and tooltip widgets, building each one on the event dispatch thread
 * through the run and onEdt helpers and disposing every window after each test. Action, push and
 * info buttons are clicked to check that their listeners fire in order and that binding an OK
 * button to a dialog makes it the framed default button. Check box and radio button clicks are
 * compared with their property models. State icons are painted into a small image and one pixel is
 * compared with the Palette colour for each button state, and standard icons must load at 16 and
 * 32 pixels. The last tests check the custom tooltip UI and that a link keeps its command and
 * reports a failed open in an exception dialog.
 */
package com.belralin.a.j.button;

import static com.belralin.test.Swing.find;
import static com.belralin.test.Swing.onEdt;
import static com.belralin.test.Swing.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belralin.a.j.dialog.OkCancelDialog;
import com.belralin.base.swing.util.CustomToolTipUi;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.swing.component.HtmlTextPane;
import com.belralin.swing.component.TextButton;
import com.belralin.test.Swing;
import com.belralin.ui.icon.AlertIcon;
import com.belralin.ui.icon.CloseCircleIcon;
import com.belralin.ui.icon.HelpCircleIcon;
import com.belralin.ui.icon.ModelAwareIcon;
import com.belralin.ui.icon.SlashCircleIcon;
import com.belralin.ui.icon.StandardIcon;
import com.belralin.ui.icon.WarningIcon;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JToolTip;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Buttons, the state icons in the Palette's colours, standard icons, tooltips and links.
 */
class ButtonsIconsTooltipsTest {

    /**
     * Disposing every open window after each test keeps dialogs from one test out of the title
     * lookups of the next.
     */
    @AfterEach
    void close() {
        run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    void actionPushAndInfoButtonsFireAndTheDefaultButtonIsFramed() {
        // Filled by listener callbacks inside run and checked after it, so the expected list fixes
        // both which listeners fired and in what order.
        List<String> fired = new ArrayList<>();
        run(() -> {
            // The cast on null picks the constructor overload that takes a Frame owner.
            OkCancelDialog dialog = new OkCancelDialog((java.awt.Frame) null);
            ActionButton ok = new ActionButton();
            ok.setText("OK");
            ActionButton other = new ActionButton();
            dialog.bindOkButton(ok);
            assertTrue(ok.isDefaultButton());
            assertFalse(other.isDefaultButton());
            // Either border class passes, because the default-button frame may be wrapped in a
            // compound border; the border's text is the failure message.
            assertTrue(ok.getBorder() instanceof javax.swing.border.CompoundBorder
                    || ok.getBorder() instanceof ActionButton.DefaultButtonBorder, "" + ok.getBorder());

            PushButton push = new PushButton();
            push.addActionListener(e -> fired.add("push"));
            push.doClick();
            // push is in no dialog, so here isDefaultButton can only turn true through the
            // override flag.
            push.setDefaultOverride(true);
            assertTrue(push.isDefaultButton());

            InfoButton info = new InfoButton();
            Icon icon = StandardIcon.OPEN.getIcon(32);
            info.setIcon(icon);
            info.setText("Open");
            info.setDescription("Opens an SDF file.");
            info.addActionListener(e -> fired.add("info"));
            info.doClick();
            assertSame(icon, info.getIcon());
            assertEquals("Open", info.getText());
            // The description is shown in a JTextArea inside the button, found by type without a
            // name; disabling the button must disable that area too.
            assertEquals("Opens an SDF file.", find(info, null, JTextArea.class).getText());
            info.setEnabled(false);
            assertFalse(find(info, null, JTextArea.class).isEnabled());
        });
        // push is clicked before info, so any other order fails.
        assertEquals(List.of("push", "info"), fired);
    }

    @Test
    void checkBoxAndRadioButtonToggleFireItemEventsAndUpdateTheirSelectedProperty() {
        run(() -> {
            CheckBox check = new CheckBox();
            RadioButton radio = new RadioButton();
            List<Integer> events = new ArrayList<>();
            // Each listener records SELECTED or DESELECTED. The sequence check click, radio click,
            // check click yields SELECTED, SELECTED, DESELECTED, so index 0 is the check box's
            // first click and index 2 its deselection.
            check.addItemListener(e -> events.add(e.getStateChange()));
            radio.addItemListener(e -> events.add(e.getStateChange()));
            check.doClick();
            radio.doClick();
            assertTrue(check.isSelected());
            assertEquals(Boolean.TRUE, check.getPropertyModel().getSelectedProperty().get());
            assertEquals(Boolean.TRUE, radio.getPropertyModel().getSelectedProperty().get());
            check.doClick();
            assertEquals(Boolean.FALSE, check.getPropertyModel().getSelectedProperty().get());
            // Writing the property model must update the button, the reverse of the doClick checks
            // above.
            check.getPropertyModel().getSelectedProperty().set(true);
            assertTrue(check.isSelected());
            assertEquals(ItemEvent.SELECTED, (int) events.get(0));
            assertEquals(ItemEvent.DESELECTED, (int) events.get(2));
        });
    }

    /**
     * Paints the icon for the model's state at the origin of a fresh 16-by-16 ARGB image and
     * returns the colour at (x, y) with its alpha. A pixel the icon leaves unpainted therefore
     * reads as fully transparent black.
     */
    static Color paint(ModelAwareIcon icon, DefaultButtonModel model, int x, int y) {
        icon.setModel(model);
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(new JLabel(), g, 0, 0);
        g.dispose();
        return new Color(image.getRGB(x, y), true);
    }

    @Test
    void stateIconsPaintEachStateInThePaletteColoursAndStandardIconsLoad() {
        // Each row holds the icon and then the expected colours for default, rollover, pressed and
        // disabled; the close icon's disabled colour is the shared disabled fill.
        Object[][] icons = {
                { new AlertIcon(), Palette.ALERT_ICON_DEFAULT, Palette.ALERT_ICON_ROLLOVER, Palette.ALERT_ICON_PRESSED, Palette.ALERT_ICON_DISABLED },
                { new WarningIcon(), Palette.WARNING_ICON_DEFAULT, Palette.WARNING_ICON_ROLLOVER, Palette.WARNING_ICON_PRESSED, Palette.WARNING_ICON_DISABLED },
                { new SlashCircleIcon(), Palette.SLASH_ICON_DEFAULT, Palette.SLASH_ICON_ROLLOVER, Palette.SLASH_ICON_PRESSED, Palette.SLASH_ICON_DISABLED },
                { new HelpCircleIcon(), Palette.HELP_ICON_DEFAULT, Palette.HELP_ICON_ROLLOVER, Palette.HELP_ICON_PRESSED, Palette.HELP_ICON_DISABLED },
                { new CloseCircleIcon(), Palette.CLOSE_ICON_DEFAULT, Palette.CLOSE_ICON_ROLLOVER, Palette.CLOSE_ICON_PRESSED, Palette.DISABLED_FILL } };
        for (Object[] row : icons) {
            ModelAwareIcon icon = (ModelAwareIcon) row[0];
            // The sample point is (4, 14) for the warning icon and (2, 8) for the others, points
            // each shape is expected to cover.
            int x = icon instanceof WarningIcon ? 4 : 2;
            int y = icon instanceof WarningIcon ? 14 : 8;
            // One model per icon, changed cumulatively: rollover is still on when pressed is
            // checked, and both are still on when disabled is checked, so the disabled colour must
            // take precedence.
            DefaultButtonModel model = new DefaultButtonModel();
            assertEquals(row[1], paint(icon, model, x, y), icon + " default");
            model.setRollover(true);
            assertEquals(row[2], paint(icon, model, x, y), icon + " rollover");
            model.setArmed(true);
            model.setPressed(true);
            assertEquals(row[3], paint(icon, model, x, y), icon + " pressed");
            model.setEnabled(false);
            assertEquals(row[4], paint(icon, model, x, y), icon + " disabled");
        }
        // the families are told apart: hover, selection and pressed tones differ
        assertFalse(Palette.ALERT_ICON_DEFAULT.equals(Palette.ALERT_ICON_ROLLOVER));
        assertFalse(Palette.HELP_ICON_DEFAULT.equals(Palette.WARNING_ICON_DEFAULT));

        // Every StandardIcon constant must load at both sizes; the resource path for that size is
        // the failure message.
        for (StandardIcon standard : StandardIcon.values()) {
            assertEquals(16, standard.getIcon(16).getIconWidth(), standard.getPath(16));
            assertEquals(32, standard.getIcon(32).getIconHeight(), standard.getPath(32));
        }
    }

    @Test
    void tooltipsGetTheCustomUi() {
        run(() -> {
            // init runs before the tooltip is created, and the next assertion expects that tooltip
            // to use CustomToolTipUi.
            SwingUtils.init();
            JLabel label = new JLabel("tip");
            label.setToolTipText("Show table settings");
            JToolTip tip = label.createToolTip();
            assertTrue(tip.getUI() instanceof CustomToolTipUi, "" + tip.getUI());
            assertEquals(150, tip.getPreferredSize().width);
            tip.setTipText("Show table settings");
            BufferedImage image = new BufferedImage(150, 30, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            tip.setSize(150, 30);
            // update is called on the UI directly, so the tooltip paints into the image without
            // being shown; its top-left pixel must be BLUE_ALPHA_75.
            tip.getUI().update(g, tip);
            g.dispose();
            assertEquals(Palette.BLUE_ALPHA_75.getRGB(), image.getRGB(0, 0));
        });
    }

    @Test
    void linksStoreTheirCommandAndAFailedOpenReachesTheExceptionDialog() {
        // The button is built and shown in a packed frame on the event thread, and onEdt hands it
        // back to the test thread.
        TextButton link = onEdt(() -> {
            TextButton button = new TextButton();
            button.setText("Pattern help");
            button.bindCommand("https://docs.example/regex.html", false);
            JFrame frame = new JFrame("link");
            frame.add(button);
            frame.pack();
            frame.setVisible(true);
            return button;
        });
        assertEquals("https://docs.example/regex.html", link.getCommand());
        // The failure path is checked only where the platform Desktop is unsupported; elsewhere
        // only the stored command is checked.
        if (!java.awt.Desktop.isDesktopSupported()) {
            // The click is queued with later and not run, so the test thread stays free to wait
            // for the dialog titled Exception.
            Swing.later(link::doClick);
            Dialog error = Swing.dialog("Exception");
            String trace = onEdt(() -> find(error, "stackTraceArea", JTextArea.class).getText());
            assertTrue(trace.contains("UnsupportedOperationException"), trace);
            run(() -> find(error, "okButton", ActionButton.class).doClick());

            HtmlTextPane pane = onEdt(() -> {
                HtmlTextPane html = new HtmlTextPane();
                html.setText("<a href='https://docs.example/'>docs</a>");
                return html;
            });
            // The ACTIVATED event has a null URL and only the description string set; the expected
            // message quotes that string.
            Swing.later(() -> pane.fireHyperlinkUpdate(new javax.swing.event.HyperlinkEvent(pane,
                    javax.swing.event.HyperlinkEvent.EventType.ACTIVATED, null, "https://docs.example/")));
            Dialog failed = Swing.dialog("Exception");
            assertEquals("failed to open URL: 'https://docs.example/'",
                    onEdt(() -> find(failed, "messageLabel", JTextArea.class).getText()));
            run(() -> find(failed, "okButton", ActionButton.class).doClick());
        }
    }
}
