// Stand-in for the device's MIDP Graphics, drawing with java.awt
// on a canvas's off-screen image or a mutable image.
package javax.microedition.lcdui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class Graphics {

    private static final int HCENTER = 1, VCENTER = 2, RIGHT = 8, BOTTOM = 32, BASELINE = 64;

    /** Per transform: x' = [0]*x + [1]*y + [2]*w, y' = [3]*x + [4]*y + [5]*h. */
    private static final int[][] TRANSFORMS = {
        {1, 0, 0, 0, 1, 0},
        {1, 0, 0, 0, -1, 1},
        {-1, 0, 1, 0, 1, 0},
        {-1, 0, 1, 0, -1, 1},
        {0, 1, 0, 1, 0, 0},
        {0, -1, 1, 1, 0, 0},
        {0, 1, 0, -1, 0, 1},
        {0, -1, 1, -1, 0, 1},
    };

    private final Graphics2D g;
    private int color;
    private Font font = Font.getFont(0, 0, 0);
    private final Rectangle clip = new Rectangle();

    Graphics(BufferedImage target) {
        g = target.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        setClip(0, 0, target.getWidth(), target.getHeight());
    }

    void dispose() {
        g.dispose();
    }

    /** VCENTER centres the text's height on y. */
    public void drawString(String text, int x, int y, int anchor) {
        int height = font.metrics.getHeight();
        // MIDP rejects VCENTER in a text anchor with IllegalArgumentException.
        if ((anchor & BASELINE) == 0) {
            int top = (anchor & BOTTOM) != 0 ? y - height : (anchor & VCENTER) != 0 ? y - height / 2 : y;
            y = top + font.metrics.getAscent();
        }
        g.setFont(font.font);
        g.drawString(text, alignX(x, font.stringWidth(text), anchor), y);
    }

    public void setFont(Font font) {
        this.font = font == null ? Font.getFont(0, 0, 0) : font;
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        // A BASELINE anchor, which MIDP rejects for images with IllegalArgumentException, is
        // ignored here, so y is the image's top.
        g.drawImage(image.image, alignX(x, image.getWidth(), anchor), alignY(y, image.getHeight(), anchor), null);
    }

    /**
     * Transforms:
     * 0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270,
     * 7 mirror+rot90 (rotations clockwise, mirroring first); the anchor places the transformed region.
     */
    public void drawRegion(Image image, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
        boolean turned = transform >= 4;
        int w = turned ? height : width;
        int h = turned ? width : height;
        // Where MIDP throws IllegalArgumentException, a transform outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException here, and a region past the image's edge throws
        // RasterFormatException from getSubimage.
        int[] m = TRANSFORMS[transform];
        AffineTransform at = AffineTransform.getTranslateInstance(alignX(xDest, w, anchor), alignY(yDest, h, anchor));
        at.concatenate(new AffineTransform(m[0], m[3], m[1], m[4], m[2] * w, m[5] * h));
        g.drawImage(image.image.getSubimage(xSrc, ySrc, width, height), at, null);
    }

    /** Narrows the clip to its overlap with the rectangle. */
    public void clipRect(int x, int y, int width, int height) {
        Rectangle r = clip.intersection(new Rectangle(x, y, width, height));
        setClip(r.x, r.y, Math.max(r.width, 0), Math.max(r.height, 0));
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void setColor(int red, int green, int blue) {
        if (((red | green | blue) & ~0xFF) != 0) {
            throw new IllegalArgumentException("colour out of range");
        }
        setColor(red << 16 | green << 8 | blue);
    }

    public void drawRect(int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    public void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public void setClip(int x, int y, int width, int height) {
        clip.setBounds(x, y, width, height);
        g.setClip(x, y, width, height);
    }

    public int getClipX() {
        return clip.x;
    }

    public int getClipY() {
        return clip.y;
    }

    public int getClipWidth() {
        return clip.width;
    }

    public int getClipHeight() {
        return clip.height;
    }

    public int getColor() {
        return color;
    }

    /** The alpha byte is ignored. */
    public void setColor(int rgb) {
        color = rgb & 0xFFFFFF;
        g.setColor(new Color(color));
    }

    private static int alignX(int x, int width, int anchor) {
        // Conflicting flags, which MIDP rejects, pass here: HCENTER wins over RIGHT, and VCENTER
        // wins over BOTTOM in alignY.
        return (anchor & HCENTER) != 0 ? x - width / 2 : (anchor & RIGHT) != 0 ? x - width : x;
    }

    private static int alignY(int y, int height, int anchor) {
        return (anchor & VCENTER) != 0 ? y - height / 2 : (anchor & BOTTOM) != 0 ? y - height : y;
    }
}
