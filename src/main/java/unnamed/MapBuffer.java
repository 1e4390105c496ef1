package unnamed;

public class MapBuffer {

	public int			width;
	public int			height;

	public Placement	primaryLayer;
	public Placement	secondaryLayer;
	public Bounds[]		tiles;

	/**
	 * tiles starts as entityCount null entries, and both layers start as new Placements.
	 */
	public MapBuffer(int entityCount) {
		this.primaryLayer = new Placement();
		this.secondaryLayer = new Placement();
		this.tiles = new Bounds[entityCount];
	}
}
