/*
 * Hosts the game on a full-screen MIDP canvas. The constructor builds the platform loader, the
 * activation and menu screen kept in GameMenu.gameCanvas, and the audio layer; startGame then
 * starts a thread whose run loop updates, repaints and paces each frame. GameMenu.savedKeyState
 * selects the mode for every path: 1 is play, where sceneManager is updated and painted, and 100
 * to 106 are screens drawn and driven by the activation screen. Key events are folded into keypad
 * codes, looked up through keyCodes into twenty slots kept in keyCounts and keyHeld, and forwarded
 * to sceneManager. Touches either drive an on-screen ring and two buttons that press keys through
 * pressKey or, in keyMode, become swipes that handleGesture turns into screen buttons or player
 * moves.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Canvas;
import java.io.IOException;

import me.gall.verdandi.APIBridge;
import me.gall.verdandi.ISocial;

public class GameCanvas
        extends Canvas
        implements Runnable, GameHost  {

    /**
     * Order matters here. instance is set before the Platform is built from "/metainfo.bin". The
     * activation screen is created, loaded, entered and given return screen 1 before savedKeyState
     * is set to 100, so the first paint shows its logo. An IOException leaves loader null.
     */
    public GameCanvas(Contra4 contra) {
        setFullScreenMode(true);
        // midlet stays null until startGame assigns it. initKeyMap reads app properties from it,
        // and if it is still null the exception is swallowed there and the default soft key codes
        // are kept.
        midlet = null;
        loader = null;
        instance = this;
        // loader was cleared just above, so this branch always runs and a new Platform replaces
        // any earlier one.
        if (loader == null) {
            try {
                loader = new Platform(this, "/metainfo.bin");
            } catch(IOException ex) {
                ;
            }
        }

        GameMenu.gameCanvas = new ActivationScreen(contra, this);
        GameMenu.gameCanvas.loadProducts();
        GameMenu.gameCanvas.onEnter();
        GameMenu.gameCanvas.setReturnScreen(1);
        GameMenu.savedKeyState = 100;
        GameMenu.onResume();
        Audio.init();

        try {
            // If the bridge throws, the trace is printed and social stays null.
            this.social = APIBridge.iS();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Doubles by a left shift; directionOf uses it for the steep slope bound, e.g. 160 becomes
     * 320.
     */
    public int twice(int value){
        return value << 1;
    }



    public ISocial social;
    /**
     * Direction codes run counterclockwise from right (0) through up (2), left (4) and down (6) to
     * down-right (7). 9 marks a move too short to count and -1 an unresolved one. These values are
     * the switch labels in handleJoystick, handleDirectionTap, moveDirection and handleDirection.
     */
    public final byte dirUp = 2;
    public final byte dirUpRight = 1;
    public final byte dirRight = 0;
    public final byte dirDownRight = 7;
    public final byte dirDown = 6;
    public final byte dirDownLeft = 5;
    public final byte dirLeft = 4;
    public final byte dirUpLeft = 3;
    public final byte dirCenter = 9;
    public final byte dirCancel = -1;
    /**
     * directionOf shifts both components left by this many bits (times 16) before halving them, so
     * the half-slope test loses no precision. Unscaled, a dx of 3 halves to 1; scaled to 48, it
     * halves to exactly 24.
     */
    public byte aimShift = 4;

    /**
     * Hit rectangles are {left, top, width, height}, built by loadPadImages and tested with
     * inRectArray. Until then they are null and every test misses.
     */
    public int[] buttonRect;
    /**
     * Where the current press began, set by pointerPressed. handleGesture measures the swipe from
     * it, checkRingTouch uses it to see whether the press started in the ring corner, and
     * handleJoystick tests it against the player box.
     */
    public int touchX;
    public int touchY;
    /**
     * Time of the last arming flick. The double-up and double-down checks in handleJoystick share
     * it, so arming one restarts the other's window.
     */
    public long lastTapTime;
    /**
     * Loaded lazily by drawJoystick. 1 and 2 are drawn centred on menuRect and skipRect, 4 is the
     * ring base at (65, height-65), and 3 is the knob shifted by aimX and aimY.
     */
    public Image padImage1;
    public Image padImage2;
    public Image padImage3;
    public Image padImage4;
    public int[] skipRect;
    public int[] menuRect;
    /**
     * Offset of the finger from the ring centre in screen pixels, with y growing downward. It is
     * zeroed when the touch leaves the ring or is released.
     */
    public int aimX;
    public int aimY;
    /**
     * Target frame period in milliseconds. run sleeps whatever is left of it after a frame's work,
     * so 66 gives at most about 15 frames a second.
     */
    public long frameDelay = 66L;
    public String sceneArg = null;
    public String sceneName = null;
    /**
     * Guards startGame so the thread and the switcher are made once.
     */
    private boolean started = false;
    /**
     * paused and suspended stop the inner loop of run; while paused, keyPressed also skips the
     * slot tables.
     */
    private boolean paused = false;
    /**
     * Ends the outer loop of run. It is set by finishGame, and by confirm state 106 before it
     * opens its link.
     */
    public boolean finished = false;
    public boolean suspended = false;
    private Thread gameThread = null;
    /**
     * Created only by goToScreen("Switcher"). setSoundEnabled, setHintVisible and handleDirection
     * dereference it without a check, so they need startGame to have run.
     */
    public GameSwitcher sceneManager = null;
    /**
     * Taken from GameMenu.menuFontRenderer in startGame. While it is null, getHud returns the full
     * height and drawHud draws nothing.
     */
    public BitmapFont font = null;
    /**
     * Wall-clock start of the current frame, which run uses to work out the sleep.
     */
    private long frameStart = 0L;
    /**
     * Code of the key pressKey last pressed; -177 means none. With the default key table,
     * keyToIndex maps -177 to -69, so releasing it does nothing.
     */
    public int lastKey = -177;
    public int gestureState = 0;
    /**
     * Set by pointerPressed and cleared at the end of handleGesture; a release is read as a
     * gesture only while it is set.
     */
    public boolean pointerDown = false;
    /**
     * Double-flick flags for handleJoystick. The first up or down flick arms one, and a second
     * flick the same way within 1000 ms of lastTapTime fires the move.
     */
    public boolean tapArmed = false;
    public boolean dashArmed = false;

    /**
     * Returns the slot index (the position in keyCodes) for a raw code, or -69 when the code is
     * outside the table or unmapped. With the default codes the table spans -8 to 57 and keyOffset
     * is 8, so code 53 reads entry 61, which holds 12, the position of 53 in keyCodes. The table
     * is built on first use.
     */
    private static int keyToIndex(int keyCode) {
        if(keyIndex == null) {
            initKeyMap();
        }

        if(keyOffset + keyCode < keyIndex.length && keyOffset + keyCode >= 0) {
            return keyIndex[keyOffset + keyCode];
        } else {
            return -69;
        }
    }

    // Builds the lookup from raw key codes to positions in keyCodes; soft keys may be overridden by app properties.
    private static void initKeyMap() {
        // i is the counter of the final loop that fills the table.
        int i = 0;
        if(keyIndex == null) {
            try {
                // App properties can replace slots 5, 6 and 7 (defaults -6, -7 and -8). All three
                // reads share one try, so a value that fails to parse also skips every override
                // after it.
                if(midlet.getAppProperty("SOFTKEY_LEFT") != null) {
                    int parsed = Integer.parseInt(midlet.getAppProperty("SOFTKEY_LEFT"));
                    keyCodes[5] = parsed;
                }

                if(midlet.getAppProperty("SOFTKEY_RIGHT") != null) {
                    int parsed = Integer.parseInt(midlet.getAppProperty("SOFTKEY_RIGHT"));
                    keyCodes[6] = parsed;
                }

                if(midlet.getAppProperty("KEY_BACK") != null) {
                    int parsed = Integer.parseInt(midlet.getAppProperty("KEY_BACK"));
                    keyCodes[7] = parsed;
                }
            } catch (Exception ex) {
                ;
            }

            // The table must reach every code, overridden ones included, so it spans the smallest
            // to the largest. With the defaults that is -8 to 57: 66 entries with offset 8.
            int maxCode = keyCodes[0];
            int minCode = maxCode;
            for(int j = 1; j < keyCodes.length; ++j) {
                minCode = Math.min(minCode, keyCodes[j]);
                maxCode = Math.max(maxCode, keyCodes[j]);
            }

            keyRange = maxCode - minCode + 1;
            keyOffset = -minCode;
            keyIndex = new int[keyRange];
            // Codes lying between the real ones must read as -69, not as slot 0, which a fresh int
            // array would give.
            for(int j = 0; j < keyIndex.length; ++j) {
                keyIndex[j] = -69;
            }

            // If two slots share a code after an override, the later slot wins.
            for(; i < keyCodes.length; ++i) {
                keyIndex[keyCodes[i] + keyOffset] = i;
            }
        }
    }


    /**
     * Edges are excluded because the comparisons are strict: with left 10 and width 5, only x from
     * 11 to 14 counts.
     */
    public static boolean inRect(int x, int y, int left, int top, int width, int height) {
        return x > left && x < left + width && y > top && y < top + height;
    }

    /**
     * A null rectangle, or one with fewer than four values, logs an error and counts as a miss.
     */
    public static boolean inRectArray(int x, int y, int[] rect) {
        boolean inside = false;
        if(rect != null && rect.length >= 4) {
            inside = inRect(x, y, rect[0], rect[1], rect[2], rect[3]);
        } else {
            System.out.println("rect err!!");
        }

        return inside;
    }

    /**
     * Schedules GameMenu.openMenu(type) after a delay counted in level-screen paints. paint
     * decrements shakeFrames and opens the menu once it drops below zero, so frames of 3 opens it
     * on the fourth paint. Calls made while one is pending are ignored.
     */
    public static void startShake(int type, int frames) {
        if(!shakeActive) {
            shakeActive = true;
            shakeType = type;
            shakeFrames = frames;
        }

    }


    /**
     * Runs after each sceneManager.update. A slot's count is cleared only once its key is released
     * (keyHeld true), so a press and release within one frame is still seen by one update. The 20
     * matches the length of keyCodes.
     */
    private void releaseKeys() {
        for(int i = 0; i < 20; ++i) {
            if(keyHeld[i]) {
                keyCounts[i] = 0;
                keyHeld[i] = false;
            }
        }

    }

    // Letter keys are mapped to keypad codes before dispatch.
    @Override
    public void keyPressed(int keyCode) {
        // Stays 50 only for the UP game action, whose case assigns nothing.
        int mappedKey = 50;
        // Math.abs lets the negative and positive forms match, so 6 and -6 both become the soft
        // key -6. The other cases turn fixed codes into keypad codes, e.g. 116 becomes 50.
        switch(Math.abs(keyCode)) {
            case 6:
                keyCode = -6;
                break;
            case 7:
                keyCode = -7;
                break;
            case 98:
                keyCode = 56;
                break;
            case 102:
                keyCode = 52;
                break;
            case 103:
                keyCode = 53;
                break;
            case 104:
                keyCode = 54;
                break;
            case 106:
                keyCode = 35;
                break;
            case 109:
                keyCode = 48;
                break;
            case 110:
                keyCode = 57;
                break;
            case 114:
                keyCode = 49;
                break;
            case 116:
                keyCode = 50;
                break;
            case 117:
                keyCode = 42;
                break;
            case 118:
                keyCode = 55;
                break;
            case 121:
                keyCode = 51;
                break;
            default:
                break;
        }

        int gameAction = 0;

        try {
            // If getGameAction throws, gameAction stays 0 and the key code itself is used below.
            gameAction = this.getGameAction(keyCode);
        } catch (Exception ex) {
            ;
        }

        // Menus get every key through GameMenu whatever the state; the slot tables below change
        // only in play state 1.
        GameMenu.clearInput();
        GameMenu.handleKey(keyCode, gameAction);
        if(GameMenu.savedKeyState == 1) {
            // The MIDP game actions LEFT (2), RIGHT (5) and DOWN (6) become keypad 4, 6 and 8, and
            // UP keeps the default 50 (keypad 2). Any other action, FIRE included, uses the folded
            // key code itself.
            switch(gameAction) {
                case 1:
                    break;
                case 2:
                    mappedKey = 52;
                    break;
                case 5:
                    mappedKey = 54;
                    break;
                case 6:
                    mappedKey = 56;
                    break;
                default:
                    mappedKey = keyCode;
                    break;
            }

            if(!this.paused) {
                int index = keyToIndex(mappedKey);
                if(index != -69) {
                    // The count rises by one per press. Clearing keyHeld keeps releaseKeys from
                    // wiping a key that was pressed again after a release in the same frame.
                    ++keyCounts[index];
                    keyHeld[index] = false;
                    if(this.sceneManager != null) {
                        // While loaded is true and skipPressed is false, slot 6 (the right soft
                        // key, -7 by default) reaches the scene as slot 7.
                        if(loaded && !skipPressed && index == 6) {
                            index = 7;
                        }

                        this.sceneManager.keyPressed(index);
                    }
                }
            }
        }

    }

    @Override
    public void keyReleased(int keyCode) {
        int mappedKey = 50;
        switch(Math.abs(keyCode)) {
            case 6:
                keyCode = -6;
                break;
            case 7:
                keyCode = -7;
                break;
            case 98:
                keyCode = 56;
                break;
            case 102:
                keyCode = 52;
                break;
            case 103:
                keyCode = 53;
                break;
            case 104:
                keyCode = 54;
                break;
            case 106:
                keyCode = 35;
                break;
            case 109:
                keyCode = 48;
                break;
            case 110:
                keyCode = 57;
                break;
            case 114:
                keyCode = 49;
                break;
            case 116:
                keyCode = 50;
                break;
            case 117:
                keyCode = 42;
                break;
            case 118:
                keyCode = 55;
                break;
            case 121:
                keyCode = 51;
                break;
            default:
                break;
        }

        int gameAction = 0;

        try {
            gameAction = this.getGameAction(keyCode);
        } catch (Exception ex) {
            ;
        }

        switch(gameAction) {
            case 1:
                break;
            case 2:
                mappedKey = 52;
                break;
            case 5:
                mappedKey = 54;
                break;
            case 6:
                mappedKey = 56;
                break;
            default:
                mappedKey = keyCode;
                break;
        }

        int index = keyToIndex(mappedKey);
        if(index != -69) {
            keyHeld[index] = true;
            if(this.sceneManager != null) {
                this.sceneManager.keyReleased(index);
            }
        }

    }


    /**
     * An arithmetic shift, so odd negatives round down: -3 gives -2.
     */
    public int halfValue(int value){
        return value >> 1;
    }

    /**
     * Negates after the shift, so -3 gives 2 and 3 gives -1; directionOf uses these as the
     * mirrored half-slope bounds.
     */
    public int negHalf(int value){
        return -(value >> 1);
    }

    /**
     * E.g. 160 gives -320, the steep bound for the down sectors.
     */
    public int negDouble(int value){
        return -twice(value);
    }

    /**
     * Reached from handleDirection for a swipe too short to have a direction. If the press start
     * falls in the 70 by 69 box whose corner is at (screenX-25, screenY-13), the player goes to
     * state 0 and the scroll offset resets. Otherwise the direction runs from (screenX+13,
     * screenY+25) to the press start, with y flipped so up is positive, and picks a player input.
     * In player state 2 the scroll screen is also shifted that way.
     */
    public void handleJoystick(int screenX, int screenY, PlayerCharacter player, SideScrollingScreen sideScrollingScreen) {
        if(inRect(touchX, touchY, screenX - 12-13, screenY - 12 -1, 70, 70-1)) {
            if(GameMenu.helpShown) {
                if(GameMenu.activeMenu == 1) {
                    GameMenu.helpShown = false;
                    // Closes help page 1 and schedules menu 2 after four more level paints.
                    startShake(2, 3);
                }
            }

            player.onStateChanged(0, true);
            sideScrollingScreen.setOffset(0, 0);
        } else {
            byte direction = directionOf(touchX - (screenX + 13), screenY + 25 - touchY);
            if(player.getState() == 2) {
                moveDirection(direction, sideScrollingScreen);
            }

            switch(direction) {
                case dirRight:
                    player.onStateInput(4);
                    break;
                case dirUpRight:
                    if(GameMenu.helpShown) {
                        if(GameMenu.activeMenu == 3) {
                            GameMenu.helpShown = false;
                        }
                    }

                    player.onStateInput(7);
                    break;
                case dirUp:
                    // The first up flick arms and stamps the time, and a second within 1000 ms
                    // moves the player to state 10. An armed flag older than 1100 ms is dropped
                    // first, so this flick re-arms instead. A second flick between 1000 and 1100
                    // ms does nothing and just disarms.
                    long currentTime = System.currentTimeMillis();
                    if(tapArmed && currentTime - lastTapTime > 1100L) {
                        tapArmed = false;
                    }

                    if(tapArmed) {
                        if(currentTime - lastTapTime < 1000L) {
                            if(GameMenu.helpShown) {
                                if(GameMenu.activeMenu == 7) {
                                    GameMenu.helpShown = false;
                                }
                            }

                            player.onStateChanged(10, true);
                        }

                        tapArmed = false;
                    } else {
                        tapArmed = true;
                        lastTapTime = System.currentTimeMillis();
                    }

                    player.onStateInput(1);
                    break;
                case dirUpLeft:
                    player.onStateInput(5);
                    break;
                case dirLeft:
                    player.onStateInput(3);
                    break;
                case dirDownLeft:
                    player.onStateInput(6);
                    break;
                case dirDown:
                    // Once armed, the next down flick always disarms, and it moves the player to
                    // state 12 only if it came within 1000 ms.
                    if(dashArmed) {
                        currentTime = System.currentTimeMillis();
                        if(dashArmed && currentTime - lastTapTime > 1100L) {
                            dashArmed = false;
                        }

                        if(System.currentTimeMillis() - lastTapTime < 1000L) {
                            player.onStateChanged(12, true);
                            dashArmed = false;
                        } else {
                            dashArmed = false;
                        }
                    } else {
                        dashArmed = true;
                        lastTapTime = System.currentTimeMillis();
                    }

                    player.onStateInput(2);
                    break;
                case dirDownRight:
                    player.onStateInput(8);
                    break;
                // A press start less than 50 pixels from the reference point (threshold 2500 in
                // key mode) gives dirCenter and lands here, resetting the player as a box hit
                // does.
                default:
                    player.onStateChanged(0, true);
                    sideScrollingScreen.setOffset(0, 0);
                    System.out.println("something wrong!" + direction);
                    break;
            }
        }

    }

    /**
     * Used only in touch mode. checkRingTouch refreshes aimX and aimY, and aimY is negated because
     * screen y grows downward. Each direction presses its digit as laid out on a phone keypad,
     * e.g. up-left is 1 (code 49) and down-right is 9 (57). The ring's inner radius of 8, squared,
     * equals directionOf's threshold of 64 in this mode, so a point the ring accepts always gets a
     * direction.
     */
    public void handleDirectionTap(int x, int y, boolean release) {
        if(this.checkRingTouch(x, y, 0)) {
            switch(this.directionOf(this.aimX, -this.aimY)) {
                case dirRight:
                    this.pressKey(54, release);
                    break;
                case dirUpRight:
                    this.pressKey(51, release);
                    break;
                case dirUp:
                    this.pressKey(50, release);
                    break;
                case dirUpLeft:
                    this.pressKey(49, release);
                    break;
                case dirLeft:
                    this.pressKey(52,release);
                    break;
                case dirDownLeft:
                    this.pressKey(55, release);
                    break;
                case dirDown:
                    this.pressKey(56, release);
                    break;
                case dirDownRight:
                    this.pressKey(57, release);
                default:
            }
        }

    }

    /**
     * Turns a direction into a unit scroll offset with y positive up, e.g. dirUpLeft gives (-1,
     * 1). Centre and cancel leave the offset unchanged.
     */
    public void moveDirection(int direction, SideScrollingScreen sideScrollingScreen) {
        switch(direction) {
            case dirRight:
                sideScrollingScreen.setOffset(1, 0);
                break;
            case dirUpRight:
                sideScrollingScreen.setOffset(1, 1);
                break;
            case dirUp:
                sideScrollingScreen.setOffset(0, 1);
                break;
            case dirUpLeft:
                sideScrollingScreen.setOffset(-1, 1);
                break;
            case dirLeft:
                sideScrollingScreen.setOffset(-1, 0);
                break;
            case dirDownLeft:
                sideScrollingScreen.setOffset(-1, -1);
                break;
            case dirDown:
                sideScrollingScreen.setOffset(0, -1);
                break;
            case dirDownRight:
                sideScrollingScreen.setOffset(1, -1);
        }

    }




    /**
     * Runs once; later calls are ignored. midlet must be set before the manifest values are read,
     * and the key arrays must exist before the thread starts. The thread first sleeps 100 ms and
     * null-checks sceneManager, which only the final goToScreen creates.
     */
    public void startGame(Contra4 contra) {
        if(!this.started) {
            // The screen size is refreshed before the thread starts, and again before the switcher
            // is built.
            Platform.updateScreenSize();
            midlet = contra;

            try {
                // If MIDlet-Name is absent, toUpperCase throws and the catch swallows it, so
                // appName keeps its default while version is already set.
                version = midlet.getAppProperty("MIDlet-Version");
                appName = midlet.getAppProperty("MIDlet-Name").toUpperCase();
            } catch (Exception ex) {
                ;
            }

            this.started = true;
            // Keys are reset between creating and starting the thread, so run never sees null key
            // arrays.
            this.gameThread = new Thread(this);
            this.resetKeys();
            this.gameThread.start();
            this.font = GameMenu.menuFontRenderer;
            Platform.updateScreenSize();
            this.goToScreen("Switcher");
        }
    }

    /**
     * Paints only the menu-style states; play state 1 is painted in paint. After paintLogo the
     * state is read again, and the scene is updated only if it now reads 1.
     */
    public void renderState(Graphics graphics) {
        switch(GameMenu.savedKeyState) {
            case 100:
                GameMenu.gameCanvas.paintLogo(graphics);
                if(GameMenu.savedKeyState == 1) {
                    if(this.sceneManager != null) {
                        this.sceneManager.update();
                    }
                }
                break;
            case 101:
                GameMenu.gameCanvas.paintActivation(graphics);
                break;
            case 102:
                GameMenu.gameCanvas.paintMenu(graphics);
                break;
            // 103 and any unknown state paint nothing here.
            case 103:
            default:
                break;
            case 104:
                GameMenu.gameCanvas.paintResult(graphics);
                break;
            case 105:
                GameMenu.gameCanvas.paintRank(graphics);
                break;
            case 106:
                GameMenu.gameCanvas.paintConfirm(graphics);
        }

    }

    public void setSceneName(String name) {
        this.sceneName = name;
    }

    /**
     * Needs sceneManager. Mode 1 turns sound on and resumes it, mode 0 turns it off, and then a
     * Background state is told so it can react.
     */
    public void setSoundEnabled(boolean enabled) {
        GameState state = this.sceneManager.gameState;
        if(enabled) {
            Platform.setSoundMode(1);
            Platform.resumeSound();
        } else {
            Platform.setSoundMode(0);
        }

        if(state instanceof Background) {
            ((Background)state).onSoundChanged();
        }

    }

    /**
     * Tests the ring centred at (65, screenHeight-65): inside means 8 to 60 pixels from the
     * centre. The ring is checked only when the press began in the bottom-left 80×80 corner or the
     * current point is in the bottom-left 130×130 area. Outside the ring or those areas, the aim
     * resets and pressKey(-177) releases whatever key was held.
     */
    public boolean checkRingTouch(int x, int y, int mode) {
        boolean inside = false;
        int screenHeight = Platform.getScreenHeight();
        // && binds tighter than ||, so the test is "the press began in the 80 by 80 corner" or
        // "the point is in the 130 by 130 area". With height 320 the centre is (65, 255); a point
        // at (100, 280) gives aim (35, 25), and 35²+25² = 1850 lies between 64 and 3600, so it is
        // inside.
        if(touchX < 80 && touchY > screenHeight - 80 || y >= screenHeight - 130 && x <= 130) {
            aimX = x - 65;
            aimY = y - (screenHeight - 65);
            inside = aimX * aimX + aimY * aimY <= 3600 && aimX * aimX + aimY * aimY >= 64;
        }

        if(!inside) {
            aimX = 0;
            aimY = 0;
            this.pressKey(-177, false);
        }

        return inside;
    }

    @Override
    public Object getValue(String key) {
        // Answers null for every key.
        return null;
    }

    /**
     * Acts only on the "level" screen in touch mode and play state. menuRect presses keypad 0
     * (48), skipRect presses keypad 5 (53), and anything else goes to the ring. handleTouchRelease
     * releases the same keys.
     */
    public void onPointerPressed(int x, int y) {
        if(GameMenu.currentScreenName.equals("level")) {
            if(!keyMode) {
                if(GameMenu.savedKeyState == 1) {
                    if(inRectArray(x, y, this.menuRect)) {
                        this.keyPressed(48);
                    } else if(inRectArray(x, y, this.skipRect)) {
                        this.keyPressed(53);
                    } else {
                        this.handleDirectionTap(x, y, false);
                    }
                }
            }
        }

    }


    /**
     * On release the key is let go and the ring state cleared. On a press, a different previous
     * key is released first, so sliding across the ring switches keys; pressing the same key again
     * raises its count once per call.
     */
    public void pressKey(int key, boolean release) {
        if(release) {
            this.keyReleased(key);
            lastKey = -177;
            aimX = 0;
            aimY = 0;
        } else {
            if(this.lastKey != key) {
                this.keyReleased(this.lastKey);
            }

            this.keyPressed(key);
            this.lastKey = key;
        }

    }
    /**
     * Anchor 3 is HCENTER|VCENTER, so each image is centred on the given point. The two button
     * images sit at the centres of menuRect and skipRect.
     */
    public void drawJoystick(Graphics graphics) {
        if(this.padImage1 == null) {
            this.loadPadImages();
        }

        graphics.drawImage(this.padImage1, Platform.getScreenWidth() - 24, Platform.getScreenHeight() - 72, 3);
        graphics.drawImage(this.padImage2, Platform.getScreenWidth() - 60, Platform.getScreenHeight() - 24, 3);
        graphics.drawImage(this.padImage4, 65, Platform.getScreenHeight() - 65, 3);
        graphics.drawImage(this.padImage3, aimX + 65, Platform.getScreenHeight() - 65 + aimY, 3);

    }

    @Override
    public void goToScreen(String name) {
        // A given name is recorded in GameMenu.currentScreenName, which the touch handlers and
        // paint compare against. Only "Switcher" also builds a new GameSwitcher and links it back
        // to this canvas.
        if(name != null && name != "") {
            GameMenu.currentScreenName = name;
        }

        try {
            if(name == "Switcher") {
                this.sceneManager = new GameSwitcher();
                this.sceneManager.setParent(this);
            }
        } catch (Exception ex) {
            ;
        }

    }

    /**
     * Used by the quit-confirm buttons. The choice goes to a Background, which is either the
     * current state itself or the screen nested in a SideScrollingScreen. Needs sceneManager.
     */
    public void setHintVisible(boolean visible) {
        GameState state = this.sceneManager.gameState;
        if(state instanceof SideScrollingScreen) {
            GameState screen = ((SideScrollingScreen)state).getScreen();
            if(screen instanceof Background) {
                ((Background)screen).onConfirm(visible);
            }
        } else if(state instanceof Background) {
            ((Background)state).onConfirm(visible);
        }

    }

    public void loadPadImages() {
        try {
            this.padImage1 = Image.createImage("/xn1.png");
            this.padImage2 = Image.createImage("/xn2.png");
            this.padImage3 = Image.createImage("/xn3.png");
            this.padImage4 = Image.createImage("/xn4.png");
            // The rectangles follow the drawn images' centres and 48 by 48 size, so the menu
            // button centred at (width-24, height-72) starts at (width-48, height-96). buttonRect
            // is a 90 by 90 square centred on the ring at (65, height-65). If an image fails to
            // load, the rest of this block, rectangles included, is skipped.
            this.menuRect = new int[]{Platform.getScreenWidth() - 24 - 24, Platform.getScreenHeight() - 72 - 24, 48, 48};
            this.skipRect = new int[]{Platform.getScreenWidth() - 60 - 24, Platform.getScreenHeight() - 24 - 24, 48, 48};
            this.buttonRect = new int[]{20, Platform.getScreenHeight() - 65 - 45, 90, 90};
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Drops the touch pad images before a level is built; drawJoystick loads them again on its
     * next draw.
     */
    public void releaseResources() {
        this.padImage1 = null;
        this.padImage2 = null;
        this.padImage3 = null;
        this.padImage4 = null;
    }

    /**
     * Runs once. Setting finished also ends the loop in run, which then calls midlet.notifyDestroyed() as well.
     */
    public void finishGame() {
        if(!this.finished) {
            this.finished = true;
            this.getLoader();
            Platform.close(true);
            midlet.notifyDestroyed();
        }

    }

    @Override
    public void closeScreen() {
        this.finishGame();
    }

    /**
     * True only when a save exists and its duration field is 1. The tutorial gates in
     * handleDirection and paint depend on it.
     */
    public boolean isLevelRunning() {
        return this.sceneManager != null && this.sceneManager.saveGame != null && this.sceneManager.saveGame.duration == 1;
    }

    /**
     * Allocates the 20 slots on first use, then zeroes every count and held flag.
     */
    public void resetKeys() {
        if(keyCounts == null) {
            keyCounts = new int[20];
        }

        if(keyHeld == null) {
            keyHeld = new boolean[20];
        }

        for(int i =0;i<20;i++)
        {
            keyCounts[i]=0;
            keyHeld[i]=false;
        }


    }


    /**
     * Draws a black strip one text line high from getHud() down. While loaded is false it also
     * draws a centred text line at the bottom (anchor 33 is HCENTER|BOTTOM). Once a level is
     * running, it adds GameMenu's menu overlay, plus its title while help is shown.
     */
    public void drawHud(Graphics graphics) {
        if(this.font != null && GameMenu.currentScreenName != "gs_Intro") {
            graphics.setColor(0);
            graphics.fillRect(0, this.getHud(), Platform.getScreenWidth(), this.font.getCharHeight() + 2);
            if(!loaded) {
            this.font.drawText(graphics, "读取中...", Platform.getScreenWidth() / 2, this.getHeight() - 1, 33);
            }

            if(this.sceneManager != null && this.sceneManager.saveGame != null && this.sceneManager.saveGame.duration == 1 && loaded) {
                GameMenu.renderMenu(graphics);
                if(GameMenu.helpShown) {
                    GameMenu.renderTitle(graphics);
                }
            }
        }

    }

    public int getHud() {
        // Top of the HUD strip: e.g. a height of 320 and a character height of 12 give 306.
        return this.font == null?this.getHeight():this.getHeight() - this.font.getCharHeight() - 2;
    }

    @Override
    public void showNotify() {
        // Clears every key, so a key held across the visibility change is not counted afterwards,
        // then pauses and resumes the scene.
        this.resetKeys();
        if(this.sceneManager != null) {
            this.sceneManager.pause();
            this.sceneManager.resume();
        }

}


    /**
     * Same as showNotify: clears all keys, then ticks the scene.
     */
    @Override
    public void hideNotify() {
        this.resetKeys();
        if(this.sceneManager != null) {
            this.sceneManager.pause();
            this.sceneManager.resume();
        }

    }

    public Platform getLoader() {
        return loader;
    }

    /**
     * Called first in every frame of run, before the scene update. Once the progress timestamp
     * reaches 120000, notice 9 is shown again every frame; this check reads saveGame whenever
     * sceneManager exists.
     */
    public void updateState() {
        if(this.sceneManager != null && this.sceneManager.saveGame.progress.timestamp >= 120000L) {
            Audio.showNotice(9);
        }

        if(GameMenu.gameCanvas != null) {
            switch(GameMenu.savedKeyState) {
                case 101:
                    // In activation state 101 the screen reports result 1 or 2, and the selected
                    // item decides the action. Most branches return to play (1) or open the menu
                    // (102).
                    int result = GameMenu.gameCanvas.updateActivation();
                    if(result == 1) {
                        SaveState saveState = this.sceneManager.saveGame;
                        switch(GameMenu.gameCanvas.selectedItem) {
                            case 0:
                            case 1:
                                if(GameMenu.soundOn) {
                                    // Replays the scene's last sound when sound is on, then
                                    // returns to play.
                                    Platform.playSound(this.sceneManager.lastSoundId, -1, false);
                                }

                                GameMenu.savedKeyState = 1;
                                break;
                            case 2:
                                // Lives are rebuilt from defaultLives: plus 25 when item 3 is
                                // unlocked, then plus 1. A base of 5 gives 31 when unlocked or
                                // 6 when locked.
                                saveState.progress.lives = saveState.progress.defaultLives;
                                if(GameMenu.gameCanvas.isUnlocked(3)) {
                                    saveState.progress.lives += 25;
                                }

                                ++saveState.progress.lives;
                                ((SideScrollingScreen)this.sceneManager.gameState).respawnPlayer(false);
                                Platform.playSound(this.sceneManager.lastSoundId, -1, false);
                                GameMenu.savedKeyState = 1;
                                break;
                            case 3:
                                if(GameMenu.gameCanvas.purchased) {
                                    saveState.progress.lives = saveState.progress.defaultLives;
                                    if(GameMenu.gameCanvas.isUnlocked(3)) {
                                        saveState.progress.lives += 25;
                                    }

                                    ++saveState.progress.lives;
                                    ((SideScrollingScreen)this.sceneManager.gameState).respawnPlayer(false);
                                    GameMenu.gameCanvas.purchased = false;
                                    GameMenu.savedKeyState = 1;
                                } else {
                                    // Without a purchase, lives are left at the default plus 25 and the
                                    // menu opens.
                                    saveState.progress.lives = saveState.progress.defaultLives + 25;
                                    GameMenu.savedKeyState = 102;
                                }
                                break;
                            case 4:
                                if(GameMenu.gameCanvas.purchased) {
                                    saveState.progress.lives = saveState.progress.defaultLives;
                                    if(GameMenu.gameCanvas.isUnlocked(3)) {
                                        saveState.progress.lives += 25;
                                    }

                                    ++saveState.progress.lives;
                                    ((SideScrollingScreen)this.sceneManager.gameState).respawnPlayer(false);
                                    GameMenu.gameCanvas.purchased = false;
                                    GameMenu.savedKeyState = 1;
                                } else {
                                    GameMenu.savedKeyState = 102;
                                }

                                // These lines run on both branches. The two selected levels become
                                // 7 and 3, the weapon is reapplied and the counter is set to 300,
                                // even when nothing was bought and the menu opens.
                                GameMenu.gameCanvas.selectedLevels[0] = 7;
                                GameMenu.gameCanvas.selectedLevels[1] = 3;
                                ((SideScrollingScreen)this.sceneManager.gameState).applyWeapon();
                                saveState.progress.counter = 300;
                                break;
                            case 5:
                                GameMenu.savedKeyState = 102;
                        }
                    } else if(result == 2) {
                        switch(GameMenu.gameCanvas.selectedItem) {
                            case 0:
                            case 1:
                                if(GameMenu.soundOn) {
                                    Platform.playSound(this.sceneManager.lastSoundId, -1, false);
                                    GameMenu.soundOn = false;
                                } else {
                                    // With sound already off, this marks the level as running and
                                    // enters the "level" screen.
                                    this.sceneManager.saveGame.duration = 1;
                                    this.sceneManager.goToScreen("level");
                                }

                                GameMenu.savedKeyState = 1;
                                break;
                            case 2:
                                this.sceneManager.goToScreen("gs_Death");
                                GameMenu.savedKeyState = 1;
                                break;
                            case 3:
                            case 4:
                            case 5:
                                if(GameMenu.gameCanvas.purchased) {
                                    // After a purchase, prepareSend(2) is called and state 101 is
                                    // kept. The flag is cleared so the next update does not repeat
                                    // this.
                                    GameMenu.gameCanvas.prepareSend(2);
                                    GameMenu.savedKeyState = 101;
                                    GameMenu.gameCanvas.purchased = false;
                                } else {
                                    GameMenu.savedKeyState = 102;
                                }
                        }
                    }
                    break;
                case 102:
                    GameMenu.gameCanvas.updateMenuInput();
                    break;
                case 104:
                    GameMenu.gameCanvas.updateResultInput();
                    break;
                case 105:
                    GameMenu.gameCanvas.updateResult();
                    break;
                case 106:
                    // In confirm state 106, flag 1 ends the game loop and opens pendingText, and
                    // flag 2 returns to the state saved by setReturnState.
                    if(GameMenu.consumeFlag(1, true)) {
                        this.finished = true;
                        GameMenu.gameCanvas.openUrl(GameMenu.gameCanvas.pendingText);
                    }

                    if(GameMenu.consumeFlag(2, true)) {
                        GameMenu.savedKeyState = GameMenu.gameCanvas.returnState;
                    }
            }
        }

    }

    /**
     * Turns a swipe direction from handleGesture into player state changes. It needs a
     * sceneManager whose state is a SideScrollingScreen; otherwise the cast throws and
     * handleGesture's catch logs it. Several cases also close the matching help page.
     */
    public void handleDirection(byte direction) {
        SideScrollingScreen screen = (SideScrollingScreen)this.sceneManager.gameState;
        PlayerCharacter player = screen.player;
        switch(direction) {
            case dirCancel:
                System.out.println("CAN\'T FIND THE DIRECTION!");
                break;
            case dirRight:
                if(GameMenu.helpShown) {
                    if(GameMenu.activeMenu == 0) {
                        GameMenu.helpShown = false;
                    }
                }

                if(GameMenu.helpShown) {
                    if(GameMenu.activeMenu == 8) {
                        GameMenu.helpShown = false;
                        startShake(9, 20);
                    }
                }

                player.onStateChanged(4, true);
                break;
            case dirUpRight:
                // The facing change to state 4 happens even when the move below is blocked.
                player.onStateChanged(4, false);

                if(this.isLevelRunning()) {
                    // && binds tighter than ||. In a running level the move to state 9 is skipped
                    // when the player is past x 410 without menu 5 unlocked, or when menu 8 is
                    // unlocked but menu 9 is not. Example: x 500 with unlockedMenus[5] at 0 blocks
                    // it.
                    if(((SideScrollingScreen)this.sceneManager.gameState).player.getBounds().posX > 410 && GameMenu.unlockedMenus[5] != 1 ||  GameMenu.unlockedMenus[8] == 1 &&  GameMenu.unlockedMenus[9] != 1) {
                        break;
                    }
                }

                player.onStateChanged(9, true);
                break;

            case dirUp:
                // From player state 6, an up swipe goes to state 1 instead of 9.
                if(player.getState() == 6) {
                    player.onStateChanged(1, true);
                    break;
                }
                if(GameMenu.helpShown) {
                    if(GameMenu.activeMenu == 5) {
                        GameMenu.helpShown = false;
                    }
                }

                if(this.isLevelRunning()) {
                    if(((SideScrollingScreen)this.sceneManager.gameState).player.getBounds().posX > 410 && GameMenu.unlockedMenus[5] != 1 ||  GameMenu.unlockedMenus[8] == 1 &&  GameMenu.unlockedMenus[9] != 1) {
                        break;
                    }
                }

                player.onStateChanged(9, true);
                break;

            case dirUpLeft:
                player.onStateChanged(3, false);
                if(this.isLevelRunning()) {
                    if(((SideScrollingScreen)this.sceneManager.gameState).player.getBounds().posX > 410 && GameMenu.unlockedMenus[5] != 1 ||  GameMenu.unlockedMenus[8] == 1 &&  GameMenu.unlockedMenus[9] != 1) {
                        break;
                    }
                }

                player.onStateChanged(9, true);
                break;

            case dirLeft:
                if(GameMenu.helpShown) {
                    if(GameMenu.activeMenu == 0) {
                        GameMenu.helpShown = false;
                    }
                }

                player.onStateChanged(3, true);
                break;
            case dirDownLeft:

                player.onStateChanged(6, true);
                break;

            case dirDown:
                // Outside states 5 and 3, a down swipe means state 2. In those states it means
                // state 12, which a running level allows only once menu 9 is unlocked.
                if(player.getState() != 5 && player.getState() != 3) {

                    if(GameMenu.helpShown) {
                        if(GameMenu.activeMenu == 4) {
                            GameMenu.helpShown = false;
                            startShake(5, 30);
                        }
                    }

                   player.onStateChanged(2, true);
                    break;
                }

                if(GameMenu.helpShown) {
                    if(GameMenu.activeMenu == 9) {
                        GameMenu.helpShown = false;
                    }
                }

                if(this.isLevelRunning()) {
                    if(GameMenu.unlockedMenus[9] == 1) {
                        player.onStateChanged(12, true);
                    }
                } else {
                    player.onStateChanged(12, true);
                }
                break;

            case dirDownRight:
                player.onStateChanged(8, true);
                break;

            case dirCenter:
                // A swipe too short for a direction is handled like a joystick tap at the press
                // start.
                this.handleJoystick(screen.getScreenX(), screen.getScreenY(), player, screen);
        }

    }

    /**
     * Touch mode only. Each drag event moves the ring key, and an unchanged key is pressed again
     * on every event.
     */
    public void onPointerDragged(int x, int y) {
        if(GameMenu.currentScreenName.equals("level")) {
            if(!keyMode) {
                if(GameMenu.savedKeyState == 1) {
                    this.handleDirectionTap(x, y, false);
                }
            }
        }

    }


    public void setSceneArg(String arg) {
        this.sceneArg = arg;
    }




    @Override
    public void sizeChanged(int width, int height) {
        // Platform re-reads the screen size on every change, and the hit boxes elsewhere read it
        // back through Platform.
        Platform.updateScreenSize();
    }

    @Override
    public void paint(Graphics graphics) {
        // Each paint clears to black, passes the canvas size to the activation screen, and paints
        // the menu states. It then draws the overlay for state -106, the play scene with its HUD
        // and controls, and any notice, and finally runs the level's position triggers.
        graphics.setFont(GameMenu.font);
        GameMenu.setGraphics(graphics);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        GameMenu.gameCanvas.screenWidth = this.getWidth();
        GameMenu.gameCanvas.screenHeight = this.getHeight();
        this.renderState(graphics);

        Audio.setViewSize(this.getWidth(), this.getHeight());
        // State -106 draws the audio overlay and advances it once per paint.
        if(GameMenu.savedKeyState == -106) {
            Audio.paintOverlay(graphics);
            Audio.updateOverlay();
        }

        switch(GameMenu.savedKeyState) {
            case 1:
                try {
                    if(this.sceneManager != null) {
                        this.sceneManager.paint(graphics);
                    }

                    if(GameMenu.currentScreenName.equals("level")) {
                        this.drawHud(graphics);
                        if(!keyMode) {
                            this.drawJoystick(graphics);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }

        if(Audio.noticeVisible) {
            Audio.drawNotice(graphics, Audio.noticeText, Audio.noticeTimer);
        }
        if(GameMenu.currentScreenName == "level") {
            try {
                int playerX = ((SideScrollingScreen) this.sceneManager.gameState).player.getBounds().posX;
                // bonusPending drops once no level is running or the player passes x 1900. While
                // it is set, it blocks the key-mode toggle in handleGesture.
                if (!isLevelRunning()) {
                    bonusPending = false;
                }

                if (bonusPending && isLevelRunning() && playerX > 1900) {
                    bonusPending = false;
                }

                // Position triggers: on every paint, GameMenu.openMenu(i) is called for each
                // threshold i the player is past, counting from index 1 and skipping zero entries.
                // Key mode reads GameMenu.levelWidths, touch mode the fixed list. E.g. at x 600 in
                // touch mode, menus 1 to 5 are opened, since 310 through 560 are passed.
                if (keyMode) {
                    for (int i = 1; i < GameMenu.levelWidths.length; ++i) {
                        if (playerX > GameMenu.levelWidths[i] && GameMenu.levelWidths[i] != 0) {
                            GameMenu.openMenu(i);
                        }
                    }
                }
                else {
                    int[] levels = {239, 310, 500, 520, 540, 560, 1235, 1405, 1850, 1870, 1950};
                    for (int i = 1; i < levels.length; i++) {
                        if (playerX > levels[i] && levels[i] != 0) {
                            GameMenu.openMenu(i);
                        }
                    }
                }

                // Counts down the delay set by startShake.
                if(shakeActive) {
                    --shakeFrames;
                    if(shakeFrames < 0) {
                        GameMenu.openMenu(shakeType);
                        shakeActive = false;
                    }
                }
            } catch (Exception ex) {
                System.out.println("DashEngine exception unhandled!");
            }
        }
    }

    //触摸释放
    public void handleTouchRelease(int x, int y) {
        // Mirror of onPointerPressed: when the finger leaves a button it releases keypad 0 or 5;
        // otherwise it releases the ring key and recentres the knob.
        if(GameMenu.currentScreenName.equals("level")) {
            if(!keyMode) {
                if(GameMenu.savedKeyState == 1) {
                    if(inRectArray(x, y, this.menuRect)) {
                        this.keyReleased(48);
                    } else if(inRectArray(x, y, this.skipRect)) {
                        this.keyReleased(53);
                    } else {
                        this.handleDirectionTap(x, y, true);
                    }
                }
            }
        }

    }

    @Override
    public void pointerPressed(int x, int y) {
        // The press point is kept for the gesture and ring tests that follow.
        this.touchX = x;
        this.touchY = y;
        this.pointerDown = true;
        this.onPointerPressed(x, y);
    }
    @Override
    public void pointerReleased(int x, int y) {
        // handleGesture runs first and may press keys; handleTouchRelease then lets go of the
        // touch-mode buttons and the ring.
        handleGesture(x, y);
        handleTouchRelease(x, y);

    }
    @Override
    public void pointerDragged(int x, int y) {
        onPointerDragged(x, y);
    }

    /**
     * Decides what a finished touch did, from its end point and, for swipes, the vector from the
     * press start with y flipped so up is positive. A press starting exactly on the left or top
     * edge (0) is not handled. In play state 1 the current screen name picks a set of hit boxes.
     * In states 101 and 102, fixed boxes cover the soft keys, purchases and level cycling, and
     * other states do nothing.
     */
    public void handleGesture(int x, int y) {
        if(pointerDown && touchX > 0 && touchY > 0) {
            int dx = x - touchX;
            int dy = touchY - y;
            gestureState = 0;
            if(GameMenu.savedKeyState != 102 && GameMenu.savedKeyState != 101) {
                if(GameMenu.savedKeyState == 1) {
                    if(GameMenu.currentScreenName.equals("gs_Sound")) {
                        // Two 114 by 38 buttons are centred at (width/2 ∓ 75, 2·height/3). With
                        // width 480 the left one lies strictly between x 108 and 222 and turns
                        // sound on; the right one turns it off.
                        if(inRect(x, y, (Platform.getScreenWidth() >> 1) - 75 - 57, Platform.getScreenHeight() * 2 / 3 - 19, 114, 38)) {
                            this.setSoundEnabled(true);
                        } else if(inRect(x, y, (Platform.getScreenWidth() >> 1) + 75 - 57, Platform.getScreenHeight() * 2 / 3 - 19, 114, 38)) {
                            this.setSoundEnabled(false);
                        }
                    } else if(GameMenu.currentScreenName.equals("gs_Prologue")) {
                        if(inRect(x, y, Platform.getScreenWidth() - 62, Platform.getScreenHeight() - 21, 62, 21)) {
                            this.keyPressed(53);
                        }
                    } else if(GameMenu.currentScreenName.equals("gs_Splash")) {
                        this.keyPressed(53);
                    } else if(GameMenu.currentScreenName.equals("gs_Menu")) {
                        // The arrow boxes 100 pixels to each side of centre press keypad 4 and 6,
                        // the centre box presses 5, and a box at the right edge starts the
                        // game-center confirm.
                        if(inRect(x, y, (Platform.getScreenWidth() >> 1) - 100 - 20, Platform.getScreenHeight() * 3 / 4 - 20, 40, 40)) {
                            this.keyPressed(52);
                        } else if(inRect(x, y, (Platform.getScreenWidth() >> 1) + 100 - 20, Platform.getScreenHeight() * 3 / 4 - 20, 40, 40)) {
                            this.keyPressed(54);
                        } else if(inRect(x, y, (Platform.getScreenWidth() >> 1) - 54, Platform.getScreenHeight() * 3 / 4 - 20, 108, 40)) {
                            this.keyPressed(53);
                        } else if(inRect(x, y, Platform.getScreenWidth() - 48, Platform.getScreenHeight() - 130, 48, 48)) {
                            // The game-center link: state 106 asks before it opens the page.
                            GameMenu.gameCanvas.pendingText = GameMenu.gameCanvas.gameCenterUrl;
                            GameMenu.gameCanvas.setReturnState(1);
                            GameMenu.clearInput();
                            GameMenu.savedKeyState = 106;
                        }
                    } else if(GameMenu.currentScreenName.equals("gs_Death")) {
                        this.keyPressed(53);
                    } else if(GameMenu.currentScreenName.equals("gs_About")) {
                        if(inRect(x, y, Platform.getScreenWidth() - 50, Platform.getScreenHeight() - 50, 50, 50)) {
                            this.keyPressed(-7);
                        }
                    } else if(GameMenu.currentScreenName.equals("gs_Help")) {
                        // Tapping either arrow 110 pixels off centre toggles helpVisible.
                        // Elsewhere only the bottom-right 50 by 50 corner acts, pressing -7.
                        if(!inRect(x, y, (Platform.getScreenWidth() >> 1) - 110 - 20, (Platform.getScreenHeight() >> 1) - 20, 40, 40) && !inRect(x, y, (Platform.getScreenWidth() >> 1) + 110 - 20, (Platform.getScreenHeight() >> 1) - 20, 40, 40)) {
                            if(inRect(x, y, Platform.getScreenWidth() - 50, Platform.getScreenHeight() - 50, 50, 50)) {
                                this.keyPressed(-7);
                            }
                        } else {
                            helpVisible = !helpVisible;
                        }
                    } else if(GameMenu.currentScreenName.equals("gs_Options")) {
                        // Either 20 by 20 box flips the sound mode between 0 and 1.
                        if(!inRect(x, y, Platform.getScreenWidth() * 2 / 3 - 50 - 10, Platform.getScreenHeight() / 2, 20, 20) && !inRect(x, y, Platform.getScreenWidth() * 2 / 3 + 50 - 10, Platform.getScreenHeight() / 2, 20, 20)) {
                            if(inRect(x, y, Platform.getScreenWidth() - 50, Platform.getScreenHeight() - 50, 50, 50)) {
                                this.keyPressed(-7);
                            }
                        } else if(Platform.getSoundMode() == 0) {
                            Platform.setSoundMode(1);
                        } else {
                            Platform.setSoundMode(0);
                        }
                    } else if(GameMenu.currentScreenName.equals("gs_QuitConfirm")) {
                        if(inRect(x, y, Platform.getScreenWidth() / 2 - 75 - 57, Platform.getScreenHeight() * 2 / 3 - 20, 114, 40)) {
                            this.setHintVisible(true);
                        } else if(inRect(x, y, Platform.getScreenWidth() / 2 + 75 - 57, Platform.getScreenHeight() * 2 / 3 - 20, 114, 40)) {
                            this.setHintVisible(false);
                        }
                    } else if(GameMenu.currentScreenName.equals("gs_LevelSelect")) {
                        //keymode
                        if(Background.modeSelectShown) {
                            // While the mode choice is shown, the left button picks key mode and
                            // the right one touch mode; taps elsewhere are ignored.
                            if(inRect(x, y, Platform.getScreenWidth() / 2 - 90 - 77, 141, 154, 38)) {
                                keyMode = true;
                                Background.modeSelected = true;
                                return;
                            }

                            if(inRect(x, y, Platform.getScreenWidth() / 2 + 90 - 77, 141, 154, 38)) {
                                keyMode = false;
                                Background.modeSelected = true;
                                return;
                            }

                            return;
                        }

                        // The arrow boxes 144 pixels off centre press keypad 4 and 6, the large
                        // 220 by 120 centre box presses 5, and the corner box presses -7.
                        if(inRect(x, y, (Platform.getScreenWidth() >> 1) - 144 - 20, Platform.getScreenHeight() / 2 - 10, 40, 40)) {
                            this.keyPressed(52);
                        } else if(inRect(x, y, (Platform.getScreenWidth() >> 1) + 144 - 20, Platform.getScreenHeight() / 2 - 10, 40, 40)) {
                            this.keyPressed(54);
                        } else if(inRect(x, y, (Platform.getScreenWidth() >> 1) - 110, (Platform.getScreenHeight() >> 1) - 60, 220, 120)) {
                            this.keyPressed(53);
                        } else if(inRect(x, y, Platform.getScreenWidth() - 50, Platform.getScreenHeight() - 50, 50, 50)) {
                            this.keyPressed(-7);
                        }
                    } else if(GameMenu.currentScreenName.equals("ss_PauseMenu")) {
                        SideScrollingScreen screen = (SideScrollingScreen)this.sceneManager.gameState;
                        if(screen.getScreen() instanceof PauseScreen) {
                            ((PauseScreen)screen.getScreen()).onTouch(x, y);
                        }
                    } else {
                        if(GameMenu.currentScreenName.equals("level")) {
                            try {
                                // Top bar in a level. The box at 23% of the width toggles key mode
                                // unless bonusPending is set. The top-left box presses * (42)
                                // after closing help page 6, unless another help page is open. The
                                // boxes at 93% and 75% press -6 and -7 and are blocked while help
                                // is shown. Anything else counts as a swipe in key mode.
                                if(inRect(x, y, Platform.getScreenWidth() * 23 / 100, 0, 25, 25)) {
                                    if(bonusPending) {
                                        return;
                                    }

                                    keyMode = !keyMode;
                                } else if(inRect(x, y, 0, 0, 54, 26)) {
                                    if(GameMenu.helpShown) {
                                        if(GameMenu.activeMenu == 6) {
                                            GameMenu.helpShown = false;
                                        }
                                    }

                                    if(GameMenu.helpShown) {
                                        return;
                                    }

                                    this.keyPressed(42);
                                } else if(inRect(x, y, Platform.getScreenWidth() * 93 / 100, 0, 25, 25)) {
                                    if(GameMenu.helpShown) {
                                        return;
                                    }

                                    this.keyPressed(-6);
                                } else if(inRect(x, y, Platform.getScreenWidth() * 75 / 100, 0, 25, 25)) {
                                    if(GameMenu.helpShown) {
                                        return;
                                    }

                                    this.keyPressed(-7);
                                } else if(keyMode) {
                                    // In key mode a swipe must cover 50 pixels (2500 squared), or
                                    // it gives dirCenter.
                                    this.handleDirection(directionOf(dx, dy));
                                }
                            } catch (Exception ex) {
                                System.out.println("gestrue err~~~!!!");
                            }
                        } else {
                            System.out.println("SKFun state err~~~!!!");
                        }
                    }
                }
            } else if(inRect(x, y, 0, Platform.getScreenHeight() - 30, 54, 30)) {
                this.keyPressed(-6);
            } else if(inRect(x, y, Platform.getScreenWidth() - 54, Platform.getScreenHeight() - 30, 54, 30)) {
                this.keyPressed(-7);
            } else if(inRect(x, y, Platform.getScreenWidth() / 2 - 87, Platform.getScreenHeight() / 2 - 40, 174, 20)) {
                GameMenu.gameCanvas.purchaseMenuItem(0);
            } else if(inRect(x, y, Platform.getScreenWidth() / 2 - 87, Platform.getScreenHeight() / 2 - 10, 174, 20)) {
                GameMenu.gameCanvas.purchaseMenuItem(1);
            } else if(inRect(x, y, Platform.getScreenWidth() / 2 + 20, Platform.getScreenHeight() / 2 + 20, 20, 20)) {
                GameMenu.gameCanvas.cycleLevel(2, true);
            } else if(inRect(x, y, Platform.getScreenWidth() / 2 + 60, Platform.getScreenHeight() / 2 + 20, 20, 20)) {
                GameMenu.gameCanvas.cycleLevel(2, false);
            } else if(inRect(x, y, Platform.getScreenWidth() / 2 + 20, Platform.getScreenHeight() / 2 + 50, 20, 20)) {
                GameMenu.gameCanvas.cycleLevel(3, true);
            } else if(inRect(x, y, Platform.getScreenWidth() / 2 + 60, Platform.getScreenHeight() / 2 + 50, 20, 20)) {
                GameMenu.gameCanvas.cycleLevel(3, false);
            }
        }

        // Cleared so that a later release without a new press is not read as a gesture.
        this.pointerDown = false;
    }

    //byte类型(-128-127)
    public byte directionOf(int dx, int dy) {
        //方向，但先定义为中点。
        byte direction = dirCenter;
        //以中点为圆心的圆，半径距离 为 y*y + x*x
        if(dy * dy + dx * dx >= (keyMode?2500:64)) {
            // The sector bounds are the slopes 2 and 1/2 (about 63° and 27°), so the straight
            // directions get wider cones than the diagonals. E.g. dx 10 and dy 8 scale to 160 and
            // 128; 128 is above halfX 80 but not above doubleX 320, so the result is up-right.
            // Ties fall into the lower sector because the comparisons are strict.
            int scaledX = dx << this.aimShift;
            int scaledY = dy << this.aimShift;
            int doubleX = this.twice(scaledX);
            int halfX = this.halfValue(scaledX);
            int negHalfX = this.negHalf(scaledX);
            int negDoubleX = this.negDouble(scaledX);
            if(scaledX > 0) {
                direction = (byte)(scaledY > doubleX?dirUp:(scaledY > halfX?dirUpRight:(scaledY > negHalfX?dirRight:(scaledY > negDoubleX?dirDownRight:dirDown))));
            } else if(scaledX == 0) {
                if(scaledY > 0) {
                    direction = dirUp;
                } else if(scaledY < 0) {
                    direction = dirDown;
                }
            } else {
                if(scaledX < 0) {
                    // For negative x the bounds swap roles. dx -10 and dy 3 give scaledX -160,
                    // negDoubleX 320, negHalfX 80 and halfX -80; 48 beats only -80, so the result
                    // is dirLeft.
                    direction = (byte)(scaledY > negDoubleX?dirUp:(scaledY > negHalfX?dirUpLeft:(scaledY > halfX?dirLeft:(scaledY > doubleX?dirDownLeft:dirDown))));
                    return direction;
                }

                direction = dirCancel;
            }
        }

        return direction;
    }

    /**
     * Sleeps 100 ms first. Each pass of the inner loop is one frame: a state update, a scene
     * update and key release in play state, a forced repaint, and a sleep for whatever is left of
     * frameDelay. An elapsed 20 ms sleeps 46, and an overrun sleeps 1. A Throwable from the scene
     * update is swallowed so the loop survives. While paused or suspended, the outer loop polls
     * every 100 ms; once finished, it ends the MIDlet.
     */
    @Override
    public void run() {
        try {
            Thread.sleep(100L);
        } catch (Exception ex) {
            ;
        }

        this.frameStart = 0L;

        while(!finished) {


            while(!paused && !finished && !suspended) {
                this.frameStart = System.currentTimeMillis();
                updateState();

                switch(GameMenu.savedKeyState) {
                    case 1:
                        try {
                            if(sceneManager != null) {
                                sceneManager.update();
                            }
                        } catch (Throwable ex) {
                            ;
                        }

                        this.releaseKeys();
                        break;
                    default:
                        break;
                }

                repaint();
                // serviceRepaints waits for paint to complete, so the measured frame time includes
                // drawing.
                serviceRepaints();
                long elapsed = System.currentTimeMillis() - this.frameStart;
                long delay = this.frameDelay - elapsed;
                if(delay < 0L) {
                    delay = 1L;
                }

                try {
                    Thread.sleep(delay);
                } catch (Exception ex) {
                    ;
                }

                if(pendingFlag) {
                    pendingFlag = false;
                }

                // GameMenu.tick runs after the sleep, once per frame.
                GameMenu.tick();
            }

            try {
                Thread.sleep(100L);
            } catch (Exception ex) {
                ;
            }
        }

        midlet.notifyDestroyed();
    }

    /**
     * Per-slot press counts since the last release; resetKeys sizes it to 20.
     */
    public static int[] keyCounts = null;
    public static int shakeFrames = 0;
    public static int shakeType = 0;
    /**
     * Per-slot released flags, true from keyReleased until releaseKeys next clears the slot.
     */
    public static boolean[] keyHeld = null;
    public static String separator = ":";
    /**
     * Raw key codes whose positions are the slot indices sent to the scene. Slots 0 to 7 hold the
     * negative device codes, and slots 8 to 19 hold keypad 1 to 9, 0, * and #. Slots 5 to 7 can be
     * overridden from app properties.
     */
    public static int[] keyCodes = new int[]{
            -1, -2, -3, -4, -5, -6, -7, -8, 49, 50, 51, 52, 53, 54, 55, 56, 57, 48, 42, 35
    };
    /**
     * These match the default table; initKeyMap recomputes both from keyCodes.
     */
    private static int keyRange = 66;
    private static int keyOffset = 8;
    private static int[] keyIndex = null;
    /**
     * Set by startGame and read by initKeyMap, finishGame and run.
     */
    public static Contra4 midlet = null;
    public static GameCanvas instance = null;
    public static String version = "";
    public static String appName = "";
    /**
     * Gates the key-mode toggle and is cleared by paint.
     */
    public static boolean bonusPending = false;
    public static boolean shakeActive = false;
    /**
     * Together with skipPressed, decides whether keyPressed passes slot 6 on as 7.
     */
    public static boolean loaded = true;
    public static boolean skipPressed = false;
    public static boolean hintShown = false;
    /**
     * Cleared by run every frame.
     */
    public static boolean pendingFlag = false;
    public static Platform loader = null;
    public static Image arrowImage;
    public static Image snc3Image;
    public static Image snc4Image;
    public static Image snc5Image;
    public static Image helpSsImage;
    public static Image helpXnImage;
    public static Image gyImage;
    public static Image snc6Image;
    public static Image snc7Image;
    public static Image iconSmallImage;
    public static Image iconBigImage;
    public static Image guanyuImage;
    public static Image frame1Image;
    public static Image frame2Image;
    public static Image frame3Image;
    public static Image mainLogo;
    public static Image achLogo;
    public static Image scoreLogo;
    public static Image snckOneImage;
    public static Image snckTwoImage;
    public static Image revivalImage;
    /**
     * When true, handleGesture reads swipes and no ring or buttons are drawn. When false, the ring
     * and two buttons are drawn and drive pressKey. It is chosen on the level-select screen or
     * toggled in a level.
     */
    public static boolean keyMode = true;
    /**
     * Toggled by the arrow taps on the help screen.
     */
    public static boolean helpVisible = true;




    static {
        // The images load when the class initialises. An IOException stops the chain, so every
        // image after the failing one stays null.
        try {
            arrowImage = Image.createImage("/jiantou.png");
            snc3Image = Image.createImage("/snc_3.png");
            snc4Image = Image.createImage("/snc_4.png");
            snc5Image = Image.createImage("/snc_5.png");
            helpSsImage = Image.createImage("/help_ss.png");
            helpXnImage = Image.createImage("/help_xn.png");
            gyImage = Image.createImage("/gy.png");
            snc6Image = Image.createImage("/snc_6.png");
            snc7Image = Image.createImage("/snc_7.png");
            iconSmallImage = Image.createImage("/icon_s.png");
            iconBigImage = Image.createImage("/icon_b.png");
            guanyuImage = Image.createImage("/guanyu.png");
            frame1Image = Image.createImage("/kuang_1.png");
            frame2Image = Image.createImage("/kuang_2.png");
            frame3Image = Image.createImage("/kuang_3.png");
            SpriteSheet.buttonImage = Image.createImage("/jiaoxue.png");
            mainLogo = Image.createImage("/mainLogo.png");
            achLogo = Image.createImage("/achLogo.png");
            scoreLogo = Image.createImage("/scoreLogo.png");
            snckOneImage = Image.createImage("/snc_k_1.png");
            snckTwoImage = Image.createImage("/snc_k_2.png");
            revivalImage = Image.createImage("/yuandifuhuo.png");

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
