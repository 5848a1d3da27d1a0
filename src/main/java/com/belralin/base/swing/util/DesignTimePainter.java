/*
 * Draws design-time annotations over Swing components and does nothing at run time. paint works on
 * a copy of the Graphics and hands it to paintDesignTime. paintDesignTime checks the component's
 * concrete type and calls drawLabel once per annotation. Green labels show bonding expressions or
 * commands. A magenta label shows the component name when no bonding text was drawn, and a
 * translucent magenta outline marks text-bearing component types.
 */
package com.belralin.base.swing.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.beans.Beans;
import java.util.logging.Logger;

import javax.swing.JComponent;

import com.belralin.util.Strings;
import com.belralin.a.j.button.CheckBox;
import com.belralin.a.j.button.RadioButton;
import com.belralin.ui.combo.AutoCompleteComboBox;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.HtmlTextPane;
import com.belralin.swing.component.NonInteractiveTextArea;
import com.belralin.swing.component.TextButton;

public class DesignTimePainter
{
  private static final Logger logger = Logger.getLogger(DesignTimePainter.class.getName());

  /**
   * Labels use one fixed 9-point font and a render context with no transform, anti-aliasing or
   * fractional metrics, so label widths do not depend on the target Graphics.
   */
  private static final Font font = new Font("SansSerif", Font.PLAIN, 9);
  private static final FontRenderContext fontRenderContext = new FontRenderContext(null, false, false);

  public static final Color MAGENTA = new Color(200, 0, 200, 255);
  public static final Color MAGENTA_FILL = new Color(246, 215, 246, 150);

  public static final Color GREEN = new Color(0, 150, 0, 255);
  public static final Color GREEN_FILL = new Color(215, 239, 215, 150);
  private static final Color HIGHLIGHT = new Color(255, 0, 255, 100);


  /**
   * Returns at once unless Beans reports design time. Painting happens on g.create() so the colour
   * changes do not leak into the caller's Graphics. Any Throwable is caught and its text is drawn
   * in red at the top left instead of breaking the component's paint.
   */
  public void paint(Graphics g, JComponent component) {
    if (!Beans.isDesignTime()) return;
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      paintDesignTime(g2, component);
    } catch (Throwable ex) {
      g2.setColor(Color.RED);
      g2.drawString(ex.toString(), 0, 12);
    }
    g2.dispose();
  }

  private void paintDesignTime(Graphics2D g2, JComponent component) throws Exception {
    int width = component.getWidth();
    int height = component.getHeight();

    // Set only by a BondingLabel, CheckBox or AutoCompleteComboBox with a non-blank bonding
    // expression. While it stays false, the component name is drawn instead.
    boolean hasText = false;

    if (component instanceof BondingLabel) {
      BondingLabel label = (BondingLabel) component;
      hasText = Strings.isNotBlank(label.getBondingExpression());
    }

    // The expression label is drawn only when the check box also has raw text. hasText follows the
    // expression alone, so a check box with an expression but no text shows neither label.
    if (component instanceof CheckBox) {
      CheckBox cb = (CheckBox) component;
      hasText = Strings.isNotBlank(cb.getBondingExpression());
      if (Strings.isNotBlank(cb.getBondingExpression()) && Strings.isNotBlank(cb.getRawText())) {
        drawLabel(component, g2, cb.getBondingExpression(), VerticalAlignment.TOP, HorizontalAlignment.LEFT, GREEN_FILL, GREEN);
      }
    }

    // The command goes at the bottom right and leaves hasText alone, so a button also gets its
    // name at the top right.
    if (component instanceof TextButton) {
      final TextButton button = (TextButton) component;
      if (Strings.isNotBlank(button.getCommand())) {
        drawLabel(component, g2, button.getCommand(), VerticalAlignment.BOTTOM, HorizontalAlignment.RIGHT, GREEN_FILL, GREEN);
      }
    }

    //this control writes out two lines, if there is anything in brackets {} in the bonding expression
    if (component instanceof AutoCompleteComboBox) {
      AutoCompleteComboBox bcb = (AutoCompleteComboBox) component;
      if (Strings.isNotBlank(bcb.getBondingExpression())) {
        hasText = true;
        String bondingExpression = bcb.getBondingExpression();
        String label1, label2 = null;
        // For "customer{name}", label1 is "customer" and label2 is "name". Text from '}' on is
        // ignored; an unclosed '{' keeps the rest. With no '{', label2 stays null and drawLabel
        // skips it.
        label1 = bondingExpression.indexOf('{') == -1 ? bondingExpression : bondingExpression.substring(0, bondingExpression.indexOf('{'));
        label2 = bondingExpression.indexOf('{') == -1 ? null : bondingExpression.substring(bondingExpression.indexOf('{') + 1).replaceFirst("\\}.*", "");
        drawLabel(component, g2, label1, VerticalAlignment.TOP, HorizontalAlignment.LEFT, GREEN_FILL, GREEN);
        drawLabel(component, g2, label2, VerticalAlignment.BOTTOM, HorizontalAlignment.LEFT, GREEN_FILL, GREEN);
      }
    }

    if (!hasText) {
      drawLabel(component, g2, component.getName(), VerticalAlignment.TOP, HorizontalAlignment.RIGHT, MAGENTA_FILL, MAGENTA);
    }

    // Outlines are drawn last, over any labels.
    if (component instanceof BondingLabel
        || component instanceof NonInteractiveTextArea
        || component instanceof HtmlTextPane
        || component instanceof TextButton
        || component instanceof CheckBox
        || component instanceof RadioButton) {
      g2.setColor(HIGHLIGHT);
      // drawRect covers width+1 by height+1 pixels, so the -1 keeps the outline inside the
      // component.
      g2.drawRect(0, 0, width - 1, height - 1);
    }
  }

  /**
   * Does nothing for a label Strings.isBlank rejects, which is how an absent second combo-box
   * label is skipped. x comes from halign, and y is the text baseline. Example for a
   * 100-pixel-wide component and a 30-pixel advance: LEFT gives x=1, CENTER gives 35, RIGHT gives
   * 69.
   */
  public void drawLabel(JComponent component, Graphics2D g2, String label, VerticalAlignment valign, HorizontalAlignment halign, Color backColor, Color foreColor) {
    if (Strings.isBlank(label)) return;
    int width = component.getWidth();
    int height = component.getHeight();
    TextLayout layout = new TextLayout(label, font, fontRenderContext);

    float x = 0;
    float y = 0;
    switch (halign) {
      case LEFT:
        x = 1;
        break;
      case CENTER:
        x = (width - layout.getAdvance()) / 2;
        break;
      case RIGHT:
        x = width - layout.getAdvance() - 1;
        break;
    }

    // TOP puts the top of the ascent at the top edge. BOTTOM puts the descent's bottom on the
    // bottom edge. MIDDLE centres ascent plus descent in the height.
    switch (valign) {
      case TOP:
        y = layout.getAscent();
        break;
      case MIDDLE:
        y = (height - layout.getAscent() - layout.getDescent()) / 2 + layout.getAscent();
        break;
      case BOTTOM:
        y = height - layout.getDescent();
        break;
    }

    g2.setColor(backColor);
    // The background strip starts 8 pixels above the baseline and is 9 pixels high, sized to the
    // 9-point font. The casts truncate the fractional position and advance.
    g2.fillRect((int) x, (int) (y - 8), (int) layout.getAdvance(), 9);

    g2.setColor(foreColor);
    // Drawn after the fill so the text sits on top of it.
    layout.draw(g2, x, y);
  }

}
