package normevio.ui;

import java.util.TimerTask;

/**
 * The tick of one GameScreen, run by its Timer.
 */
public class GameTask extends TimerTask
{
    private final GameScreen screen;
    
    public GameTask(GameScreen screen)
    {
        this.screen = screen;
    }
    
    public void run()
    {
        screen.onTick();
    }
    
    public void stop()
    {
        // No further tick comes once the task is cancelled.
        cancel();
    }
}
