package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game: GameSwitcher holds the current one and forwards paint, update, pause,
 * resume and keys to it; release runs before it is dropped.
 */
public interface GameState
{
    public void paint(Graphics g);

    public void update();

    public boolean keyPressed(int keyCode);

    public boolean keyReleased(int keyCode);

    public void pause();

    public void resume();

    public void release();
}
