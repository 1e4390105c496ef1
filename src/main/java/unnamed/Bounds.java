/*
 * Plain mutable rectangle holding a position and size, with no behavior.
 */
package unnamed;

public class Bounds {
	public int posX;
	public int posY;
	public int width;
	public int height;
}
