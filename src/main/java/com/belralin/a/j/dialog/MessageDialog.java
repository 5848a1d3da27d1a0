/*
 * Modal dialog that shows an icon beside a message pane, above a centred row of up to three
 * buttons: primary, secondary and cancel. Every constructor runs initialize, which builds the
 * components, binds the buttons to the OK, secondary and cancel actions inherited from
 * OkCancelDialog, and starts with a lone OK button. setButtonTexts then decides which buttons show
 * and whether cancelling is allowed. showDialog sizes the message, packs the dialog and blocks
 * until it closes. MessageDialogs sets title, icon, message, texts and action icons before calling
 * showDialog.
 */
package com.belralin.a.j.dialog;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;
import com.belralin.a.j.border.DialogUnitBorder;
import com.belralin.a.j.border.TopGapBorder;
import com.belralin.a.j.button.ActionButton;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.HtmlTextPane;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.util.Strings;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MessageDialog extends OkCancelDialog {
    private static final Logger LOGGER = Logger.getLogger(MessageDialog.class.getName());

    private BackgroundPanel mainPanel;
    private BondingLabel iconLabel;
    private HtmlTextPane messageLabel;
    private BackgroundPanel buttonPanel;
    private BackgroundPanel acceptPanel;
    private ActionButton acceptButton;
    private BackgroundPanel secondaryPanel;
    private ActionButton secondaryButton;
    private BackgroundPanel cancelPanel;
    private ActionButton cancelButton;

    MessageDialog() {
        initialize();
    }

    MessageDialog(Frame frame) {
        super(frame);
        initialize();
    }

    MessageDialog(Dialog dialog) {
        super(dialog);
        initialize();
    }

    private void initialize() {
        buildLayout();
        setModal(true);
        // buildLayout has to run first, because these bind calls and setButtonTexts read the
        // button and panel fields it creates, which are null before.
        bindOkButton(acceptButton);
        bindSecondaryButton(secondaryButton);
        bindCancelButton(cancelButton);
        setButtonTexts("OK", null, null);
        // Pressing Enter in the dialog triggers the primary button.
        getRootPane().setDefaultButton(acceptButton);
    }

    void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

    void setMessage(String message) {
        messageLabel.setText(message);
    }

    /**
     * @param primaryText   text for primary button - must not be empty
     * @param secondaryText optional text for secondary button
     * @param cancelText    optional text for cancel button
     */
    void setButtonTexts(String primaryText, String secondaryText, String cancelText) {
        // A null or blank text hides its button. Example: setButtonTexts("Yes", null, "Cancel")
        // shows primary and cancel, hides the secondary panel and disables its action.
        boolean hasPrimary = Strings.isNotBlank(primaryText);
        boolean hasSecondary = Strings.isNotBlank(secondaryText);
        boolean hasCancel = Strings.isNotBlank(cancelText);

        // A blank primary text is only logged; the primary panel is never hidden, so the button
        // still shows.
        if (!hasPrimary) {
            LOGGER.log(Level.WARNING, "primary text was empty");
        }

        getOkAction().setName(primaryText);
        getSecondaryAction().setName(secondaryText);
        getSecondaryAction().setEnabled(hasSecondary);
        secondaryPanel.setVisible(hasSecondary);
        getCancelAction().setName(cancelText);
        cancelPanel.setVisible(hasCancel);
        // Cancelling stays enabled when a cancel button shows or when only the primary button
        // shows, and is off only for primary plus secondary without cancel. Traces: ("OK", null,
        // null) gives true, ("Yes", "No", null) gives false, and ("Yes", "No", "Cancel") gives
        // true.
        setCancelEnabled(hasCancel || (!hasSecondary && !hasCancel));
    }

    /**
     * Call it after setMessage, because the wrap width is derived from the message's preferred
     * width; since the dialog is modal, setVisible returns only once it closes.
     */
    void showDialog() {
        // adjust label to make messages wrap
        messageLabel.setMinimumSize(new Dimension(20, 20));
        // Text wider than 400 horizontal dialog units is wrapped: the pane gets that width and an
        // unbounded height and is laid out, and its preferred height at that width is capped at
        // 400 vertical dialog units. Narrower text keeps its natural preferred size.
        int preferredWidth = messageLabel.getPreferredSize().width;
        int intendedWidth = Sizes.dluX(400).getPixelSize(this);
        if (preferredWidth > intendedWidth) {
            messageLabel.setSize(intendedWidth, Integer.MAX_VALUE);
            messageLabel.doLayout();
            int preferredHeight = Math.min(messageLabel.getPreferredSize().height, Sizes.dluY(400).getPixelSize(this));
            messageLabel.setPreferredSize(new Dimension(intendedWidth, preferredHeight));
        }

        // pack uses the preferred size fixed above, so the dialog width follows the capped message
        // width.
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * Creates every component before configuring any of them. The setCancelEnabled(true) below is
     * overwritten when initialize calls setButtonTexts.
     */
    private void buildLayout() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        mainPanel = new BackgroundPanel();
        iconLabel = new BondingLabel();
        messageLabel = new HtmlTextPane();
        buttonPanel = new BackgroundPanel();
        acceptPanel = new BackgroundPanel();
        acceptButton = new ActionButton();
        secondaryPanel = new BackgroundPanel();
        secondaryButton = new ActionButton();
        cancelPanel = new BackgroundPanel();
        cancelButton = new ActionButton();

        //======== this ========
        setCancelEnabled(true);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== mainPanel ========
        {
            mainPanel.setBorder(new DialogUnitBorder());
            mainPanel.setName("panel1");
            // Three columns: the icon, a 10dlu gap, then the growing message column. The first row
            // grows with the message; the second holds the buttons, under the message column only.
            mainPanel.setLayout(new FormLayout(
                    "default, 10dlu, default:grow",
                    "fill:default:grow, fill:default"));

            //---- iconLabel ----
            iconLabel.setIcon(new ImageIcon(getClass().getResource("/icons/various/16x16/red.png")));
            iconLabel.setText(null);
            iconLabel.setName("iconLabel");
            // Keeps the icon at the top of its cell when the message is taller than the icon.
            mainPanel.add(iconLabel, CC.xy(1, 1, CC.CENTER, CC.TOP));

            //---- messageLabel ----
            messageLabel.setText("<no message>");
            messageLabel.setName("messageLabel");
            mainPanel.add(messageLabel, CC.xy(3, 1));

            //======== buttonPanel ========
            {
                buttonPanel.setBorder(new TopGapBorder());
                buttonPanel.setName("buttonPanel");
                // Growing columns at both ends centre the three button columns. Each button sits
                // in its own panel, so it can be hidden as a unit.
                buttonPanel.setLayout(new FormLayout(
                        "default:grow, 3*(default), default:grow",
                        "fill:default:grow"));

                //======== acceptPanel ========
                {
                    acceptPanel.setName("panel2");
                    acceptPanel.setLayout(new FormLayout(
                            "80dlu",
                            "fill:default:grow"));

                    //---- acceptButton ----
                    acceptButton.setText("Primary");
                    acceptButton.setName("acceptButton");
                    acceptPanel.add(acceptButton, CC.xy(1, 1));
                }
                buttonPanel.add(acceptPanel, CC.xy(2, 1));

                //======== secondaryPanel ========
                {
                    secondaryPanel.setName("secondaryPanel");
                    // The leading $lcgap sits inside the panel, so hiding the secondary or cancel
                    // panel also removes the gap before its button.
                    secondaryPanel.setLayout(new FormLayout(
                            "$lcgap, 80dlu",
                            "fill:default:grow"));

                    //---- secondaryButton ----
                    secondaryButton.setText("Secondary");
                    secondaryButton.setName("secondaryButton");
                    secondaryPanel.add(secondaryButton, CC.xy(2, 1));
                }
                buttonPanel.add(secondaryPanel, CC.xy(3, 1));

                //======== cancelPanel ========
                {
                    cancelPanel.setName("cancelPanel");
                    cancelPanel.setLayout(new FormLayout(
                            "$lcgap, 80dlu",
                            "fill:default:grow"));

                    //---- cancelButton ----
                    cancelButton.setText("Cancel");
                    cancelButton.setName("cancelButton");
                    cancelPanel.add(cancelButton, CC.xy(2, 1));
                }
                buttonPanel.add(cancelPanel, CC.xy(4, 1));
            }
            mainPanel.add(buttonPanel, CC.xy(3, 2));
        }
        contentPane.add(mainPanel, BorderLayout.CENTER);
        // showDialog positions the dialog again after pack, once the real size is known.
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
