/*
 * Draws a progress bar that shows either a filled fraction with a percentage or, when
 * indeterminate, a block that bounces across the width. A hierarchy listener starts a background
 * animator thread when the bar becomes showing and stops it when the bar is hidden. The thread
 * advances frame and calls repaint every 250 ms, and paint turns frame into the block's position.
 * Setters store a value and repaint, and clamping happens only at paint time.
 */
package com.belralin.a.j.dialog;

import com.jformdesigner.annotations.BeanInfo;
import com.jformdesigner.annotations.PropertyDesc;
import com.belralin.a.j.button.ButtonPainter;
import com.belralin.base.swing.util.FontUtils;
import com.belralin.base.swing.util.Palette;
import com.belralin.base.swing.util.SwingUtils;
import com.belralin.util.Strings;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.font.TextLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * A ProgressBar with an animated marquee for indeterminate progress.
 */
@BeanInfo(isContainer = false)
public class ProgressBar
    extends JComponent
{
    private static final Logger logger
        = Logger.getLogger( ProgressBar.class.getName() )
            ;
    /**
     * While this is true, each paint also calls SwingUtils.paintDesignTime.
     */
    private boolean painted = true; // design time...
    private double progress = 0.0;
    private String text = null;
    private boolean indeterminate = false;
    private Thread animator = null;
    /**
     * Advanced only by the animator thread; paint maps it onto marquee positions.
     */
    private int frame = 0;

    public ProgressBar()
    {
        setOpaque(true);
        setFont(Palette.SANS_SERIF_FONT);
        setForeground(Palette.PRIMARY_TEXT);
        setBackground(Palette.PRIMARY_BACKGROUND);
        addHierarchyListener(new HierarchyListener()
        {
            @Override
            public void hierarchyChanged(HierarchyEvent e)
            {
                // Only changes of showing state are handled, so the animator runs only while the
                // bar is on screen and indeterminate.
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED)
                    != 0) {
                    if (isShowing()) {
                        startAnimation();
                    } else {
                        stopAnimation();
                    }
                }
            }
        });
    }

    @Override
    public void paint(Graphics graphics)
    {
        // Painting on a copy lets the dispose at the end drop font and colour changes without
        // affecting the caller's Graphics.
        Graphics2D g2 = (Graphics2D) graphics.create();
        g2.setFont(getFont());

        int w = getWidth();
        int h = getHeight();

        g2.setColor(getBackground());
        g2.fillRect(0, 0, w, h);

        if (isIndeterminate()) {
            // marquee bar bouncing back and forth
            int gw = w / 3;
            int pw = w - gw;
            int groves = 8;
            double pixelsPerGrove = ((double) pw) / groves;

            int pos = frame % (2 * groves);
            // Positions above 8 are folded back: frame 9 gives 9 - 2*1 = 7, frame 15 gives 1, and
            // frame 16 restarts at 0. So pos runs 0..8..1, and for w = 300, px goes from 0 to 200
            // and back.
            if (pos > groves) {
                pos -= 2 * (((pos - groves) % groves));
            }
            int px = (int) Math.ceil(pos * pixelsPerGrove);
            new ButtonPainter().paintRollover(g2, px, 0, gw, h);
        } else {
            // regular bar
            double p = getProgress();
            // Progress is clamped to 0..1 only here; for example, 0.42 on a 200 px bar fills 84
            // px.
            if (p < 0) {
                p = 0;
            }
            if (p > 1) {
                p = 1;
            }
            int pw = (int) Math.round(p * w);
            new ButtonPainter().paintRollover(g2, 0, 0, pw, h);
        }

        g2.setColor(getForeground());
        String txt = formatText();
        if (txt != null) {
            FontUtils.applyRenderingHints(g2);
            TextLayout layout
                = new TextLayout(
                    txt,
                    g2.getFont(),
                    g2.getFontRenderContext()
                );
            // ty is the ascent minus the descent, and placing the baseline at (h - ty)/2 + ty
            // centres that span vertically; the advance centres the text horizontally.
            float ty = layout.getAscent() - layout.getDescent();
            layout.draw(g2,
                        (w - layout.getAdvance())/2,
                        (h - ty)/2 + ty
            );
        }

        if (isPainted()) {
            SwingUtils.paintDesignTime(g2, this);
        }

        // The border is drawn last so that neither the bar nor the text covers it.
        g2.setColor(Palette.BORDER);
        g2.drawRect(0, 0, w-1, h-1);

        g2.dispose();
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = new Dimension();
        size.width = 10;
        // Only the height follows the font: one text line plus 2 px for the one-pixel border drawn
        // at the top and bottom.
        size.height = FontUtils.getMetrics(getFont()).getHeight() + 2;
        return (size);
    }

    private String formatText()
    {
        String txt = getText();
        if (Strings.isNotBlank(txt)) {
            return (txt);
        } else {
            if (isIndeterminate()) {
                return (null);
            } else {
                // Unclamped progress is used here, so 0.42 prints as "    42 %" (right-aligned in
                // six characters) and 1.5 prints as "   150 %" even though the bar is full.
                return (String.format("%6.0f %%", getProgress() * 100));
            }
        }
    }

    private synchronized void startAnimation()
    {
        // These guards prevent needless threads: setIndeterminate(true) on a hidden bar leaves the
        // start to the hierarchy listener, and a running animator is never duplicated.
        if (!isIndeterminate()) {
            return;
        }
        if (!isShowing()) {
            return;
        }
        if (animator != null) {
            return;
        }
        animator = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    // An interrupt from stopAnimation ends the loop either through the interrupt
                    // flag or through sleep throwing InterruptedException, which the empty catch
                    // absorbs.
                    while (!Thread.currentThread().isInterrupted()) {
                        frame++;
                        repaint();
                        Thread.sleep(250L);
                    }
                } catch (Throwable t) {
                }
            }
        });
        animator.setPriority(Thread.MIN_PRIORITY);
        animator.setName("AProgress-Animation");
        animator.start();
    }

    private synchronized void stopAnimation()
    {
        try {
            if (animator != null) {
                animator.interrupt();
                // join waits up to 5 s for the thread to finish; clearing the field lets the next
                // startAnimation create a fresh thread.
                animator.join(5000L);
                animator = null;
            }
        } catch (Throwable t) {
            logger.log(Level.WARNING, "unexpected", t);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="getters / setters">
    /**
     * determinate/indeterminate
     */
    @PropertyDesc(preferred = true)
    public boolean isIndeterminate()
    {
        return (indeterminate);
    }

    public void setIndeterminate(boolean state)
    {
        this.indeterminate = state;
        if (indeterminate) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public boolean isPainted()
    {
        return (painted);
    }

    @PropertyDesc(preferred = true)
    public double getProgress()
    {
        return (progress);
    }

    public void setProgress(double p)
    {
        this.progress = p;
        this.repaint();
    }

    /**
     * the text drawn over the bar; if blank, the percentage is shown
     */
    @PropertyDesc(preferred = true)
    public String getText()
    {
        return (text);
    }

    public void setText(String text)
    {
        this.text = text;
        this.repaint();
    }
    // </editor-fold defaultstate="collapsed">
}
