package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * load and save must keep the same field order: the name as modified UTF, then the time as a long.
 */
public class SaveData
{
  public String saveName;

  public long saveTime = 0L;

  public SaveData()
  {
    this.saveName = "   ";
  }

  public void load(DataInputStream in)
  {
    try
    {
      this.saveName = in.readUTF();
      this.saveTime = in.readLong();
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
      out.writeUTF(this.saveName);
      out.writeLong(this.saveTime);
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
