/*
 * One pooled particle's position, velocity, frame range, timing and motion state; state 0 marks
 * the slot free for reuse.
 */
package unnamed;

public class Particle {
	public int					baseY;
	public int					velocityY;
	public int					baseX;
	public byte					duration;
	public long					startTime;
	public long					lifeTime;
	public SpriteSheet			image;
	public byte					frame;
	public byte					frameStart;
	public long					color;
	public int					y;
	public int					x;
	public int					velocityX;
	public byte					state		= 0;
}
