package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

/** Input to the running game as the device delivers it, and waits on what the game shows. */
final class DeviceInput {

    private DeviceInput() {
    }

    /** Starts the game from its MIDlet and answers the sound prompt and the splash with that key. */
    static Contra4 startFromMidlet(int answer) throws Exception {
        Contra4 midlet = new Contra4();
        midlet.startApp();
        waitFor("gs_Sound");
        key(answer);
        waitFor("gs_Splash");
        key(answer);
        waitFor("gs_Menu");
        return midlet;
    }

    static void key(int code) throws Exception {
        act(() -> {
            GameCanvas.instance.keyPressed(code);
            GameCanvas.instance.keyReleased(code);
        });
    }

    static void tap(int x, int y) throws Exception {
        act(() -> {
            GameCanvas.instance.pointerPressed(x, y);
            GameCanvas.instance.pointerReleased(x, y);
        });
    }

    /** As the device delivers input, then one frame for the game to act on it. */
    static void act(Runnable input) throws Exception {
        synchronized (Canvas.LOCK) {
            input.run();
        }
        Thread.sleep(150);
    }

    static void waitFor(String screen) throws Exception {
        waitUntil(() -> screen.equals(GameMenu.currentScreenName));
    }

    static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
