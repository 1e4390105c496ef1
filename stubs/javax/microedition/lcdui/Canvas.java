// Stand-in for the device's MIDP Canvas. The screen is a
// 480x320 off-screen image; serviceRepaints paints it in the calling thread and hands it to the
// device window when one is open (see javax.microedition.midlet.DeviceRunner).
package javax.microedition.lcdui;

import java.awt.image.BufferedImage;
import java.util.function.Consumer;

public abstract class Canvas {

    /** Held while painting and while the device delivers key and pointer events. */
    public static final Object LOCK = new Object();

    private static volatile Consumer<BufferedImage> window;

    private final BufferedImage screen = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
    private volatile boolean dirty;

    protected Canvas() {
    }

    /** Sets the device window that is shown each painted screen; null for none. */
    public static void setWindow(Consumer<BufferedImage> shown) {
        window = shown;
    }

    public int getWidth() {
        return screen.getWidth();
    }

    public int getHeight() {
        return screen.getHeight();
    }

    /** The device screen is always the whole canvas. */
    public void setFullScreenMode(boolean fullScreen) {
    }

    /** Marks the canvas to be painted by the next serviceRepaints. */
    public void repaint() {
        dirty = true;
    }

    /**
     * Paints a pending repaint now, in this thread, on the whole screen. As on a
     * device, an exception from paint does not reach the caller.
     */
    public void serviceRepaints() {
        synchronized (LOCK) {
            if (!dirty) {
                return;
            }
            dirty = false;
            Graphics graphics = new Graphics(screen);
            try {
                paint(graphics);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                graphics.dispose();
            }
            Consumer<BufferedImage> shown = window;
            if (shown != null) {
                shown.accept(screen);
            }
        }
    }

    /**
     * UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8 for the arrow and select keys and the
     * keypad's 2, 4, 6, 8 and 5; 0 for other keys.
     */
    public int getGameAction(int keyCode) {
        switch (keyCode) {
            case -1: case 50: return 1;
            case -3: case 52: return 2;
            case -4: case 54: return 5;
            case -2: case 56: return 6;
            case -5: case 53: return 8;
            default: return 0;
        }
    }

    protected abstract void paint(Graphics graphics);

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    protected void sizeChanged(int width, int height) {
    }

    public void showNotify() {
    }

    public void hideNotify() {
    }
}
