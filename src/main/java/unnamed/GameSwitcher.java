/*
 * Sits between a parent GameHost and one current GameState, forwarding paint, update, pause,
 * resume and keys to that state and painting black when there is none. goToScreen releases the
 * current state and builds the next one by name: either a SideScrollingScreen level, which is
 * retried, or a Background screen. closeScreen releases the state and hands control back to the
 * parent. setParent must run first, since it installs the first state and sets the parent that
 * closeScreen calls. The volatile creatingState flag lets pause wait for a level still being
 * built, and loadWaiting carries that case over to resume, which then starts the level music.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the current GameState and forwards paint, update, pause, resume and keys to it. goToScreen
 * replaces it by name.
 */
public class GameSwitcher implements GameState, GameHost
{
    public GameHost parent;
    public PlayerCharacter avatar;
    public boolean loaded;
    /**
     * savedFrame and savedTick hold the Platform frame and tick from the moment pause found the
     * platform running; -1 means they were never saved.
     */
    public int savedFrame;
    /**
     * True when the platform was already paused at the last pause call.
     */
    public boolean paused;
    public int savedTick;
    public boolean loadWaiting;
    /**
     * True only while a level constructor runs in goToScreen; volatile so the wait loop in pause
     * sees the change made there.
     */
    private volatile boolean creatingState;
    public GameState gameState;
    public HighScores highScores;
    public SaveState saveGame;
    public boolean justWarped;
    /**
     * Id of the last level music started by resume; -1 until then.
     */
    public int lastSoundId;
    public boolean optionsEnabled;
    public byte stateCode;
    
    /**
     * Starts with no state and a default highscore table: the loop sets entries 0 to 9 to the same
     * default name with score 0, and length is set to 0.
     */
    public GameSwitcher()
    {
        loaded = false;
        savedFrame = -1;
        paused = false;
        savedTick = -1;
        loadWaiting = false;
        creatingState = false;
        gameState = null;
        highScores = new HighScores();
        saveGame = new SaveState();
        highScores.id = 1;
        highScores.length = 0;
        int entry = 0;
        while (entry < 10)
        {
            highScores.entries[entry].name = "KDE";
            highScores.entries[entry].score = 0L;
            entry = entry + 1;
        }
        justWarped = false;
        lastSoundId = -1;
        optionsEnabled = true;
        stateCode = 0;
    }
    
    /**
     * parent must be set before any error, because closeScreen passes the error on to it.
     */
    public void setParent(GameHost host)
    {
        parent = host;
        gameState = new StateAdapter(this);
    }
    
    @Override
    public void paint(Graphics g)
    {
        // Without a state, such as between release and creation in goToScreen, the whole screen is
        // filled with color 0, black.
        if (gameState != null)
        {
            gameState.paint(g);
        }
        else
        {
            int width = Platform.getScreenWidth();
            int height = Platform.getScreenHeight();
            g.setColor(0);
            g.fillRect(0, 0, width, height);
        }
    }
    
    @Override
    public Object getValue(String key)
    {
        // Keys are compared with ==, so only the same string instances, such as these literals,
        // match; any other key gives null. Objects are returned as held here, and the two flags
        // are wrapped in new Boolean objects on each call.
        if (key == "SaveGame")
        {
            return saveGame;
        }
        if (key == "SavePrefs")
        {
            return highScores;
        }
        if (key == "JUSTWARPED")
        {
            return new Boolean(justWarped);
        }
        if (key == "playerStats")
        {
            return saveGame.progress;
        }
        if (key == "AVATAR")
        {
            return avatar;
        }
        if (key == "dushEngineSuxx0rz")
        {
            return new Boolean(optionsEnabled);
        }
        return null;
    }
    
    @Override
    public void update()
    {
        if (gameState != null)
        {
            gameState.update();
        }
    }
    
