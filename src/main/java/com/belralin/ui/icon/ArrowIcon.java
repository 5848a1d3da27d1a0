/*
 * Paints a 7×4 or 4×7 pixel arrow for one of the four Direction values, with opacity chosen by
 * ButtonVisualState. Each direction/state pair is rendered once into a BufferedImage, then kept in
 * a static cache that all instances share. paintIcon only copies the cached image to the caller's
 * Graphics. When a ButtonModel is set, each paint first recomputes the state from it, so any value
 * given to setState is replaced on the next paint. The direction alone decides the icon's size.
 */
package com.belralin.ui.icon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.logging.Logger;

import javax.swing.ButtonModel;
import javax.swing.Icon;

import com.belralin.image.ImageUtils;
import com.belralin.base.swing.util.ColorUtils;
import com.belralin.base.swing.util.Direction;

/**
 * Provides icons with arrows.
 */
public class ArrowIcon implements Icon {

    private static final Logger LOGGER = Logger.getLogger(ArrowIcon.class.getName());
    
    /**
     * Lazily filled table indexed by [direction.ordinal()][state.ordinal()], with one slot for
     * every direction/state pair; a null slot means that image has not been built yet.
     */
    private static BufferedImage[][] cache = new BufferedImage[Direction.values().length][ButtonVisualState.values().length];
    
    private Direction direction;
    
    /**
     * Chooses which cached image is drawn; overwritten on each paint while a model is set.
     */
    private ButtonVisualState state;
    
    /**
     * The model of a button. If available, the visual state of the icon is constantly updated.
     */
    private ButtonModel model;
    
