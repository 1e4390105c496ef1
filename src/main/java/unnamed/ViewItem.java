/*
 * Holds a Placement and an index, tied to its owning GameSession.
 */
package unnamed;

public class ViewItem {
	public final GameSession owner;
	public Placement bounds;
	public int index;

	public ViewItem(GameSession gameSession) {
		owner = gameSession;
		bounds = new Placement();
	}

}
