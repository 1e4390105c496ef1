/*
 * Groups one session's state; the constructor builds a two-int buffer and passes itself to each
 * helper object.
 */
package unnamed;

public class GameSession {
	public final Timeline game;
	public int[] buffer;
	public ViewItem input;
	public Slot spawner;
	public int speed;
	public Binding score;
	public int mode;

	// Constructor
	public GameSession(Timeline s) {
		game = s;
		buffer = new int[2];
		input = new ViewItem(this);
		spawner = new Slot(this);
		score = new Binding(this);
	}

}
