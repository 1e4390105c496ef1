package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;

/**
 * One menu screen, chosen by kind: the main menu and the screens it opens, the sound prompt, the
 * splash, the story screens, game over, the high scores and the quit question. Keys arrive as
 * scene key indices and are acted on in update (at once over a level that a hint holds); touches
 * come through GameCanvas.handleGesture, which presses the same keys or calls onSoundChanged and
 * onConfirm.
 */
public class Background implements GameState
{
    public static final int MENU = 0;
    public static final int HELP = 1;
    public static final int ABOUT = 2;
    public static final int OPTIONS = 3;
    public static final int DEATH = 4;
    public static final int NEW_GAME = 5;
    public static final int LEVEL_SELECT = 6;
    public static final int INTRO = 7;
    public static final int PROLOGUE = 8;
    public static final int EPILOGUE = 9;
    public static final int SPLASH = 10;
    public static final int HIGHSCORES = 12;
    public static final int INPUT_NAME = 13;
    public static final int SELECT_CHARACTER = 14;
    public static final int CREDITS = 15;
    public static final int QUIT_CONFIRM = 16;
    public static final int SOUND = 17;

    /** The last level; stages (a map name's first digit) open one by one as the saved game reaches them. */
    public static final int LAST_LEVEL = 16;

    /** Main menu rows and the screens they open. */
    public static final String[] MENU_ITEMS = { "开始游戏", "帮助", "选项", "排行榜", "关于", "制作人员", "退出游戏" };
    public static final String[] MENU_SCREENS = { "gs_LevelSelect", "gs_Help", "gs_Options", "gs_Highscores", "gs_About", "gs_Credits", "gs_QuitConfirm" };

    /** While the level select asks for the control mode; a touch on a mode button sets modeSelected. */
    public static boolean modeSelectShown = false;
    public static boolean modeSelected = false;
    /** The framed panel behind the text screens. */
    public static BorderFrame panel = null;

    public GameHost host;
    public int kind;
    /** For the quit question: 0 from the main menu, 1 back to the menu from a level, 2 exit from a level. */
    public int arg;
    /** The chosen row, button or name letter. */
    public int selected;
    public int level;
    public char[] name;
    public long startTime;
    /** Scene key index waiting for update, -1 for none. */
    public int pendingKey;
    /** A touch answer waiting for update: 1 yes, 0 no, -1 none. */
    public int pendingChoice;
    public boolean soundChosen;

    public Background(GameHost host, int kind, int arg)
    {
        this.host = host;
        this.kind = kind;
        this.arg = arg;
        this.selected = 0;
        this.pendingKey = -1;
        this.pendingChoice = -1;
        this.soundChosen = false;
        this.startTime = Platform.currentTime();
        this.name = new char[] { 'A', 'A', 'A' };
        if (kind == LEVEL_SELECT)
        {
            modeSelected = false;
            modeSelectShown = true;
            this.level = openStage();
        }
        else if (kind == QUIT_CONFIRM)
        {
            this.selected = 1;
        }
    }

    public SaveState getSave()
    {
        return (SaveState) host.getValue("SaveGame");
    }

    /** The highest stage open: the saved game's furthest (its maxLevel counts from 0). */
    public int openStage()
    {
        return getSave().maxLevel + 1;
    }

    /** Level n's map name, whose first digit is its stage. */
    public static String mapName(int level)
    {
        return (String) RecordStore.getExtra(84 + 3 * level, 0);
    }

    public HighScores getScores()
    {
        return (HighScores) host.getValue("SavePrefs");
    }

    /** The sound prompt moves on once the sound is set, by key or by touch. */
    public void onSoundChanged()
    {
        soundChosen = true;
    }

    /** The answer to the quit question, from a touch on yes or no. */
    public void onConfirm(boolean yes)
    {
        pendingChoice = yes ? 1 : 0;
        actWhileHintHolds();
    }

    @Override
    public boolean keyPressed(int keyCode)
    {
        pendingKey = keyCode;
        actWhileHintHolds();
        return true;
    }

