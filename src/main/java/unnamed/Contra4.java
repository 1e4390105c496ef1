package unnamed;

import javax.microedition.lcdui.Display;

/**
 * The MIDlet the device starts: it builds the GameCanvas, shows it and starts the game.
 */
public class Contra4 extends javax.microedition.midlet.MIDlet
{
    public static Contra4 instance = null;
    public GameCanvas canvas = null;

    @Override
    protected void startApp()
    {
        // The device calls this again after a pause; the game is built only once.
        if (canvas == null)
        {
            instance = this;
            canvas = new GameCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
            canvas.startGame(this);
        }
    }
}
