package normevio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import normevio.logic.GameOptions;
import normevio.ui.GameCanvas;

/**
 * Starts the game on one GameCanvas and holds the settings and game options that it reads.
 */
public class GameMIDlet extends MIDlet
{
    private final Settings settings = new Settings();
    private final GameOptions gameOptions = new GameOptions();
    private GameCanvas canvas;
    
    protected void startApp()
    {
        // startApp() runs again after a pause; the canvas and its game are made only once.
        if (canvas == null)
            canvas = new GameCanvas(this);
        
        Display.getDisplay(this).setCurrent(canvas);
    }
    
    protected void pauseApp()
    {
        canvas.getScreen().pause();
    }
    
    protected void destroyApp(boolean unconditional)
    {
        if (canvas != null)
            canvas.getScreen().pause();
    }
    
    public void quit()
    {
        destroyApp(true);
        notifyDestroyed();
    }
    
    public Settings getSettings()
    {
        return settings;
    }
    
    public int getStartLevel()
    {
        return 1;
    }
    
    public GameOptions getGameOptions()
    {
        return gameOptions;
    }
}
