/*
 * Describes one timed event: its start, end and hold times, its layer index, its from and to
 * points, and one action object for each kind, all created here.
 */
package unnamed;

public class TimelineEvent {
	public long endTime;
	public long startTime;
	public long duration;
	public int index;
	public int[] from;
	public int[] to;
	public ItemSlot spriteAction;
	public ViewState tweenAction;
	public WidgetSlot actorAction;
	public int kind;
	public final Timeline owner;
	
	public TimelineEvent(Timeline timeline) {
		this.owner = timeline;
		
		from = new int[2];
		to = new int[2];
		
		spriteAction = new ItemSlot(this);
		tweenAction = new ViewState(this);
		actorAction = new WidgetSlot(this);
	}

}
