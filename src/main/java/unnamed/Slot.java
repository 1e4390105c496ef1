package unnamed;

/**
 * Holds a SpriteSheet with its index and active flag.
 */
public class Slot
{
    /** The SpriteSheet linked to this Slot */
    public SpriteSheet target;

    /** The SpriteSheet's index */
    public int index;

    public boolean active;

    /**
     * Initialise a new instance of Slot.
     * @param owner The GameSession servicing this Slot
     */
    public Slot(GameSession owner)
    {
        // The owner is fixed at construction; target, index and active stay assignable.
        this.owner = owner;
    }

    /** The GameSession servicing this Slot */
    public final GameSession owner;
}
