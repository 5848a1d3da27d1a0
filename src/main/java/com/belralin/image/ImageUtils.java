/*
 * Loads images and icons, derives variants from them and paints nine-slice borders with Java2D.
 * Most derivations render into a new TYPE_INT_ARGB image and then edit its int pixel array
 * directly, so the input image is left unchanged. createDisabledIcon chains iconToImage,
 * toGrayscale and blendWithColor. paintBorderImage finds the area inside a component's border and
 * passes it to drawNineSlice, which cuts the source into nine pieces by its insets.
 */
package com.belralin.image;

import com.belralin.a.j.border.BorderInsets;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class ImageUtils
{
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(ImageUtils.class.getName());

    /**
     * Failures are wrapped in RuntimeException; an error from the stream overload arrives wrapped
     * a second time.
     */
    public static BufferedImage readImage(byte[] bytes)
    {
        try
        {
            return readImage(new ByteArrayInputStream(bytes));
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t);
        }
    }

    public static BufferedImage readImage(InputStream inputStream)
    {
        BufferedImage result = null;
        try
        {
            // ImageIO.read returns null when no registered reader recognises the data, so null can
            // come back without an exception.
            result = ImageIO.read(inputStream);
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t);
        }
        return result;
    }

    public static ImageIcon readIcon(InputStream inputStream)
    {
        return new ImageIcon(readImage(inputStream));
    }

    public static BufferedImage createBlankImage(int width, int height)
    {
        // A new TYPE_INT_ARGB image is backed by a DataBufferInt, which recolor and toGrayscale
        // rely on when they cast the buffer.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D graphics = image.createGraphics();
        // Clear writes zero into every pixel, colour included, so the result is fully transparent
        // whatever colour is set.
        graphics.setComposite(AlphaComposite.Clear);
        graphics.setColor(Color.BLACK);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();

        return image;
    }

    public static BufferedImage iconToImage(Icon icon)
    {
        // An icon with zero width or height makes the BufferedImage constructor throw
        // IllegalArgumentException.
        BufferedImage image = createBlankImage(icon.getIconWidth(), icon.getIconHeight());
        Graphics2D graphics = image.createGraphics();
        icon.paintIcon(null, graphics, 0, 0);
        graphics.dispose();
        return image;
    }

    public static BufferedImage recolor(BufferedImage sourceImage, Color color)
    {
        BufferedImage resultImage = createBlankImage(sourceImage.getWidth(), sourceImage.getHeight());
        // The source image must also be int-backed, or this cast throws ClassCastException.
        int[] sourcePixels = ((DataBufferInt) sourceImage.getRaster().getDataBuffer()).getData();
        int[] resultPixels = ((DataBufferInt) resultImage.getRaster().getDataBuffer()).getData();

        int colorRGB = color.getRGB() & 0xFFFFFF;
        // Keeps each pixel's alpha and replaces its RGB. Source 0x80123456 recoloured with red
        // becomes 0x80FF0000.
        for (int i = 0; i < sourcePixels.length; i++)
            resultPixels[i] = colorRGB | (sourcePixels[i] & 0xFF_00_00_00);

        return resultImage;
    }

    public static ImageIcon createDisabledIcon(Icon icon)
    {
        // an empty icon yields a single transparent pixel, as images cannot have zero size
        if (icon.getIconWidth() == 0 || icon.getIconHeight() == 0)
            return new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));

        BufferedImage image = iconToImage(icon);
        // The image is turned gray first and then gets 40% white on top, so the disabled look is
        // lighter than plain grayscale.
        image = toGrayscale(image);
        image = blendWithColor(image, Color.WHITE, 0.4f);
        return new ImageIcon(image);
    }

    public static BufferedImage toGrayscale(BufferedImage image)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        BufferedImage ret = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D graphics = ret.createGraphics();
        // Drawing into an ARGB copy converts any source type to int pixels, so the array below can
        // be edited in place.
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();

        int[] pixels = ((DataBufferInt) ret.getRaster().getDataBuffer()).getData();
        for (int i = 0; i < pixels.length; i++)
        {
            int alpha = (pixels[i] >> 24) & 0xFF;
            int r = (pixels[i] >> 16) & 0xFF;
            int g = (pixels[i] >> 8) & 0xFF;
            int b = pixels[i] & 0xFF;

            // The weights 11, 16 and 5 sum to 32, and alpha is kept as it was. Pure red 255 gives
            // 255 * 11 / 32 = 87 after integer division.
            int luminosity = (r * 11 + g * 16 + b * 5) / 32;
            pixels[i] = (alpha << 24) | (luminosity << 16) | (luminosity << 8) | luminosity;
        }

        return ret;
    }

    public static BufferedImage blendWithColor(BufferedImage image, Color color, float blendFactor)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        BufferedImage ret = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D graphics = ret.createGraphics();
        graphics.setComposite(AlphaComposite.Clear);
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
        graphics.setComposite(AlphaComposite.SrcOver);

        graphics.drawImage(image, 0, 0, null);

        // SRC_ATOP paints only where the drawn image already has coverage, so transparent pixels
        // stay transparent. An opaque gray of 100 under white at factor 0.4 becomes 100 * 0.6 +
        // 255 * 0.4 = 162.
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, blendFactor));
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();

        return ret;
    }

    public static void paintBorderImage(Graphics g, JComponent component, Insets insets, Image image)
    {
        // For a 120 by 40 component with a one-pixel border on each side, the slices fill x = 1, y
        // = 1, 118 by 38.
        Insets border = BorderInsets.of(component);
        int x = border.left;
        int y = border.top;
        int width = component.getWidth() - (border.left + border.right);
        int height = component.getHeight() - (border.top + border.bottom);
        // drawNineSlice paints on its own copy of g and disposes it.
        ImageUtils.drawNineSlice(g, x, y, width, height, insets, image);
    }

    public static void drawNineSlice(Graphics g, int x, int y, int w, int h, Insets sourceInsets, Image sourceImage)
    {
        final int srcWidth = sourceImage.getWidth(null);
        final int srcHeight = sourceImage.getHeight(null);

        // Works on a copy so the interpolation hint and the translation do not leak into the
        // caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // After the translation, every slice coordinate below is relative to (x, y).
        g2.translate(x, y);

        // top
        drawSlice(g2, sourceImage, 0, 0, sourceInsets.left, sourceInsets.top, 0, 0, sourceInsets.left, sourceInsets.top);
        // Take a 30 by 30 source, insets of 10 and w = 100. This top edge maps source x 10..20
        // onto destination x 10..90, stretching it horizontally. Corners are copied at their inset
        // size without scaling.
        drawSlice(g2, sourceImage, sourceInsets.left, 0, w - sourceInsets.right, sourceInsets.top, sourceInsets.left, 0,
                srcWidth - sourceInsets.right, sourceInsets.top);
        drawSlice(g2, sourceImage, w - sourceInsets.right, 0, w, sourceInsets.top, srcWidth - sourceInsets.right, 0, srcWidth,
                sourceInsets.top);

        // middle
        drawSlice(g2, sourceImage, 0, sourceInsets.top, sourceInsets.left, h - sourceInsets.bottom, 0, sourceInsets.top,
                sourceInsets.left, srcHeight - sourceInsets.bottom);
        // The centre stretches in both directions. With the same numbers, the source square 10..20
        // maps onto x 10..90 and y 10..h-10.
        drawSlice(g2, sourceImage, sourceInsets.left, sourceInsets.top, w - sourceInsets.right, h - sourceInsets.bottom,
                sourceInsets.left, sourceInsets.top, srcWidth - sourceInsets.right, srcHeight - sourceInsets.bottom);
        drawSlice(g2, sourceImage, w - sourceInsets.right, sourceInsets.top, w, h - sourceInsets.bottom, srcWidth - sourceInsets.right,
                sourceInsets.top, srcWidth, srcHeight - sourceInsets.bottom);

        // bottom
        drawSlice(g2, sourceImage, 0, h - sourceInsets.bottom, sourceInsets.left, h, 0, srcHeight - sourceInsets.bottom, sourceInsets.left,
                srcHeight);
        drawSlice(g2, sourceImage, sourceInsets.left, h - sourceInsets.bottom, w - sourceInsets.right, h, sourceInsets.left,
                srcHeight - sourceInsets.bottom, srcWidth - sourceInsets.right, srcHeight);
        drawSlice(g2, sourceImage, w - sourceInsets.right, h - sourceInsets.bottom, w, h, srcWidth - sourceInsets.right,
                srcHeight - sourceInsets.bottom, srcWidth, srcHeight);

        g2.dispose();
    }

    private static void drawSlice(Graphics g, Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2)
    {
        // The arguments are corner coordinates, not widths. With a null observer, an image that is
        // still loading draws only what is ready.
        g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
    }
}
