/*
 * Runs one level of a side-scrolling shooter. initLevel loads the map, player, save data and
 * music. Each update call then moves the player, fires the active weapon, runs boss, checkpoint
 * and trigger logic, spawns enemies, resolves shots and contacts, and recentres the camera, while
 * paint draws the scene and HUD. While the screen field holds an overlay (pause screen, background
 * page or Timeline cutscene), that overlay gets update, paint and key events; goToScreen opens one
 * and closeScreen removes it. Exits go through goToLevel and a 1000 ms delay in update, and deaths
 * go through finishTime and respawnPlayer. Weapon state lives in the static weaponSlots and
 * GameMenu.gameCanvas.selectedLevels, read by applyWeapon, fireWeapon, collectItem and the HUD.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SideScrollingScreen implements GameState, GameHost, Entity {
    /**
     * Static pair of indices into GameMenu.gameCanvas.selectedLevels. Entry 1 is the active slot
     * used by the fire table, applyWeapon, collectItem and the respawn reset, and entry 0 is the
     * spare shown in the HUD. swapWeapons flips {0, 1} to {1, 0}. Because the array is static,
     * that order carries over into the next level's screen.
     */
    public static int[] weaponSlots = new int[] { 0, 1 };
    public boolean restarting;
    public boolean levelLoading;
    /**
     * Set to -1 by initLevel and to 1 once update disposes a boss that is not isFinished. Trigger
     * zones only warp while it is still -1.
     */
    public int bossState;
    /**
     * Passed to the QUIT_CONFIRM background page when goToScreen opens it.
     */
    public int returnLevel;
    public long animStartTime;
    public int difficulty;
    /**
     * Frame of the sprite 232 swap animation. 0 means idle and lets the weapon badges draw;
     * swapWeapons sets it to 1 and drawPowerups steps it every 150 ms until it wraps back to 0.
     */
    public int animFrame;
    /**
     * Zero-based. initLevel stores the constructor's index minus one, so constructor index 5 gives
     * 4, the value the level-4 checkpoint rule in update tests.
     */
    public int levelNumber;
    /**
     * moveY and moveX are each -1, 0 or 1, set by the direction keys or setOffset; getDirection
     * folds the pair into a code from 0 to 8.
     */
    public int moveY;
    public int moveX;
    /**
     * Set by initLevel when the runtime's total memory is under 600000 bytes. It lowers the
     * on-screen enemy cap from 5 to 3 and makes the level track restart even when it is already
     * playing.
     */
    public boolean lowMemory;
    /**
     * Toggled by paint every 200 ms; ledge arrows are drawn only while it is false.
     */
    public boolean blink;
    /**
     * Destination stored by goToLevel. When the exit delay ends, update writes it into
     * saveGame.duration.
     */
    public int nextLevel;
    public TileMap levelMap;
    public boolean exiting;
    public ParticleSystem effects;
    public PlayerCharacter player;
    /**
     * Timer-1 time of the last shot. update fires again only once more than fireInterval ms have
     * passed.
     */
    public long hitTime;
    /**
     * A pending shot request. It lets update fire even when progress.enabled is off and is cleared
     * as soon as that shot goes out.
     */
    public boolean hitPending;
    /**
     * Non-zero from the moment update finds the player dead. Every death site sets it only while
     * it is still 0, so the first timestamp is kept, and update calls respawnPlayer 1000 ms later.
     */
    public long finishTime;
    /**
     * Time of the last blink toggle in paint.
     */
    public long blinkTime;
    /**
     * Up to five x positions of ledges lying above the view, filled by update each frame for the
     * arrow markers; -1 ends the list. The array is created with five entries in initLevel.
     */
    public int[] enemyDirs;
    public SaveState stats;
    public BossBattle boss;
    /**
     * Value handed to goToLevel. When the exit delay ends it goes into saveGame.level, which the
     * next initLevel matches against a trigger zone's y to place the player.
     */
    public int levelState;
    /**
     * Centre of the player's collision box, copied from targetPos each frame and passed to
     * centerCamera.
     */
    public int[] viewPos = new int[2];
    public int[] targetPos = new int[2];
    /**
     * Shared timer stamp: the constructor starts it for the intro banner and goToLevel restarts it
     * for the exit delay. -1 means neither is running, which is when key input reaches gameplay.
     */
    public long stateTimer = -1L;
    /**
     * pause sleeps in 50 ms steps while this is true. The constructor holds it true only around
     * initLevel.
     */
    public boolean running = true;
    /**
     * When true, keyPressed skips the open overlay and treats the key as level input.
     */
    public boolean menuDisabled = false;
    /**
     * Overlay state that, when non-null, receives update, paint and keys in place of the level.
     */
    private GameState screen = null;
    /**
     * True while goToScreen swaps overlays. paint and update return at once while it is set.
     */
    private boolean transitioning = false;
    /**
     * The Timeline built by startCutscene. It is also stored in screen while it plays, and
     * closeScreen hands the screen back to it after a pause screen closes.
     */
    private Timeline cutscene = null;
    public GameSwitcher game;
    /**
     * When actions 4 or 12 last produced state 9; it drives the 300 ms repeat guard in keyPressed.
     */
    public long lastInputTime;
    /**
     * Held flags for the diagonal actions 8, 10, 14 and 16, in that order. They stop straight-axis
     * keys from changing or clearing an axis that a held diagonal still uses.
     */
    public boolean[] keysHeld;
    /**
     * True for the first 2000 ms after construction. During that time the map name banner draws
     * and update stops before any gameplay.
     */
    public boolean showIntro;

    /**
     * Builds and loads the level, then resets menu statics and starts the intro. The caller's game
     * must be usable at once, because initLevel reads saveGame, highScores and lastSoundId from
     * it.
     */
    public SideScrollingScreen(GameSwitcher game, int levelIndex, int mode) {
        System.out.println("==gs_SideScrolling==" + levelIndex);
        // Resets per-level Audio flags on entering particular levels: the tips at 1 and 3, the
        // kill counters at 5 and 10, and the died flag at 8 and 16. The tip flags are read again
        // in update's checkpoint case 1.
        if (levelIndex == 1) {
            Audio.firstTip = false;
        } else if (levelIndex == 3) {
            Audio.secondTip = false;
        } else if (levelIndex == 5) {
            Audio.stageKills = 0;
        } else if (levelIndex == 8) {
            Audio.diedThisLevel = false;
        } else if (levelIndex == 10) {
            Audio.specialKills = 0;
        } else if (levelIndex == 16) {
            Audio.diedThisLevel = false;
        }

        if (this.game == null) {
            this.game = game;
        }
        Platform.setRightSoftKey(null);
        this.lastInputTime = 0L;
        // One entry per diagonal action, all cleared, so no stale diagonal blocks straight
        // movement on the first key press.
        this.keysHeld = new boolean[4];
        for (int i = 0; i < 4; i++) {
            this.keysHeld[i] = false;
        }
        // running stays true while initLevel runs and is set false right after, so a pause call
        // made meanwhile waits in its sleep loop until loading ends.
        this.running = true;
        initLevel(levelIndex, mode);
        // The menus get a fresh 11-entry unlockedMenus array, no active menu and debug mode off,
        // after the level has loaded.
        GameMenu.unlockedMenus = new byte[11];
        GameMenu.activeMenu = -1;
        GameMenu.debugMode = false;
        this.running = false;
        // The intro banner starts here. update clears showIntro and stateTimer once 2000 ms have
        // passed on timer 1, and until then keyReleased and most of keyPressed ignore input.
        this.showIntro = true;
        this.stateTimer = Platform.getTime(1);
        this.transitioning = false;
        Platform.setLeftSoftKey("菜单");
        Platform.setRightSoftKey("商店");
    }

    /**
     * Returns the new sprite's index in shots, or -1 for null. Later removals from shots shift
     * that index.
     */
    public int addSprite(Projectile sprite) {
        if (sprite == null) {
            return -1;
        }
        if (sprite != null) {
            this.levelMap.shots.addElement(sprite);
        }
        return this.levelMap.shots.size() - 1;
    }

    /**
     * Spawns 10 bright or 5 dim particles as projectiles, scattered over a square two tiles wide
     * centred on the origin.
     */
    public void spawnBurst(int originX, int originY, boolean bright) {
        // With 16-pixel tiles and origin (100, 50), the square spans x 84 to 116 and y 34 to 66,
        // and each particle starts at a random point inside it.
        Placement spawnRect = new Placement();
        spawnRect.posX = originX - this.levelMap.getTileSize();
        spawnRect.width = this.levelMap.getTileSize() * 2;
        spawnRect.posY = originY - this.levelMap.getTileSize();
        spawnRect.height = this.levelMap.getTileSize() * 2;

        int count = bright ? 10 : 5;
        for (int i = 0; i < count; i++) {
            // Speed is drawn from 300 to 700 and doubled while the active weapon level is 4. The
            // projectile gets a third of it as its third argument and the full value further on.
            int speed = Platform.randomInt(300, 700) * (GameMenu.gameCanvas.selectedLevels[weaponSlots[1]] == 4 ? 2 : 1);
            // Each velocity component is randomInt(-2, 2) multiplied before dividing by 16. With
            // 16-pixel tiles it is the drawn integer itself, and with 32-pixel tiles it is twice
            // that.
            addSprite(new Projectile(Platform.randomInt(spawnRect.posX, spawnRect.posX + spawnRect.width),
                    Platform.randomInt(spawnRect.posY, spawnRect.posY + spawnRect.height), speed / 3, false,
                    Platform.randomInt(-2, 2) * this.levelMap.getTileSize() / 16,
                    Platform.randomInt(-2, 2) * this.levelMap.getTileSize() / 16, true, bright, true, speed, false, 0,
                    212, (byte) 0, false, 1, this, 0, false, false));
        }
    }

    /**
     * Builds a scripted Timeline for cutscene id and makes it the overlay, so update and paint run
     * only the Timeline until closeScreen. Any previous overlay is released and the player reset
     * first, even for ids that build nothing.
     */
    public void startCutscene(int id, Placement spawnRect) {
        if (this.screen != null) {
            this.screen.release();
            this.screen = null;
        }
        // The player's index is captured before resetForCutscene runs; cases 3, 8 and 10 branch on
        // this saved pose.
        int pose = this.player.index;
        this.player.resetForCutscene();
        int tileSize = this.levelMap.getTileSize();
        // Every case creates its Timeline with font 0 for 16-pixel tiles and font 1 otherwise.
        switch (id) {
            case 1: {
                this.cutscene = new Timeline(this, this.levelMap, "", "", Platform.getScreenHeight(), false,
                        this.levelMap.getTileSize() == 16 ? Platform.getFont(0) : Platform.getFont(1), false);
                this.screen = this.cutscene;
                int startX = this.player.getBounds().posX;
                int startY = this.player.getBounds().posY;
                // Case 1 walks the player 8 tiles right over 4000 ms in pose 4, which is 2 tiles
                // per second.
                this.cutscene.addActorEvent(0L, 4000, 0L, 2, startX, startY, startX + tileSize * 8, startY,
                        this.player, 4, true, true, true);
                break;
            }
            case 2: {
                this.cutscene = new Timeline(this, this.levelMap, "", "", Platform.getScreenHeight(), false,
                        this.levelMap.getTileSize() == 16 ? Platform.getFont(0) : Platform.getFont(1), false);
                this.screen = this.cutscene;
                int startX = this.player.getBounds().posX;
                int startY = this.player.getBounds().posY;
                // Case 2 holds the player in place for 750 ms, then moves it 20 tiles up between
                // 750 and 3000 ms, both in pose 11 and keeping the player's enabled flag.
                this.cutscene.addActorEvent(0L, 750L, 0L, 2, startX, startY, startX, startY, this.player, 11, true,
                        this.player.enabled, true);
                this.cutscene.addActorEvent(750L, 3000L, 0L, 2, startX, startY, startX, startY - tileSize * 20,
                        this.player, 11, true, this.player.enabled, true);
                break;
            }
            case 3: {
                Placement screenRect = this.levelMap.getScreenRect();
                this.cutscene = new Timeline(this, this.levelMap, "", "", Platform.getScreenHeight(), false,
                        this.levelMap.getTileSize() == 16 ? Platform.getFont(0) : Platform.getFont(1), false);
                this.screen = this.cutscene;
                int markHeight = Platform.getSprite(226).getImageHeight();
                // The camera starts at the view centre and ends half a view above the map bottom,
                // shifted right by the player's width.
                int camX = this.levelMap.getScreenRect().posX + this.levelMap.getScreenRect().width / 2;
                int camY = this.levelMap.getScreenRect().posY + this.levelMap.getScreenRect().height / 2;
                int camEndX = screenRect.posX + screenRect.width / 2 + this.player.getBounds().width;
                int camEndY = this.levelMap.getRows() * tileSize - screenRect.height / 2;
                int startX = this.player.getBounds().posX;
                int startY = this.player.getBounds().posY;
                int endX = screenRect.posX + screenRect.width / 2 + this.player.getBounds().width;
                int endY = (this.levelMap.getRows() - 1) * tileSize - this.player.getBounds().height;
                // Travel times in ms at 5 tiles per second across and 7 down, with a floor of 200.
                // With 16-pixel tiles a 160-pixel walk gives 160*1000/80 = 2000 ms, and a 10-pixel
                // one gives 125, which is raised to 200.
                int xTravel = Math.abs(endX - startX) * 1000 / (tileSize * 5);
                if (xTravel <= 200) {
                    xTravel = 200;
                }
                int yTravel = Math.abs(endY - startY) * 1000 / (tileSize * 7);
                if (yTravel <= 200) {
                    yTravel = 200;
                }
                int walkPose;
                // The walk pose is 17 when the player starts right of the view centre and 16
                // otherwise. Face pose 3 pairs with 17 and 4 with 16, and walkPose == 16 is passed
                // as the facing flag.
                if (startX > screenRect.posX + screenRect.width / 2) {
                    walkPose = 17;
                } else {
                    walkPose = 16;
                }
                int facePose;
                if (walkPose == 17) {
                    facePose = 3;
                } else {
                    facePose = 4;
                }
                int start;
                // For saved poses other than 0 and 1, the player first drops to endY while the
                // camera pans down, then walks under a sideways pan. For 0 or 1 only the walk and
                // pan run. start is the time the walk ends.
                if (pose != 0 && pose != 1) {
                    this.cutscene.addCameraEvent(0L, yTravel, 0L, 2, camX, camY, camX, camEndY, this.levelMap);
                    this.cutscene.addCameraEvent(yTravel, yTravel + xTravel, 0L, 2, camX, camEndY, camEndX, camEndY,
                            this.levelMap);
                    this.cutscene.addActorEvent(0L, yTravel, 0L, 2, startX, startY, startX, endY, this.player, 9,
                            true, true, true);
                    this.cutscene.addActorEvent(yTravel, yTravel + xTravel, 0L, 2, startX, endY, endX, endY,
                            this.player, walkPose, true, walkPose == 16, true);
                    this.cutscene.addActorEvent(yTravel, yTravel + xTravel, 0L, 2, startX, endY, endX, endY,
                            this.player, facePose, true, walkPose == 16, true);
                    start = yTravel + xTravel + 0;
                } else {
                    this.cutscene.addCameraEvent(0L, xTravel, 0L, 2, camX, camY, camEndX, camY, this.levelMap);
                    this.cutscene.addActorEvent(0L, xTravel, 0L, 2, startX, endY, endX, endY, this.player, walkPose,
                            true, walkPose == 16, true);
                    this.cutscene.addActorEvent(0L, xTravel, 0L, 2, startX, endY, endX, endY, this.player, facePose,
                            true, walkPose == 16, true);
                    start = 0 + xTravel;
                }
                // From start, three 2000 ms phases follow. Mark sprite 226 slides one tile down
                // while the player stands in pose 0, it holds while pose 14 plays, then it slides
                // back up while the player rises in pose 15, staying markHeight below it.
                int markX = endX - tileSize * 4;
                int markY = camEndY - screenRect.height / 2 - tileSize * 3;
                this.cutscene.addSpriteEvent(start, start + 2000, 0L, 3, markX, markY, markX, markY + tileSize, 226, 1,
                        0, 1, false);
                this.cutscene.addActorEvent(start, start + 2000, 0L, 2, endX, endY, endX, endY, this.player, 0, true,
                        this.player.enabled, true);
                this.cutscene.addSpriteEvent(start + 2000, start + 4000, 0L, 3, markX, markY + tileSize, markX,
                        markY + tileSize, 226, 1, 0, 1, false);
                this.cutscene.addActorEvent(start + 2000, start + 4000, 0L, 2, endX, endY, endX, endY, this.player,
                        14, true, this.player.enabled, false);
                this.cutscene.addSpriteEvent(start + 4000, start + 6000, 0L, 3, markX, markY + tileSize, markX, markY,
                        226, 1, 0, 1, false);
                this.cutscene.addActorEvent(start + 4000, start + 6000, 0L, 2, endX, markY + tileSize + markHeight,
                        endX, markY + markHeight, this.player, 15, true, this.player.enabled, true);
                break;
            }
            case 8: {
                this.cutscene = new Timeline(this, this.levelMap, "", "", Platform.getScreenHeight(), false,
                        this.levelMap.getTileSize() == 16 ? Platform.getFont(0) : Platform.getFont(1), false);
                this.screen = this.cutscene;
                // Case 8 makes five 500 ms hops of stepX each. With halfTile 8, stepX is 24 and
                // stepY is -48, so the y offsets from the start are -48, -96, -48, +48 and +192.
                int stepX = this.player.halfTile * 3;
                int stepY = -(stepX * 8) / 4;
                int startX = this.player.getBounds().posX;
                int startY = this.player.getBounds().posY;
                int x1 = startX + stepX;
                int y1 = startY + stepY;
                int x2 = x1 + stepX;
                int y2 = y1 + stepY;
                int x3 = x2 + stepX;
                int y3 = y2 - stepY;
                int x4 = x3 + stepX;
                int y4 = y3 - stepY * 2;
                int x5 = x4 + stepX;
                int y5 = y4 - stepY * 3;
                int walkTime;
                // From pose 0 or 1 left of the view centre, the player first walks to the centre
                // at 4.5 tiles per second and the hop x positions are rebuilt from there. With
                // 16-pixel tiles, a 72-pixel gap takes 72000/72 = 1000 ms.
                if (pose == 0 || pose == 1) {
                    int centerX = this.levelMap.getScreenRect().posX + this.levelMap.getScreenRect().width / 2;
                    int gap = centerX - this.player.getBounds().posX;
                    if (gap > 0) {
                        walkTime = gap * 1000 / (tileSize * 9 / 2);
                        this.cutscene.addActorEvent(0L, walkTime, 0L, 2, startX, startY, centerX, startY,
                                this.player, 4, true, true, true);
                        x1 = centerX + stepX;
                        x2 = x1 + stepX;
                        x3 = x2 + stepX;
                        x4 = x3 + stepX;
                        x5 = x4 + stepX;
                        startX = centerX;
                    } else {
                        walkTime = 0;
                    }
                } else {
                    walkTime = 0;
                }
                this.cutscene.addActorEvent(walkTime + 0, walkTime + 500 + 0, 0L, 2, startX, startY, x1, y1,
                        this.player, 9, true, true, true);
                this.cutscene.addActorEvent(walkTime + 500 + 0, walkTime + 1000 + 0, 0L, 2, x1, y1, x2, y2,
                        this.player, 9, true, true, true);
                this.cutscene.addActorEvent(walkTime + 1000 + 0, walkTime + 1500 + 0, 0L, 2, x2, y2, x3, y3,
                        this.player, 9, true, true, true);
                this.cutscene.addActorEvent(walkTime + 1500 + 0, walkTime + 2000 + 0, 0L, 2, x3, y3, x4, y4,
                        this.player, 9, true, true, true);
                this.cutscene.addActorEvent(walkTime + 2000 + 0, walkTime + 2500 + 0, 0L, 2, x4, y4, x5, y5,
                        this.player, 9, true, true, true);
                break;
            }
            case 9: {
                // Case 9 is the one initLevel starts on level number 0. landY is 5 tiles minus a
                // quarter below the view top, and fallTime moves at 5.5 tiles per second: with
                // 16-pixel tiles, 176 pixels take 176000/88 = 2000 ms.
                Platform.getSprite(226);
                this.cutscene = new Timeline(this, this.levelMap, "", "", Platform.getScreenHeight(), false,
                        this.levelMap.getTileSize() == 16 ? Platform.getFont(0) : Platform.getFont(1), false);
                this.screen = this.cutscene;
                Placement screenRect = this.levelMap.getScreenRect();
                int startX = this.player.getBounds().posX;
                int startY = this.player.getBounds().posY;
                int landY = screenRect.posY + tileSize * 5 - tileSize / 4;
                int markX = this.player.getBounds().posX - tileSize * 4;
                int walkX = this.player.getBounds().posX;
                int markTopY = screenRect.posY - tileSize * 2;
                int markBottomY = screenRect.posY;
                int fallTime = (startY - landY) * 1000 / (tileSize * 11 / 2);
                // For the first 2000 ms the mark slides down to the view top while the player
                // comes 2 tiles down onto landY in pose 15. After that the mark slides back up
                // while the player moves from landY to its start y in pose 12.
                this.cutscene.addSpriteEvent(0L, 2000, 0L, 3, markX, markTopY, markX, markBottomY, 226, 1, 0, 1,
                        false);
                this.cutscene.addActorEvent(0L, 2000, 0L, 2, startX, landY - tileSize * 2, startX, landY,
                        this.player, 15, true, true, true);
                this.cutscene.addSpriteEvent(2000, fallTime + 2000, 0L, 3, markX, markBottomY, markX, markTopY, 226, 1,
                        0, 1, false);
                this.cutscene.addActorEvent(2000, fallTime + 2000, 0L, 2, walkX, landY, walkX, startY, this.player,
                        12, true, true, true);
                break;
            }
            case 10: {
                // Case 10 follows boss kind 6 in update. endX is 4 columns before the right edge,
                // and endY puts the player's feet 2 tiles above the map bottom.
                Placement screenRect = this.levelMap.getScreenRect();
                int camX = screenRect.posX + screenRect.width / 2;
                int camY = screenRect.posY + screenRect.height / 2;
                int endX = (this.levelMap.getCols() - 4) * tileSize;
                int levelBottom = this.levelMap.getRows() * tileSize;
                // The camera's end y is half the view height plus the level bottom minus the
                // screen height. When the view is as tall as the screen, that is the centre of the
                // bottom screenful.
                int camEndY = screenRect.height / 2 + levelBottom - Platform.getScreenHeight();
                int startX = this.player.getBounds().posX;
                int startY = this.player.getBounds().posY;
                int endY = this.levelMap.getRows() * tileSize - tileSize * 2 - this.player.getBounds().height;
                int fallTime = (endY - startY) * 1000 / (tileSize * 11 / 2);
                // The fall runs at 5.5 and the walk at 4.5 tiles per second. With 16-pixel tiles,
                // 144 pixels to walk give 144000/72 = 2000 ms.
                int walkTime = (endX - startX) * 1000 / (tileSize * 9 / 2);
                this.cutscene = new Timeline(this, this.levelMap, "", "", Platform.getScreenHeight(), false,
                        this.levelMap.getTileSize() == 16 ? Platform.getFont(0) : Platform.getFont(1), false);
                this.screen = this.cutscene;
                // Saved pose 3 is treated as standing, with the start point raised 2 tiles.
                if (pose == 3) {
                    startY -= tileSize * 2;
                    pose = 0;
                }
                // Poses other than standing fall to endY under a downward pan, then walk right in
                // poses 16 and 4 while the camera pans to endX. Standing poses only walk and pan.
                if (pose != 0 && pose != 1) {
                    this.cutscene.addCameraEvent(0L, fallTime, 0L, 2, camX, camY, camX, camEndY, this.levelMap);
                    this.cutscene.addActorEvent(0L, fallTime, 0L, 2, startX, startY, startX, endY, this.player, 9,
                            true, true, true);
                    this.cutscene.addCameraEvent(fallTime, fallTime + walkTime, 0L, 2, camX, camEndY, endX, camEndY,
                            this.levelMap);
                    this.cutscene.addActorEvent(fallTime, fallTime + walkTime, 0L, 2, startX, endY, endX, endY,
                            this.player, 16, true, true, true);
                    this.cutscene.addActorEvent(fallTime, fallTime + walkTime, 0L, 2, startX, endY, endX, endY,
                            this.player, 4, true, true, true);
                    break;
                }
                this.cutscene.addCameraEvent(0L, walkTime, 0L, 2, camX, camY, endX, camY, this.levelMap);
                this.cutscene.addActorEvent(0L, walkTime, 0L, 2, startX, startY, endX, startY, this.player, 4, true,
                        true, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Draws the open overlay if there is one; otherwise draws the level back to front, then the
     * HUD, then the intro banner on top.
     */
    @Override
    public void paint(Graphics g) {
        // Nothing is drawn while goToScreen swaps overlays, so a half-built screen is never
        // painted.
        if (this.transitioning) {
            return;
        }
        if (this.screen != null) {
            this.screen.paint(g);
            // During the intro a cutscene gets the same map-name banner as the level view. It is a
            // band two font lines tall across the middle, with the text anchored at 3, which in
            // MIDP Graphics is HCENTER|VCENTER.
            if (this.showIntro && this.screen == this.cutscene) {
                g.setColor(1118481);
                g.fillRect(0, Platform.getScreenHeight() / 2 - Platform.getFont(0).getCharHeight(), Platform.getScreenWidth(),
                        Platform.getFont(0).getCharHeight() * 2);
                Platform.getFont(0).drawText(g, this.levelMap.mapName, Platform.getScreenWidth() / 2,
                        Platform.getScreenHeight() / 2, 3);
            }
            return;
        }
        // Draw order sets the stacking: map, springs, belts, doors, pickups, plain enemies, boss,
        // hovered enemies, backdrop, shots, player and effects. Each item is drawn only if it
        // overlaps the view rectangle.
        this.levelMap.saveClip(g);
        this.levelMap.render(g);
        Placement screenRect = this.levelMap.getScreenRect();
        int i = 0;
        while (i < this.levelMap.springs.length) {
            if (this.levelMap.springs[i] != null
                    && this.levelMap.intersects(this.levelMap.springs[i].bounds, screenRect)) {
                this.levelMap.drawEntity(g, this.levelMap.springs[i], true);
            }
            i++;
        }
        int j = 0;
        while (j < this.levelMap.conveyorBelts.length) {
            if (this.levelMap.conveyorBelts[j] != null) {
                int k = 0;
                while (k < this.levelMap.conveyorBelts[j].length) {
                    if (this.levelMap.conveyorBelts[j][k] != null
                            && this.levelMap.intersects(this.levelMap.conveyorBelts[j][k].bounds, screenRect)) {
                        this.levelMap.drawEntity(g, this.levelMap.conveyorBelts[j][k], true);
                    }
                    k++;
                }
            }
            j++;
        }
        int door = 0;
        while (door < this.levelMap.doorSprites.length) {
            if (this.levelMap.doorSprites[door] != null) {
                // A door draws when it intersects the view on edge type 1 maps, or when it
                // overlaps the view's horizontal span, so doors above or below the view still
                // draw.
                if (this.levelMap.getEdgeType() == 1
                        && this.levelMap.intersects(this.levelMap.doorSprites[door].bounds, screenRect)) {
                    this.levelMap.drawEntity(g, this.levelMap.doorSprites[door], true);
                } else if (this.levelMap.overlapsHorizontal(this.levelMap.doorSprites[door].bounds, screenRect)) {
                    this.levelMap.drawEntity(g, this.levelMap.doorSprites[door], true);
                }
            }
            door++;
        }
        int l = 0;
        while (l < this.levelMap.tempSprites.length) {
            if (this.levelMap.tempSprites[l] != null
                    && this.levelMap.intersects(this.levelMap.tempSprites[l].bounds, screenRect)) {
                this.levelMap.drawEntity(g, this.levelMap.tempSprites[l], true);
            }
            l++;
        }
        int m = 0;
        while (m < this.levelMap.enemies.length) {
            // Enemies draw in two passes: non-hovered ones before the boss and hovered ones after
            // it, so hovered enemies stack above the boss. Spent enemies are skipped in both
            // passes.
            if (this.levelMap.enemies[m] != null && !this.levelMap.enemies[m].spent
                    && this.levelMap.intersects(this.levelMap.enemies[m].bounds, screenRect)
                    && !this.levelMap.enemies[m].hovered) {
                this.levelMap.drawEntity(g, this.levelMap.enemies[m], true);
            }
            m++;
        }
        if (this.boss != null) {
            // When handsHidden is set, only the boss's supports are drawn.
            if (!this.boss.handsHidden) {
                this.boss.draw(g);
            } else {
                this.boss.drawSupports(g);
            }
        }
        int n = 0;
        while (n < this.levelMap.enemies.length) {
            if (this.levelMap.enemies[n] != null && !this.levelMap.enemies[n].spent
                    && this.levelMap.intersects(this.levelMap.enemies[n].bounds, screenRect)
                    && this.levelMap.enemies[n].hovered) {
                this.levelMap.drawEntity(g, this.levelMap.enemies[n], true);
            }
            n++;
        }
        if (this.levelMap.backdrop != null && this.levelMap.intersects(this.levelMap.backdrop.bounds, screenRect)) {
            this.levelMap.drawEntity(g, this.levelMap.backdrop, true);
        }
        Enumeration e = this.levelMap.shots.elements();
        while (e.hasMoreElements()) {
            Projectile sprite = (Projectile) e.nextElement();
            if (this.levelMap.intersects(sprite.bounds, screenRect)) {
                this.levelMap.drawEntity(g, sprite, true);
            }
        }
        this.levelMap.drawEntity(g, this.player, true);
        // Effects receive the map's drawX and drawY offsets and draw after the player.
        this.effects.render(g, this.levelMap.drawX, this.levelMap.drawY);
        this.levelMap.applyClip(g);
        // Ledge arrows toggle every 200 ms and draw only while blink is false. Each uses sprite
        // 251 at the stored x plus drawX, 1.5 tiles from the top, anchored at 17 (TOP|HCENTER),
        // and the first -1 ends the list.
        if (this.enemyDirs.length > 0) {
            if (Platform.getTime(1) - this.blinkTime > 200L) {
                this.blink = !this.blink;
                this.blinkTime = Platform.getTime(1);
            }
            int arrow = 0;
            while (arrow < this.enemyDirs.length && !this.blink) {
                int dir = this.enemyDirs[arrow];
                if (dir == -1) {
                    break;
                }
                Platform.getSprite(251).drawFrame(g, dir + this.levelMap.drawX, this.levelMap.getTileSize() * 3 / 2, 0, 17);
                arrow++;
            }
        }
        this.levelMap.drawOutsideBorders(g);
        drawStatus(g);
        // The intro banner is painted after the status bar, so it covers the scene for the first
        // 2000 ms.
        if (this.showIntro) {
            g.setColor(1118481);
            g.fillRect(0, Platform.getScreenHeight() / 2 - Platform.getFont(0).getCharHeight(), Platform.getScreenWidth(),
                    Platform.getFont(0).getCharHeight() * 2);
            Platform.getFont(0).drawText(g, this.levelMap.mapName, Platform.getScreenWidth() / 2, Platform.getScreenHeight() / 2,
                    3);
        }
    }

    /**
     * Draws the weapon HUD at (x, y): the sprite 232 frame and, when no swap animation is running,
     * the badges and level digits of both slots.
     */
    public void drawPowerups(Graphics g, int x, int y, int anchor) {
        int frameCount = Platform.getSprite(232).getFrameCount();
        int[] badgeSprites = { 235, 233 };
        int[] levels = new int[] { GameMenu.gameCanvas.selectedLevels[weaponSlots[0]],
                GameMenu.gameCanvas.selectedLevels[weaponSlots[1]] };
        int[] badgeX = { x + 10, x + 21 };
        int[] badgeY = { y + 1, y + 3 };
        int[] levelX = { 16 + x, x + 32 + 2 };
        int[] levelY = { y + 5, y + 7 };
        // Advances the swap animation one frame per 150 ms and wraps to 0 at the frame count. With
        // 4 frames, frames 1 to 3 show for a little over 150 ms each, about 450 ms in total.
        if (this.animFrame > 0) {
            if (Platform.getTime(1) - this.animStartTime > 150L) {
                this.animStartTime = Platform.getTime(1);
                this.animFrame++;
            }
            if (this.animFrame == frameCount) {
                this.animStartTime = 0L;
                this.animFrame = 0;
            }
        }
        Platform.getSprite(232).drawFrame(g, x, y, this.animFrame, anchor);
        if (this.animFrame == 0) {
            // For each non-zero level, even levels under 11 get badge 235 in slot 0 or 233 in slot
            // 1. Odd levels get 234 only in slot 1, and frame level-1 of sprite 231 shows the
            // number. Example: levels {3, 4} draw frame 2 alone for slot 0, and badge 233 plus
            // frame 3 for slot 1.
            for (int slot = 0; slot < 2; slot++) {
                if (levels[slot] != 0) {
                    if (levels[slot] < 11) {
                        if (levels[slot] % 2 == 0) {
                            Platform.getSprite(badgeSprites[slot]).drawFrame(g, badgeX[slot], badgeY[slot], 0, 20);
                        } else if (slot == 1) {
                            Platform.getSprite(234).drawFrame(g, badgeX[slot], badgeY[slot], 0, 20);
                        }
                    }
                    Platform.getSprite(231).drawFrame(g, levelX[slot], levelY[slot], levels[slot] - 1, 20);
                } else if (slot == 1) {
                    Platform.getSprite(234).drawFrame(g, badgeX[slot], badgeY[slot], 0, 20);
                }
            }
        }
    }

    /**
     * Finishes every enemy whose bounds intersect area and emits sparks at that enemy's top-left
     * corner through the map's context effects. Null slots are skipped, and the enemy slots
     * themselves are not cleared here.
     */
    public void removeSpritesIn(Placement area) {
        new Placement();
        for (int i = 0; i < this.levelMap.enemies.length; i++) {
            if (this.levelMap.enemies[i] != null) {
                Placement enemyRect = new Placement(this.levelMap.enemies[i].bounds);
                if (this.levelMap.intersects(enemyRect, area)) {
                    this.levelMap.enemies[i].setFinished();
                    this.levelMap.getContext().getEffects().emitSparks(enemyRect.posX, enemyRect.posY);
                }
            }
        }
    }

    /**
     * Handles a death after update's 1000 ms delay. It costs a life, then rebuilds the player at a
     * checked spawn point, or takes the game-over path once lives fall below 0.
     */
    public void respawnPlayer(boolean resetWeapon) {
        Audio.diedThisLevel = true;
        // Levels with hintShown cost no life, and the HUD shows a fixed 1PX99 there. Example: 1
        // life left becomes 0 and the player still respawns, while 0 becomes -1 and the game-over
        // lines at the end run.
        if (!GameCanvas.hintShown) {
            this.stats.progress.lives--;
        }
        if (this.stats.progress.lives >= 0) {
            Placement spawn = this.player.getRespawnPoint();
            // The saved respawn point is swapped for getSpawnPoint when it lies past the map's
            // limit or bottom, equals (-1, -1), or falls outside the edge line: left of it on edge
            // type 0, or right of it on type 2.
            if (this.levelMap.isBeyondLimit(spawn.posY + spawn.height)
                    || spawn.posY + spawn.height > this.levelMap.rows * this.levelMap.getTileSize()
                    || spawn.posX == -1 && spawn.posY == -1
                    || this.levelMap.getEdgeType() == 0 && spawn.posX < this.levelMap.getEdgeX()
                    || this.levelMap.getEdgeType() == 2 && spawn.posX + spawn.width > this.levelMap.getEdgeX()) {
                spawn = getSpawnPoint();
            }
            // On backdrop maps the spawn goes 3 tiles above the backdrop's top instead, at the
            // respawn point's x.
            if (this.levelMap.backdrop != null) {
                spawn = new Placement(this.levelMap.backdrop.bounds);
                spawn.posY -= this.levelMap.getTileSize() * 3;
                spawn.posX = this.player.getRespawnPoint().posX;
            }
            // Unless unlock 4 is owned, the active slot drops to level 0 with a 250 ms fire
            // interval.
            if (resetWeapon && !GameMenu.gameCanvas.isUnlocked(4)) {
                this.stats.progress.weapon = 0;
                this.stats.progress.fireInterval = 250;
                GameMenu.gameCanvas.selectedLevels[weaponSlots[1]] = 0;
                applyWeapon();
            }
            // A new PlayerCharacter replaces the old one, so every enemy and the boss are pointed
            // at the new object.
            this.player = new PlayerCharacter(this.levelMap.getTileSize(), this);
            for (int i = 0; i < this.levelMap.enemies.length; i++) {
                if (this.levelMap.enemies[i] != null) {
                    this.levelMap.enemies[i].setTarget(this.player);
                }
            }
            if (this.boss != null) {
                this.boss.playerCharacter = this.player;
            }
            this.player.setPosition(spawn.posX, spawn.posY);
            this.player.revive();
            // finishTime returns to 0 so update's death checks start fresh. State 9 is applied and
            // input cleared, so no key held at death carries over.
            this.finishTime = 0L;
            this.player.onStateChanged(9, true);
            resetInput();
            return;
        }
        // With no lives left, music stops, the canvas prepares send 2 and savedKeyState becomes
        // 101. The boss-kind-4 path in update uses the same 101, with send 0.
        Platform.setMusicEnabled(false);
        GameMenu.gameCanvas.prepareSend(2);
        GameMenu.savedKeyState = 101;
    }

    /**
     * Stores an enemy of type in the first free enemy slot when area intersects the view. Returns
     * true only if the enemy was stored; a full array returns false.
     */
    public boolean addPiece(int type, int x, int y, Placement area, byte index, byte facing, boolean afraid,
            boolean ice, boolean forceSpawn) {
        Placement screenRect = this.levelMap.getScreenRect();
        // Without forceSpawn the on-screen cap applies: more than 3 visible enemies on low memory,
        // or more than 5 in any case, refuse the spawn. Example: 4 visible enemies on a low-memory
        // device return false, but on a normal one the spawn goes on.
        if (!forceSpawn) {
            int amount = 0;
            for (int i = 0; i < this.levelMap.enemies.length; i++) {
                if (this.levelMap.enemies[i] != null
                        && this.levelMap.intersects(this.levelMap.enemies[i].getBounds(), screenRect)) {
                    amount++;
                }
            }
            if (this.lowMemory && amount > 3) {
                return false;
            }
            if (amount > 5) {
                return false;
            }
        }
        if (this.levelMap.intersects(area, screenRect)) {
            // The enemy's facing flag is true when it spawns left of the player's x.
            Enemy spawned = new Enemy(type, x, y, x < this.player.bounds.posX, true, this.player, this, index, facing,
                    0, afraid, ice);
            for (int j = 0; j < this.levelMap.enemies.length; j++) {
                if (this.levelMap.enemies[j] == null) {
                    this.levelMap.enemies[j] = spawned;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Object getValue(String name) {
        // Lookups are forwarded unchanged to the owning GameSwitcher.
        return this.game.getValue(name);
    }

    /**
     * Runs one frame. The early exits come first: help or transition, overlay, intro, exit delay
     * and death delay. Then come movement, firing, boss, checkpoints, falls, spawns, shots,
     * contacts, triggers, belts, pickups, doors, enemies and finally the camera. Each death site
     * stamps finishTime and returns, so later steps skip that frame.
     */
    @Override
    public void update() {
        if (GameMenu.helpShown || this.transitioning) {
            return;
        }
        if (this.screen != null) {
            this.screen.update();
            return;
        }
        // time is sampled once for the fire check; every other check reads timer 1 again.
        long time = Platform.getTime(1);
        // The intro ends 2000 ms after the constructor's stamp. Clearing stateTimer here is what
        // lets keys reach gameplay.
        if (this.showIntro && this.stateTimer != -1L && Platform.getTime(1) - this.stateTimer >= 2000L) {
            this.showIntro = false;
            this.stateTimer = -1L;
        }
        // After goToLevel, update waits 1000 ms on stateTimer. It then hands nextLevel and
        // levelState to saveGame and asks the switcher for the level screen.
        if (this.exiting && this.stateTimer != -1L && Platform.getTime(1) - this.stateTimer >= 1000L) {
            // Level exit: the scene is cleared before goToScreen so the next level starts from an
            // empty scene.
            int[] endGame = { 1, 3, 4, 7, 8, 10, 13 };
            for (int gate = 0; gate < endGame.length; gate++) {
                if (this.nextLevel >= endGame[gate]) {
                }
            }
            // Canvas keys and resources are released and loaded is reset before the switch.
            // justWarped is set so the arrival frame does not fire a trigger zone at once.
            GameCanvas.loaded = false;
            GameCanvas.instance.resetKeys();
            GameCanvas.instance.releaseResources();
            this.game.saveGame.duration = this.nextLevel;
            this.game.saveGame.level = this.levelState;
            this.game.justWarped = true;
            this.game.goToScreen("level");
            return;
        }
        // While the intro shows or an exit is pending nothing below runs, so the player and
        // enemies hold still.
        if (this.showIntro || this.exiting) {
            return;
        }
        // A death stamp older than 1000 ms calls respawnPlayer(true), which also resets the weapon
        // unless unlock 4 is owned.
        if (this.finishTime > 0L && Platform.getTime(1) - this.finishTime > 1000L) {
            respawnPlayer(true);
            return;
        }
        Placement screenRect = this.levelMap.getScreenRect();
        // While jumping or knocked back, touching a ledge zone with the climb rect hands the ledge
        // top to setClimbTarget and ends the frame. Otherwise the player moves through the map
        // and, while falling, can land on the backdrop, belts or springs.
        if (this.player.isJumping() || this.player.isInKnockback()) {
            for (int i = 0; i < this.levelMap.ledgeZones.length; i++) {
                if (this.levelMap.ledgeZones[i] != null
                        && this.levelMap.intersects(this.levelMap.ledgeZones[i].bounds, this.player.getClimbRect())) {
                    this.player.setClimbTarget(this.levelMap.ledgeZones[i].bounds.posY);
                    return;
                }
            }
        } else {
            this.levelMap.moveEntity(this.player, false, this.levelMap.backdrop != null, true, false);
            if (this.player.velocityY > 0) {
                // Strip along the player's feet used for landing checks
                Placement feet = new Placement(this.player.bounds);
                // With a 32-pixel player at y 100 and 16-pixel tiles, the feet strip covers y 116
                // to 132.
                feet.posY = feet.posY + feet.height - this.levelMap.getTileSize();
                feet.height = this.levelMap.getTileSize();
                if (this.levelMap.backdrop != null) {
                    // A resting backdrop pushed below its baseY is set rising at half a tile per
                    // step, which is velocity -8 with 16-pixel tiles.
                    if (this.levelMap.backdrop.motionState == 0
                            && this.levelMap.backdrop.bounds.posY > this.levelMap.backdrop.baseY) {
                        this.levelMap.backdrop.motionState = 1;
                        this.levelMap.backdrop.velocityY = -this.levelMap.getTileSize() / 2;
                    }
                    // Landing snaps the player's feet onto the platform top, zeroes vertical speed
                    // and calls select.
                    if (this.levelMap.intersects(feet, this.levelMap.backdrop.bounds)) {
                        this.player.bounds.posY = this.levelMap.backdrop.bounds.posY - this.player.bounds.height;
                        this.player.velocityY = 0;
                        this.player.select();
                    }
                }
                for (int i = 0; i < this.levelMap.conveyorBelts.length; i++) {
                    if (this.levelMap.conveyorBelts[i] != null) {
                        for (int j = 0; j < this.levelMap.conveyorBelts[i].length; j++) {
                            if (this.levelMap.conveyorBelts[i][j] != null) {
                                // The belt's landing strip is one tile tall and starts a quarter
                                // tile below the belt's top. With 16-pixel tiles the player lands
                                // 4 pixels lower than the belt's bounds.
                                Placement belt = new Placement(this.levelMap.conveyorBelts[i][j].bounds);
                                belt.height = this.levelMap.getTileSize();
                                belt.posY += belt.height / 4;
                                if (this.levelMap.intersects(feet, belt)) {
                                    this.player.bounds.posY = belt.posY - this.player.bounds.height;
                                    this.player.velocityY = 0;
                                    this.player.select();
                                    // Landing on any segment of a row whose first segment is type
                                    // 1 starts that row's timer once, since -1 means not started.
                                    // The break leaves only the inner loop.
                                    if (this.levelMap.conveyorBelts[i][0] != null
                                            && this.levelMap.conveyorBelts[i][0].getType() == 1
                                            && this.levelMap.conveyorBelts[i][0].getTriggerTime() == -1L) {
                                        this.levelMap.conveyorBelts[i][0].setTriggerTime(Platform.getTime(1));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < this.levelMap.springs.length; i++) {
                    if (this.levelMap.springs[i] != null) {
                        // The spring's landing strip is the tile below its top tile, so the player
                        // snaps one tile lower than the spring's bounds top.
                        Placement spring = new Placement(this.levelMap.springs[i].bounds);
                        spring.height = this.levelMap.getTileSize();
                        spring.posY += spring.height;
                        if (this.levelMap.intersects(feet, spring)) {
                            this.player.bounds.posY = spring.posY - this.player.bounds.height;
                            this.player.velocityY = 0;
                            this.player.select();
                        }
                    }
                }
            }
        }
        Placement ledgeArea = new Placement();
        ledgeArea.posX = screenRect.posX;
        ledgeArea.width = screenRect.width;
        // The probe band starts maxClimbY above the player and runs to the view's top edge.
        ledgeArea.posY = this.player.bounds.posY - this.player.maxClimbY;
        ledgeArea.height = screenRect.posY - ledgeArea.posY;
        // A ledge in the band stores its left edge if it lies right of the player's centre, or its
        // right edge if it lies left. When the ledge spans the centre, the centre itself is
        // stored. Example: centre 100 with a ledge at x 160 stores 160, and a ledge at x 20 with
        // width 48 stores 68.
        int arrowCount = 0;
        for (int i = 0; i < this.levelMap.ledgeZones.length; i++) {
            if (this.levelMap.ledgeZones[i] != null) {
                Placement ledge = this.levelMap.ledgeZones[i].bounds;
                if (this.levelMap.intersects(ledge, ledgeArea)) {
                    if (this.player.bounds.posX + this.player.bounds.width / 2 < ledge.posX) {
                        // At most enemyDirs.length ledges are kept; further matches end the scan.
                        if (arrowCount >= this.enemyDirs.length) {
                            break;
                        }
                        this.enemyDirs[arrowCount] = ledge.posX;
                        arrowCount++;
                    } else if (this.player.bounds.posX + this.player.bounds.width / 2 > ledge.posX + ledge.width) {
                        if (arrowCount >= this.enemyDirs.length) {
                            break;
                        }
                        this.enemyDirs[arrowCount] = ledge.width + ledge.posX;
                        arrowCount++;
                    } else {
                        if (arrowCount >= this.enemyDirs.length) {
                            break;
                        }
                        this.enemyDirs[arrowCount] = this.player.bounds.posX + this.player.bounds.width / 2;
                        arrowCount++;
                    }
                }
            }
        }
        // Unused entries are reset to -1 every frame, so paint stops at them and arrows from last
        // frame vanish.
        while (arrowCount < this.enemyDirs.length) {
            this.enemyDirs[arrowCount] = -1;
            arrowCount++;
        }
        // fireInterval, set per weapon in applyWeapon, is the minimum gap between shots. Weapon 3
        // fires at most every 600 ms.
        if (this.player.isVulnerable() && (this.stats.progress.enabled || this.hitPending)
                && time - this.hitTime > this.stats.progress.fireInterval) {
            // hitPending is cleared and hitTime moved before firing, so a shot that throws still
            // counts and the next try waits a full interval. The exception is printed and the
            // frame goes on. Example: an interval of 250 with hitTime 1000 allows the next shot
            // after 1250.
            this.hitPending = false;
            this.hitTime = time;
            try {
                fireWeapon();
                this.player.advanceFrame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // While the boss is isFinished it runs its own update, and a player death here starts the
        // respawn timer. Once isDefeated and the map is no longer animating, the boss kind picks
        // the exit.
        if (this.boss != null && this.boss.isFinished()) {
            this.boss.update();
            if ((this.player.isDeathDone() || this.player.getDeathTime() != 0L) && this.finishTime == 0L) {
                this.finishTime = Platform.getTime(1);
            }
            if (this.boss.isDefeated()) {
                if (!this.levelMap.isAnimating()) {
                    // Kinds 0, 5 and 6 go to levels 7, 10 and 13 with state 1, and kind 6 also
                    // plays cutscene 10. Kind 4 may unlock, then goes to 3 with cutscene 8. Kind 7
                    // only plays cutscene 3. Other kinds do nothing and are checked again next
                    // frame.
                    switch (this.boss.getKind()) {
                        case 0:
                            goToLevel(7, 1);
                            return;
                        case 4:
                            // Beating kind 4 without unlock 0 stops music, prepares send 0 and
                            // sets savedKeyState to 101.
                            if (!GameMenu.gameCanvas.isUnlocked(0)) {
                                Platform.setMusicEnabled(false);
                                GameMenu.gameCanvas.prepareSend(0);
                                GameMenu.savedKeyState = 101;
                            }
                            this.boss.hide();
                            goToLevel(3, 1);
                            startCutscene(8, null);
                            // Kind 4 breaks instead of returning, so the rest of this frame still
                            // runs after its exit and cutscene start.
                            break;
                        case 5:
                            goToLevel(10, 1);
                            return;
                        case 6:
                            goToLevel(13, 1);
                            startCutscene(10, null);
                            return;
                        case 7:
                            startCutscene(3, new Placement(0, 0, 0, 0));
                            return;
                        default:
                            break;
                    }
                }
            } else if (!this.player.isDeathDone()) {
                // Contact with a living boss can kill the player; the frame then ends with the
                // death time stamped.
                this.boss.collideWithPlayer(this.player);
                if (this.player.isDeathDone()) {
                    if (this.finishTime == 0L) {
                        this.finishTime = Platform.getTime(1);
                    }
                    return;
                }
            }
        } else if (this.boss != null && !this.player.isDeathDone()) {
            // A boss that is not isFinished while the player lives is disposed and updated.
            // bossState becomes 1, which stops trigger zones from warping.
            this.bossState = 1;
            this.boss.dispose();
            this.boss.update();
        }

        // The checkpoint zone acts only on a player who is not defeated, flashing or dying. On
        // level number 4 it also waits while the backdrop is in motionState 1. The zone's y
        // chooses boss creation (0 and 4 to 7) or an exit with a cutscene (1, 2, 3 and 8).
        if (!this.player.isDefeated() && !this.player.isFlashing() && this.player.getDeathTime() == 0L
                && this.levelMap.checkpointZone != null
                && this.levelMap.intersects(this.player.getBounds(), this.levelMap.checkpointZone.bounds)
                && (this.levelNumber != 4 || this.levelMap.backdrop.motionState != 1)) {
            switch (this.levelMap.checkpointZone.y) {
                case 0:
                case 4:
                case 5:
                case 6:
                case 7:
                    // The boss is created once; later frames inside the zone find it non-null.
                    if (this.boss == null) {
                        this.boss = new BossBattle(this.levelMap.checkpointZone.y, this.player, this.levelMap,
                                this, this.levelMap.checkpointZone.bounds);
                    }
                    break;
                case 1:
                    // The achievement unlocks only on stages 1 and 3, and only while the tip flag the
                    // constructor reset is still false.
                    if (this.stats.duration == 1 && !Audio.firstTip) {
                        Audio.showNotice(2);
                    }
                    if (this.stats.duration == 3 && !Audio.secondTip) {
                        Audio.showNotice(3);
                    }
                    // falls through
                case 2:
                    // Cases 1 and 2 lift the player to 2 tiles above the zone before the cutscene.
                    // 9999 makes goToLevel pick the following level.
                    this.player.bounds.posY = this.levelMap.checkpointZone.bounds.posY
                            - this.levelMap.getTileSize() * 2;
                    goToLevel(9999, 1);
                    startCutscene(this.levelMap.checkpointZone.y, this.levelMap.checkpointZone.bounds);
                    return;
                case 3:
                case 8:
                    goToLevel(9999, 1);
                    startCutscene(this.levelMap.checkpointZone.y, this.levelMap.checkpointZone.bounds);
                    return;
                default:
                    break;
            }
        }
        // Falling past the bottom row, or having the top third of the body beyond the map's limit,
        // kills outright with 999999 damage. Example: 20 rows of 16 pixels put the bottom at 320,
        // so posY 321 kills.
        if (!this.player.isDeathDone()
                && (this.player.bounds.posY > this.levelMap.getRows() * this.levelMap.getTileSize()
                        || this.levelMap.isBeyondLimit(this.player.bounds.posY + this.player.bounds.height / 3))
                && this.finishTime == 0L) {
            this.player.takeHit(999999);
            this.finishTime = Platform.getTime(1);
        } else if (this.player.isDeathDone() && this.finishTime == 0L) {
            this.finishTime = Platform.getTime(1);
        }

        spawnEnemies();

        // Shots stay alive only within the view widened by 5 tiles on each side. With 16-pixel
        // tiles, a view at x 100 that is 240 wide gives x 20 to 420.
        Placement activeArea = new Placement(screenRect.posX - this.levelMap.getTileSize() * 5, screenRect.posY,
                screenRect.width + this.levelMap.getTileSize() * 10, screenRect.height);
        for (int shot = 0; shot < this.levelMap.shots.size() && !this.player.isDeathDone(); shot++) {
            Projectile projectile = (Projectile) this.levelMap.shots.elementAt(shot);
            Placement shotRect = new Placement(projectile.getBounds());
            // Solid shots with a width are checked against the boss, doors and enemies. Non-solid
            // ones are checked against springs, solid shots and the player.
            if (shotRect.width > 0 && projectile.isSolid()) {
                if (!this.levelMap.intersects(shotRect, activeArea)) {
                    projectile.deactivate();
                }
                if (this.boss != null && this.boss.isFinished()) {
                    // Both boss hitboxes, 0 and 1, are tested, so one shot can damage both parts
                    // in the same frame.
                    for (int part = 0; part < 2; part++) {
                        if (!this.boss.isDefeated() && this.levelMap.intersects(shotRect, this.boss.getHitbox(part))) {
                            int power = projectile.getPoints();
                            this.boss.takeDamage(power, false, part);
                            projectile.deactivate();
                        }
                    }
                }
                // A hit door is replaced by a drop using sprite 228, centred on the door's tile,
                // plus an effect at the drop's centre. Doors of mode 2 resist unless their type is
                // 1.
                for (int d = 0; d < this.levelMap.doorSprites.length; d++) {
                    if (this.levelMap.doorSprites[d] != null
                            && this.levelMap.intersects(shotRect, this.levelMap.doorSprites[d].bounds)
                            && (this.levelMap.doorSprites[d].getMode() != 2
                                    || this.levelMap.doorSprites[d].getType() == 1)) {
                        // The drop keeps the door's getWidth() value, and picking it up passes
                        // that value to collectItem. With no free tempSprites slot the drop is lost,
                        // but the door is still removed.
                        Sprite drop = new Sprite((byte) 0, this.levelMap.doorSprites[d].getWidth(), 228);
                        drop.bounds.posX = this.levelMap.doorSprites[d].bounds.posX
                                - Platform.getSprite(228).getFrameWidth() / 2 + this.levelMap.getTileSize() / 2;
                        drop.bounds.posY = this.levelMap.doorSprites[d].bounds.posY;
                        for (int t = 0; t < this.levelMap.tempSprites.length; t++) {
                            if (this.levelMap.tempSprites[t] == null) {
                                this.levelMap.tempSprites[t] = drop;
                                break;
                            }
                        }
                        this.effects.emit(drop.bounds.posX + Platform.getSprite(228).getFrameWidth() / 2,
                                this.levelMap.doorSprites[d].bounds.posY, false);
                        this.levelMap.doorSprites[d] = null;
                    }
                }
                for (int k = 0; k < this.levelMap.enemies.length; k++) {
                    if (this.levelMap.enemies[k] != null
                            && this.levelMap.intersects(shotRect, this.levelMap.enemies[k].getBounds())
                            && !this.levelMap.enemies[k].isInvulnerable() && !projectile.isInactive()) {
                        int power = projectile.getPoints();
                        // A non-lethal shot hitting an enemy that is not idle loses a layer, and
                        // while layers remain it damages and moves on to the next enemy. At 0 it
                        // bursts for type 12 or splits for type 11, then is removed. Example: 2
                        // layers pierce the first enemy and stop at the second.
                        if (!projectile.isLethal() && !this.levelMap.enemies[k].isAtIdleMode()) {
                            projectile.layers--;
                            if (projectile.layers > 0) {
                                this.levelMap.enemies[k].takeDamage(power);
                                continue;
                            }
                            if (projectile.getType() == 12) {
                                spawnBurst(projectile.bounds.posX, projectile.bounds.posY, true);
                            } else if (projectile.getType() == 11) {
                                spawnBlocks(projectile.bounds.posX, projectile.bounds.posY);
                            }
                            this.levelMap.shots.removeElementAt(shot);
                            // shot-- keeps the outer index on the element that moved into the
                            // removed position.
                            shot--;
                        }
                        // Lethal shots and hits on idle enemies reach this line without losing a
                        // layer, so they can damage several enemies in one pass.
                        this.levelMap.enemies[k].takeDamage(power);
                        // A removed shot leaves the enemy loop, so that a second hit removes no
                        // other shot and uses no negative index.
                        if (!this.levelMap.shots.contains(projectile)) {
                            break;
                        }
                    }
                }
            } else if (shotRect.width > 0 && !projectile.isSolid()) {
                // A non-solid type 12 shot clears every spring it touches, with a trail effect at
                // each, and deactivates if it cleared any.
                if (!projectile.isSolid() && projectile.getType() == 12) {
                    boolean del = false;
                    if (this.levelMap.springs != null) {
                        for (int k = 0; k < this.levelMap.springs.length; k++) {
                            if (this.levelMap.springs[k] != null
                                    && this.levelMap.intersects(shotRect, this.levelMap.springs[k].getBounds())
                                    && !projectile.isInactive()) {
                                Placement springRect = new Placement(this.levelMap.springs[k].getBounds());
                                this.effects.emitTrail(springRect.posX + springRect.width / 2, springRect.posY);
                                this.levelMap.springs[k] = null;
                                del = true;
                            }
                        }
                    }
                    if (del) {
                        projectile.deactivate();
                    }
                } else if (!projectile.isSolid() && projectile.getType() == 14) {
                    // A shootable non-solid type 14 shot that meets a solid shot deactivates with
                    // an effect. The other shot is deactivated too unless it is lethal.
                    for (int k = 0; k < this.levelMap.shots.size() && !this.player.isDeathDone(); k++) {
                        Projectile other = (Projectile) this.levelMap.shots.elementAt(k);
                        if (other.solid && projectile.isShootable()
                                && this.levelMap.intersects(projectile.bounds, other.bounds)) {
                            this.effects.emit(projectile.getBounds().posX + projectile.getBounds().width / 2,
                                    projectile.getBounds().posY, true);
                            projectile.deactivate();
                            if (!other.isLethal()) {
                                other.deactivate();
                            }
                        }
                    }
                }
                // Any still-active non-solid shot touching the player's action box deals its
                // points as damage, and a resulting death ends the frame.
                if (!projectile.isInactive()
                        && this.levelMap.intersects(this.player.getActionBox(), projectile.getBounds())) {
                    this.player.takeHit(projectile.getPoints());
                    if (this.player.isDeathDone()) {
                        if (this.finishTime == 0L) {
                            this.finishTime = Platform.getTime(1);
                        }
                        return;
                    }
                }
            }
        }
        // Enemies that are not finished, idle or invulnerable hurt the player when they touch its
        // action box, dealing their getAnimSpeed value. Each overlapping enemy hits in turn until
        // the player dies.
        Placement attackBox = new Placement(this.player.getActionBox());
        if (!this.player.isDeathDone()) {
            for (int i = 0; i < this.levelMap.enemies.length; i++) {
                if (this.levelMap.enemies[i] != null && !this.levelMap.enemies[i].isFinished()
                        && !this.levelMap.enemies[i].isAtIdleMode() && !this.levelMap.enemies[i].isInvulnerable()
                        && this.levelMap.intersects(attackBox, this.levelMap.enemies[i].bounds)) {
                    this.player.takeHit(this.levelMap.enemies[i].getAnimSpeed());
                    if (this.player.isDeathDone()) {
                        if (this.finishTime == 0L) {
                            this.finishTime = Platform.getTime(1);
                        }
                        return;
                    }
                }
            }
        }

        // A trigger zone warps to level x with state width. justWarped stays set while the player
        // stands on any trigger and clears on the first frame off all of them, so the zone the
        // player arrives on does not fire. Zones with x 0 or below, or x 9998, never warp.
        boolean onTrigger = false;
        if (!this.player.isDeathDone()) {
            for (int i = 0; i < this.levelMap.triggerZones.length; i++) {
                if (this.levelMap.triggerZones[i] != null
                        && this.levelMap.intersects(this.levelMap.triggerZones[i].bounds, this.player.bounds)) {
                    onTrigger = true;
                    if (!this.game.justWarped && this.levelMap.triggerZones[i].x > 0 && this.bossState == -1
                            && this.levelMap.triggerZones[i].x != 9998) {
                        // goToLevel runs only while stateTimer is -1, so later frames on the zone
                        // cannot restart the exit delay.
                        if (this.stateTimer == -1L) {
                            goToLevel(this.levelMap.triggerZones[i].x, this.levelMap.triggerZones[i].width);
                        }
                        return;
                    }
                }
            }
        }
        if (!onTrigger && this.game.justWarped) {
            this.game.justWarped = false;
        }

        // Rows that start with a type 1 segment re-stamp their timer and call setDelay(0) every
        // 1000 ms once started. Other rows collapse one type 0 segment at a time once that
        // segment's timer is set and at least 250 ms old.
        for (int i = 0; i < this.levelMap.conveyorBelts.length; i++) {
            if (this.levelMap.conveyorBelts[i] != null) {
                if (this.levelMap.conveyorBelts[i][0] != null && this.levelMap.conveyorBelts[i][0].getType() == 1) {
                    if (this.levelMap.conveyorBelts[i][0].getTriggerTime() != -1L
                            && Platform.getTime(1) - this.levelMap.conveyorBelts[i][0].getTriggerTime() >= 1000L) {
                        this.levelMap.conveyorBelts[i][0].setTriggerTime(Platform.getTime(1));
                        this.levelMap.conveyorBelts[i][0].setDelay(0);
                    }
                } else {
                    for (int j = 0; j < this.levelMap.conveyorBelts[i].length; j++) {
                        if (this.levelMap.conveyorBelts[i][j] != null
                                && this.levelMap.conveyorBelts[i][j].getType() == 0
                                && Platform.getTime(1) - this.levelMap.conveyorBelts[i][j].getTriggerTime() >= 250L
                                && this.levelMap.conveyorBelts[i][j].getTriggerTime() != -1L) {
                            try {
                                this.effects.emit(this.levelMap.conveyorBelts[i][j].getBounds().posX
                                        + this.levelMap.conveyorBelts[i][j].getBounds().width / 2,
                                        this.levelMap.conveyorBelts[i][j].getBounds().posY, true);
                                // The removed segment starts the next one's timer. Example: a
                                // three-segment row started at t 0 loses its segments at about
                                // 250, 500 and 750 ms. Removing the last segment clears the whole
                                // row.
                                this.levelMap.conveyorBelts[i][j] = null;
                                if (j != this.levelMap.conveyorBelts[i].length - 1) {
                                    this.levelMap.conveyorBelts[i][j + 1].setTriggerTime(Platform.getTime(1));
                                    this.levelMap.conveyorBelts[i][j + 1].setDelay(0);
                                    break;
                                }
                                this.levelMap.conveyorBelts[i] = null;
                                break;
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
        // Touching a pickup collects and removes it; pickups not touched keep falling until on the
        // ground. The scan stops once the player is defeated.
        for (int i = 0; i < this.levelMap.tempSprites.length && !this.player.isDefeated(); i++) {
            if (this.levelMap.tempSprites[i] != null) {
                if (this.levelMap.intersects(this.player.bounds, this.levelMap.tempSprites[i].bounds)) {
                    // The pickup's getWidth() value is the mode passed to collectItem. Pickups not yet on the
                    // ground keep falling.
                    collectItem((byte) this.levelMap.tempSprites[i].getWidth());
                    this.levelMap.tempSprites[i] = null;
                } else if (!this.levelMap.tempSprites[i].onGround) {
                    this.levelMap.moveEntity(this.levelMap.tempSprites[i], false, false, true, false);
                }
            }
        }
        // A backdrop that has left motionState 0 is stepped every frame.
        if (this.levelMap.backdrop != null && this.levelMap.backdrop.motionState != 0) {
            this.levelMap.backdrop.activate();
        }
        // Doors activate every frame on backdrop maps, or while visible on edge type 1 maps. Any
        // door over the view's horizontal span also activates and is marked spent.
        for (int d = 0; d < this.levelMap.doorSprites.length; d++) {
            if (this.levelMap.doorSprites[d] != null) {
                if (this.levelMap.backdrop != null) {
                    this.levelMap.doorSprites[d].activate();
                } else if (this.levelMap.getEdgeType() == 1
                        && this.levelMap.intersects(this.levelMap.doorSprites[d].bounds, screenRect)) {
                    this.levelMap.doorSprites[d].activate();
                }
                if (this.levelMap.overlapsHorizontal(this.levelMap.doorSprites[d].bounds, screenRect)) {
                    // A mode 1 door not yet spent and outside the view vertically is first moved
                    // to one sprite height below the view top, and setY records that y.
                    if (this.levelMap.doorSprites[d].getMode() == 1 && !this.levelMap.doorSprites[d].spent
                            && !this.levelMap.overlapsVertical(this.levelMap.doorSprites[d].bounds, screenRect)) {
                        this.levelMap.doorSprites[d].bounds.posY = screenRect.posY
                                + this.levelMap.doorSprites[d].getSprite().getImageHeight();
                        this.levelMap.doorSprites[d].setY(this.levelMap.doorSprites[d].bounds.posY);
                    }
                    this.levelMap.doorSprites[d].activate();
                    this.levelMap.doorSprites[d].spent = true;
                }
            }
        }

        // Inactive shots end here. Type 12 bursts, bright when the shot is not collidable, and
        // type 11 splits into blocks. New pieces are appended to the Vector, and this same loop
        // visits them because size() is read on every pass.
        for (int shot = 0; shot < this.levelMap.shots.size(); shot++) {
            Projectile projectile = (Projectile) this.levelMap.shots.elementAt(shot);
            if (projectile.isInactive()) {
                if (projectile.getType() == 12) {
                    spawnBurst(projectile.bounds.posX, projectile.bounds.posY, !projectile.isCollidable());
                } else if (projectile.getType() == 11) {
                    spawnBlocks(projectile.bounds.posX, projectile.bounds.posY);
                }
                this.levelMap.shots.removeElementAt(shot);
                if (this.levelMap.shots.isEmpty()) {
                    break;
                }
                shot--;
            } else {
                // Active shots move unless they rest on the ground, with !isCollidable() as
                // moveEntity's second flag, then activate.
                if (!projectile.onGround) {
                    this.levelMap.moveEntity(projectile, !projectile.isCollidable(), false, true, true);
                }
                projectile.activate();
            }
        }

        for (int e = 0; e < this.levelMap.enemies.length; e++) {
            if (this.levelMap.enemies[e] != null) {
                this.levelMap.enemies[e].checkOffscreen();
                // An enemy below the bottom row is given lethal damage and finished.
                if (!this.levelMap.enemies[e].isFinished()
                        && this.levelMap.enemies[e].bounds.posY > this.levelMap.getRows() * this.levelMap.getTileSize()) {
                    this.levelMap.enemies[e].takeDamage(999999);
                    this.levelMap.enemies[e].setFinished();
                }
                // A finished respawnable enemy is marked spent once, with sparks at its centre. A
                // spent enemy is no longer moved, and its slot is freed once it stops rendering.
                if (this.levelMap.enemies[e].isFinished() && !this.levelMap.enemies[e].spent
                        && this.levelMap.enemies[e].respawnable) {
                    this.levelMap.enemies[e].spent = true;
                    this.effects.emitSparks(
                            this.levelMap.enemies[e].bounds.posX + this.levelMap.enemies[e].bounds.width / 2,
                            this.levelMap.enemies[e].bounds.posY + this.levelMap.enemies[e].bounds.height / 2);
                }
                if (this.levelMap.enemies[e].spent) {
                    if (!this.levelMap.enemies[e].rendering) {
                        this.levelMap.enemies[e] = null;
                    }
                } else {
                    // Visible enemies move with !isFlying() as moveEntity's second flag, land on
                    // springs the way the player does, and activate. Enemies off the view move
                    // only when they are left of it and not anchored.
                    if (this.levelMap.intersects(this.levelMap.enemies[e].bounds, screenRect)) {
                        this.levelMap.moveEntity(this.levelMap.enemies[e], !this.levelMap.enemies[e].isFlying(), false,
                                true, true);
                        for (int s = 0; s < this.levelMap.springs.length; s++) {
                            if (this.levelMap.springs[s] != null) {
                                Placement spring = new Placement(this.levelMap.springs[s].bounds);
                                spring.height = this.levelMap.getTileSize();
                                spring.posY += spring.height;
                                if (this.levelMap.intersects(this.levelMap.enemies[e].bounds, spring)) {
                                    this.levelMap.enemies[e].bounds.posY = spring.posY
                                            - this.levelMap.enemies[e].bounds.height;
                                    this.levelMap.enemies[e].velocityY = 0;
                                    this.levelMap.enemies[e].select();
                                }
                            }
                        }
                        this.levelMap.enemies[e].activate();
                        continue;
                    }
                    if (!this.levelMap.enemies[e].anchored
                            && this.levelMap.enemies[e].getBounds().posX < screenRect.posX) {
                        this.levelMap.moveEntity(this.levelMap.enemies[e], !this.levelMap.enemies[e].isFlying(), false,
                                true, true);
                        this.levelMap.enemies[e].activate();
                    }
                }
            }
        }

        this.player.activate();

        // The camera centres on the player's collision box every frame. targetPos is copied
        // straight into viewPos, so the camera does not ease.
        Placement avatarBounds = this.player.getCollisionBox();

        this.targetPos[0] = avatarBounds.posX + avatarBounds.width / 2;
        this.targetPos[1] = avatarBounds.posY + avatarBounds.height / 2;

        this.viewPos[0] = this.targetPos[0];
        this.viewPos[1] = this.targetPos[1];
        this.levelMap.centerCamera(this.viewPos[0], this.viewPos[1], false);
        this.levelMap.onShow();
        this.effects.update();
        // levelLoading is cleared at the end of each full frame.
        this.levelLoading = false;
    }

    /**
     * Splits into four projectiles moving diagonally at half a tile per step, ±8 with 16-pixel
     * tiles. The sprite 183 pair goes up-right and up-left and the sprite 185 pair goes down-right
     * and down-left, each placed one frame width and one image height from the origin.
     */
    public void spawnBlocks(int ox, int oy) {
        int ovx = Platform.getSprite(183).getFrameWidth();
        int ovy = Platform.getSprite(183).getImageHeight();
        addSprite(new Projectile(ox + ovx, oy - ovy, 100, false, this.levelMap.getTileSize() / 2, -(this.levelMap.getTileSize() / 2), true, true, true, 300, false, 0, 183, (byte) 0, false, 2, this, 0, false, false));
        addSprite(new Projectile(ox - ovx, oy - ovy, 100, false, -(this.levelMap.getTileSize() / 2), -(this.levelMap.getTileSize() / 2), true, true, false, 300, false, 0, 183, (byte) 0, false, 2, this, 0, false, false));

        ovx = Platform.getSprite(185).getFrameWidth();
        ovy = Platform.getSprite(185).getImageHeight();
        addSprite(new Projectile(ox + ovx, oy + ovy, 100, false, this.levelMap.getTileSize() / 2, this.levelMap.getTileSize() / 2, true, true, true, 300, false, 0, 185, (byte) 0, false, 2, this, 0, false, false));
        addSprite(new Projectile(ox - ovx, oy + ovy, 100, false, -(this.levelMap.getTileSize() / 2), this.levelMap.getTileSize() / 2, true, true, false, 300, false, 0, 185, (byte) 0, false, 2, this, 0, false, false));
    }

    /**
     * HUD row at the screen top. It holds the weapon badge at x 0, an icon at 23% of the width
     * chosen by keyMode, lives at 36%, score at 54%, and two images at 75% and 93%. All use anchor
     * 20 (TOP|LEFT). Example: on a 240-pixel screen the lives text starts at x 86.
     */
    public void drawStatus(Graphics g) {
        int statY = 0;
        int statWidth = Platform.getFont(230).getCharHeight() * 10 / 2;
        // Lives under 10 get a leading zero, so 7 shows as 07 and 12 as 12.
        String livesText = this.stats.progress.lives < 10 ? "0" + this.stats.progress.lives : "" + this.stats.progress.lives;
        drawPowerups(g, 0, statY, 20);
        // The key icon is hidden while bonusPending is set, and the big variant draws 2 pixels
        // lower.
        if (!GameCanvas.bonusPending) {
            if (GameCanvas.keyMode) {
                g.drawImage(GameCanvas.iconSmallImage, Platform.getScreenWidth() * 23 / 100, statY, 20);
            } else {
                g.drawImage(GameCanvas.iconBigImage, Platform.getScreenWidth() * 23 / 100, statY + 2, 20);
            }
        }
        if (GameCanvas.hintShown) {
            Platform.getFont(230).drawLabel(g, "1PX99", Platform.getScreenWidth() * 36 / 100, statY + 5, 20, true);
        } else {
            Platform.getFont(230).drawText(g, "1PX" + livesText, Platform.getScreenWidth() * 36 / 100, statY + 5, 20);
        }
        Platform.getFont(230).drawText(g, "" + this.stats.progress.score, Platform.getScreenWidth() * 54 / 100, statY + 5, 20);
        g.drawImage(GameCanvas.snc7Image, Platform.getScreenWidth() * 75 / 100, statY, 20);
        g.drawImage(GameCanvas.snc6Image, Platform.getScreenWidth() * 93 / 100, statY, 20);
    }

    /**
     * Names are compared by reference, so callers pass the same literals used here. "" closes the
     * overlay, and on level index 15 goes on to the epilogue. Names handled nowhere here go to
     * game.goToScreen.
     */
    @Override
    public void goToScreen(String stateName) {
        // Only a real screen name updates currentScreenName; null and "" leave it as it was.
        if (stateName != null && stateName != "") {
            GameMenu.currentScreenName = stateName;
        }
        // transitioning makes paint and update skip their work until the swap below finishes.
        this.transitioning = true;
        if (stateName == "") {
            closeScreen();
            if (this.levelNumber == 15) {
                goToScreen("gs_Epilogue");
            }
            this.transitioning = false;
            return;
        }
        String prev = "";
        // prev becomes gs_MultiState only when gs_Menu or gs_Splash is requested while a
        // Background of a kind other than 16 is open. That request then reopens the pause screen
        // instead of leaving the level.
        if (this.screen == null || (stateName != "gs_Menu" && stateName != "gs_Splash") || !(this.screen instanceof Background) || ((Background) this.screen).kind == 16) {
            prev = "";
        } else {
            prev = "gs_MultiState";
        }
        // The old overlay is released before any new one is built.
        if (this.screen != null) {
            this.screen.release();
            this.screen = null;
        }
        if (prev.equals("gs_MultiState") && (stateName == "gs_Menu" || stateName == "gs_Splash")) {
            this.screen = new PauseScreen(this, this.player.isDeathDone());
        } else if (stateName == "gs_Help") {
            this.screen = new Background(this, Background.HELP, 0);
        } else if (stateName == "gs_Options") {
            // Opening options clears game.optionsEnabled.
            this.game.optionsEnabled = false;
            this.screen = new Background(this, Background.OPTIONS, 0);
        } else if (stateName == "gs_QuitConfirm") {
            this.screen = new Background(this, Background.QUIT_CONFIRM, this.returnLevel);
        } else if (stateName == "ss_PauseMenu") {
            // The pause menu clears held input first, so keys held now are not still active when
            // play resumes.
            resetInput();
            this.screen = new PauseScreen(this, this.player.isDeathDone());
        }
        // No overlay matched, so the switcher handles the name, with transitioning cleared first.
        if (this.screen == null) {
            this.transitioning = false;
            this.game.goToScreen(stateName);
        }
        this.transitioning = false;
    }

    @Override
    public void pause() {
        // A pause from outside: an open overlay other than a cutscene just pauses. Otherwise the
        // cutscene pauses, input clears, timer 1 stops and the call waits while running is true.
        if (this.screen != null && this.cutscene == null) {
            this.screen.pause();
        } else {
            if (this.screen == this.cutscene && this.screen != null) {
                this.cutscene.pause();
            }
            resetInput();
            Platform.stopTimer(1);
            while (this.running) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {}
            }
        }
    }

    @Override
    public void resume() {
        // With only the level or a cutscene showing, resuming opens a pause screen instead of
        // returning straight to play. Whatever overlay is then open gets resume.
        if (this.screen == null || this.screen == this.cutscene) {
            resetInput();
            this.screen = new PauseScreen(this, this.player.isDeathDone());
        }
        if (this.screen != null) {
            this.screen.resume();
        }
    }

    @Override
    public void closeScreen() {
        // Called when an overlay finishes, and timer 1 starts again. A finished cutscene is
        // forgotten. A pause screen closed over a live cutscene hands the screen back to that
        // cutscene and resumes it. Otherwise the overlay is released and the level shows again,
        // and both paths restore the soft keys.
        Platform.resumeTimer(1);
        if (this.screen != null) {
            if (this.cutscene == this.screen) {
                this.cutscene = null;
            }
            if ((this.screen instanceof PauseScreen) && this.cutscene != null) {
                this.cutscene.resume();
            }
            if (this.cutscene != null && (this.cutscene == null || this.screen != this.cutscene)) {
                this.screen.release();
                this.screen = null;
                this.screen = this.cutscene;
                Platform.setLeftSoftKey("菜单");
                Platform.setRightSoftKey("商店");
            } else {
                this.screen.release();
                this.screen = null;
                Platform.setLeftSoftKey("菜单");
                Platform.setRightSoftKey("商店");
            }
        }
    }

    /**
     * The action vector's width and height act as the shot's velocity. Their signs pick a column: 0
     * vertical with negative height, 1 and 3 diagonal with negative or positive height, 2
     * horizontal, 4 vertical with positive height. Both zero leave -1, and the table lookup
     * throws.
     */
    public void fireWeapon() {
        // The player's blink is reset before the shot is built.
        this.player.resetBlink();
        Placement actionBox = this.player.getActionVector();
        Placement pr = new Placement(actionBox);

        int dirIndex;
        // Rows are weapon levels 0..10, so selectedLevels values above 10 fall outside the table.
        int[][] ltable = new int[][] {
            new int[] { 180, 180, 180, 180, 180 },
            new int[] { 181, 181, 181, 181, 181 },
            new int[] { 205, 206, 207, 208, 205 },
            new int[] { 196, 197, 198, 199, 200 },
            new int[] { 187, 188, 189, 190, 191 },
            new int[] { 210, 210, 210, 210, 210 },
            new int[] { 182, 183, 184, 185, 186 },
            new int[] { 209, 209, 209, 209, 209 },
            new int[] { 209, 209, 209, 209, 209 },
            new int[] { 192, 193, 194, 195, 192 },
            new int[] { 201, 202, 203, 204, 201 }
        };

        if (pr.width == 0) {
            if (pr.height < 0) {
                dirIndex = 0;
            } else if (pr.height > 0) {
                dirIndex = 4;
            } else {
                dirIndex = -1;
            }
        } else if (pr.width != 0) {
            if (pr.height == 0) {
                dirIndex = 2;
            } else if (pr.height < 0) {
                dirIndex = 1;
            } else if (pr.height > 0) {
                dirIndex = 3;
            } else {
                dirIndex = -1;
            }
        } else {
            dirIndex = -1;
        }

        // Example: level 3 aiming up-right, with width 5 and height -5, takes row 3, column 1,
        // which is sprite 197.
        int spriteId = ltable[GameMenu.gameCanvas.selectedLevels[weaponSlots[1]]][dirIndex];
        // facing comes from player.enabled and is inverted during knockback.
        boolean facing = this.player.enabled;
        if (this.player.isInKnockback()) {
            facing = !facing;
        }

        // Each level centres its shots on the action point. Levels differ in speed scale, spread,
        // the third argument (0, 50 or 200), the 1000 or 2000 value and the small integer
        // argument. Levels 3 and 4 pass byte 12 and level 6 passes 11, the same numbers update's
        // getType checks use for bursts and blocks.
        switch (GameMenu.gameCanvas.selectedLevels[weaponSlots[1]]) {
            case 0:
                // Level 0 scales the vector by 3/2, so 8 becomes 12 and -5 becomes -7, since
                // integer division truncates toward zero.
                pr.width = pr.width * 3 / 2;
                pr.height = pr.height * 3 / 2;
                int startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                int startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                int speedX = pr.width;
                int speedY = pr.height;
                addSprite(new Projectile(startX, startY, 0, false, speedX, speedY, true, true, facing, 2000, false, 0, spriteId, (byte) 0, false, 2, this, 0, false, false));
                return;
            case 1:
                startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                speedX = pr.width;
                speedY = pr.height;
                addSprite(new Projectile(startX, startY, 0, false, speedX, speedY, true, true, facing, 2000, false, 0, spriteId, (byte) 0, false, 2, this, 0, false, false));
                return;
            case 2:
                startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                speedX = pr.width;
                speedY = pr.height;
                addSprite(new Projectile(startX, startY, 0, false, speedX, speedY, true, true, facing, 2000, false, 0, spriteId, (byte) 0, false, 4, this, 0, false, false));
                return;
            case 3:
                startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                speedX = pr.width;
                speedY = pr.height;
                addSprite(new Projectile(startX, startY, 0, false, speedX, speedY, true, true, facing, 1000, false, 0, spriteId, (byte) 12, false, 4, this, 0, false, false));
                return;
            case 4:
                startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                speedX = pr.width;
                speedY = pr.height;
                addSprite(new Projectile(startX, startY, 0, false, speedX, speedY, true, true, facing, 2000, false, 0, spriteId, (byte) 12, false, 8, this, 0, false, false));
                return;
            case 5:
                // Level 5 scales the vector by 3/4, so 8 becomes 6. It starts at the action x when
                // facing is true, or one frame width to its left otherwise, keeping the action y.
                pr.width = pr.width * 3 / 4;
                pr.height = pr.height * 3 / 4;
                startX = (facing ? 0 : -Platform.getSprite(spriteId).getFrameWidth()) + pr.posX;
                addSprite(new Projectile(startX, pr.posY, 50, true, pr.width, pr.height, true, true, facing, 2000, false, 0, spriteId, (byte) 6, false, 3, this, 0, false, false));
                return;
            case 6:
                startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                speedX = pr.width;
                speedY = pr.height;
                addSprite(new Projectile(startX, startY, 0, false, speedX, speedY, true, true, facing, 2000, false, 0, spriteId, (byte) 11, false, 6, this, 0, false, false));
                return;
            case 7:
            case 8:
                startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                speedX = pr.width;
                speedY = pr.height;
                addSprite(new Projectile(startX, startY, 200, false, speedX, speedY, true, true, facing, 2000, false, 0, spriteId, (byte) 0, false, 2, this, 0, false, false));
                // Levels 7 and 8 add a pair of spread shots, and level 8 adds a narrower pair as
                // well. For a horizontal vector of width 10 the first pair is (8, 4) and (8, -4),
                // and level 8 adds (9, 2) and (9, -2). A vertical one of height -10 gives (-4, -8)
                // and (4, -8).
                int ppx = 0;
                int ppy = 0;
                if (dirIndex == 0 || dirIndex == 4) {
                    ppx = pr.height * 47 / 100;
                    ppy = pr.height * 88 / 100;
                } else if (dirIndex == 1 || dirIndex == 3) {
                    ppx = pr.width * 14 * 95 / 1000;
                    ppy = pr.height * 14 * 30 / 1000;
                } else if (dirIndex == 2) {
                    ppx = pr.width * 88 / 100;
                    ppy = pr.width * 47 / 100;
                }
                startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                addSprite(new Projectile(startX, startY, 200, false, ppx, ppy, true, true, facing, 2000, false, 0, spriteId, (byte) 0, false, 2, this, 0, false, false));
                if (dirIndex == 0 || dirIndex == 4) {
                    ppx = -pr.height * 47 / 100;
                    ppy = pr.height * 88 / 100;
                } else if (dirIndex == 1 || dirIndex == 3) {
                    ppx = pr.width * 14 * 30 / 1000;
                    ppy = pr.height * 14 * 95 / 1000;
                } else if (dirIndex == 2) {
                    ppx = pr.width * 88 / 100;
                    ppy = -pr.width * 47 / 100;
                }
                startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                addSprite(new Projectile(startX, startY, 200, false, ppx, ppy, true, true, facing, 2000, false, 0, spriteId, (byte) 0, false, 2, this, 0, false, false));
                if (GameMenu.gameCanvas.selectedLevels[weaponSlots[1]] == 8) {
                    if (dirIndex == 0 || dirIndex == 4) {
                        ppx = pr.height * 24 / 100;
                        ppy = pr.height * 96 / 100;
                    } else if (dirIndex == 1 || dirIndex == 3) {
                        ppx = pr.width * 14 * 85 / 1000;
                        ppy = pr.height * 14 * 51 / 1000;
                    } else if (dirIndex == 2) {
                        ppx = pr.width * 96 / 100;
                        ppy = pr.width * 24 / 100;
                    }
                    startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                    startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                    addSprite(new Projectile(startX, startY, 200, false, ppx, ppy, true, true, facing, 2000, false, 0, spriteId, (byte) 0, false, 2, this, 0, false, false));
                    if (dirIndex == 0 || dirIndex == 4) {
                        ppx = -pr.height * 24 / 100;
                        ppy = pr.height * 96 / 100;
                    } else if (dirIndex == 1 || dirIndex == 3) {
                        ppx = pr.width * 14 * 51 / 1000;
                        ppy = pr.height * 14 * 85 / 1000;
                    } else if (dirIndex == 2) {
                        ppx = pr.width * 96 / 100;
                        ppy = -pr.width * 24 / 100;
                    }
                    startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                    startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                    addSprite(new Projectile(startX, startY, 200, false, ppx, ppy, true, true, facing, 2000, false, 0, spriteId, (byte) 0, false, 2, this, 0, false, false));
                    return;
                }
                return;
            case 9:
                startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                speedX = pr.width;
                speedY = pr.height;
                // Levels 9 and 10 differ from the others by passing true as the last argument.
                addSprite(new Projectile(startX, startY, 0, false, speedX, speedY, true, true, facing, 2000, false, 0, spriteId, (byte) 0, false, 3, this, 0, false, true));
                return;
            case 10:
                startX = pr.posX - Platform.getSprite(spriteId).getFrameWidth() / 2;
                startY = pr.posY - Platform.getSprite(spriteId).getImageHeight() / 2;
                speedX = pr.width;
                speedY = pr.height;
                addSprite(new Projectile(startX, startY, 0, false, speedX, speedY, true, true, facing, 2000, false, 0, spriteId, (byte) 0, false, 6, this, 0, false, true));
                return;
            default:
                break;
        }
    }

    /**
     * Spawns enemies from hazard zones that touch the view, under the same on-screen cap as
     * addPiece: more than 3 visible on low memory, or more than 5, stops it.
     */
    public void spawnEnemies() {
        Placement viewRect = new Placement(this.levelMap.getScreenRect());
        int pa = 0;
        for (int i = 0; i < this.levelMap.enemies.length; i++) {
            if (this.levelMap.enemies[i] != null && this.levelMap.intersects(this.levelMap.enemies[i].getBounds(), viewRect)) {
                pa++;
            }
        }

        if (this.lowMemory && pa > 3) {
            return;
        }
        if (pa > 5) {
            return;
        }
        // A fresh Platform.randomInt(0, 10) draw must be at most 4 before each zone is examined,
        // so the scan can end early at any zone.
        for (int i = 0; i < this.levelMap.hazardZones.length && Platform.randomInt(0, 10) <= 4; i++) {
            // A zone is ready once startTime ms have passed since its endTime stamp. Example:
            // startTime 3000 and endTime 10000 wait until 13000.
            if (this.levelMap.hazardZones[i] != null && Platform.getTime(1) - this.levelMap.hazardZones[i].endTime >= this.levelMap.hazardZones[i].startTime) {
                Placement tileRect = new Placement(this.levelMap.hazardZones[i].bounds);
                if (this.levelMap.intersects(tileRect, viewRect)) {
                    int planted = tileRect.posX;
                    // Zones with height 0 spawn at the view edge they straddle; straddling both
                    // edges picks left only on edge type 2. Straddling neither ends the whole
                    // method, skipping later zones this frame. Other heights spawn at the zone's
                    // own x.
                    switch (this.levelMap.hazardZones[i].height) {
                        case 0:
                            boolean left = tileRect.posX < viewRect.posX;
                            boolean right = tileRect.posX + tileRect.width > viewRect.posX + viewRect.width;
                            boolean onLeft;
                            if (left && right) {
                                onLeft = this.levelMap.edgeType == 2;
                            } else {
                                if (!left && !right) {
                                    return;
                                }

                                onLeft = left;
                            }

                            // A left spawn leaves one tile of the sprite inside the view's left
                            // edge, and a right spawn starts one tile in from the right edge.
                            if (onLeft) {
                                planted = viewRect.posX - Platform.getSprite(this.levelMap.hazardZones[i].x).getFrameWidth() + this.levelMap.getTileSize();
                            } else {
                                planted = viewRect.posX + viewRect.width - this.levelMap.getTileSize();
                            }
                            break;
                        default:
                            break;
                    }

                    // The zone's x is the enemy type, y its index byte and width its facing byte,
                    // the same order addPiece takes. The facing flag is true when the spawn is
                    // left of the player.
                    Enemy spawned = new Enemy(this.levelMap.hazardZones[i].x, planted, tileRect.posY, planted < this.player.bounds.posX, true, this.player, this, (byte) this.levelMap.hazardZones[i].y, (byte) this.levelMap.hazardZones[i].width, 0, false, false);
                    for (int j = 0; j < this.levelMap.enemies.length; j++) {
                        if (this.levelMap.enemies[j] == null) {
                            this.levelMap.enemies[j] = spawned;
                            break;
                        }
                    }

                    // The next spawn waits the interval (startTime) plus up to 2000 ms of jitter. The
                    // timestamp advances even when no enemy slot was free.
                    this.levelMap.hazardZones[i].endTime = Platform.getTime(1) + Platform.randomInt(0, 2000);
                }
            }
        }
    }

    /**
     * Copies the active slot's level into progress.weapon and sets its fire interval: 250 ms for
     * levels 0, 9 and 10; 100 for 1 and 2; 600 for 3; 500 for 4 and 5; 400 for 6; 300 for 7 and 8.
     * Other levels keep the old interval.
     */
    public void applyWeapon() {
        this.stats.progress.weapon = (byte) GameMenu.gameCanvas.selectedLevels[weaponSlots[1]];
        if (Platform.getScreenWidth() <= 128) {
        }
        switch (GameMenu.gameCanvas.selectedLevels[weaponSlots[1]]) {
            case 0:
                this.stats.progress.fireInterval = 250;
                break;
            case 1:
                this.stats.progress.fireInterval = 100;
                break;
            case 2:
                this.stats.progress.fireInterval = 100;
                break;
            case 3:
                this.stats.progress.fireInterval = 600;
                break;
            case 4:
                this.stats.progress.fireInterval = 500;
                break;
            case 5:
                this.stats.progress.fireInterval = 500;
                break;
            case 6:
                this.stats.progress.fireInterval = 400;
                break;
            case 7:
                this.stats.progress.fireInterval = 300;
                break;
            case 8:
                this.stats.progress.fireInterval = 300;
                break;
            case 9:
                this.stats.progress.fireInterval = 250;
                break;
            case 10:
                this.stats.progress.fireInterval = 250;
                break;
            default:
                break;
        }
    }

    /**
     * Sets the movement axes directly, without touching keysHeld; getDirection reads them next.
     */
    public void setOffset(int moveX, int moveY) {
        this.moveX = moveX;
        this.moveY = moveY;
    }

    /**
     * Adds the map's viewport origin, minus its scroll, plus its offset to the player's map x;
     * getScreenY does the same on the y axis.
     */
    public int getScreenX() {
        return this.levelMap.viewport.posX - this.levelMap.scrollX + this.levelMap.offsetX + this.player.bounds.posX;
    }

    public int getScreenY() {
        return this.levelMap.viewport.posY - this.levelMap.scrollY + this.levelMap.offsetY + this.player.bounds.posY;
    }

    /**
     * Clears held diagonals and both axes, then reports direction 0 to the player, so the stopped
     * state applies even if no key release arrives.
     */
    public void resetInput() {
        for (int i = 0; i < this.keysHeld.length; i++) {
            this.keysHeld[i] = false;
        }
        this.moveY = 0;
        this.moveX = 0;
        this.player.onStateChanged(getDirection(), true);
    }

    /**
     * Swaps the two static weapon slots, which persist across levels. This is refused while the swap
     * animation runs or the player index is 8.
     */
    public void swapWeapons() {
        if (this.animFrame > 0 || this.player.index == 8) {
            return;
        }
        // Starting animFrame at 1 hides the badges in drawPowerups and blocks another swap until
        // the animation wraps to 0.
        this.animStartTime = Platform.getTime(1);
        this.animFrame++;
        if (weaponSlots[0] == 0) {
            weaponSlots[0] = 1;
            weaponSlots[1] = 0;
        } else {
            weaponSlots[0] = 0;
            weaponSlots[1] = 1;
        }
        // applyWeapon picks up the new active slot's fire interval at once.
        applyWeapon();
    }

    public Placement getSpawnPoint() {
        // respawnPlayer falls back to this when the saved respawn point fails its checks; the
        // map's spawn is raised by the player's bounds width.
        Placement spawn = this.levelMap.getSpawnPoint();
        spawn.posY -= this.player.getBounds().width;
        return spawn;
    }

    /**
     * Applies a pickup. Mode 0 starts a bonus on the player, and other modes are weapon levels.
     * Audio is told the resulting level, and a notice shows when it reports an upgrade.
     */
    public void collectItem(byte mode) {
        if (mode == 0) {
            this.player.initBonus();
        } else {
            // Picking up the current mode raises it by one (5 becomes 6), up to 10, the fire
            // table's last row. A pick one below the current level is ignored. Other picks
            // replace it unless unlock 4 is owned.
            if (GameMenu.gameCanvas.selectedLevels[weaponSlots[1]] == mode && mode < 10) {
                GameMenu.gameCanvas.selectedLevels[weaponSlots[1]]++;
                applyWeapon();
            } else if (!GameMenu.gameCanvas.isUnlocked(4) && mode != GameMenu.gameCanvas.selectedLevels[weaponSlots[1]] - 1) {
                GameMenu.gameCanvas.selectedLevels[weaponSlots[1]] = mode;
                applyWeapon();
            }
            Audio.setWeapon((byte) GameMenu.gameCanvas.selectedLevels[weaponSlots[1]]);
            if (Audio.hasWeaponUpgrade()) {
                Audio.showNotice(1);
            }
        }
    }

    public void goToLevel(int destLevel, int levelState) {
        // Starts the 1000 ms exit delay in update. Input and gameplay stop, shots and effects are
        // dropped at once, and levelState is kept for placing the player in the next level.
        // Example: levelNumber 4 with 9999 stores 6.
        this.exiting = true;
        this.stateTimer = Platform.getTime(1);
        this.restarting = true;
        this.player.resetAnims();
        this.levelMap.shots = new Vector<>();
        this.effects = new ParticleSystem();
        this.levelState = levelState;
        // 9999 means "the level after this one"
        this.nextLevel = destLevel == 9999 ? this.levelNumber + 2 : destLevel;
    }

    @Override
    public void release() {}

    /**
     * Loads level levelIndex, counting from 1, and resets the per-level state, storing mode as
     * difficulty. It reads saveGame, highScores and lastSoundId from game, so game must be set
     * first.
     */
    public void initLevel(int levelIndex, int difficulty) {
        this.enemyDirs = new int[5];
        for (int i = 0; i < this.enemyDirs.length; i++) {
            this.enemyDirs[i] = -1;
        }

        this.animFrame = 0;
        this.animStartTime = 0L;
        this.moveX = 0;
        this.moveY = 0;
        // From here levelIndex is zero-based, the same as levelNumber.
        levelIndex--;
        this.levelState = -1;
        this.nextLevel = -1;
        this.bossState = -1;
        this.finishTime = 0L;
        this.boss = null;
        this.blink = true;
        this.exiting = false;

        Placement screenRect = new Placement(Platform.getScreenRect());
        // Each level has three map resources in a row starting at 85. Zero-based level 0 loads 85,
        // 86 and 87, and level 2 loads 91, 92 and 93.
        int base = levelIndex * 3;

        // A clock reading of 0 or -1 resets the clock; any other reading resumes and starts timer
        // 1.
        if (Platform.getTime(1) == 0L) {
            Platform.resetClock();
        }
        if (Platform.getTime(1) == -1L) {
            Platform.resetClock();
        } else {
            Platform.resumeTimer(1);
            Platform.startTimer(1);
        }

        // The height of sprite 85's image is the size handed to both PlayerCharacter and TileMap.
        int halfTile = Platform.getSprite(85).getImageHeight();
        this.player = new PlayerCharacter(halfTile, this);
        this.hitPending = false;
        this.hitTime = 0L;
        this.game.avatar = this.player;

        this.levelMap = new TileMap(Platform.getScreenRect(), halfTile, this);
        this.levelNumber = levelIndex;
        this.levelMap.loadMap(base + 85, base + 86, base + 87);
        this.levelMap.getCols();
        this.levelMap.getRows();
        // A saved level value other than -1 places the player on the trigger zone whose y matches
        // it. The camera is centred there at once (true) instead of waiting for update.
        if (this.game.saveGame.level != -1) {
            for (int i = 0; i < this.levelMap.triggerZones.length; i++) {
                if (this.levelMap.triggerZones[i] != null && this.levelMap.triggerZones[i].y == this.game.saveGame.level) {
                    this.player.setPosition(this.levelMap.triggerZones[i].bounds.posX, this.levelMap.triggerZones[i].bounds.posY);

                    Placement avatarBounds = this.player.getCollisionBox();

                    this.viewPos[0] = avatarBounds.posX + avatarBounds.width / 2;
                    this.viewPos[1] = avatarBounds.posY + avatarBounds.height / 2;

                    this.targetPos[0] = this.viewPos[0];
                    this.targetPos[1] = this.viewPos[1];
                    this.levelMap.centerCamera(this.viewPos[0], this.viewPos[1], true);
                    break;
                }
            }
        }

        this.difficulty = difficulty;
        this.restarting = false;
        this.levelLoading = false;
        this.stats = this.game.saveGame;

        // Map names that parseStage reads as 1 turn on hintShown, which means no life loss and a
        // 1PX99 display, until unlock 0 is owned. The save is written to cache slot 0, and any
        // failure is ignored.
        try {
            if (this.stats.parseStage(this.levelMap.mapName) == 1) {
                if (!GameMenu.gameCanvas.isUnlocked(0)) {
                    GameCanvas.hintShown = true;
                } else {
                    GameCanvas.hintShown = false;
                }
            } else {
                GameCanvas.hintShown = false;
            }
            CacheFacade.save(0, this.stats.serialize());
        } catch (Exception e) {
        }

        HighScores highScores = this.game.highScores;
        // The high-score record is given a length of at least 1 before it is saved.
        if (highScores.length == 0) {
            highScores.length = 1;
        }

        try {
            CacheFacade.save(1, highScores.toBytes());
        } catch (Exception e) {
        }
        this.player.enabled = this.stats.enabled;
        this.effects = new ParticleSystem();
        this.lowMemory = false;
        // Total memory under 600000 bytes marks the device as low memory for the enemy cap and
        // music.
        if (Runtime.getRuntime().totalMemory() < 600000L) {
            this.lowMemory = true;
        }

        // justWarped starts set, so a trigger zone the player spawns on cannot warp until the
        // player steps off it.
        this.game.justWarped = true;
        // A probe 8 pixels below the player sets onGround when it meets a tile with flag 24.
        Placement probe = new Placement(this.player.bounds);
        probe.posY += 8;
        if (this.levelMap.hasTileFlag(probe, (byte) 24)) {
            this.player.onGround = true;
        }
        // This replaces the value copied from stats above. The flag fireWeapon reads as shot
        // facing is false only on maps with edge type 2.
        this.player.enabled = this.levelMap.edgeType != 2;
        // A player who starts inside the checkpoint zone gets its boss at once.
        if (this.levelMap.checkpointZone != null && this.levelMap.intersects(this.player.getBounds(), this.levelMap.checkpointZone.bounds) && this.boss == null) {
            this.boss = new BossBattle(this.levelMap.checkpointZone.y, this.player, this.levelMap, this, this.levelMap.checkpointZone.bounds);
        }
        // There is one track per zero-based level, 16 entries covering levels 1 to 16. A track
        // that is already playing keeps going: levels 0 and 1 share 139. On low memory it restarts
        // anyway, and sound state 0 skips all of this.
        if (Platform.getSoundState() != 0) {
            int current = this.game.lastSoundId;
            int[] sounds = { 139, 139, 140, 141, 141, 136, 142, 143, 136, 144, 144, 136, 145, 145, 145, 138 };
            if (sounds[levelIndex] != current && sounds[levelIndex] != -1 || this.lowMemory) {
                Platform.playSound(sounds[levelIndex], -1, false);
                this.game.lastSoundId = sounds[levelIndex];
            }
        }

        // Level number 0 opens with cutscene 9, and level 11 locks the map's y on 320-pixel-wide
        // screens.
        switch (this.levelNumber) {
            case 0:
                startCutscene(9, new Placement(0, 0, 0, 0));
                break;
            case 11:
                if (Platform.getScreenWidth() == 320) {
                    this.levelMap.lockY();
                }
                break;
            default:
                break;
        }
        GameCanvas.loaded = true;
    }

    /**
     * Direction codes: 0 when still; moveY 1 alone gives 1, -1 gives 2; moveX -1 alone gives 3, 1
     * gives 4. Mixed pairs (x, y) give (-1, 1) 5, (-1, -1) 6, (1, 1) 7 and (1, -1) 8.
     */
    public int getDirection() {
        return this.moveX == 0 && this.moveY == 0 ? 0 : this.moveX > 0 ? this.moveY > 0 ? 7 : this.moveY < 0 ? 8 : 4 : this.moveX < 0 ? this.moveY > 0 ? 5 : this.moveY < 0 ? 6 : 3 : this.moveY > 0 ? 1 : 2;
    }

    public Placement getLevelRect() {
        return this.levelMap.getScreenRect();
    }

    public ParticleSystem getEffects() {
        return this.effects;
    }

    public PlayerCharacter getPlayer() {
        return this.player;
    }

    public GameState getScreen() {
        return this.screen;
    }

    public int getLevelNumber() {
        return this.levelNumber;
    }

    /**
     * Action 5 opens the pause screen from play or a Timeline. Otherwise, outside a cutscene and
     * outside the intro or exit delay, keys go to an open overlay or drive the player. Gameplay
     * keys return false, except actions 4 and 12.
     */
    @Override
    public boolean keyPressed(int userAction) {
        boolean result = true;
        if (userAction == 5 && (this.screen == null || this.screen != null && (this.screen instanceof Timeline))) {
            if (this.cutscene != null) {
                this.cutscene.pause();
            }
            Platform.stopTimer(1);
            resetInput();
            this.screen = new PauseScreen(this, this.player.isDeathDone());
        } else if ((this.screen == null || this.screen != this.cutscene) && (this.stateTimer == -1L || this.screen != null)) {
            if (this.screen != null && !this.menuDisabled) {
                result = this.screen.keyPressed(userAction);
            } else if (userAction == 7) {
                Platform.setMusicEnabled(false);
                GameMenu.gameCanvas.setReturnState(GameMenu.savedKeyState);
                GameMenu.savedKeyState = 102;
                resetInput();
                GameMenu.clearInput();
            } else {
                // No movement is accepted while restarting, which goToLevel sets, or after death.
                if (!this.restarting && !this.player.isDeathDone()) {
                    boolean moving;
                    if (userAction == 0 || userAction == 9) {
                        // Straight y keys are ignored while any diagonal is held, or when the axis
                        // already points that way. x keys always turn, and zero y when they
                        // reverse x.
                        if (this.moveY <= 0 && !this.keysHeld[0] && !this.keysHeld[1] && !this.keysHeld[2] && !this.keysHeld[3]) {
                            this.moveY = 1;
                            moving = true;
                        } else {
                            moving = false;
                        }
                    } else if (userAction == 1 || userAction == 15) {
                        if (this.moveY >= 0 && !this.keysHeld[0] && !this.keysHeld[1] && !this.keysHeld[2] && !this.keysHeld[3]) {
                            this.moveY = -1;
                            moving = true;
                        } else {
                            moving = false;
                        }
                    } else if (userAction == 3 || userAction == 13) {
                        if (this.moveX <= 0) {
                            if (this.moveX < 0) {
                                this.moveY = 0;
                            }
                            this.moveX = 1;
                            moving = true;
                        } else {
                            moving = false;
                        }
                    } else if (userAction == 2 || userAction == 11) {
                        if (this.moveX >= 0) {
                            if (this.moveX > 0) {
                                this.moveY = 0;
                            }
                            this.moveX = -1;
                            moving = true;
                        } else {
                            moving = false;
                        }
                    } else if (userAction == 8) {
                        // A diagonal records its held flag and sets both axes; pressing one that
                        // already matches changes nothing.
                        this.keysHeld[0] = true;
                        if (this.moveX >= 0 || this.moveY <= 0) {
                            this.moveX = -1;
                            this.moveY = 1;
                            moving = true;
                        } else {
                            moving = false;
                        }
                    } else if (userAction == 10) {
                        this.keysHeld[1] = true;
                        if (this.moveX <= 0 || this.moveY <= 0) {
                            this.moveX = 1;
                            this.moveY = 1;
                            moving = true;
                        } else {
                            moving = false;
                        }
                    } else if (userAction == 14) {
                        this.keysHeld[2] = true;
                        if (this.moveX >= 0 || this.moveY >= 0) {
                            this.moveX = -1;
                            this.moveY = -1;
                            moving = true;
                        } else {
                            moving = false;
                        }
                    } else if (userAction == 16) {
                        this.keysHeld[3] = true;
                        if (this.moveX <= 0 || this.moveY >= 0) {
                            this.moveX = 1;
                            this.moveY = -1;
                            moving = true;
                        } else {
                            moving = false;
                        }
                    } else {
                        // Action 19 gives state 12, 17 gives state 10 and 18 swaps weapons, none
                        // of which changes the axes.
                        if (userAction == 19) {
                            this.player.onStateChanged(12, true);
                        }
                        moving = false;
                    }
                    if (userAction == 17) {
                        this.player.onStateChanged(10, true);
                    }
                    if (userAction == 18) {
                        swapWeapons();
                    }
                    if (moving) {
                        this.player.onStateChanged(getDirection(), true);
                    }
                    // Actions 4 and 12 give state 12 when the direction is 2. Otherwise they give
                    // state 9 at most once per 300 ms, and for player index 0 or 1 only while
                    // velocityY is at most 0.
                    if (userAction == 4 || userAction == 12) {
                        if (getDirection() == 2) {
                            this.player.onStateChanged(12, true);
                            return result;
                        }
                        if (Platform.getTime(1) - this.lastInputTime >= 300L && (this.player.velocityY <= 0 || this.player.index != 1 && this.player.index != 0)) {
                            this.player.onStateChanged(9, true);
                            this.lastInputTime = Platform.getTime(1);
                        }
                        return result;
                    }
                }
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean keyReleased(int userAction) {
        boolean result = true;
        // Only outside the intro and exit delay. A released straight key clears its axis unless a
        // held diagonal still uses it: releasing action 0 while 8 is held keeps moveY at 1.
        if (this.stateTimer == -1L) {
            if (this.screen != null) {
                result = this.screen.keyReleased(userAction);
            } else {
                boolean moving;
                if (userAction == 0 || userAction == 9) {
                    if (this.moveY > 0 && !this.keysHeld[0] && !this.keysHeld[1]) {
                        this.moveY = 0;
                        moving = true;
                    } else {
                        moving = false;
                    }
                } else if (userAction == 1 || userAction == 15) {
                    if (this.moveY < 0 && !this.keysHeld[2] && !this.keysHeld[3]) {
                        this.moveY = 0;
                        moving = true;
                    } else {
                        moving = false;
                    }
                } else if (userAction == 3 || userAction == 13) {
                    if (this.moveX > 0 && !this.keysHeld[3] && !this.keysHeld[1]) {
                        this.moveX = 0;
                        moving = true;
                    } else {
                        moving = false;
                    }
                } else if (userAction == 2 || userAction == 11) {
                    if (this.moveX < 0 && !this.keysHeld[2] && !this.keysHeld[0]) {
                        this.moveX = 0;
                        moving = true;
                    } else {
                        moving = false;
                    }
                } else if (userAction == 8) {
                    // A released diagonal clears its flag, and clears both axes only if they still
                    // match that diagonal.
                    this.keysHeld[0] = false;
                    if (this.moveX < 0 && this.moveY > 0) {
                        this.moveY = 0;
                        this.moveX = 0;
                        moving = true;
                    } else {
                        moving = false;
                    }
                } else if (userAction == 10) {
                    this.keysHeld[1] = false;
                    if (this.moveX > 0 && this.moveY > 0) {
                        this.moveY = 0;
                        this.moveX = 0;
                        moving = true;
                    } else {
                        moving = false;
                    }
                } else if (userAction == 14) {
                    this.keysHeld[2] = false;
                    if (this.moveX < 0 && this.moveY < 0) {
                        this.moveY = 0;
                        this.moveX = 0;
                        moving = true;
                    } else {
                        moving = false;
                    }
                } else if (userAction == 16) {
                    this.keysHeld[3] = false;
                    if (this.moveX > 0 && this.moveY < 0) {
                        this.moveY = 0;
                        this.moveX = 0;
                        moving = true;
                    } else {
                        moving = false;
                    }
                } else {
                    moving = false;
                }
                if (moving) {
                    this.player.onStateChanged(getDirection(), true);
                }
                result = false;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "(sidescrolling, m_gameState " + this.screen + ", m_boss " + this.boss + ")";
    }
}