    /**
     * A level held by a stage-1 tutorial hint runs no update, so its help, options and quit
     * question act on their input at once, as the pause screen does.
     */
    public void actWhileHintHolds()
    {
        if (GameMenu.helpShown && host instanceof SideScrollingScreen)
        {
            update();
        }
    }

    @Override
    public boolean keyReleased(int keyCode)
    {
        return false;
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }

    @Override
    public void release()
    {
    }

    @Override
    public void update()
    {
        int key = pendingKey;
        pendingKey = -1;
        // Up and left, down and right: the arrows arrive as keypad 2, 4, 8, 6.
        boolean previous = key == 0 || key == 9 || key == 2 || key == 11;
        boolean next = key == 1 || key == 15 || key == 3 || key == 13;
        // Fire, keypad 5 or the left soft key confirm; the right soft key goes back.
        boolean confirm = key == 4 || key == 12 || key == 5;
        boolean back = key == 6 || key == 7;
        long elapsed = Platform.currentTime() - startTime;
        switch (kind)
        {
            case SOUND:
                if (previous || next)
                {
                    selected = 1 - selected;
                }
                if (confirm || back)
                {
                    GameCanvas.instance.setSoundEnabled(confirm && selected == 0);
                }
                if (soundChosen)
                {
                    host.goToScreen("gs_Splash");
                }
                break;
            case SPLASH:
                if (confirm)
                {
                    host.goToScreen("gs_Menu");
                }
                break;
            case MENU:
                if (previous)
                {
                    selected = (selected + MENU_ITEMS.length - 1) % MENU_ITEMS.length;
                }
                if (next)
                {
                    selected = (selected + 1) % MENU_ITEMS.length;
                }
                if (confirm)
                {
                    host.goToScreen(MENU_SCREENS[selected]);
                }
                else if (back)
                {
                    host.goToScreen("gs_QuitConfirm");
                }
                break;
            case HELP:
                if (previous || next)
                {
                    GameCanvas.helpVisible = !GameCanvas.helpVisible;
                }
                if (confirm || back)
                {
                    host.goToScreen("gs_Menu");
                }
                break;
            case OPTIONS:
                if (previous || next || confirm)
                {
                    Platform.setSoundMode(1 - Platform.getSoundMode());
                }
                if (back)
                {
                    host.goToScreen("gs_Menu");
                }
                break;
            case LEVEL_SELECT:
                updateLevelSelect(previous, next, confirm, back);
                break;
            case NEW_GAME:
                getSave().resetDefaults();
                host.goToScreen("gs_Prologue");
                break;
            case INTRO:
                if (confirm || elapsed > 2000L)
                {
                    host.goToScreen("level");
                }
                break;
            case PROLOGUE:
                if (confirm || elapsed > 6000L)
                {
                    host.goToScreen("level");
                }
                break;
            case EPILOGUE:
                if (confirm || elapsed > 6000L)
                {
                    host.goToScreen("gs_Credits");
                }
                break;
            case DEATH:
                if (confirm || back)
                {
                    // The score result comes first; the name entry or the menu waits under it.
                    GameMenu.gameCanvas.setResult(((Profile) host.getValue("playerStats")).score, Audio.gained, 1);
                    Audio.gained = new String[2];
                    GameMenu.clearInput();
                    GameMenu.savedKeyState = 104;
                    host.goToScreen(isHighScore() ? "gs_InputName" : "gs_Menu");
                }
                break;
            case INPUT_NAME:
                updateInputName(key, confirm, back);
                break;
            case SELECT_CHARACTER:
                if (confirm)
                {
                    host.goToScreen("gs_LevelSelect");
                }
                else if (back)
                {
                    host.goToScreen("gs_Menu");
                }
                break;
            case QUIT_CONFIRM:
                if (previous || next)
                {
                    selected = 1 - selected;
                }
                if (confirm)
                {
                    answer(selected == 0);
                }
                else if (back)
                {
                    answer(false);
                }
                else if (pendingChoice != -1)
                {
                    answer(pendingChoice == 1);
                }
                pendingChoice = -1;
                break;
            case HIGHSCORES:
                if (confirm)
                {
                    // The online rank: it waits for the score server until the timeout.
                    GameMenu.gameCanvas.setResult(((Profile) host.getValue("playerStats")).score, null, 1);
                    GameMenu.gameCanvas.startTime = System.currentTimeMillis();
                    GameMenu.gameCanvas.timeoutMillis = 10000L;
                    GameMenu.savedKeyState = 105;
                }
                // falls through
            default:
                // Credits and high scores have no touch area: like the story screens they also
                // end by themselves.
                if (confirm || back || kind != ABOUT && elapsed > 10000L)
                {
                    host.goToScreen("gs_Menu");
                }
                break;
        }
    }

