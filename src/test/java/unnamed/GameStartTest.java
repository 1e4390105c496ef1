package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.DeviceInput.key;
import static unnamed.DeviceInput.startFromMidlet;
import static unnamed.DeviceInput.tap;
import static unnamed.DeviceInput.waitFor;
import static unnamed.DeviceInput.waitUntil;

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
        midlet = startFromMidlet(-5);
        canvas = GameCanvas.instance;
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
        key(-4);
        key(-5);
        waitFor("gs_Help");
        assertEquals(Background.HELP, ((Background) canvas.sceneManager.gameState).kind);
        key(-7);
        waitFor("gs_Menu");
        // By touch: the right arrow twice, then the item in the centre.
        tap(340, 240);
        tap(340, 240);
        tap(240, 240);
        waitFor("gs_Options");
    }

    @Test
    public void levelSelectAsksForTheControlMode() throws Exception {
        key(-5);
        waitFor("gs_LevelSelect");
        assertTrue(Background.modeSelectShown);
        tap(330, 160);
        waitUntil(() -> !Background.modeSelectShown);
        assertFalse(GameCanvas.keyMode);
    }

    @Test
    public void yesToTheQuitQuestionEndsTheGame() throws Exception {
        key(-3);
        key(-5);
        waitFor("gs_QuitConfirm");
        tap(165, 213);
        waitUntil(midlet::isDestroyed);
        assertTrue(canvas.finished);
    }
}
