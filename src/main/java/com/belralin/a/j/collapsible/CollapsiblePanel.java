/*
 * Builds a titled section: a title row with an icon label and an expand/collapse button sits above
 * a content panel, and the form designer adds children to that content panel through
 * getContainerPanel. Style setters store a flag or a FontSize and then call applyStyle, which
 * derives the title font, colour and padding borders from the current FontSize, so the font size
 * must be set before any padding setter runs. The expanded state is not kept in a field: it is the
 * visibility of the content panel. Title icons are recoloured to one palette colour whenever they
 * are set or the size changes.
 */
package com.belralin.a.j.collapsible;

import com.jformdesigner.annotations.BeanInfo;
import com.jformdesigner.annotations.PropertyDesc;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.belralin.image.ImageUtils;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.TextButton;
import com.belralin.swing.thin.BackgroundPanel;
import com.belralin.ui.icon.TreeToggleIcon;
import com.belralin.base.swing.util.BoundAction;
import com.belralin.base.swing.util.Palette;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

@BeanInfo(isContainer = true, containerDelegate = "getContainerPanel")
public class CollapsiblePanel extends BackgroundPanel {

    private static final Logger logger = Logger.getLogger(CollapsiblePanel.class.getName());

    /**
     * applyStyle dereferences this on every call, so it must be set before applyStyle first runs;
     * the constructor sets SIZE_0.
     */
    private FontSize fontSize;
    //top padded
    private boolean topPadded;
    //bottom padded
    private boolean bottomPadded;
    private boolean collapsible;
    /**
     * Set while recolorIcon installs the recolored icon, so the nested setTitleIcon call does not
     * start another recolor.
     */
    private boolean updatingIcon = false;

    /**
     * Creates new form CollapsiblePanel
     */
    public CollapsiblePanel() {
        // Must come first: every setter below reads titleLabel, titlePanel, expandButton or
        // containerPanel, which stay null until initComponents assigns them.
        initComponents();
        //clear defaults
        setTitleIcon(null);
        // Must precede the padding setters, since each of them calls applyStyle, which reads the
        // font size.
        setFontSize(FontSize.SIZE_0);
        setTopPadded(true);
        setBottomPadded(true);
        setCollapsible(false);
        // Content starts shown, and setCollapsible(false) above has hidden the button, so a plain
        // panel shows its children with no toggle.
        setExpanded(true);
        //listeners
        new BoundAction().installOn(expandButton).withListener(this::onExpandClicked);
        // Keeps the title label's enabled state in step with the panel by restyling on every
        // change of the enabled property.
        addPropertyChangeListener("enabled", evt -> applyStyle());
    }

    /**
     * Installs the icon, then lets recolorIcon replace it with a recoloured copy; the flag stops
     * the nested call from recolouring again. Example: setTitleIcon(x) shows x, recolorIcon builds
     * x' in the palette colour and calls setTitleIcon(x'), which only installs it.
     */
    public void setTitleIcon(Icon icon) {
        titleLabel.setIcon(icon);
        if (!updatingIcon) {
            recolorIcon();
        }
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    @Override
    @PropertyDesc(expert = false)
    public Font getFont() {
        // titleLabel is null until initComponents runs, so a font read before that falls back to
        // the panel's own font; afterwards the panel's font is the title font.
        return titleLabel != null ? titleLabel.getFont() : super.getFont();
    }

    @Override
    public void setFont(Font font) {
        if (titleLabel != null) {
            titleLabel.setFont(font);
        } else {
            super.setFont(font);
        }
    }

    @PropertyDesc(preferred = true)
    public boolean isTopPadded() {
        return topPadded;
    }

    public void setTopPadded(boolean topPadded) {
        this.topPadded = topPadded;
        applyStyle();
    }

    @PropertyDesc(preferred = true)
    public boolean isBottomPadded() {
        return bottomPadded;
    }

    public void setBottomPadded(boolean bottomPadded) {
        this.bottomPadded = bottomPadded;
        applyStyle();
    }

    @PropertyDesc(preferred = true)
    public FontSize getFontSize() {
        return fontSize;
    }

    public void setFontSize(FontSize size) {
        fontSize = size;
        applyStyle();
        recolorIcon();
    }

    /**
     * Enabled state, colour and font go to the label; the title panel gets an empty padding border
     * outside a matte underline border. Example: with an ascent of 13 and both paddings on, the
     * title row gets 13 pixels above and 7 below; with top padding off it gets 0 above. revalidate
     * is needed because the border change alters the preferred height.
     */
    private void applyStyle() {
        titleLabel.setEnabled(isEnabled());
        titleLabel.setForeground(Palette.ICON_BLUE_100);
        titleLabel.setFont(getFontSize().getFont());
        //update borders
        final int topPadding = isTopPadded() ? getFontSize().getAscent() : 0;
        final int bottomPadding = isBottomPadded() ? getFontSize().getHalfAscent() : 0;
        final int underline = getFontSize().isUnderlined() ? 1 : 0;
        //top, left, bottom, right
        titlePanel.setBorder(new CompoundBorder(
                new EmptyBorder(topPadding, 0, bottomPadding, 0),
                new MatteBorder(0, 0, underline, 0, Palette.ICON_BLUE_100)
        ));
        revalidate();
        repaint();
    }

    /**
     * Recolors the current title icon and reinstalls it. The flag is cleared in finally, so a
     * failed recolor cannot leave setTitleIcon unable to recolor later.
     */
    private void recolorIcon() {
        // Converts the label's current icon to an image, recolours it and installs it through
        // setTitleIcon while the flag is set; a null icon leaves the label unchanged.
        try {
            updatingIcon = true;
            Icon icon = titleLabel.getIcon();
            if (icon != null) {
                setTitleIcon(new ImageIcon(ImageUtils.recolor(ImageUtils.iconToImage(icon), Palette.ICON_BLUE_100)));
            }
        } finally {
            updatingIcon = false;
        }
        revalidate();
        repaint();
    }

    //getters

    public BackgroundPanel getContainerPanel() {
        return containerPanel;
    }

    @PropertyDesc(preferred = true)
    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        // Only shows or hides the button; the expanded state is left as it is.
        this.expandButton.setVisible(this.collapsible);
    }

