package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Holds ten high scores and serializes them to and from a byte array.
 */
public class HighScores
{
    public int id;
    public int version;
    public int length;

    /** The ten high scores, best first */
    public HighScore[] entries = new HighScore[10];
	/* Serialized structure:
     *   int: id
     *   int: version
     *   int: length
     *   The ten entries in sequence
     */

    /**
     * Instantiates a new HighScores.
     */
    public HighScores()
    {
        // Every entry exists from the start, so load() can fill them in place.
        for (int i = 0; i < 10; i++)
        {
            entries[i] = new HighScore();
        }
    }


    public void load(byte source[])
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(source);
        DataInputStream dis = new DataInputStream(bais);

        try
        {
            // Fields are read in the order toBytes() writes them; a shorter source throws
            // EOFException unchecked, with fields read before it already overwritten.
            id = dis.readInt();
            version = dis.readInt();
            length = dis.readInt();

            for (int i = 0; i < 10; i++)
            {
                entries[i].load(dis);
            }

            dis.close();
            bais.close();
        } catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }


    public byte[] toBytes()
    {
        byte result[] = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try
        {
            dos.writeInt(id);
            dos.writeInt(version);
            dos.writeInt(length);

            for (int i = 0; i < 10; i++)
            {
                entries[i].save(dos);
            }

            // Flushed so the array below holds every written byte.
            dos.flush();
            result = baos.toByteArray();
            dos.close();
            baos.close();
        } catch (Exception e)
        {
            throw sneakyThrow(e);
        }

        return result;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Never returns; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
