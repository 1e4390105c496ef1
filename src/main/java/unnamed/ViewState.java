/*
 * Mutable view fields plus one final TimelineEvent reference set by the constructor; all other
 * fields start at zero.
 */
package unnamed;

public class ViewState {
	public int viewLeft;
	public int viewTop;
	public int margin;
	public int scale;
	public int tileSize;
	public int viewWidth;
	public int viewHeight;
	public int cursorX;
	public int offsetX;
	public int offsetY;
	public final TimelineEvent display;

	// Constructor
	public ViewState(TimelineEvent display) {
		this.display = display;
	}

}
