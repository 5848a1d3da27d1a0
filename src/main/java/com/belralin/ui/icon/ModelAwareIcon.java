package com.belralin.ui.icon;

import javax.swing.ButtonModel;
import javax.swing.Icon;

/**
 * Interface for icons that are aware of the model of buttons.
 */
public interface ModelAwareIcon extends Icon {

    /**
     * Sets the model of a button. If available, the visual state of the icon is constantly updated.
     * 
     * @param m The button model of the button/menu item to which the icon belongs.
     */
    public void setModel(ButtonModel m);
}
