package normevio.logic;

import java.util.Random;
import java.util.Vector;

/**
 * The rules of the game: sheep step across a field of cols x rows cells each tick, turn round at
 * its edges and at the fences the player puts down, and leave it through the pen in the middle of
 * the top row. A level is won when no sheep is left and lost when its time runs out first.
 */
public class GameState
{
    private final int cols;
    private final int rows;
    private final int startLevel;
    private final GameOptions options;
    private final int penX;
    private final boolean[] fences;
    
    // One int[] {x, y, dx, dy} for each sheep still on the field
    private final Vector sheep = new Vector();
    
    private int level;
    private int sheepCount;
    private int timeLeft;
    private int cursorX;
    private int cursorY;
    
    public GameState(int cols, int rows, int startLevel, GameOptions options)
    {
        this.cols = cols;
        this.rows = rows;
        this.startLevel = startLevel;
        this.options = options;
        penX = cols / 2;
        fences = new boolean[cols * rows];
    }
    
    public void newGame()
    {
        level = startLevel;
        sheepCount = 0;
        layOut();
    }
    
    public void nextLevel()
    {
        level++;
        layOut();
    }
    
    private void layOut()
    {
        // Seeded with the level number, so a level always begins the same way.
        Random random = new Random(level);
        
        for (int i = 0; i < fences.length; i++)
            fences[i] = false;
        
        // Each sheep starts on the lower half of the field with a step of -1 or +1 on each axis.
        sheep.removeAllElements();
        for (int i = 0; i < options.sheep + level - 1; i++)
        {
            sheep.addElement(new int[] {
                random.nextInt(cols),
                rows / 2 + random.nextInt(rows - rows / 2),
                random.nextInt(2) * 2 - 1,
                random.nextInt(2) * 2 - 1 });
        }
        
        timeLeft = options.timeLimit;
    }
    
    public void tick()
    {
        for (int i = sheep.size() - 1; i >= 0; i--)
        {
            int[] s = (int[]) sheep.elementAt(i);
            
            // First along x, then along y from the new x; a blocked step turns round instead.
            if (isBlocked(s[0] + s[2], s[1])) s[2] = -s[2];
            else s[0] += s[2];
            if (isBlocked(s[0], s[1] + s[3])) s[3] = -s[3];
            else s[1] += s[3];
            
            if (s[0] == penX && s[1] == 0)
            {
                sheep.removeElementAt(i);
                sheepCount++;
            }
        }
        
        timeLeft--;
    }
    
    private boolean isBlocked(int x, int y)
    {
        return x < 0 || y < 0 || x >= cols || y >= rows || fences[y * cols + x];
    }
    
    public void setCursor(int x, int y)
    {
        cursorX = x;
        cursorY = y;
    }
    
    public void primaryAction()
    {
        // No fence goes on the pen.
        if (cursorX != penX || cursorY != 0)
            fences[cursorY * cols + cursorX] = true;
    }
    
    public void secondaryAction()
    {
        fences[cursorY * cols + cursorX] = false;
    }
    
    public void reverse(int axis)
    {
        // Axis 0 turns dx, axis 1 turns dy.
        for (int i = 0; i < sheep.size(); i++)
        {
            int[] s = (int[]) sheep.elementAt(i);
            s[2 + axis] = -s[2 + axis];
        }
    }
    
    public boolean isWon()
    {
        return sheep.isEmpty();
    }
    
    public boolean isLost()
    {
        return !sheep.isEmpty() && timeLeft <= 0;
    }
    
    public boolean isInProgress()
    {
        return !isWon() && !isLost();
    }
    
    public int getSheepCount()
    {
        return sheepCount;
    }
    
    public void updateGrid(GameGrid grid)
    {
        for (int y = 0; y < rows; y++)
            for (int x = 0; x < cols; x++)
                grid.set(x, y, fences[y * cols + x] ? GameGrid.FENCE : GameGrid.EMPTY);
        
        grid.set(penX, 0, GameGrid.PEN);
        
        // A sheep standing on a fence shows as SHEEP.
        for (int i = 0; i < sheep.size(); i++)
        {
            int[] s = (int[]) sheep.elementAt(i);
            grid.set(s[0], s[1], GameGrid.SHEEP);
        }
        
        grid.set(cursorX, cursorY, grid.get(cursorX, cursorY) + GameGrid.CURSOR);
    }
}
