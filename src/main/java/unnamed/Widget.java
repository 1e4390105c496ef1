/*
 * Abstract base for drawable, selectable elements: holds state flags, a velocity pair and
 * Placement bounds, leaves reset, draw, activate and select to subclasses, and gives the close,
 * state and size callbacks empty defaults.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget
{
  public boolean enabled;
  public boolean visible;
  public boolean focused;
  public boolean hovered;
  public boolean onGround;
  public boolean dragging;
  public int index;
  public int velocityX;
  public int velocityY;
  public Placement bounds;

  /**
   * visible, focused and index keep the Java defaults false and 0; enabled alone starts true.
   */
  public Widget()
  {
    this.bounds = new Placement();
    this.velocityX = 0;
    this.velocityY = 0;
    this.onGround = false;
    this.dragging = false;
    this.enabled = true;
    this.hovered = false;
  }

  public abstract void reset();

  public abstract void draw(Graphics g, int x, int y);

  public abstract void activate();
  
  public abstract void select();

  public Placement getBounds()
  {
    return this.bounds;
  }

  public void setPosition(int x, int y)
  {
    this.bounds.posX = x;
    this.bounds.posY = y;
  }

  public void onClose()
  {
  }

  public void onStateChanged(int state, boolean value)
  {
  }

  public void onSizeChanged(int width, int height)
  {
  }
}