    /** First the control mode, then the level: level 1 starts a new game, a later one its intro. */
    public void updateLevelSelect(boolean previous, boolean next, boolean confirm, boolean back)
    {
        if (modeSelectShown)
        {
            if (modeSelected)
            {
                modeSelectShown = false;
            }
            else if (previous || next)
            {
                selected = 1 - selected;
            }
            else if (confirm)
            {
                GameCanvas.keyMode = selected == 0;
                modeSelected = true;
                modeSelectShown = false;
            }
            else if (back)
            {
                host.goToScreen("gs_Menu");
            }
            return;
        }
        int open = openStage();
        if (previous)
        {
            level = level > 1 ? level - 1 : open;
        }
        if (next)
        {
            level = level < open ? level + 1 : 1;
        }
        if (confirm)
        {
            if (level == 1)
            {
                host.goToScreen("gs_NewGame");
            }
            else
            {
                SaveState save = getSave();
                save.resetRun();
                // The save's maxLevel counts stages, the first digit of a map name: stage n starts at
                // the first level whose map name begins with n.
                save.duration = 1;
                while (save.duration < LAST_LEVEL && save.parseStage(mapName(save.duration)) < level)
                {
                    save.duration++;
                }
                save.level = 1;
                host.goToScreen("gs_Intro");
            }
        }
        else if (back)
        {
            host.goToScreen("gs_Menu");
        }
    }

    /** Whether the last game's score beats the lowest high score. */
    public boolean isHighScore()
    {
        return ((Profile) host.getValue("playerStats")).score > getScores().entries[9].score;
    }

    /** Up and down change the letter, left and right move between the three; confirm enters it. */
    public void updateInputName(int key, boolean confirm, boolean back)
    {
        if (key == 0 || key == 9)
        {
            name[selected] = name[selected] == 'Z' ? 'A' : (char) (name[selected] + 1);
        }
        else if (key == 1 || key == 15)
        {
            name[selected] = name[selected] == 'A' ? 'Z' : (char) (name[selected] - 1);
        }
        else if (key == 2 || key == 11)
        {
            selected = (selected + 2) % 3;
        }
        else if (key == 3 || key == 13)
        {
            selected = (selected + 1) % 3;
        }
        if (confirm)
        {
            // The new entry goes above the first lower score; the lowest falls off the table.
            HighScores scores = getScores();
            int score = ((Profile) host.getValue("playerStats")).score;
            int row = 9;
            while (row > 0 && scores.entries[row - 1].score < score)
            {
                scores.entries[row].name = scores.entries[row - 1].name;
                scores.entries[row].score = scores.entries[row - 1].score;
                row--;
            }
            scores.entries[row].name = new String(name);
            scores.entries[row].score = score;
            scores.length = Math.min(scores.length + 1, 10);
            CacheFacade.save(1, scores.toBytes());
            host.goToScreen("gs_Highscores");
        }
        else if (back)
        {
            host.goToScreen("gs_Menu");
        }
    }

    /**
     * Yes leaves for the main menu when asked from a level's "back to menu", else ends the
     * program; no returns to where the question came from. A hint up in the level left is
     * dropped with it, so that the next level runs.
     */
    public void answer(boolean yes)
    {
        if (yes)
        {
            if (arg == 1)
            {
                GameMenu.helpShown = false;
                host.goToScreen("gs_Menu");
            }
            else
            {
                GameCanvas.instance.finishGame();
            }
        }
        else
        {
            host.goToScreen(arg == 0 ? "gs_Menu" : "ss_PauseMenu");
        }
    }

