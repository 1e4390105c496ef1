package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Tracks the ten achievements: showNotice unlocks one,
 * once, keeps it in the record store and raises a notice that drawNotice shows for a while. The
 * counters and flags are the level events the achievements watch: a level's start resets them,
 * kills count up and a death sets diedThisLevel.
 */
public class Audio
{
    public static final int COUNT = 10;
    /** Frames a notice stays up. */
    public static final int NOTICE_FRAMES = 45;

    public static byte[] unlocked = new byte[COUNT];
    public static boolean noticeVisible = false;
    public static String noticeText = "";
    public static int noticeTimer = 0;
    public static int viewWidth;
    public static int viewHeight;
    public static byte weapon = 0;

    public static boolean diedThisLevel = false;
    public static int specialKills = 0;
    public static int stageKills = 0;
    public static boolean alertOn = false;
    public static boolean landingPending = false;
    public static boolean firstTip = false;
    public static boolean secondTip = false;
    /** The first and the latest name unlocked since the last score result, which shows them. */
    public static String[] gained = new String[2];

    /** Reads back the achievements already unlocked. */
    public static void init()
    {
        byte[] saved = GameMenu.loadRecord(GameMenu.recordStoreName);
        unlocked = new byte[COUNT];
        if (saved != null)
        {
            System.arraycopy(saved, 0, unlocked, 0, Math.min(saved.length, COUNT));
        }
    }

    /** Unlocks achievement id; one already unlocked shows nothing. */
    public static void showNotice(int id)
    {
        if (unlocked[id] == 0)
        {
            unlocked[id] = 1;
            GameMenu.saveRecord(GameMenu.recordStoreName, unlocked);
            noticeText = "成就 " + (id + 1);
            gained[gained[0] == null ? 0 : 1] = noticeText;
            noticeTimer = NOTICE_FRAMES;
            noticeVisible = true;
        }
    }

    /** The weapon level just picked up. */
    public static void setWeapon(byte weapon)
    {
        Audio.weapon = weapon;
    }

    /** True once a weapon other than the first is held. */
    public static boolean hasWeaponUpgrade()
    {
        return weapon > 0;
    }

    public static void setViewSize(int width, int height)
    {
        viewWidth = width;
        viewHeight = height;
    }

    /** The overlay of state -106, which no screen enters: it draws nothing. */
    public static void paintOverlay(Graphics g)
    {
    }

    public static void updateOverlay()
    {
    }

    /** The logo at the top with the text on a dark strip under it; it counts the notice down. */
    public static void drawNotice(Graphics g, String text, int timer)
    {
        g.setClip(0, 0, viewWidth, viewHeight);
        g.drawImage(GameCanvas.achLogo, viewWidth / 2, 0, 17);
        g.setColor(0);
        g.fillRect(viewWidth / 2 - 80, 40, 160, GameMenu.font.getHeight() + 4);
        g.setColor(0xFFFF00);
        g.drawString(text, viewWidth / 2, 42, 17);
        noticeTimer = timer - 1;
        if (noticeTimer <= 0)
        {
            noticeVisible = false;
        }
    }
}
