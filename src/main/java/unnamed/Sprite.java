package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A map object drawn from one sprite sheet: door or item box, pickup, belt piece, spring or the
 * rising platform. Its type doubles as its mode; value is what it carries (0 bonus, 1..10 a
 * weapon), which getWidth returns.
 */
public class Sprite extends Widget
{
    public byte type;
    public int value;
    public SpriteSheet sprite;
    /** When a belt piece was triggered, -1 while idle. */
    public long triggerTime;
    /** Set once a door has come into play. */
    public boolean spent;
    /** Height the object rests at: a door bobs around it, the rising platform stops there. */
    public int baseY;
    /** Bobbing angle of a mode-1 door, in sine-table steps. */
    public int phase;
    /** 0 resting, 1 rising. */
    public int motionState;

    public Sprite(byte type, int value, int spriteId)
    {
        this.type = type;
        this.value = value;
        this.sprite = Platform.getSprite(spriteId);
        this.bounds.width = this.sprite.getFrameWidth();
        this.bounds.height = this.sprite.getImageHeight();
        this.triggerTime = -1L;
        this.spent = false;
        this.motionState = 0;
    }

    public int getWidth()
    {
        return this.value;
    }

    public byte getType()
    {
        return this.type;
    }

    public byte getMode()
    {
        return this.type;
    }

    public void setMode(int mode)
    {
        this.type = (byte) mode;
    }

    public long getTriggerTime()
    {
        return this.triggerTime;
    }

    public void setTriggerTime(long time)
    {
        this.triggerTime = time;
    }

    /** The level sets a belt piece's delay, which nothing reads, so it is not kept. */
    public void setDelay(long delay)
    {
    }

    public void setY(int y)
    {
        this.baseY = y;
    }

    public SpriteSheet getSprite()
    {
        return this.sprite;
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void draw(Graphics g, int x, int y)
    {
        this.sprite.drawFrame(g, x + this.bounds.posX, y + this.bounds.posY, 0, 20);
    }

    /**
     * The rising platform moves by velocityY until it reaches baseY; a mode-1 door bobs a quarter
     * of its height around baseY.
     */
    @Override
    public void activate()
    {
        if (this.type == 5 && this.motionState == 1)
        {
            this.bounds.posY += this.velocityY;
            if (this.bounds.posY <= this.baseY)
            {
                this.bounds.posY = this.baseY;
                this.velocityY = 0;
                this.motionState = 0;
            }
        }
        else if (this.type == 1)
        {
            this.phase = (this.phase + 8) % 256;
            this.bounds.posY = this.baseY + Entity.sinTable[this.phase] * (this.bounds.height / 4) / 256;
        }
    }

    @Override
    public void select()
    {
        this.onGround = true;
    }
}
