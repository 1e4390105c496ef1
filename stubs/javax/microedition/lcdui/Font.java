// Stand-in for the device's MIDP Font, over the machine's
// java.awt fonts.
package javax.microedition.lcdui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public class Font {

    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    private static final Map<Integer, Font> FONTS = new HashMap<>();

    final java.awt.Font font;
    final FontMetrics metrics;

    private Font(java.awt.Font font) {
        this.font = font;
        synchronized (MEASURE) {
            this.metrics = MEASURE.getFontMetrics(font);
        }
    }

    /**
     * Faces system 0, monospace 32, proportional 64; styles bold 1,
     * italic 2; sizes medium 0, small 8, large 16.
     */
    public static synchronized Font getFont(int face, int style, int size) {
        int key = face << 16 | style << 8 | size;
        Font found = FONTS.get(key);
        // MIDP rejects an unknown face, style or size with IllegalArgumentException; here any face
        // but 32 is sans-serif, and any size but 8 or 16 is 16 pixels.
        if (found == null) {
            String name = face == 32 ? java.awt.Font.MONOSPACED : java.awt.Font.SANS_SERIF;
            int awtStyle = ((style & 1) != 0 ? java.awt.Font.BOLD : 0) | ((style & 2) != 0 ? java.awt.Font.ITALIC : 0);
            int pixels = size == 8 ? 14 : size == 16 ? 20 : 16;
            found = new Font(new java.awt.Font(name, awtStyle, pixels));
            FONTS.put(key, found);
        }
        return found;
    }

    public int stringWidth(String text) {
        return metrics.stringWidth(text);
    }

    public int getHeight() {
        return metrics.getHeight();
    }
}
