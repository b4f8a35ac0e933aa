package normevio.logic;

/**
 * One int a cell of the field, as the renderer draws it. CURSOR is added on top of the value of
 * the cell under the cursor.
 */
public class GameGrid
{
    public static final int EMPTY = 0;
    public static final int PEN = 1;
    public static final int FENCE = 2;
    public static final int SHEEP = 3;
    public static final int CURSOR = 4;
    
    private final int cols;
    private final int[] cells;
    
    public GameGrid(int cols, int rows)
    {
        this.cols = cols;
        cells = new int[cols * rows];
    }
    
    public int get(int x, int y)
    {
        return cells[y * cols + x];
    }
    
    public void set(int x, int y, int value)
    {
        cells[y * cols + x] = value;
    }
}
