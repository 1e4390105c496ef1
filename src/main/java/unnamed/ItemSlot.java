/*
 * Plain mutable slot fields, tied to a TimelineEvent owner fixed at construction.
 */
package unnamed;

public class ItemSlot
{
  public int slotIndex;
  public int slotWidth;
  public boolean filled;
  public int quantity;
  public long stamp;
  public final TimelineEvent owner;

  public ItemSlot(TimelineEvent owner)
  {
    this.owner = owner;
  }
}
