// Stand-in for the device's MIDP Display (javax.microedition.lcdui.Display): which canvas a MIDlet
// shows.
package javax.microedition.lcdui;

import java.util.Map;
import java.util.WeakHashMap;
import javax.microedition.midlet.MIDlet;

public class Display {

    private static final Map<MIDlet, Display> DISPLAYS = new WeakHashMap<>();

    private volatile Canvas current;

    private Display() {
    }

    public static synchronized Display getDisplay(MIDlet midlet) {
        return DISPLAYS.computeIfAbsent(midlet, m -> new Display());
    }

    /** Shows the canvas: the one shown before is hidden, this one notified and marked for repaint. */
    public void setCurrent(Canvas canvas) {
        synchronized (Canvas.LOCK) {
            Canvas before = current;
            if (before == canvas) {
                return;
            }
            if (before != null) {
                before.hideNotify();
            }
            current = canvas;
            canvas.showNotify();
            canvas.repaint();
        }
    }

    public Canvas getCurrent() {
        return current;
    }
}
