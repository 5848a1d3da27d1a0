/*
 * Button laid out as a small form, with an icon on the left spanning both rows and a title above a
 * wrapping description on the right. Getting and setting the icon and text go to those child
 * components instead of the button's own label. A listener on the current button model copies the
 * model's enabled state to the three children, and it moves to the new model whenever the model is
 * replaced.
 */
package com.belralin.a.j.button;

import com.jformdesigner.annotations.BeanInfo;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.HtmlTextPane;
import com.belralin.swing.component.NonInteractiveTextArea;

import java.awt.event.ItemEvent;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.util.logging.Logger;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

/** Button with an icon, a title and a description text.
 */
@BeanInfo(isContainer = false)
public class InfoButton extends PushButton {

    private static final Logger logger = Logger.getLogger(InfoButton.class.getName());
    private ModelListener modelListener = null;
    private BondingLabel iconLabel;
    private HtmlTextPane titleLabel;
    private NonInteractiveTextArea descriptionLabel;

    public InfoButton() {
        // The children must exist before the defaults below are applied, because setIcon, setText
        // and setDescription forward to them.
        initComponents();

        // set defaults
        setIcon(null);
        // Clears the placeholder title and description set by initComponents, as the setIcon(null)
        // call does for the icon.
        setText(null);
        setDescription(null);

        modelListener = new ModelListener();
        addPropertyChangeListener("model", event -> onModelChanged(event));
        // The property listener misses the model already installed during construction, so it is
        // attached by hand through a synthetic event whose old value is null.
        onModelChanged(new PropertyChangeEvent(this, "model", null, getModel()));
    }

    private void onModelChanged(PropertyChangeEvent event) {
        ButtonModel oldValue = (ButtonModel) event.getOldValue();
        ButtonModel newValue = (ButtonModel) event.getNewValue();

        // Detaching from the old model stops a replaced model from still driving this button's
        // children.
        if (oldValue != null) {
            oldValue.removeChangeListener(modelListener);
            oldValue.removeItemListener(modelListener);
        }

        if (newValue != null) {
            newValue.addChangeListener(modelListener);
            newValue.addItemListener(modelListener);
        }
    }

    private void updateEnabled() {
        iconLabel.setEnabled(getModel().isEnabled());
        titleLabel.setEnabled(getModel().isEnabled());
        descriptionLabel.setEnabled(getModel().isEnabled());
    }

    @Override
    public Icon getIcon() {
        // These null checks cover calls that arrive before initComponents has created the
        // children, such as during superclass construction; such calls return null or are dropped.
        return iconLabel == null ? null : iconLabel.getIcon();
    }

    @Override
    public void setIcon(Icon icon) {
        if (iconLabel != null) {
            iconLabel.setIcon(icon);
        }
    }

    @Override
    public String getText() {
        if (Beans.isDesignTime()) {
            // At design time the name in brackets is shown even when a title is set.
            return "[" + getName() + "]";
        }
        return titleLabel == null ? null : titleLabel.getText();
    }

    @Override
    public void setText(String text) {
        if (titleLabel != null) {
            titleLabel.setText(text);
        }
    }

    public void setDescription(String description) {
        // Forwards straight to descriptionLabel, which exists only after initComponents has run.
        descriptionLabel.setText(description);
    }

    private class ModelListener extends AbstractMouseHandler {

        @Override
        public void stateChanged(ChangeEvent e) {
            // Any model change, including enabling or disabling, copies the model's enabled flag
            // to all three children again.
            updateEnabled();
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            updateEnabled();
        }
    }

    private void initComponents() {
        iconLabel = new BondingLabel();
        titleLabel = new HtmlTextPane();
        descriptionLabel = new NonInteractiveTextArea();

        //======== this ========
        setName("this");
        // Columns hold the icon at preferred width, a fixed 10-pixel gap, then the text taking all
        // extra width. Rows hold the title, a line gap, then the description filling the remaining
        // height.
        setLayout(new FormLayout(
            "pref, 10px, default:grow",
            "default, $lgap, fill:default:grow"
        ));

        //---- iconLabel ----
        iconLabel.setOverlayEnabled(false);
        iconLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
        iconLabel.setName("iconLabel");
        // The icon spans rows 1 to 3 and is aligned to the top.
        add(iconLabel, CC.xywh(1, 1, 1, 3, CC.DEFAULT, CC.TOP));

        //---- titleLabel ----
        titleLabel.setText("Title");
        titleLabel.setInputDisabled(true);
        titleLabel.setPaintDesignInfo(false);
        titleLabel.setName("titleLabel");
        add(titleLabel, CC.xy(3, 1));

        //---- descriptionLabel ----
        descriptionLabel.setText("Description Description Description Description Description Description Description Description Description Description.");
        descriptionLabel.setInputDisabled(true);
        descriptionLabel.setPaintDesignInfo(false);
        descriptionLabel.setSizeOffset(-3);
        descriptionLabel.setName("descriptionLabel");
        add(descriptionLabel, CC.xy(3, 3));
    }
}
