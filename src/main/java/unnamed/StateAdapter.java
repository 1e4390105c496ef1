package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The first state: on its first update it reads the saved game and preferences back into the
 * host's, then opens the sound prompt. Until then it shows a black screen.
 */
public class StateAdapter implements GameState
{
    public GameHost host;
    public boolean started;

    public StateAdapter(GameHost host)
    {
        this.host = host;
        this.started = false;
    }

    /** A slot never saved, or one that does not read back, leaves the defaults. */
    public void loadSaves()
    {
        byte[] data = CacheFacade.fetchBytes(0);
        try
        {
            if (data != null)
            {
                ((SaveState) host.getValue("SaveGame")).load(data);
            }
        }
        catch (Exception e)
        {
            ((SaveState) host.getValue("SaveGame")).resetDefaults();
        }
        data = CacheFacade.fetchBytes(1);
        try
        {
            if (data != null)
            {
                ((HighScores) host.getValue("SavePrefs")).load(data);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void update()
    {
        if (!started)
        {
            started = true;
            loadSaves();
            host.goToScreen("gs_Sound");
        }
    }

    @Override
    public void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, Platform.getScreenWidth(), Platform.getScreenHeight());
    }

    @Override
    public boolean keyPressed(int keyCode)
    {
        return false;
    }

    @Override
    public boolean keyReleased(int keyCode)
    {
        return false;
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }

    @Override
    public void release()
    {
    }
}
