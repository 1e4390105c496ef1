package unnamed;

/**
 * Links a widget to its GameSession.
 */
public class Binding
{
    /** The linked widget */
    public Widget widget;

    /**
     * Initialise a new instance of Binding
     * @param slot The GameSession associated with this Binding
     */
    public Binding(GameSession slot)
    {
        // The owner is fixed at construction; only widget can be reassigned.
        owner = slot;
    }

    /** The GameSession associated with this Binding */
    public final GameSession owner;
}