    /**
     * Defaults to a downward arrow in the DEFAULT state, so a new icon paints even if neither
     * setter is called.
     */
    public ArrowIcon() {
        setDirection(Direction.DOWN);
        setState(ButtonVisualState.DEFAULT);
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public ButtonVisualState getState() {
        return state;
    }

    public void setState(ButtonVisualState state) {
        this.state = state;
    }

    public void setModel(ButtonModel model) {
        this.model = model;
    }

    @Override
    public int getIconWidth() {
        // Vertical arrows are 7 wide and 4 high, horizontal ones 4 wide and 7 high; createImage
        // uses the same rule, so the reported size matches the cached image.
        return (getDirection() == Direction.UP || getDirection() == Direction.DOWN) ? 7 : 4;
    }
    
    @Override
    public int getIconHeight() {
        return (getDirection() == Direction.UP || getDirection() == Direction.DOWN) ? 4 : 7;
    }

    @Override
    public void paintIcon(Component cmp, Graphics g, int x, int y) {
        // No copy of the Graphics is made, because drawImage changes none of its settings.
        Graphics2D g2 = (Graphics2D) g;
        if (model != null) {
            state = ButtonVisualState.fromModel(model);
        }
        // Reads the direction and state at the moment of painting, so setters called between
        // paints take effect on the next repaint.
        g2.drawImage(getImage(getDirection(), getState()), x, y, null);
    }
    
    private static BufferedImage getImage(Direction direction, ButtonVisualState state) {
        // Looks up the cache first; only a miss calls createImage, which stores the result so each
        // pair is drawn at most once for all instances.
        BufferedImage image = cache[direction.ordinal()][state.ordinal()];
        if (image == null) {
            image = createImage(direction, state);
            cache[direction.ordinal()][state.ordinal()] = image;
        }
        return image;
    }
    
    private static BufferedImage createImage(Direction direction, ButtonVisualState state) {
        // Same size rule as getIconWidth/getIconHeight: UP and DOWN give 7×4, LEFT and RIGHT give
        // 4×7.
        BufferedImage image = ImageUtils.createBlankImage((direction == Direction.UP || direction == Direction.DOWN) ? 7 : 4,
                (direction == Direction.UP || direction == Direction.DOWN) ? 4 : 7);
        Graphics2D g2 = image.createGraphics();
        // Opacity depends on the visual state
        switch (state) {
            case DISABLED:
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
                break;
            case DEFAULT:
                // DEFAULT and ROLLOVER both use 0.8, so they look the same; only DISABLED (0.25)
                // and PRESSED (1.0) differ.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
                break;
            case ROLLOVER:
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
                break;
            case PRESSED:
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
                break;
        }
        // Each case fills a fixed list of single pixels that fit the image size set above; every
        // pixel's own alpha comes from drawPixel and is then scaled by the composite.
        switch (direction) {
            case UP:
                drawPixel(g2, 3, 0, 45);
                drawPixel(g2, 2, 1, 30);
                drawPixel(g2, 3, 1, 53);
                drawPixel(g2, 4, 1, 91);
                drawPixel(g2, 1, 2, 33);
                drawPixel(g2, 2, 2, 73);
                drawPixel(g2, 3, 2, 121);
                drawPixel(g2, 4, 2, 140);
                drawPixel(g2, 5, 2, 134);
                drawPixel(g2, 0, 3, 85);
                drawPixel(g2, 1, 3, 119);
                drawPixel(g2, 2, 3, 157);
                drawPixel(g2, 3, 3, 174);
                drawPixel(g2, 4, 3, 183);
                drawPixel(g2, 5, 3, 191);
                drawPixel(g2, 6, 3, 182);
                break;
            case DOWN:
                drawPixel(g2, 0, 0, 48);
                drawPixel(g2, 1, 0, 37);
                drawPixel(g2, 2, 0, 37);
                drawPixel(g2, 3, 0, 40);
                drawPixel(g2, 4, 0, 60);
                drawPixel(g2, 5, 0, 102);
                drawPixel(g2, 6, 0, 140);
                drawPixel(g2, 1, 1, 85);
                drawPixel(g2, 2, 1, 95);
                drawPixel(g2, 3, 1, 121);
                drawPixel(g2, 4, 1, 165);
                drawPixel(g2, 5, 1, 191);
                drawPixel(g2, 2, 2, 117);
                drawPixel(g2, 3, 2, 169);
                drawPixel(g2, 4, 2, 204);
                drawPixel(g2, 3, 3, 172);
                break;
            case LEFT:
                drawPixel(g2, 3, 0, 85);
                drawPixel(g2, 2, 1, 33);
                drawPixel(g2, 3, 1, 119);
                drawPixel(g2, 1, 2, 30);
                drawPixel(g2, 2, 2, 73);
                drawPixel(g2, 3, 2, 157);
                drawPixel(g2, 0, 3, 45);
                drawPixel(g2, 1, 3, 53);
                drawPixel(g2, 2, 3, 121);
                drawPixel(g2, 3, 3, 174);
                drawPixel(g2, 1, 4, 91);
                drawPixel(g2, 2, 4, 140);
                drawPixel(g2, 3, 4, 183);
                drawPixel(g2, 2, 5, 134);
                drawPixel(g2, 3, 5, 191);
                drawPixel(g2, 3, 6, 182);
                break;
            case RIGHT:
                drawPixel(g2, 0, 0, 48);
                drawPixel(g2, 0, 1, 37);
                drawPixel(g2, 1, 1, 85);
                drawPixel(g2, 0, 2, 37);
                drawPixel(g2, 1, 2, 95);
                drawPixel(g2, 2, 2, 117);
                drawPixel(g2, 0, 3, 40);
                drawPixel(g2, 1, 3, 121);
                drawPixel(g2, 2, 3, 169);
                drawPixel(g2, 3, 3, 172);
                drawPixel(g2, 0, 4, 60);
                drawPixel(g2, 1, 4, 165);
                drawPixel(g2, 2, 4, 204);
                drawPixel(g2, 0, 5, 102);
                drawPixel(g2, 1, 5, 191);
                drawPixel(g2, 0, 6, 140);
                break;
        }
        // Releases the image's Graphics; the finished image goes into the cache and is never
        // changed afterwards.
        g2.dispose();
        return image;
    }
    
    private static void drawPixel(Graphics2D g2, int x, int y, int paraAlpha) {
        // The alpha handed over is 255 - paraAlpha, so a larger paraAlpha gives a lighter pixel:
        // 45 gives 210, and under the DEFAULT composite of 0.8 this drops to about 168.
        g2.setColor(ColorUtils.withAlpha(Color.BLACK, 255 - paraAlpha));
        g2.fillRect(x, y, 1, 1);
    }
}