    /**
     * The old state is exited and dropped before the new one is built. An unknown name leaves
     * gameState null, and any Throwable ends in closeScreen.
     */
    @Override
    public void goToScreen(String name)
    {
        int attempts = 0;
        // GameMenu.currentScreenName is updated before the old state is released, so it names the
        // target even if creation fails or the name is unknown.
        if (name != null && name != "")
        {
            GameMenu.currentScreenName = name;
        }
        if (gameState != null)
        {
            // Releasing first lets the old state give up its memory before the next one is built.
            gameState.release();
            gameState = null;
        }
        try
        {
            if (name == "level")
            {
                // Before a level is built, keys are reset, canvas resources are released and
                // memory is freed.
                GameCanvas.loaded = false;
                GameCanvas.instance.resetKeys();
                GameCanvas.instance.releaseResources();
                Platform.freeMemory();
                boolean created = false;
                // Up to three attempts to build the level, freeing memory between them
                while (!created && attempts < 3)
                {
                    attempts = attempts + 1;
                    try
                    {
                        // creatingState covers only the constructor call and is cleared on both
                        // success and failure, so a waiting pause is released either way.
                        creatingState = true;
                        gameState = new SideScrollingScreen(this, saveGame.duration, saveGame.level);
                        creatingState = false;
                        created = true;
                        // continue goes back to the loop test, which ends the loop because created
                        // is now true; for example, a failure followed by a success leaves
                        // attempts at 2.
                        continue;
                    }
                    catch (Throwable e)
                    {
                        creatingState = false;
                        e.printStackTrace();
                    }
                    // After the third failure, closeScreen hands control back to the parent
                    // instead of retrying.
                    if (attempts == 3)
                    {
                        closeScreen();
                        break;
                    }
                    // Between failed tries, memory is freed three more times.
                    int pass = 0;
                    while (pass < 3)
                    {
                        Platform.freeMemory();
                        pass = pass + 1;
                    }
                }
                // Errors from applyWeapon are only printed; they do not close the screen.
                try
                {
                    ((SideScrollingScreen)gameState).applyWeapon();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (name == "gs_Intro")
            {
                gameState = new Background(this, Background.INTRO, 0);
            }
            else if (name == "gs_NewGame")
            {
                gameState = new Background(this, Background.NEW_GAME, 0);
            }
            else if (name == "gs_LevelSelect")
            {
                gameState = new Background(this, Background.LEVEL_SELECT, 0);
            }
            else if (name == "gs_InputName")
            {
                gameState = new Background(this, Background.INPUT_NAME, 0);
            }
            else if (name == "gs_SelectCharacter")
            {
                gameState = new Background(this, Background.SELECT_CHARACTER, 0);
            }
            else if (name == "gs_Menu")
            {
                gameState = new Background(this, Background.MENU, 0);
            }
            else if (name == "gs_Help")
            {
                gameState = new Background(this, Background.HELP, 0);
            }
            else if (name == "gs_About")
            {
                gameState = new Background(this, Background.ABOUT, 0);
            }
            else if (name == "gs_Credits")
            {
                gameState = new Background(this, Background.CREDITS, 0);
            }
            else if (name == "gs_Options")
            {
                // Entering the options screen always sets optionsEnabled, which getValue reports.
                optionsEnabled = true;
                gameState = new Background(this, Background.OPTIONS, 0);
            }
            else if (name == "gs_Death")
            {
                gameState = new Background(this, Background.DEATH, 0);
            }
            else if (name == "gs_Prologue")
            {
                gameState = new Background(this, Background.PROLOGUE, 0);
            }
            else if (name == "gs_Sound")
            {
                gameState = new Background(this, Background.SOUND, 0);
            }
            else if (name == "gs_Epilogue")
            {
                gameState = new Background(this, Background.EPILOGUE, 0);
            }
            else if (name == "gs_Splash")
            {
                gameState = new Background(this, Background.SPLASH, 0);
            }
            else if (name == "gs_Highscores")
            {
                gameState = new Background(this, Background.HIGHSCORES, 0);
            }
            else if (name == "gs_QuitConfirm")
            {
                gameState = new Background(this, Background.QUIT_CONFIRM, 0);
            }
        }
        catch (Throwable e)
        {
            // Any Throwable from building a screen, including an OutOfMemoryError, closes the
            // switcher and returns control to the parent.
            closeScreen();
        }
    }
    
    @Override
    public void pause()
    {
        // paused records whether the platform was already paused, so a repeated pause keeps the
        // frame and tick saved by the first one.
        paused = Platform.isPaused();
        if (!paused)
        {
            savedFrame = Platform.getFrame();
            savedTick = Platform.getTick();
        }
        Platform.setPaused(true);
        if (gameState != null)
        {
            gameState.pause();
        }
        else if (creatingState)
        {
            // loadWaiting tells resume to start the level music once sound is available.
            loadWaiting = true;
            // Wait until the level under construction is ready
            while (creatingState)
            {
                try
                {
                    Thread.sleep(50);
                }
                catch (Exception e)
                {
                }
            }
            // If construction failed, gameState is still null and nothing is paused.
            if (gameState != null)
            {
                gameState.pause();
            }
        }
    }
    
    @Override
    public void resume()
    {
        // Waits for sound and a level as the current state. The music is chosen by levelNumber,
        // which must be 0 to 15. A -1 entry would play nothing.
        if (loadWaiting && Platform.getSoundState() != 0 && gameState instanceof SideScrollingScreen)
        {
            // loadWaiting is cleared only when all three conditions hold; otherwise it stays set
            // for a later resume.
            loadWaiting = false;
            int[] levelMusic = {139, 139, 140, 141, 141, 136, 142, 143, 136, 144, 144, 136, 145, 145, 145, 138};
            int level = ((SideScrollingScreen)gameState).levelNumber;
            // For example, levelNumber 2 selects entry 140, which is played and stored in
            // lastSoundId.
            int soundId = levelMusic[level];
            if (soundId != -1)
            {
                Platform.playSound(soundId, -1, false);
                lastSoundId = soundId;
            }
        }
        if (gameState != null)
        {
            gameState.resume();
        }
    }
    
    @Override
    public void closeScreen()
    {
        // Sound state is set to 1 for every close, whether it comes from a goToScreen failure or a
        // direct call.
        Platform.setSoundState(1);
        if (gameState != null)
        {
            gameState.release();
            gameState = null;
        }
        parent.closeScreen();
    }
    
    /**
     * Empty: the switcher's own state is released by goToScreen and closeScreen, not here.
     */
    @Override
    public void release()
    {
    }
    
    @Override
    public boolean keyPressed(int keyCode)
    {
        if (gameState != null)
        {
            gameState.keyPressed(keyCode);
        }
        // Returns true whatever the state returns, and also when there is no state.
        return true;
    }
    
    @Override
    public boolean keyReleased(int keyCode)
    {
        if (gameState != null)
        {
            gameState.keyReleased(keyCode);
        }
        return true;
    }
    
    @Override
    public String toString()
    {
        return "(switcher, m_gameState " + gameState + ")";
    }
    
}
