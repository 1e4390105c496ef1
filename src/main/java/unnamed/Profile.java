package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Player data; score, maxScore and timestamp are serialised to the record store.
 */
public class Profile implements Entity
{
    /**
     * Initialises a new instance of Profile
     */
    public Profile()
    {
        // Field initializers run first, so reset() sees defaultLives as 5.
        reset();
    }

    public void readFrom(DataInputStream dis)
    {
        try
        {
            // Order must match writeTo(): int, int, long, 16 bytes in all; lives, weapon, stage,
            // fireInterval and enabled are not stored.
            score = dis.readInt();
            maxScore = dis.readInt();
            timestamp = dis.readLong();
        } catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }


    public void writeTo(DataOutputStream dos)
    {
        try
        {
            dos.writeInt(score);
            dos.writeInt(maxScore);
            dos.writeLong(timestamp);
        } catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }

    /** Resets the player profile */
    public void reset()
    {
        score = 100;
        // The best score starts equal to the starting score of 100.
        maxScore = score;
        timestamp = 0;

        lives = defaultLives;
        weapon = 0;
        stage = 0;

        fireInterval = 250;
        enabled = true;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }


    public int lives;
    /** The player's score */
    public int score;

    public int maxScore;

    public byte weapon;
    /** The active stage */
    public byte stage;

    /** The default lives value */
    public int defaultLives = 5;

    public int fireInterval;

    public boolean enabled;

    public long timestamp;

    /** Set to 300 with the shop's weapon lock; nothing reads it yet. */
    public int counter;

}
