package unnamed;

/**
 * A timed text of a Timeline: shown once the timeline passes time.
 */
public class Caption
{
    public long time;
    public String text;
}
