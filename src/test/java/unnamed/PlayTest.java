package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import me.gall.verdandi.APIBridge;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Levels played from the shipped data. The canvas and its switcher are built as the MIDlet builds
 * them; the test runs the game thread's frames itself, each 66 ms of game time later.
 */
public class PlayTest {

    @Rule
    public TemporaryFolder stores = new TemporaryFolder();

    private GameCanvas canvas;

    @BeforeClass
    public static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * Record stores of the test's own, so that only the tests that buy the activation have it. The
     * canvas shows its logo, then the switcher opens the sound prompt.
     */
    @Before
    public void startCanvas() {
        System.setProperty("midp.rms.dir", stores.getRoot().getPath());
        canvas = new GameCanvas(new Contra4());
        canvas.goToScreen("Switcher");
        GameCanvas.keyMode = true;
        frames(25);
        assertEquals("gs_Sound", GameMenu.currentScreenName);
    }

    @Test
    public void everyLevelLoadsFromTheShippedData() {
        for (int n = 1; n <= 16; n++) {
            SideScrollingScreen level = play(n);
            TileMap map = level.levelMap;
            assertEquals(n - 1, level.levelNumber);
            assertEquals(16, map.getTileSize());
            // The player is put on the arrival zone, and the level has its way out.
            assertEquals(map.triggerZones[0].bounds.posX, level.player.bounds.posX);
            boolean exit = map.checkpointZone != null;
            for (FrameState zone : map.triggerZones) {
                exit |= zone.x == 9999;
            }
            assertTrue("level " + n + " has no exit", exit);
            // Boss arenas start their fight on arrival.
            assertEquals("level " + n, n == 6 || n == 9 || n == 12 || n == 16, level.boss != null);
        }
    }

    @Test
    public void playerWalksAndFiresWhereHeAims() {
        SideScrollingScreen level = play(3);
        int x = level.player.bounds.posX;
        hold(-4, 10);
        assertTrue(level.player.bounds.posX > x + 30);
        // Aiming up keeps the automatic fire going upward.
        java.util.Set<Object> upward = new java.util.HashSet<>();
        canvas.keyPressed(-1);
        for (int i = 0; i < 15; i++) {
            frames(1);
            for (Object shot : level.levelMap.shots) {
                if (((Projectile) shot).velocityY < 0 && ((Projectile) shot).velocityX == 0) {
                    upward.add(shot);
                }
            }
        }
        canvas.keyReleased(-1);
        assertTrue("shots upward: " + upward.size(), upward.size() >= 3);
    }

    @Test
    public void shotEnemyDiesAndScores() {
        SideScrollingScreen level = play(3);
        Enemy walker = level.levelMap.enemies[0];
        int score = level.stats.progress.score;
        until(() -> walker.isFinished(), 150);
        assertEquals(score + 25, level.stats.progress.score);
        until(() -> level.levelMap.enemies[0] == null, 30);
    }

    @Test
    public void itemBoxOpenedByAShotGivesItsWeapon() {
        SideScrollingScreen level = play(3);
        // Crouched, the automatic fire hits the box on the ground; walking on picks up weapon 3.
        canvas.keyPressed(-2);
        until(() -> level.levelMap.doorSprites[0] == null, 60);
        canvas.keyReleased(-2);
        hold(-4, 40);
        assertEquals(3, GameMenu.gameCanvas.selectedLevels[SideScrollingScreen.weaponSlots[1]]);
        // The top weapon picked up once more stays the fire table's last row.
        GameMenu.gameCanvas.selectedLevels[SideScrollingScreen.weaponSlots[1]] = 10;
        level.collectItem((byte) 10);
        assertEquals(10, GameMenu.gameCanvas.selectedLevels[SideScrollingScreen.weaponSlots[1]]);
    }

    @Test
    public void placedEnemiesKeepTheirSpeedInTheirZoneAndTheirSizeOnAPlatform() {
        SideScrollingScreen level = play(3);
        int y = level.player.bounds.posY;
        // A guard inside its zone, away from the map's left edge, walks on after its attack.
        Enemy guard = new Enemy(17, 1100, y, true, true, level.player, level, (byte) 20, (byte) 0, 0, false, false);
        guard.zone = new Placement(1000, 0, 400, 320);
        guard.setMode((byte) 2);
        guard.velocityX = guard.speed;
        guard.activate();
        assertEquals(guard.speed, guard.velocityX);
        // A dragging walker looks for its platform's ends with a probe of its own.
        Enemy walker = new Enemy(17, 600, y, true, true, level.player, level, (byte) 14, (byte) 0, 0, true, false);
        int height = walker.bounds.height;
        walker.setMode((byte) 1);
        walker.activate();
        assertEquals(height, walker.bounds.height);
    }

