package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * load and save must keep the same field order: the name as modified UTF, then the score as a long.
 */
public class HighScore
{
  public String name;

  public long score = 0L;

  public HighScore()
  {
    this.name = "   ";
  }

  public void load(DataInputStream in)
  {
    try
    {
      this.name = in.readUTF();
      this.score = in.readLong();
    }
    catch (Throwable e)
    {
      // The original exception, IOException included, reaches the caller unwrapped and undeclared.
      throw rethrow(e);
    }
  }

  public void save(DataOutputStream out)
  {
    try
    {
      out.writeUTF(this.name);
      out.writeLong(this.score);
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  // Rethrows any exception unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
