package unnamed;

import javax.microedition.lcdui.Image;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.DeviceInput.act;
import static unnamed.DeviceInput.key;
import static unnamed.DeviceInput.startFromMidlet;
import static unnamed.DeviceInput.tap;
import static unnamed.DeviceInput.waitFor;
import static unnamed.DeviceInput.waitUntil;

import me.gall.verdandi.APIBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the game keeps and shows around a game: saves, the score result, the rank, achievements, the game-center link. */
public class ProgressTest {

    @Rule
    public TemporaryFolder stores = new TemporaryFolder();

    private Contra4 midlet;
    private GameCanvas canvas;

    @BeforeClass
    public static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    @Before
    public void freshStores() throws Exception {
        System.setProperty("midp.rms.dir", stores.getRoot().getPath());
        start();
    }

    @After
    public void stop() throws Exception {
        canvas.finishGame();
        Thread.sleep(300);
    }

    @Test
    public void restartKeepsTheStageReachedAndTheHighScores() throws Exception {
        // A trigger zone's exit to level 3, where stage 2, the activated game's, begins.
        SideScrollingScreen first = playLevelOne();
        buyActivation();
        SideScrollingScreen level = goOn(first, 3);
        loseLastLife(level);
        key(-5);
        key(-7);
        waitFor("gs_InputName");
        key(-4);
        key(-1);
        key(-5);
        waitFor("gs_Highscores");
        int score = canvas.sceneManager.saveGame.progress.score;

        stop();
        start();
        assertEquals("ABA", canvas.sceneManager.highScores.entries[0].name);
        assertEquals(score, canvas.sceneManager.highScores.entries[0].score);
        key(-5);
        waitFor("gs_LevelSelect");
        key(-5);
        // Stage 2, which level 3 begins, is the furthest reached.
        assertEquals(2, ((Background) canvas.sceneManager.gameState).level);
    }

    @Test
    public void aGameOverShowsTheScoreAndTheAchievementsThenTheNameEntry() throws Exception {
        SideScrollingScreen level = playLevelOne();
        kill(level.levelMap.enemies[0]);
        loseLastLife(level);
        key(-6);
        ActivationScreen result = GameMenu.gameCanvas;
        assertEquals(104, GameMenu.savedKeyState);
        assertEquals(0, result.state);
        assertEquals(level.stats.progress.score, result.score);
        assertEquals("成就 1", result.achievements[0]);
        // Uploading finds no score server.
        key(-6);
        assertEquals(1, result.state);
        assertNull(result.resultParts);
        key(-7);
        assertEquals(1, GameMenu.savedKeyState);
        assertEquals("gs_InputName", GameMenu.currentScreenName);
    }

    @Test
    public void theOnlineRankConnectsThenFailsAfterItsTimeout() throws Exception {
        ActivationScreen rank = openRank();
        assertEquals(105, GameMenu.savedKeyState);
        assertEquals(0, rank.state);
        // Its time passes with no reply.
        rank.startTime -= rank.timeoutMillis;
        waitUntil(() -> rank.state == 2);
        key(-7);
        assertEquals(1, GameMenu.savedKeyState);
        waitFor("gs_Menu");
    }

    @Test
    public void aRankReplyWithoutEntriesShowsAnEmptyTable() throws Exception {
        ActivationScreen rank = openRank();
        act(() -> rank.resultParts = new String[] {"0", "no entries"});
        waitUntil(() -> rank.rankPage != null);
        assertEquals(1, rank.rankPage.pageCount);
    }

    @Test
    public void theGameCenterLinkAsksBeforeItOpens() throws Exception {
        tap(456, 214);
        assertEquals(106, GameMenu.savedKeyState);
        key(-7);
        assertEquals(1, GameMenu.savedKeyState);
        assertNull(midlet.getLastPlatformRequest());
        tap(456, 214);
        key(-6);
        assertEquals(midlet.getAppProperty("GameCenterUrl"), midlet.getLastPlatformRequest());
        waitUntil(midlet::isDestroyed);
    }

