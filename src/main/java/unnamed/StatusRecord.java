/*
 * Holds a byte status code and an int value, both starting at zero.
 */
package unnamed;

public class StatusRecord
{
  public byte statusCode;
  public int value;

  public StatusRecord()
  {
    this.statusCode = 0;
    this.value = 0;
  }
}
