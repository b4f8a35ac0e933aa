package normevio.ui;

import javax.microedition.lcdui.Canvas;

import normevio.logic.GameState;

/**
 * Converts the keyboard input into game commands.
 * Moves the cursor one cell per key press; reversing the
 * direction before the idle limit passes sends a reverse
 * on that axis (0 horizontal, 1 vertical) to the game.
 */
public class CursorController
{
    private int width;
    private int height;
    
    private int cursorX;
    private int cursorY;
    private int lastAction;
    private int idleTicks;
    
    public CursorController(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
    
    public void reset(GameState game)
    {
        // Starts at the middle cell; with 7 columns, x = 3.
        cursorX = width / 2;
        cursorY = height / 2;
        // KEY_NUM0 matches none of the direction actions, so the first move after a reset never
        // sends a reverse.
        lastAction = Canvas.KEY_NUM0;
        idleTicks = 0;
        
        if (game != null)
            game.setCursor(cursorX, cursorY);
    }
    
    public void incrementIdle()
    {
        idleTicks++;
    }
    
    public boolean handleInput(GameState game, int key, int action)
    {
        // After more than four ticks without input, the previous direction is forgotten and no
        // reverse is sent.
        if (idleTicks > 4)
            lastAction = 0;
        
        boolean updated = false;
        
        switch (action)
        {
            case Canvas.UP:
                cursorY--;
                if (lastAction == Canvas.DOWN) game.reverse(1);
                updated = true;
                break;
                
            case Canvas.LEFT:
                cursorX--;
                if (lastAction == Canvas.RIGHT) game.reverse(0);
                updated = true;
                break;
                
            case Canvas.RIGHT:
                cursorX++;
                if (lastAction == Canvas.LEFT) game.reverse(0);
                updated = true;
                break;

            case Canvas.DOWN:
                cursorY++;
                if (lastAction == Canvas.UP) game.reverse(1);
                updated = true;
                break;

            case Canvas.FIRE:
                game.primaryAction();
                updated = true;
                break;

            case Canvas.GAME_A:
            case Canvas.GAME_B:
                game.secondaryAction();
                updated = true;
                break;
        }

        // Bounds checking
        if (cursorX < 0) cursorX = 0;
        if (cursorY < 0) cursorY = 0;
        
        // Clamping comes after the switch, so a reverse is still sent while the cursor is pinned
        // at an edge. The valid range is 0 to width - 1.
        if (cursorX >= this.width) cursorX = this.width - 1;
        if (cursorY >= this.height) cursorY = this.height - 1;
        
        // Unlike reset(), game must not be null here. Every key, recognised or not, replaces
        // lastAction below, so any other key between two opposite moves cancels the reverse.
        game.setCursor(cursorX, cursorY);
        
        // Update the last key pressed
        lastAction = action;
        
        // Reset idle time
        idleTicks = 0;

        return updated;
    }
    
    
}
