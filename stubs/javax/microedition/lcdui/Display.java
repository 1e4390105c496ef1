// Stand-in for the device's MIDP Display (javax.microedition.lcdui.Display): which canvas a MIDlet
// shows.
package javax.microedition.lcdui;

import com.a.a.e.c;
import java.util.Map;
import java.util.WeakHashMap;
import javax.microedition.midlet.MIDlet;

public class Display {

    private static final Map<MIDlet, Display> DISPLAYS = new WeakHashMap<>();

    private volatile c current;

    private Display() {
    }

    public static synchronized Display getDisplay(MIDlet midlet) {
        return DISPLAYS.computeIfAbsent(midlet, m -> new Display());
    }

    /** Shows the canvas: the one shown before is hidden, this one notified and marked for repaint. */
    public void setCurrent(c canvas) {
        synchronized (c.LOCK) {
            c before = current;
            if (before == canvas) {
                return;
            }
            if (before != null) {
                before.cL();
            }
            current = canvas;
            canvas.cK();
            canvas.eb();
        }
    }

    public c getCurrent() {
        return current;
    }
}
