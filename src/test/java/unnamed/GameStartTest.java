package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.a.a.e.c;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The game as the device starts it: the MIDlet builds and shows the canvas, which runs the menus. */
public class GameStartTest {

    @ClassRule
    public static TemporaryFolder stores = new TemporaryFolder();

    private Contra4 midlet;
    private GameCanvas canvas;

    @BeforeClass
    public static void headless() {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("midp.rms.dir", stores.getRoot().getPath());
    }

    /** Starts the game and answers the sound prompt and the splash by key, as a player does. */
    @Before
    public void startToMenu() throws Exception {
        midlet = new Contra4();
        midlet.startApp();
        canvas = GameCanvas.instance;
        waitFor("gs_Sound");
        press(-5);
        waitFor("gs_Splash");
        press(-5);
        waitFor("gs_Menu");
    }

    @After
    public void stop() throws Exception {
        canvas.finishGame();
        // Lets the game thread see finished and end before the next test builds a new game.
        Thread.sleep(300);
    }

    @Test
    public void startShowsTheMenuWithSoundOn() {
        Background menu = (Background) canvas.sceneManager.gameState;
        assertEquals(Background.MENU, menu.kind);
        assertEquals(1, Platform.getSoundMode());
        assertFalse(midlet.isDestroyed());
    }

    @Test
    public void menuChoiceOpensItsScreen() throws Exception {
        press(-4);
        press(-5);
        waitFor("gs_Help");
        assertEquals(Background.HELP, ((Background) canvas.sceneManager.gameState).kind);
        press(-7);
        waitFor("gs_Menu");
        // By touch: the right arrow twice, then the item in the centre.
        tap(340, 240);
        tap(340, 240);
        tap(240, 240);
        waitFor("gs_Options");
    }

    @Test
    public void levelSelectAsksForTheControlMode() throws Exception {
        press(-5);
        waitFor("gs_LevelSelect");
        assertTrue(Background.modeSelectShown);
        tap(330, 160);
        waitUntil(() -> !Background.modeSelectShown);
        assertFalse(GameCanvas.keyMode);
    }

    @Test
    public void yesToTheQuitQuestionEndsTheGame() throws Exception {
        press(-3);
        press(-5);
        waitFor("gs_QuitConfirm");
        tap(165, 213);
        waitUntil(midlet::isDestroyed);
        assertTrue(canvas.finished);
    }

    private void press(int key) throws InterruptedException {
        synchronized (c.LOCK) {
            canvas.O(key);
        }
        synchronized (c.LOCK) {
            canvas.P(key);
        }
        // One frame for the scene to act on it.
        Thread.sleep(150);
    }

    private void tap(int x, int y) throws InterruptedException {
        synchronized (c.LOCK) {
            canvas.i(x, y);
            canvas.j(x, y);
        }
        Thread.sleep(150);
    }

    private void waitFor(String screen) throws InterruptedException {
        waitUntil(() -> screen.equals(GameMenu.currentScreenName));
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
