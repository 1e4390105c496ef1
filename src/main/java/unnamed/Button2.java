package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Delegates drawing, input and timing to its AnimationSet, always keyed by itemIndex and itemKey.
 */
public class Button2 extends Widget
{
  public long itemKey;
  public int itemIndex;
  public AnimationSet manager;

  public Button2(AnimationSet manager)
  {
    this.manager = manager;
  }

  @Override
  public void reset()
  {
  }

  @Override
  public void draw(Graphics g, int x, int y)
  {
    this.manager.drawFrames(g, this.itemIndex, this.bounds.posX + x, this.bounds.posY + y, this.enabled);
    // Size is copied from the frame after each draw, so getBounds reports the last drawn frame's
    // size.
    Placement frameBounds = this.manager.getBounds(this.itemIndex);
    this.bounds.width = frameBounds.width;
    this.bounds.height = frameBounds.height;
  }

  public boolean handleEvent(int type, long time)
  {
    return this.manager.handleInput(this.itemIndex, this.itemKey, type, time, this);
  }

  @Override
  public void onSizeChanged(int width, int height)
  {
  }

  public int getItemIndex()
  {
    return this.itemIndex;
  }

  @Override
  public void activate()
  {
    this.manager.applyTiming(this.itemIndex, this.itemKey, Platform.getTime(1), this);
  }

  public Placement getAbsoluteBounds()
  {
    Placement absolute = new Placement(this.manager.getFrameBox(this.itemIndex, this.enabled));
    absolute.posX += this.bounds.posX;
    absolute.posY += this.bounds.posY;
    return absolute;
  }

  @Override
  public void select()
  {
    // Sends input type 1 at the current time. pressCount is cleared on every select, but
    // pressState only on the first one.
    this.manager.handleInput(this.itemIndex, this.itemKey, 1, Platform.getTime(1), this);
    this.pressCount = 0;
    if (!this.activated)
      this.pressState = 0;
    this.activated = true;
  }
}
