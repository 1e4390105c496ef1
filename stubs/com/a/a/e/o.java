// Stand-in for the device's MIDP layer: Graphics (obfuscated as com.a.a.e.o), drawing with java.awt
// on a canvas's off-screen image or a mutable image. It also carries the MIDP-named forms of its
// members that some of the game's callers use.
package com.a.a.e;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class o {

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
    private l font = l.d(0, 0, 0);
    private final Rectangle clip = new Rectangle();

    o(BufferedImage target) {
        g = target.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g(0, 0, target.getWidth(), target.getHeight());
    }

    void dispose() {
        g.dispose();
    }

    /** drawString(text, x, y, anchor); VCENTER centres the text's height on y. */
    public void a(String text, int x, int y, int anchor) {
        int height = font.metrics.getHeight();
        if ((anchor & BASELINE) == 0) {
            int top = (anchor & BOTTOM) != 0 ? y - height : (anchor & VCENTER) != 0 ? y - height / 2 : y;
            y = top + font.metrics.getAscent();
        }
        g.setFont(font.font);
        g.drawString(text, alignX(x, font.as(text), anchor), y);
    }

    /** setFont */
    public void a(l font) {
        this.font = font == null ? l.d(0, 0, 0) : font;
    }

    /** drawImage(image, x, y, anchor) */
    public void a(p image, int x, int y, int anchor) {
        g.drawImage(image.image, alignX(x, image.getWidth(), anchor), alignY(y, image.getHeight(), anchor), null);
    }

    /**
     * drawRegion(image, xSrc, ySrc, width, height, transform, xDest, yDest, anchor). Transforms:
     * 0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270,
     * 7 mirror+rot90 (rotations clockwise, mirroring first); the anchor places the transformed region.
     */
    public void a(p image, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
        boolean turned = transform >= 4;
        int w = turned ? height : width;
        int h = turned ? width : height;
        int[] m = TRANSFORMS[transform];
        AffineTransform at = AffineTransform.getTranslateInstance(alignX(xDest, w, anchor), alignY(yDest, h, anchor));
        at.concatenate(new AffineTransform(m[0], m[3], m[1], m[4], m[2] * w, m[5] * h));
        g.drawImage(image.image.getSubimage(xSrc, ySrc, width, height), at, null);
    }

    /** clipRect: narrows the clip to its overlap with the rectangle. */
    public void c(int x, int y, int width, int height) {
        Rectangle r = clip.intersection(new Rectangle(x, y, width, height));
        g(r.x, r.y, Math.max(r.width, 0), Math.max(r.height, 0));
    }

    /** drawLine */
    public void d(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    /** setColor(red, green, blue) */
    public void e(int red, int green, int blue) {
        if (((red | green | blue) & ~0xFF) != 0) {
            throw new IllegalArgumentException("colour out of range");
        }
        setColor(red << 16 | green << 8 | blue);
    }

    /** drawRect */
    public void e(int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    /** fillRect */
    public void f(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    /** setClip */
    public void g(int x, int y, int width, int height) {
        clip.setBounds(x, y, width, height);
        g.setClip(x, y, width, height);
    }

    /** getClipX */
    public int eS() {
        return clip.x;
    }

    /** getClipY */
    public int eT() {
        return clip.y;
    }

    /** getClipWidth */
    public int eR() {
        return clip.width;
    }

    /** getClipHeight */
    public int eQ() {
        return clip.height;
    }

    public int getColor() {
        return color;
    }

    /** setColor(rgb); the alpha byte is ignored. */
    public void setColor(int rgb) {
        color = rgb & 0xFFFFFF;
        g.setColor(new Color(color));
    }

    public void fillRect(int x, int y, int width, int height) {
        f(x, y, width, height);
    }

    public void setClip(int x, int y, int width, int height) {
        g(x, y, width, height);
    }

    public void clipRect(int x, int y, int width, int height) {
        c(x, y, width, height);
    }

    public int getClipX() {
        return eS();
    }

    public int getClipY() {
        return eT();
    }

    public int getClipWidth() {
        return eR();
    }

    public int getClipHeight() {
        return eQ();
    }

    public void setColor(int red, int green, int blue) {
        e(red, green, blue);
    }

    public void drawImage(p image, int x, int y, int anchor) {
        a(image, x, y, anchor);
    }

    private static int alignX(int x, int width, int anchor) {
        return (anchor & HCENTER) != 0 ? x - width / 2 : (anchor & RIGHT) != 0 ? x - width : x;
    }

    private static int alignY(int y, int height, int anchor) {
        return (anchor & VCENTER) != 0 ? y - height / 2 : (anchor & BOTTOM) != 0 ? y - height : y;
    }
}