    @Override
    public void paint(Graphics g)
    {
        int width = Platform.getScreenWidth();
        int height = Platform.getScreenHeight();
        draw(g);
        g.setFont(GameMenu.font);
        BitmapFont text = GameMenu.menuFontRenderer;
        switch (kind)
        {
            case SOUND:
                g.drawImage(GameCanvas.snc3Image, width / 2, height / 3 - 20, 3);
                text.drawText(g, "是否开启声音?", width / 2, height / 3 + 20, 3);
                drawButton(g, width / 2 - 75, height * 2 / 3, "开", selected == 0);
                drawButton(g, width / 2 + 75, height * 2 / 3, "关", selected == 1);
                break;
            case SPLASH:
                g.drawImage(GameCanvas.mainLogo, width / 2, height / 3, 3);
                if (Platform.currentTime() / 500 % 2 == 0)
                {
                    text.drawText(g, "按5键继续", width / 2, height * 2 / 3, 3);
                }
                Platform.getFont(0).drawText(g, "V" + GameCanvas.version, width - 2, height - 2, 40);
                return;
            case MENU:
                g.drawImage(GameCanvas.mainLogo, width / 2, height / 3, 3);
                drawArrows(g, width / 2, 100, height * 3 / 4);
                drawButton(g, width / 2, height * 3 / 4, MENU_ITEMS[selected], true);
                // The game-center link's touch box.
                text.drawText(g, "更多", width - 24, height - 106, 3);
                drawMark(g, width - 24, height - 106, 48, 48);
                break;
            case HELP:
                panel().paint(g, false);
                g.drawImage(GameCanvas.helpVisible ? GameCanvas.helpSsImage : GameCanvas.helpXnImage, width / 2, height / 2, 3);
                drawArrows(g, width / 2, 110, height / 2);
                SpriteSheet.drawCaption(g, width / 2, 2, 17, "帮助");
                break;
            case ABOUT:
                panel().paint(g, false);
                g.drawImage(GameCanvas.guanyuImage, width / 2, height / 2, 3);
                text.drawText(g, GameCanvas.appName + " V" + GameCanvas.version, width / 2, height - 4, 33);
                break;
            case CREDITS:
                panel().paint(g, true);
                g.drawImage(GameCanvas.gyImage, width / 2, height / 2, 3);
                break;
            case OPTIONS:
                SpriteSheet.drawCaption(g, width / 2, 10, 17, "选项");
                g.drawImage(GameCanvas.snc3Image, width / 3, height / 2 + 10, 3);
                g.drawImage(GameCanvas.snc4Image, width * 2 / 3 - 50, height / 2 + 10, 3);
                g.drawImage(GameCanvas.snc5Image, width * 2 / 3 + 50, height / 2 + 10, 3);
                drawMark(g, width * 2 / 3 + (Platform.getSoundMode() == 0 ? 50 : -50), height / 2 + 10, 44, 44);
                break;
            case LEVEL_SELECT:
                paintLevelSelect(g, text, width, height);
                break;
            case INTRO:
                Platform.getFont(0).drawText(g, "STAGE " + mapName(getSave().duration), width / 2, height / 2, 3);
                return;
            case PROLOGUE:
                text.drawText(g, "序章", width / 2, height / 3, 3);
                Platform.getFont(0).drawText(g, "STAGE 1", width / 2, height / 2, 3);
                g.setColor(0x404040);
                g.fillRect(width - 62, height - 21, 62, 21);
                text.drawText(g, "跳过", width - 31, height - 10, 3);
                return;
            case EPILOGUE:
                SpriteSheet.drawCaption(g, width / 2, height / 3, 3, "恭喜你");
                SpriteSheet.drawCaption(g, width / 2, height / 3 + 30, 3, "游戏通关");
                break;
            case DEATH:
                SpriteSheet.drawCaption(g, width / 2, height / 3, 3, "游戏结束");
                text.drawText(g, "得分 " + ((Profile) host.getValue("playerStats")).score, width / 2, height / 2, 3);
                break;
            case HIGHSCORES:
                panel().paint(g, false);
                g.drawImage(GameCanvas.scoreLogo, width / 2, 2, 17);
                for (int i = 0; i < 10; i++)
                {
                    int y = height / 2 - 70 + i * 15;
                    text.drawText(g, (i + 1) + ".", width / 2 - 100, y, 20);
                    text.drawText(g, getScores().entries[i].name, width / 2 - 70, y, 20);
                    text.drawText(g, "" + getScores().entries[i].score, width / 2 + 100, y, 24);
                }
                break;
            case INPUT_NAME:
                text.drawText(g, "输入名字", width / 2, height / 3, 3);
                for (int i = 0; i < 3; i++)
                {
                    Platform.getFont(0).drawText(g, "" + name[i], width / 2 - 30 + i * 30, height / 2, 3);
                    if (i == selected)
                    {
                        drawMark(g, width / 2 - 30 + i * 30, height / 2, 24, 24);
                    }
                }
                break;
            case SELECT_CHARACTER:
                text.drawText(g, "选择角色", width / 2, height / 3, 3);
                drawButton(g, width / 2, height * 2 / 3, "1P", true);
                break;
            case QUIT_CONFIRM:
                SpriteSheet.drawCaption(g, width / 2, height / 3, 3, arg == 1 ? "返回主菜单" : "退出游戏");
                text.drawText(g, "确定吗?", width / 2, height / 3 + 30, 3);
                drawButton(g, width / 2 - 75, height * 2 / 3, "是", selected == 0);
                drawButton(g, width / 2 + 75, height * 2 / 3, "否", selected == 1);
                break;
            default:
                break;
        }
        SpriteSheet.drawIcon(g, 0, height, 36, 18);
        SpriteSheet.drawIcon(g, width, height, 40, 8);
    }

