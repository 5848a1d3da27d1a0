/*
 * Paints a 9×9 box with a black border on white, showing a plus while collapsed and a minus while
 * expanded. The state is set from outside with setState and read on each paint.
 */
package com.belralin.ui.icon;

import static com.belralin.base.swing.util.Palette.BLACK;
import static com.belralin.base.swing.util.Palette.WHITE;

import java.awt.Component;
import java.awt.Graphics;
import java.util.logging.Logger;

import javax.swing.Icon;

/**
 * Displays a plus or minus box for the collapsed or expanded state.
 */
public class TreeToggleIcon implements Icon {

    private static final Logger LOGGER = Logger.getLogger(TreeToggleIcon.class.getName());
    
    public enum ToggleState {
        COLLAPSED, EXPANDED
    }

    /**
     * Starts as COLLAPSED, so a new icon shows a plus.
     */
    private ToggleState state;

    public TreeToggleIcon() {
        this.state = ToggleState.COLLAPSED;
    }
    
    @Override
    public int getIconWidth() {
        return 9;
    }

    @Override
    public int getIconHeight() {
        return 9;
    }

    public void setState(ToggleState val) {
        state = val;
    }
    
    @Override
    public void paintIcon(Component cmp, Graphics g, int x, int y) {
        g.setColor(WHITE);
        g.fillRect(x, y, 9, 9);
        g.setColor(BLACK);
        // An 8×8 drawRect covers 9 pixels, the same 9×9 area that was just filled.
        g.drawRect(x, y, 8, 8);
        if (state == ToggleState.COLLAPSED) {
            // The vertical bar (column 4, rows 2 to 6) and the horizontal bar (row 4, columns 2 to
            // 6) cross at the centre pixel (4,4), leaving a 1 px gap to the border.
            g.fillRect(x + 4, y + 2, 1, 5);
            g.fillRect(x + 2, y + 4, 5, 1);
        } else {
            // Only the horizontal bar, the same one as in the plus, so expanding just removes the
            // vertical stroke.
            g.fillRect(x + 2, y + 4, 5, 1);
        }
    }
}
