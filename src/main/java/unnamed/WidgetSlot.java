/*
 * Holds one Widget with display flags and a level, tied to a fixed TimelineEvent owner.
 */
package unnamed;

public class WidgetSlot
{
  public boolean hidden;
  public boolean dirty;
  public boolean active;
  public int level;
  public Widget widget;
  public boolean selected;
  public final TimelineEvent owner;

  public WidgetSlot(TimelineEvent owner)
  {
    this.owner = owner;
  }
}
