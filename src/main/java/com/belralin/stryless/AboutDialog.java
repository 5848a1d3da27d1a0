/*
 * Builds a modal About window in two steps: the constructor lays out fixed widgets once, and
 * populate then fills in the texts, binds the Close button to cancel and wires a mail link.
 * populate has to run before the dialog is shown, because until then the name, version and vendor
 * fields are empty and Close is not yet bound to cancel. onShown then moves keyboard focus to
 * Close.
 */
package com.belralin.stryless;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.belralin.a.j.border.DialogUnitBorder;
import com.belralin.a.j.border.TopGapBorder;
import com.belralin.a.j.button.ActionButton;
import com.belralin.a.j.collapsible.CollapsiblePanel;
import com.belralin.a.j.collapsible.FontSize;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.TextButton;
import com.belralin.a.j.dialog.MessageDialogs;
import com.belralin.a.j.dialog.OkCancelDialog;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.logging.Logger;

/**
 * About dialog showing the application name, version and vendor.
 */
public class AboutDialog extends OkCancelDialog {
    private static final Logger logger = Logger.getLogger(MessageDialogs.class.getName());

    private AppController controller = null;

    /**
     * Only builds the component tree; no text that depends on the controller is set until populate
     * is called.
     */
    public AboutDialog(Frame parent) {
        super(parent);

        buildUi();
    }

    /**
     * The version label reads the static AppController.version, so it shows whatever loadVersion
     * stored, or "not initialized" if start has not run yet.
     */
    public void populate(AppController controller) {
        this.controller = controller;

        setModal(true);
        setCancelEnabled(true);
        // Binding Close to the cancel path, after cancel has been enabled, lets the single button
        // dismiss the dialog the same way cancelling does.
        bindCancelButton(closeButton);
        setTitle("About");

        nameLabel.setTitle("Stryless");
        versionLabel.setTitle(AppController.version);

        vendorLabel.setText("Alex Sample");
        // The website row keeps its place in the form but is hidden, so no website link is
        // offered.
        websiteLink.setVisible(false);

        // The action's name is the link's visible text, and its listener hands a mailto URI to
        // SwingUtils.openUrlInBrowser.
        BoundAction emailAction = new BoundAction().withName("alex.sample@mail.example").withListener(e -> {
            SwingUtils.openUrlInBrowser("mailto:alex.sample@mail.example");
        });
        emailLink.setAction(emailAction);
    }

    /**
     * Runs once the window is displayed, so keyboard input lands on Close first.
     */
    @Override
    protected void onShown() {
        closeButton.requestFocusInWindow();
    }

    /**
     * These widgets are all created in buildUi before populate fills them; nameLabel and
     * versionLabel are used here only through their title text.
     */
    private BackgroundPanel contentPanel;
    private BackgroundPanel detailsPanel;
    private CollapsiblePanel nameLabel;
    private CollapsiblePanel versionLabel;
    private BondingLabel vendorLabel;
    private TextButton emailLink;
    private TextButton websiteLink;
    private BackgroundPanel buttonPanel;
    private ActionButton closeButton;

    /**
     * Creates every widget first and then assembles them. contentPanel has one growing column: the
     * details area in row 1 fills the extra height, row 2 is a gap, and the button bar sits at the
     * bottom of row 3.
     */
    private void buildUi() {
        contentPanel = new BackgroundPanel();
        detailsPanel = new BackgroundPanel();
        nameLabel = new CollapsiblePanel();
        versionLabel = new CollapsiblePanel();
        vendorLabel = new BondingLabel();
        emailLink = new TextButton();
        websiteLink = new TextButton();
        buttonPanel = new BackgroundPanel();
        closeButton = new ActionButton();

        //======== this ========
        setTitle("About");
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== contentPanel ========
        {
            contentPanel.setBorder(new DialogUnitBorder());
            contentPanel.setName("contentPanel");
            contentPanel.setLayout(new FormLayout("default:grow",
                    "fill:default:grow, $nlgap, bottom:default"));

            //======== detailsPanel ========
            {
                detailsPanel.setBorder(null);
                detailsPanel.setName("aPanel1");
                // The column is centred, and the rows expand as follows: row 1 name, a 10dlu gap,
                // row 3 version, a 20dlu gap, then "2*(default, $nlgap), default" gives vendor in
                // row 5, email in row 7 and website in row 9, each separated by $nlgap.
                detailsPanel.setLayout(new FormLayout("center:default:grow",
                        "default, 10dlu, default, 20dlu, 2*(default, $nlgap), default"));

                //---- nameLabel ----
                nameLabel.setFontSize(FontSize.SIZE_3);
                nameLabel.setTopPadded(false);
                nameLabel.setBottomPadded(false);
                nameLabel.setName("nameLabel");
                nameLabel.getContainerPanel();
                detailsPanel.add(nameLabel, CC.xy(1, 1));

                //---- versionLabel ----
                versionLabel.setTopPadded(false);
                versionLabel.setBottomPadded(false);
                versionLabel.setFontSize(FontSize.SIZE_1);
                versionLabel.setName("versionLabel");
                versionLabel.getContainerPanel();
                detailsPanel.add(versionLabel, CC.xy(1, 3));

                //---- vendorLabel ----
                vendorLabel.setName("vendorLabel");
                detailsPanel.add(vendorLabel, CC.xy(1, 5));

                //---- emailLink ----
                emailLink.setName("emailLink");
                detailsPanel.add(emailLink, CC.xy(1, 7));

                //---- websiteLink ----
                websiteLink.setName("websiteLink");
                detailsPanel.add(websiteLink, CC.xy(1, 9));
            }
            contentPanel.add(detailsPanel, CC.xy(1, 1));

            //======== buttonPanel ========
            {
                buttonPanel.setBorder(new TopGapBorder());
                buttonPanel.setName("aPanel2");
                // Two growing side columns surround a fixed 100px column 3, which keeps the Close
                // button placed at xy(3,1) centred.
                buttonPanel.setLayout(new FormLayout("default:grow, $lcgap, 100px, $lcgap, default:grow",
                        "default"));

                //---- closeButton ----
                closeButton.setText("Close");
                closeButton.setName("closeButton");
                buttonPanel.add(closeButton, CC.xy(3, 1));
            }
            contentPanel.add(buttonPanel, CC.xy(1, 3));
        }
        contentPane.add(contentPanel, BorderLayout.CENTER);
        // Uses a fixed 450x395 size instead of pack, then centres the dialog over its owner.
        setSize(450, 395);
        setLocationRelativeTo(getOwner());
    }

}
