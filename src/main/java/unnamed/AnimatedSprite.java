package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Delegates drawing, input and timing to its AnimationSet, always keyed by animationId and animationStart.
 */
public class AnimatedSprite extends Widget
{
  public long animationStart;
  public int animationId;
  public AnimationSet animations;

  public AnimatedSprite(AnimationSet animations)
  {
    this.animations = animations;
  }

  @Override
  public void reset()
  {
  }

  @Override
  public void draw(Graphics g, int x, int y)
  {
    this.animations.drawFrames(g, this.animationId, this.bounds.posX + x, this.bounds.posY + y, this.enabled);
    // Size is copied from the frame after each draw, so getBounds reports the last drawn frame's
    // size.
    Placement frameBounds = this.animations.getBounds(this.animationId);
    this.bounds.width = frameBounds.width;
    this.bounds.height = frameBounds.height;
  }

  public boolean handleEvent(int type, long time)
  {
    return this.animations.handleInput(this.animationId, this.animationStart, type, time, this);
  }

  @Override
  public void onSizeChanged(int width, int height)
  {
  }

  public int getAnimationId()
  {
    return this.animationId;
  }

  @Override
  public void activate()
  {
    this.animations.applyTiming(this.animationId, this.animationStart, Platform.getTime(1), this);
  }

  public Placement getAbsoluteBounds()
  {
    Placement absolute = new Placement(this.animations.getFrameBox(this.animationId, this.enabled));
    absolute.posX += this.bounds.posX;
    absolute.posY += this.bounds.posY;
    return absolute;
  }

  @Override
  public void select()
  {
    // Sends input type 1 at the current time. velocityY is cleared on every select, but
    // velocityX only on the first one.
    this.animations.handleInput(this.animationId, this.animationStart, 1, Platform.getTime(1), this);
    this.velocityY = 0;
    if (!this.onGround)
      this.velocityX = 0;
    this.onGround = true;
  }
}
