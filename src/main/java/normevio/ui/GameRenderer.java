package normevio.ui;

import javax.microedition.lcdui.Graphics;

import normevio.Settings;
import normevio.logic.GameGrid;

/**
 * Draws the game grid with plain MIDP graphics, each cell a square of settings.cellSize pixels.
 * Only the cells whose value changed since the last draw are painted again; the buffer keeps the
 * rest.
 */
public class GameRenderer
{
    private final int cellSize;
    private final int columns;
    private final int rows;
    private final int[] painted;
    
    public GameRenderer(int width, int height, Settings settings)
    {
        cellSize = settings.cellSize;
        columns = width / cellSize;
        rows = height / cellSize;
        painted = new int[columns * rows];
        reset();
    }
    
    public int getColumns()
    {
        return columns;
    }
    
    public int getRows()
    {
        return rows;
    }
    
    public void reset()
    {
        // -1 is no cell's value, so the next draw paints every cell.
        for (int i = 0; i < painted.length; i++)
            painted[i] = -1;
    }
    
    public void draw(Graphics g, GameGrid grid)
    {
        for (int y = 0; y < rows; y++)
            for (int x = 0; x < columns; x++)
            {
                int value = grid.get(x, y);
                if (painted[y * columns + x] == value)
                    continue;
                painted[y * columns + x] = value;
                
                int left = x * cellSize;
                int top = y * cellSize;
                int kind = value % GameGrid.CURSOR;
                
                // Grass, brown pen or dark grey fence; a sheep is a white circle on the grass.
                g.setColor(kind == GameGrid.PEN ? 0x8B5A2B : kind == GameGrid.FENCE ? 0x404040 : 0x33AA33);
                g.fillRect(left, top, cellSize, cellSize);
                if (kind == GameGrid.SHEEP)
                {
                    g.setColor(0xFFFFFF);
                    g.fillArc(left + 2, top + 2, cellSize - 4, cellSize - 4, 0, 360);
                }
                
                if (value >= GameGrid.CURSOR)
                {
                    g.setColor(0xFFFF00);
                    g.drawRect(left, top, cellSize - 1, cellSize - 1);
                }
            }
    }
}
