/*
 * Plain holder of layout values with no methods; every field starts at zero or false.
 */
package unnamed;

public class LayoutInfo
{
  public int originX;
  public int originY;
  public int flags;
  public int colorIndex;
  public int gridHeight;
  public int gridWidth;
  public int count;
  public int rowCount;
  public int columnCount;
  public boolean wrapped;
  public int span;
}
