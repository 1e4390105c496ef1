package unnamed;

/**
 * What holds the screens: getValue looks up shared data by key, goToScreen switches to the
 * screen of that name, and closeScreen closes the current one.
 */
public interface GameHost
{
    public Object getValue(String key);

    public void goToScreen(String name);

    public void closeScreen();
}