    /** The control mode buttons under their plate, or the chosen level in its box between arrows. */
    public void paintLevelSelect(Graphics g, BitmapFont text, int width, int height)
    {
        if (modeSelectShown)
        {
            g.drawImage(GameCanvas.frame2Image, width / 2, 100, 3);
            text.drawText(g, "选择操作方式", width / 2, 100, 3);
            g.drawImage(GameCanvas.snckOneImage, width / 2 - 90, 160, 3);
            g.drawImage(GameCanvas.snckTwoImage, width / 2 + 90, 160, 3);
            drawMark(g, width / 2 + (selected == 0 ? -90 : 90), 160, 158, 42);
        }
        else
        {
            g.drawImage(GameCanvas.frame1Image, width / 2, height / 2, 3);
            Platform.getFont(0).drawText(g, "STAGE " + level, width / 2, height / 2, 3);
            drawArrows(g, width / 2, 144, height / 2 + 10);
        }
    }

    /** A button frame with its caption, outlined when chosen. */
    public static void drawButton(Graphics g, int x, int y, String caption, boolean chosen)
    {
        g.drawImage(GameCanvas.frame3Image, x, y, 3);
        SpriteSheet.drawCaption(g, x, y, 3, caption);
        if (chosen)
        {
            drawMark(g, x, y, 118, 42);
        }
    }

    /** The left and right arrows, distance from the centre x. */
    public static void drawArrows(Graphics g, int x, int distance, int y)
    {
        Image arrow = GameCanvas.arrowImage;
        g.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), 2, x - distance, y, 3);
        g.drawImage(arrow, x + distance, y, 3);
    }

    /** A yellow outline centred on x, y. */
    public static void drawMark(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(0xFFFF00);
        g.drawRect(x - width / 2, y - height / 2, width - 1, height - 1);
    }

    public static BorderFrame panel()
    {
        if (panel == null)
        {
            panel = new BorderFrame(new Placement(Platform.getScreenWidth() / 2 - 124, Platform.getScreenHeight() / 2 - 84, 248, 168), 2, 3, 4, false, 0x10264A);
        }
        return panel;
    }

    /** The full-screen backdrop of every menu screen. */
    public static void draw(Graphics g)
    {
        int width = Platform.getScreenWidth();
        int height = Platform.getScreenHeight();
        g.setClip(0, 0, width, height);
        g.setColor(0x0B1A33);
        g.fillRect(0, 0, width, height);
        g.setColor(0x12294D);
        for (int y = 0; y < height; y += 16)
        {
            g.fillRect(0, y, width, 8);
        }
    }
}
