// Stand-in for the device's MIDP layer: Font (obfuscated as com.a.a.e.l), over the machine's
// java.awt fonts.
package com.a.a.e;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public class l {

    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    private static final Map<Integer, l> FONTS = new HashMap<>();

    final Font font;
    final FontMetrics metrics;

    private l(Font font) {
        this.font = font;
        synchronized (MEASURE) {
            this.metrics = MEASURE.getFontMetrics(font);
        }
    }

    /**
     * getFont(face, style, size): faces system 0, monospace 32, proportional 64; styles bold 1,
     * italic 2; sizes medium 0, small 8, large 16.
     */
    public static synchronized l d(int face, int style, int size) {
        int key = face << 16 | style << 8 | size;
        l found = FONTS.get(key);
        if (found == null) {
            String name = face == 32 ? Font.MONOSPACED : Font.SANS_SERIF;
            int awtStyle = ((style & 1) != 0 ? Font.BOLD : 0) | ((style & 2) != 0 ? Font.ITALIC : 0);
            int pixels = size == 8 ? 14 : size == 16 ? 20 : 16;
            found = new l(new Font(name, awtStyle, pixels));
            FONTS.put(key, found);
        }
        return found;
    }

    /** stringWidth */
    public int as(String text) {
        return metrics.stringWidth(text);
    }

    public int getHeight() {
        return metrics.getHeight();
    }
}