    @Test
    public void anAchievementShowsItsNoticeOnce() throws Exception {
        SideScrollingScreen level = playLevelOne();
        waitUntil(() -> !Audio.noticeVisible);
        kill(level.levelMap.enemies[0]);
        assertTrue(Audio.noticeVisible);
        assertEquals("成就 1", Audio.noticeText);
        waitUntil(() -> !Audio.noticeVisible);
        kill(level.levelMap.enemies[1]);
        assertFalse(Audio.noticeVisible);
        assertArrayEquals(Audio.unlocked, GameMenu.loadRecord(GameMenu.recordStoreName));
    }

    @Test
    public void touchControlHintsShowOnceThePlayerPassesThem() throws Exception {
        SideScrollingScreen level = playLevelOne();
        // Past the opening cutscene, once the player's first move has shown the first hint.
        waitUntil(() -> level.getScreen() == null && GameMenu.isUnlocked(0));
        act(() -> {
            // As in a fresh program: a game in key control before leaves its hint positions.
            GameMenu.menuPositions = null;
            level.player.setPosition(505, level.player.bounds.posY);
            // Hint 2's cursor starts at its last place round the player; its next step hands over to hint 3.
            GameMenu.frameIndex = 7;
        });
        waitUntil(() -> GameMenu.activeMenu == 3);
        act(() -> canvas.drawHud(Image.createImage(480, 320).getGraphics()));
    }

    private void start() throws Exception {
        // Answered with the OK soft key, whose confirm flag stays set until a screen takes it.
        midlet = startFromMidlet(-6);
        canvas = GameCanvas.instance;
    }

    /** The online rank, opened with OK on the high scores. */
    private ActivationScreen openRank() throws Exception {
        openMenuRow(3);
        waitFor("gs_Highscores");
        key(-6);
        return GameMenu.gameCanvas;
    }

    private void openMenuRow(int row) throws Exception {
        for (int i = 0; i < row; i++) {
            key(-4);
        }
        key(-5);
    }

    /** Touch control (its tutorial hints leave the level running), level 1, past the prologue. */
    private SideScrollingScreen playLevelOne() throws Exception {
        key(-5);
        waitFor("gs_LevelSelect");
        key(-4);
        key(-5);
        key(-5);
        waitFor("gs_Prologue");
        key(-5);
        return goOn(null, 1);
    }

    /** The exit to another level, as a trigger zone starts it; waits for that level. */
    private SideScrollingScreen goOn(SideScrollingScreen level, int next) throws Exception {
        if (level != null) {
            // After the level's opening banner, when trigger zones act.
            waitUntil(() -> level.stateTimer == -1L);
            level.goToLevel(next, 1);
        }
        waitUntil(() -> canvas.sceneManager.gameState instanceof SideScrollingScreen
                && ((SideScrollingScreen) canvas.sceneManager.gameState).levelNumber == next - 1);
        return (SideScrollingScreen) canvas.sceneManager.gameState;
    }

    /** Buys the activation on its purchase screen, the billing stand-in set to pay this once. */
    private void buyActivation() throws Exception {
        APIBridge.setPaying(true);
        try {
            act(() -> {
                GameMenu.gameCanvas.prepareSend(0);
                GameMenu.savedKeyState = 101;
            });
            key(-6);
            key(-6);
            waitUntil(() -> GameMenu.savedKeyState == 1);
        } finally {
            APIBridge.setPaying(false);
        }
        assertTrue(GameMenu.gameCanvas.isUnlocked(0));
    }

    private void kill(Enemy enemy) throws Exception {
        act(() -> enemy.takeDamage(9999));
    }

    /** The last life goes, the revive offer is refused: the game is over. */
    private void loseLastLife(SideScrollingScreen level) throws Exception {
        act(() -> {
            level.stats.progress.lives = GameCanvas.hintShown ? -1 : 0;
            level.respawnPlayer(false);
        });
        key(-7);
        waitFor("gs_Death");
    }
}
