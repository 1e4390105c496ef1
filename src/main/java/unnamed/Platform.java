package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.function.IntFunction;

/**
 * The device services the game uses: game clock and timers, screen size, resources from the
 * RecordStore table (sprite sheets, fonts, raw data), random numbers, the sound setting, soft keys
 * and memory. The one instance loads the table; every other member is static.
 */
public class Platform
{
    public static GameCanvas canvas = null;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static Random random = new Random();

    /** Per timer id: time run before the last start, start time, and whether it runs. */
    public static long[] timerTotal = null;
    public static long[] timerStart = null;
    public static boolean[] timerRunning = null;
    public static boolean paused = false;

    /** Sound mode: 0 off, 1 on. */
    public static int soundMode = 0;

    /** Reads the screen size from the canvas, then the resource table. */
    public Platform(GameCanvas canvas, String tableFile) throws IOException
    {
        Platform.canvas = canvas;
        updateScreenSize();
        RecordStore.loadTable(tableFile);
    }

    // Time

    /** Milliseconds timer id has run, or -1 before resetClock has set the timers up. */
    public static long getTime(int id)
    {
        if (timerTotal == null)
        {
            return -1L;
        }
        return timerTotal[id] + (timerRunning[id] ? System.currentTimeMillis() - timerStart[id] : 0L);
    }

    /** The wall clock in milliseconds; cutscenes keep their own pause time against it. */
    public static long currentTime()
    {
        return System.currentTimeMillis();
    }

    /** Sets up the timers, each from zero and running. */
    public static void resetClock()
    {
        timerTotal = new long[2];
        timerStart = new long[2];
        timerRunning = new boolean[2];
        for (int id = 0; id < timerTotal.length; id++)
        {
            startTimer(id);
        }
    }

    /** Runs the timer from zero. */
    public static void startTimer(int id)
    {
        if (timerTotal != null)
        {
            timerTotal[id] = 0L;
            timerStart[id] = System.currentTimeMillis();
            timerRunning[id] = true;
        }
    }

    /** Runs a stopped timer on from where it stopped, so times read before stay in its past. */
    public static void resumeTimer(int id)
    {
        if (timerTotal != null && !timerRunning[id])
        {
            timerStart[id] = System.currentTimeMillis();
            timerRunning[id] = true;
        }
    }

    public static void stopTimer(int id)
    {
        if (timerTotal != null && timerRunning[id])
        {
            timerTotal[id] += System.currentTimeMillis() - timerStart[id];
            timerRunning[id] = false;
        }
    }

    public static boolean isPaused()
    {
        return paused;
    }

    public static void setPaused(boolean pause)
    {
        paused = pause;
    }

    /** Frames the game loop has run. */
    public static int getFrame()
    {
        return GameMenu.tickCount;
    }

    /** The game clock, timer 1. */
    public static int getTick()
    {
        return (int) getTime(1);
    }

    // Screen

    public static void updateScreenSize()
    {
        if (canvas != null)
        {
            screenWidth = canvas.getWidth();
            screenHeight = canvas.getHeight();
        }
    }

    public static int getScreenWidth()
    {
        return screenWidth;
    }

    public static int getScreenHeight()
    {
        return screenHeight;
    }

    /** A new rectangle over the whole screen. */
    public static Placement getScreenRect()
    {
        return new Placement(0, 0, screenWidth, screenHeight);
    }

    // Resources

    /** The sprite sheet of image id, made once and kept on its table entry until released. */
    public static SpriteSheet getSprite(int id)
    {
        return cached(id, SpriteSheet.class, SpriteSheet::new);
    }

    /** The bitmap font of image id, kept like a sprite sheet. */
    public static BitmapFont getFont(int id)
    {
        return cached(id, BitmapFont.class, BitmapFont::new);
    }

    /** The object of that kind kept on id's table entry, made and kept there when there is none. */
    private static <T> T cached(int id, Class<T> kind, IntFunction<T> make)
    {
        CacheEntry entry = RecordStore.findRecord(id);
        if (entry != null && kind.isInstance(entry.pendingObject))
        {
            return kind.cast(entry.pendingObject);
        }
        T made = make.apply(id);
        if (entry != null)
        {
            entry.pendingObject = made;
        }
        return made;
    }

    /** The bytes of resource "/" + id, kept on its table entry until freed. */
    public static byte[] getResourceData(int id)
    {
        CacheEntry entry = RecordStore.findRecord(id);
        if (entry != null && entry.rawData != null)
        {
            return entry.rawData;
        }
        byte[] data = RecordStore.readResource("/" + id);
        if (entry != null)
        {
            entry.rawData = data;
        }
        return data;
    }

    public static void releaseResource(int id)
    {
        RecordStore.clearRecord(id);
    }

    /** Frees cached images and data, oldest first, until none is left, then collects. */
    public static void freeMemory()
    {
        if (RecordStore.records != null)
        {
            while (RecordStore.trimCache() > 0)
            {
            }
        }
        System.gc();
    }

    /** Free heap in kilobytes. */
    public static int getFreeMemory()
    {
        return (int) (Runtime.getRuntime().freeMemory() / 1024);
    }

    /** Ints in the data files are stored plain. */
    public static int decodeInt(int value)
    {
        return value;
    }

    // Random numbers and arithmetic

    /** Uniform between the two bounds, both included, in either order. */
    public static int randomInt(int from, int to)
    {
        int low = Math.min(from, to);
        return low + random.nextInt(Math.abs(to - from) + 1);
    }

    /** Integer square root, rounded down. */
    public static int sqrt(int value)
    {
        return (int) Math.sqrt(value);
    }

    // Sound: the device has no sound output, so only the setting is kept and music calls do nothing.

    public static int getSoundMode()
    {
        return soundMode;
    }

    public static void setSoundMode(int mode)
    {
        soundMode = mode;
    }

    public static int getSoundState()
    {
        return soundMode;
    }

    public static void setSoundState(int state)
    {
        setSoundMode(state);
    }

    /** Starts music id; loop -1 repeats it forever. */
    public static void playSound(int id, int loop, boolean wait)
    {
    }

    public static void stopSound(boolean release)
    {
    }

    /** Resumes the current music after a setMusicEnabled(false). */
    public static void resumeSound()
    {
    }

    /** Suspends the current music, as before a shop or purchase screen, or resumes it. */
    public static void setMusicEnabled(boolean enabled)
    {
    }

    // Soft keys: the device draws no soft-key labels, so the labels are not kept.

    public static void setLeftSoftKey(String label)
    {
    }

    public static void setRightSoftKey(String label)
    {
    }

    public static void setSoftKeysVisible(boolean visible)
    {
    }

    /** Before the program ends: drops the caches. */
    public static void close(boolean release)
    {
        freeMemory();
    }
}
