// Stand-in for the device's MIDP layer: Image (obfuscated as com.a.a.e.p), over BufferedImage.
package com.a.a.e;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class p {

    final BufferedImage image;
    private final boolean mutable;

    p(BufferedImage image, boolean mutable) {
        this.image = image;
        this.mutable = mutable;
    }

    /** createImage(name): an immutable image from a PNG resource, alpha kept. */
    public static p au(String name) throws IOException {
        BufferedImage read;
        try (InputStream in = p.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name)) {
            if (in == null) {
                throw new IOException("no image resource " + name);
            }
            read = ImageIO.read(in);
        }
        if (read == null) {
            throw new IOException("not an image: " + name);
        }
        BufferedImage image = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(read, 0, 0, null);
        g.dispose();
        return new p(image, false);
    }

    /** createImage(width, height): a mutable image, white as in MIDP. */
    public static p r(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return new p(image, true);
    }

    /** getGraphics: draws on this mutable image. */
    public o fc() {
        if (!mutable) {
            throw new IllegalStateException("immutable image");
        }
        return new o(image);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
