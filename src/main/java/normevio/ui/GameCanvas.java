/*
 * Connects the MIDP canvas to a GameScreen. Paint calls go to the screen, and key codes go there
 * too after being turned into game actions. Soft-key commands start, advance, pause or quit the
 * game. Only Start and Exit are attached at construction. When a level ends, the screen calls
 * updateCommands through GameHost to swap in Next Level or New Game. Hiding the canvas pauses the
 * screen.
 */
package normevio.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import normevio.GameMIDlet;

public class GameCanvas extends Canvas implements CommandListener, GameHost
{
    private final Command exitCommand;
    private final Command startCommand;
    private final Command nextLevelCommand;
    private final Command newGameCommand;
    private GameScreen screen;
    
    public GameCanvas(GameMIDlet midlet)
    {
        // Construct the game screen
        screen = new GameScreen(this, midlet);
        
        // Setup all commands
        exitCommand = new Command("Exit", Command.EXIT, 4);
        addCommand(exitCommand);
        
        startCommand = new Command("Start", Command.SCREEN, 4);
        addCommand(startCommand);
        
        nextLevelCommand = new Command("Next Level", Command.SCREEN, 4);
        newGameCommand = new Command("New Game", Command.SCREEN, 4);
        
        // Setup the command listener
        setCommandListener(this);
    }
    
    public void updateCommands(boolean levelWon)
    {
        // Remove all game commands
        removeCommand(startCommand);
        // MIDP ignores removing a command that is not attached, so all three are cleared whatever
        // the current set is.
        removeCommand(nextLevelCommand);
        removeCommand(newGameCommand);
        
        // Add the correct command
        if(levelWon)
            addCommand(nextLevelCommand);
        else
            addCommand(newGameCommand);
    }
    
    public GameScreen getScreen()
    {
        return screen;
    }
    
    public void commandAction(Command command, Displayable display) 
    {
        // These commands act only while the timer is stopped. A finished level restarts from
        // scratch, while a paused one just resumes.
        if ((command == startCommand || command == newGameCommand) && !screen.isRunning())
        {
            if(!screen.isInProgress()) screen.restartGame();
            screen.resume();
        }
        
        if (command == nextLevelCommand && !screen.isRunning())
        {
            if(!screen.isInProgress()) screen.nextLevel();
            screen.resume();
        }
        
        if (command == exitCommand)
        {
            // Exit pauses a running game first; a second Exit while stopped quits the MIDlet.
            if( screen.isRunning())
                screen.pause();
            else
                screen.exitGame();
        }
    }
    
    protected void paint(Graphics g)
    {
        screen.paint(g);
    }
    
    protected void keyPressed(int keyCode)
    {
        handleKey(keyCode, false);
    }
    
    protected void keyRepeated(int keyCode)
    {
        handleKey(keyCode, true);
    }
        
    public void handleKey(int keyCode, boolean isRepeated)
    {
        int action = getGameAction(keyCode);
        screen.handleKey(keyCode, action, isRepeated);
    }
    
    protected void showNotify()
    {
        // Nothing to do
    }
    
    protected void hideNotify()
    {
        screen.pause();
    }
}
