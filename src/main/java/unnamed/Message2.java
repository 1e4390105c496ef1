package unnamed;

/**
 * A timed text of a Timeline: shown once the timeline passes time.
 */
public class Message2
{
    public long time;
    public String text;
}
