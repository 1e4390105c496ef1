package unnamed;

/**
 * Holds a SpriteSheet with its index and active flag.
 */
public class Slot
{
    /** The SpriteSheet linked to this Slot */
    public SpriteSheet image;

    /** The SpriteSheet's index */
    public int frame;

    public boolean filled;

    /**
     * Initialise a new instance of Slot.
     * @param owner The GameSession servicing this Slot
     */
    public Slot(GameSession owner)
    {
        // The owner is fixed at construction; image, frame and filled stay assignable.
        this.owner = owner;
    }

    /** The GameSession servicing this Slot */
    public final GameSession owner;
}