    public boolean isExpanded() {
        // The expanded state is the content panel's visibility, so hiding that panel directly also
        // reads as collapsed here.
        return getContainerPanel().isVisible();
    }

    public void setExpanded(boolean expanded) {
        //update panel
        getContainerPanel().setVisible(expanded);
        //update button
        final TreeToggleIcon toggleIcon = new TreeToggleIcon();
        toggleIcon.setState(isExpanded() ? TreeToggleIcon.ToggleState.EXPANDED : TreeToggleIcon.ToggleState.COLLAPSED);
        this.expandButton.setIcon(toggleIcon);
        this.expandButton.setText(isExpanded() ? "Collapse" : "Expand");
    }

    //listeners

    private void onExpandClicked(ActionEvent e) throws Exception {
        // Toggles only when collapsible; otherwise it throws instead of changing the panel.
        if (isCollapsible()) {
            setExpanded(!isExpanded());
        } else {
            throw new IllegalStateException("not collapsible");
        }
    }

    private void initComponents() {
        titlePanel = new BackgroundPanel();
        titleLabel = new BondingLabel();
        expandButton = new TextButton();
        containerPanel = new BackgroundPanel();

        //======== this ========
        setName("this");
        // One growing column; the title row takes its default height and the content row fills the
        // remaining height.
        setLayout(new FormLayout(
                "default:grow",
                "default, fill:pref:grow"));

        //======== titlePanel ========
        {
            titlePanel.setOverlayVisible(false);
            titlePanel.setName("titlePanel");
            // The label column grows and pushes the button to the right edge, with the standard
            // label-component gap between them.
            titlePanel.setLayout(new FormLayout(
                    "default:grow, $lcgap, default",
                    "default"));

            //---- titleLabel ----
            titleLabel.setText("Title");
            titleLabel.setOverlayEnabled(false);
            titleLabel.setIcon(new ImageIcon(getClass().getResource("/icons/lib/error_32x32.png")));
            titleLabel.setName("titleLabel");
            titlePanel.add(titleLabel, CC.xy(1, 1));

            //---- expandButton ----
            expandButton.setText("Expand/Collapse");
            expandButton.setOverlayEnabled(false);
            expandButton.setName("expandCollapseButton");
            titlePanel.add(expandButton, CC.xy(3, 1));
        }
        add(titlePanel, CC.xy(1, 1));

        //======== containerPanel ========
        {
            containerPanel.setOverlayVisible(false);
            containerPanel.setName("containerPanel");
            containerPanel.setLayout(new BorderLayout());
        }
        add(containerPanel, CC.xy(1, 2));

    }

    private BackgroundPanel titlePanel;
    private BondingLabel titleLabel;
    private TextButton expandButton;
    private BackgroundPanel containerPanel;
}
