package normevio;

import static normevio.Phone.*;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import normevio.ui.GameCanvas;

/** The picture of the field in the buffer that GameScreen.paint copies to the canvas. */
public class GameRendererTest
{
    @Test
    public void drawsEveryCellOfTheLevelAndThenOfTheNextLevel() throws Exception
    {
        GameCanvas canvas = start();
        assertPictureShowsTheCells(canvas);
        
        key(canvas, Canvas.FIRE);
        canvas.getScreen().onTick();
        assertPictureShowsTheCells(canvas);
        
        canvas.getScreen().nextLevel();
        assertPictureShowsTheCells(canvas);
    }
    
    private static void assertPictureShowsTheCells(GameCanvas canvas) throws Exception
    {
        int[] pixels = new int[176 * 176];
        ((Image) screenField(canvas, "buffer")).getRGB(pixels, 0, 176, 0, 0, 176, 176);
        String cells = cells(game(canvas));
        // Grass, pen, fence and sheep at the middle of a cell; the cursor's outline at its corner.
        int[] middles = {0x33AA33, 0x8B5A2B, 0x404040, 0xFFFFFF};
        for (int i = 0; i < 11 * 11; i++)
        {
            int value = cells.charAt(i) - '0';
            int corner = (i / 11 * 16) * 176 + i % 11 * 16;
            assertEquals("cell " + i, middles[value % 4], pixels[corner + 8 * 176 + 8] & 0xFFFFFF);
            assertEquals("cell " + i, value >= 4, (pixels[corner] & 0xFFFFFF) == 0xFFFF00);
        }
    }
}
