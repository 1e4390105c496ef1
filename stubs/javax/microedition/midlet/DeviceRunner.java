// Stand-in for the device that runs a MIDlet: a 480x320 window showing the current canvas, with the
// keyboard and mouse turned into the canvas's key and pointer calls.
// Usage: DeviceRunner <MIDlet class>. Keys: digits, * and # as the keypad; letters as their
// lower-case codes; arrows -1 to -4; Enter -5 (fire); F1 -6 and F2 -7 (left and right soft keys).
package javax.microedition.midlet;

import javax.microedition.lcdui.Canvas;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import javax.microedition.lcdui.Display;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public final class DeviceRunner {

    private static volatile JFrame frame;

    private DeviceRunner() {
    }

    public static void main(String[] args) throws Exception {
        MIDlet midlet = (MIDlet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        EventQueue.invokeAndWait(() -> open(midlet));
        midlet.startApp();
    }

    /**
     * Closes the window and ends the process, when the window is open. This happens on the event
     * thread, after the caller has let go of the device lock.
     */
    static void close() {
        JFrame open = frame;
        if (open != null) {
            EventQueue.invokeLater(() -> {
                open.dispose();
                // The MIDlet's destroyApp is not called before the process ends, unlike a device's
                // application manager, which calls it when ending a MIDlet.
                System.exit(0);
            });
        }
    }

    private static void open(MIDlet midlet) {
        BufferedImage front = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        JComponent view = new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                synchronized (front) {
                    g.drawImage(front, 0, 0, null);
                }
            }
        };
        view.setPreferredSize(new Dimension(480, 320));
        view.setFocusable(true);
        view.setFocusTraversalKeysEnabled(false);
        // Only the MIDlet's own serviceRepaints calls update this window; unlike a device, nothing
        // here paints the canvas after repaint alone.
        Canvas.setWindow(screen -> {
            synchronized (front) {
                screen.copyData(front.getRaster());
            }
            view.repaint();
        });

        Map<Integer, Integer> held = new HashMap<>();
        view.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int code = keyCode(e);
                if (code != 0 && !held.containsKey(e.getKeyCode())) {
                    held.put(e.getKeyCode(), code);
                    deliver(midlet, canvas -> canvas.keyPressed(code));
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                Integer code = held.remove(e.getKeyCode());
                if (code != null) {
                    deliver(midlet, canvas -> canvas.keyReleased(code));
                }
            }
        });
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                deliver(midlet, canvas -> canvas.pointerPressed(e.getX(), e.getY()));
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                // Swing keeps sending drags that leave the view, so x and y can fall outside 0 to
                // 479 and 0 to 319, which a touch screen never reports.
                deliver(midlet, canvas -> canvas.pointerDragged(e.getX(), e.getY()));
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                deliver(midlet, canvas -> canvas.pointerReleased(e.getX(), e.getY()));
            }
        };
        view.addMouseListener(mouse);
        view.addMouseMotionListener(mouse);

        String name = midlet.getAppProperty("MIDlet-Name");
        JFrame window = new JFrame(name == null ? midlet.getClass().getSimpleName() : name);
        window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        window.addWindowListener(new WindowAdapter() {
            private boolean hidden;

            @Override
            public void windowDeactivated(WindowEvent e) {
                held.clear();
                hidden = true;
                deliver(midlet, Canvas::hideNotify);
            }

            @Override
            public void windowActivated(WindowEvent e) {
                if (hidden) {
                    hidden = false;
                    deliver(midlet, Canvas::showNotify);
                }
            }

            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        window.setResizable(false);
        window.add(view);
        window.pack();
        window.setLocationRelativeTo(null);
        window.setVisible(true);
        view.requestFocusInWindow();
        frame = window;
    }

    /** The MIDP key code for a key: 0 for keys the device lacks. */
    private static int keyCode(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP: return -1;
            case KeyEvent.VK_DOWN: return -2;
            case KeyEvent.VK_LEFT: return -3;
            case KeyEvent.VK_RIGHT: return -4;
            case KeyEvent.VK_ENTER: return -5;
            case KeyEvent.VK_F1: return -6;
            case KeyEvent.VK_F2: return -7;
            default: break;
        }
        char ch = e.getKeyChar();
        if (ch == KeyEvent.CHAR_UNDEFINED) {
            ch = (char) e.getKeyCode();
        }
        ch = Character.toLowerCase(ch);
        return (ch >= '0' && ch <= '9') || ch == '*' || ch == '#' || (ch >= 'a' && ch <= 'z') ? ch : 0;
    }

    private static void deliver(MIDlet midlet, Consumer<Canvas> event) {
        Canvas canvas = Display.getDisplay(midlet).getCurrent();
        if (canvas != null) {
            synchronized (Canvas.LOCK) {
                event.accept(canvas);
            }
        }
    }
}
