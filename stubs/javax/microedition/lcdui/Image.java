// Stand-in for the device's MIDP Image, over BufferedImage.
package javax.microedition.lcdui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class Image {

    final BufferedImage image;
    private final boolean mutable;

    Image(BufferedImage image, boolean mutable) {
        this.image = image;
        this.mutable = mutable;
    }

    /** An immutable image from a PNG resource, alpha kept. */
    public static Image createImage(String name) throws IOException {
        BufferedImage read;
        try (InputStream in = Image.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name)) {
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
        return new Image(image, false);
    }

    /** A mutable image, white as in MIDP. */
    public static Image createImage(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return new Image(image, true);
    }

    /** Draws on this mutable image. */
    public Graphics getGraphics() {
        if (!mutable) {
            throw new IllegalStateException("immutable image");
        }
        return new Graphics(image);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
