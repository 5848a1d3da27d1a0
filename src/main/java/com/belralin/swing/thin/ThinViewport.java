package com.belralin.swing.thin;

import com.jformdesigner.annotations.BeanInfo;
import com.belralin.base.swing.util.Palette;

import java.util.logging.Logger;

import javax.swing.JViewport;
import javax.swing.plaf.basic.BasicViewportUI;

/**
 * Serves as a themed viewport.
 *
 * @see ThinViewportUI
 */
@BeanInfo(isContainer = true)
public class ThinViewport extends JViewport {

    private static final Logger log = Logger.getLogger(ThinViewport.class.getName());

    /** Constructs a ThinViewport. */
    public ThinViewport() {
        // JViewport's constructor calls updateUI(), a no-op here, so the UI is installed
        // explicitly.
        setUI(new ThinViewportUI());
        setOpaque(true);
        setBackground(Palette.PRIMARY_BACKGROUND);

        // Blitting copies the already painted content on scroll and repaints only the newly
        // exposed strip.
        setScrollMode(BLIT_SCROLL_MODE);
    }

    /**
     * Reloads any UI settings. <br/>
     * NOOP by default.
     */
    @Override
    public void updateUI() { // NOOP
    }

    /**
     * The UI installed by the constructor.
     *
     * @see BasicViewportUI
     */
    private class ThinViewportUI extends BasicViewportUI {
        public ThinViewportUI() {
        }
    }

}
