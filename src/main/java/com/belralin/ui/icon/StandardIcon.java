/*
 * Each constant names a PNG family in the classpath under /icons/lib/, and getIcon loads the file
 * for one size on every call. Load failures are logged as warnings and give null, never an
 * exception.
 */
package com.belralin.ui.icon;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import com.belralin.image.ImageUtils;

/**
 * Provides standard icons (loaded from <code>/icons/lib</code>).
 */
public enum StandardIcon implements IconProvider {

    BUG("bug"),

    CANCEL("cancel"),

    ERROR("error"),

    EXIT("exit"),

    FILTER("filter"),

    HELP("help"),

    INFO("info"),

    LIFEGUARD("lifeguard"),

    NEXT("next"),

    OK("ok"),

    OPEN("open"),

    PASSWORD("password"),

    PREVIOUS("previous"),

    PRINT("print"),

    REDO("redo"),

    REFRESH("refresh"),

    SAVE("save"),

    SAVE_ALL("save_all"),

    SETTINGS("settings"),

    TABLE_SETTIGNS("table_settings"),

    TRASH("trash"),

    UNDO("undo"),

    WARNING("warning");
    
    private static final Logger LOGGER = Logger.getLogger(StandardIcon.class.getName());

    /**
     * Base file name; getPath adds the size suffix and extension to it.
     */
    private final String iconName;

    private StandardIcon(String iconName) {
        this.iconName = iconName;
    }
    
    /**
     * For example, SAVE_ALL with size 16 gives "/icons/lib/save_all_16x16.png"; only square sizes
     * can be built.
     */
    public String getPath(int paraSize) {
        return "/icons/lib/" + iconName + "_" + paraSize + "x" + paraSize + ".png";
    }
    
    @Override
    public Icon getIcon(int paraSize) {
        String iconPath = getPath(paraSize);
        try {
            // Opened from the classpath relative to this class; the path starts with '/', so it is
            // taken from the root, not from this package.
            return ImageUtils.readIcon(StandardIcon.class.getResourceAsStream(iconPath));
        } catch (Exception e) {
            // Any Exception, including one from a missing resource, is logged here and becomes a
            // null icon, so callers must handle null.
            LOGGER.log(Level.WARNING, "failed to load '" + iconPath + "'. " + e);
            return null;
        }
    }
}
