package unnamed;

public class MapBuffer {

	public int			entryIndex;
	public int			sequenceLen;

	public Placement	fsBounds;
	public Placement	ffBounds;
	public Bounds[]		sprites;

	/**
	 * sprites starts as entityCount null entries, and both bounds start as new Placements.
	 */
	public MapBuffer(int entityCount) {
		this.fsBounds = new Placement();
		this.ffBounds = new Placement();
		this.sprites = new Bounds[entityCount];
	}
}
