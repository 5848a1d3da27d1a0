package com.belralin.ui.icon;

import javax.swing.Icon;

/**
 * Interface for all classes whose instances can provide icons at different sizes.
 */
public interface IconProvider {
    
    /**
     * Returns the icon with the size specified.
     * @param size Determines what size of the icon will be returned.
     * @return The icon asked for.
     */
    public Icon getIcon(int size);
}