    @Test
    public void ringKeyIsLetGoWhenTheFingerLeavesTheRingArea() {
        GameCanvas.keyMode = false;
        play(3);
        canvas.pointerPressed(100, 280);
        assertTrue(canvas.lastKey != -177);
        canvas.pointerDragged(200, 280);
        canvas.pointerReleased(200, 280);
        assertEquals(-177, canvas.lastKey);
    }

    @Test
    public void cutsceneEventWithoutLengthPutsItsWidgetAtTheEnd() {
        SideScrollingScreen level = play(1);
        Timeline cutscene = (Timeline) level.getScreen();
        // A still pose held for a second at its end point.
        cutscene.addActorEvent(0L, 0L, 1000L, 2, 100, 200, 300, 200, level.player, 0, true, true, true);
        cutscene.update();
        assertEquals(300, level.player.bounds.posX);
    }

    @Test
    public void wrappedTextKeepsWithinItsWidth() {
        BitmapFont font = Platform.getFont(0);
        int width = font.getTextWidth("AAAA");
        for (String line : font.wrap("AAAA.", width)) {
            assertTrue(line, font.getTextWidth(line) <= width);
        }
    }

    @Test
    public void resourceTableWithKeysOutOfPlaceKeepsItsStrings() throws Exception {
        // Two entries, keys 3 and 7; entry 7 has the string "AB" (15 bytes of extras).
        File table = new File(new File(PlayTest.class.getResource("/").toURI()), "keyed-table.bin");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(table))) {
            for (int value : new int[] {0, 2, 0, 15, 3, 0, 0, 0, 7, 0, 0, 0, 7, 1, 1}) {
                out.writeInt(value);
            }
            out.writeBytes("AB\0");
        }
        try {
            RecordStore.loadTable("/keyed-table.bin");
            assertEquals("AB", RecordStore.findRecord(7).extras[0]);
        } finally {
            RecordStore.sequential = true;
            RecordStore.loadTable("/metainfo.bin");
        }
    }

    @Test
    public void pauseMenuShowsTheSelectedRowAndTakesNoTapBelowIt() {
        ScrollList list = new ScrollList(new Placement(0, 200, 480, 60), 0, 0xFF00FF, GameMenu.menuFontRenderer);
        for (int i = 0; i < 6; i++) {
            list.addText("item", i);
        }
        int row = ((SelectionList) list.items.elementAt(0)).getHeight() + 4;
        // The first row hidden below the list is not hit by a tap under the list.
        assertEquals(-1, list.itemAt(240, 200 + (60 / row + 1) * row + 1));
        // The last row, selected, is drawn whole at the list's bottom.
        list.handleKey(9);
        assertEquals(5, list.itemAt(240, 200 + 60 - row + 1));
    }

    @Test
    public void aLevelThatCannotBeBuiltEndsTheGameInsteadOfWaiting() throws Exception {
        canvas.sceneManager.saveGame.duration = 99;
        canvas.sceneManager.goToScreen("level");
        assertTrue(canvas.finished);
        // A pause during the build asks for the level's music on resume, which no level gets.
        canvas.sceneManager.loadWaiting = true;
        Thread paused = new Thread(canvas.sceneManager::pause);
        paused.start();
        paused.join(2000);
        assertFalse(paused.isAlive());
        canvas.sceneManager.resume();
    }

    @Test
    public void exitTriggerLeadsToTheNextLevel() {
        SideScrollingScreen level = play(8);
        level.player.setPosition(level.levelMap.triggerZones[1].bounds.posX - 30, level.player.bounds.posY);
        canvas.keyPressed(-4);
        until(() -> level() != level, 60);
        canvas.keyReleased(-4);
        assertEquals(8, level().levelNumber);
    }

    @Test
    public void fallCostsALifeAndTheLevelRespawnsThePlayer() {
        SideScrollingScreen level = play(3);
        PlayerCharacter fallen = level.player;
        int lives = level.stats.progress.lives;
        fallen.bounds.posY = level.levelMap.getRows() * 16 + 1;
        until(() -> level.player != fallen, 30);
        assertEquals(lives - 1, level.stats.progress.lives);
        frames(30);
        assertFalse(level.player.isDeathDone());
        assertTrue(level.player.bounds.posY < level.levelMap.getRows() * 16);
    }

    @Test
    public void lastLifeLostEndsOnTheDeathScreen() {
        SideScrollingScreen level = play(3);
        level.stats.progress.lives = 0;
        level.player.bounds.posY = level.levelMap.getRows() * 16 + 1;
        until(() -> GameMenu.savedKeyState == 101, 30);
        // The revive offer is declined.
        press(-7);
        frames(2);
        assertEquals("gs_Death", GameMenu.currentScreenName);
    }

    @Test
    public void defeatedBossLeadsToItsNextLevel() {
        SideScrollingScreen level = play(9);
        // Boss 5, worn down: one shot is left to it.
        level.boss.m_healthLeft = 1;
        until(() -> level.boss.isDefeated(), 600);
        until(() -> level() != level, 120);
        assertEquals(9, level().levelNumber);
    }

    @Test
    public void activationWallSendsTheUnpaidPlayerBackToLevelOne() {
        SideScrollingScreen level = play(2);
        canvas.keyPressed(-4);
        until(() -> level.boss != null, 60);
        canvas.keyReleased(-4);
        until(() -> GameMenu.savedKeyState == 101, 150);
        // Declined as the fight starts, the fight goes on; worn down, the left hand falls to a
        // shot and the boss rises for its second round.
        press(-7);
        frames(1);
        assertEquals(1, GameMenu.savedKeyState);
        level.boss.m_healthLeft = 1;
        until(() -> level.boss.m_round == 2 && level.boss.state == 2, 300);
        level.boss.m_healthLeft = 1;
        level.boss.m_healthRight = 0;
        until(() -> GameMenu.savedKeyState == 101, 300);
        assertTrue(level.boss.isDefeated());
        // Once more at the defeat: confirming sends a payment that is refused.
        press(-6);
        frames(2);
        press(-6);
        frames(2);
        assertEquals(1, GameMenu.savedKeyState);
        assertEquals(0, level().levelNumber);
    }

    @Test
    public void liftLevelKeepsItsGunnersBelowTheFirstScreen() {
        SideScrollingScreen level = play(5);
        int gunners = 0;
        for (Enemy enemy : level.levelMap.enemies) {
            gunners += enemy != null && !enemy.isFinished() && enemy.bounds.posY > 320 ? 1 : 0;
        }
        assertTrue("gunners: " + gunners, gunners >= 10);
    }

    @Test
    public void stageChosenInTheLevelSelectStartsItsFirstLevel() {
        buyActivation();
        canvas.sceneManager.saveGame.maxLevel = 1;
        canvas.sceneManager.goToScreen("gs_LevelSelect");
        // Key control, then stage 2 (the highest open one comes first) and its intro.
        press(-5);
        press(-5);
        assertEquals("gs_Intro", GameMenu.currentScreenName);
        press(-5);
        assertNotNull(level());
        assertEquals("2-1", level().levelMap.mapName);
        assertNull(level().boss);
    }

    @Test
    public void pauseMenuAnswersWhileAStageOneHintHoldsTheLevel() {
        SideScrollingScreen level = play(1);
        // Past the opening cutscene, which plays in real time: its time is run out at once.
        ((Timeline) level.getScreen()).startTime -= 60000;
        until(() -> level.getScreen() == null, 10);
        level.player.setPosition(320, level.player.bounds.posY);
        frames(1);
        assertTrue(GameMenu.helpShown);
        // Pause, down to "back to the main menu", then yes to its question.
        press(-6);
        for (int i = 0; i < 4; i++) {
            press(-2);
        }
        press(-5);
        assertEquals("gs_QuitConfirm", GameMenu.currentScreenName);
        press(-3);
        press(-5);
        assertEquals("gs_Menu", GameMenu.currentScreenName);
        assertEquals(Background.MENU, ((Background) canvas.sceneManager.gameState).kind);
        assertFalse(GameMenu.helpShown);
    }

    /**
     * Starts level n as the intro does, past its 2 s banner. The levels after the second are the
     * activated game's: the activation is bought first.
     */
    private SideScrollingScreen play(int n) {
        if (n > 2 && !GameMenu.gameCanvas.isUnlocked(0)) {
            buyActivation();
        }
        canvas.sceneManager.saveGame.duration = n;
        canvas.sceneManager.saveGame.level = 1;
        canvas.sceneManager.goToScreen("level");
        frames(32);
        return level();
    }

    /** Buys the activation on its purchase screen, the billing stand-in set to pay this once. */
    private void buyActivation() {
        APIBridge.setPaying(true);
        try {
            GameMenu.gameCanvas.prepareSend(0);
            GameMenu.savedKeyState = 101;
            frames(1);
            press(-6);
            press(-6);
        } finally {
            APIBridge.setPaying(false);
        }
        assertTrue(GameMenu.gameCanvas.isUnlocked(0));
    }

    private SideScrollingScreen level() {
        GameState state = canvas.sceneManager.gameState;
        return state instanceof SideScrollingScreen ? (SideScrollingScreen) state : null;
    }

    /** One frame of the game thread: state update, scene update in state 1, paint. */
    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            if (Platform.timerStart != null) {
                Platform.timerStart[1] -= 66;
            }
            canvas.updateState();
            if (GameMenu.savedKeyState == 1) {
                canvas.sceneManager.update();
            }
            canvas.repaint();
            canvas.serviceRepaints();
            GameMenu.tick();
        }
    }

    private void hold(int key, int count) {
        canvas.keyPressed(key);
        frames(count);
        canvas.keyReleased(key);
    }

    private void press(int key) {
        hold(key, 1);
        frames(1);
    }

    private void until(BooleanSupplier done, int most) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("not within " + most + " frames", i < most);
            frames(1);
        }
    }
}
