package unnamed;

/**
 * Mutable rectangle; the copy constructor gives an independent copy. Projectile also stores a wobble
 * angle in width.
 */
public class Placement {
	public int posX;
	public int posY;
	public int width;
	public int height;

	// Constructors
	public Placement() {
	}

	public Placement(int posX, int posY, int width, int height) {
		this.posX = posX;
		this.posY = posY;
		this.width = width;
		this.height = height;
	}

	public Placement(Placement in) {
		this.posX = in.posX;
		this.posY = in.posY;
		this.width = in.width;
		this.height = in.height;
	}

	@Override
	public String toString() {
		return posX + ", " + posY + ", " + width + ", " + height;
	}
}
