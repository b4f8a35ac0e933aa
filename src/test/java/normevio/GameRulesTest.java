/*
 * Drives the game through the canvas's keys and commands, and checks GameState alone on a
 * one-column field. Expected fields come from a separate GameState built with the same size, level
 * and options. Because layOut seeds its Random with the level, both states lay the sheep out alike
 * and their cell strings can be compared whole.
 */
package normevio;

import static normevio.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import normevio.logic.GameGrid;
import normevio.logic.GameOptions;
import normevio.logic.GameState;
import normevio.ui.GameCanvas;

/** The player's moves and the outcomes of a level, through the game as it starts, and its rules. */
public class GameRulesTest
{
    @Test
    public void fireFencesTheCursorsCellAndGameAOrBTakesTheFenceAway() throws Exception
    {
        GameCanvas canvas = start();
        key(canvas, Canvas.FIRE);
        // FIRE fences the middle cell under the cursor: FENCE 2 + CURSOR 4 reads '6'.
        assertEquals('6', cells(game(canvas)).charAt(5 * 11 + 5));
        key(canvas, Canvas.GAME_A);
        // GAME_A clears the fence, leaving EMPTY 0 + CURSOR 4, '4'.
        assertEquals('4', cells(game(canvas)).charAt(5 * 11 + 5));
        key(canvas, Canvas.FIRE);
        key(canvas, Canvas.GAME_B);
        assertEquals('4', cells(game(canvas)).charAt(5 * 11 + 5));
    }
    
    @Test
    public void directionKeysMoveTheCursorAndAQuickOppositeKeyReversesTheSheep() throws Exception
    {
        GameCanvas canvas = start();
        // Seven presses from column 5 would pass column 0, so the cursor must stop at the edge; UP
        // then puts it on row 4.
        for (int i = 0; i < 7; i++)
            key(canvas, Canvas.LEFT);
        key(canvas, Canvas.UP);
        assertTrue("pinned at the left edge", cells(game(canvas)).charAt(4 * 11) >= '4');
        
        // Down right after Up turns every sheep round on the y axis before the next tick.
        GameState expected = new GameState(11, 11, 1, new GameOptions());
        // Mirrors the canvas: the same level-1 layout, every dy flipped, one tick, and the cursor
        // at (0, 5) after DOWN from row 4.
        expected.newGame();
        expected.reverse(1);
        expected.tick();
        expected.setCursor(0, 5);
        key(canvas, Canvas.DOWN);
        canvas.getScreen().onTick();
        assertEquals(cells(expected), cells(game(canvas)));
    }
    
    @Test
    public void penningEverySheepWinsAndNextLevelBringsOneMore() throws Exception
    {
        GameCanvas canvas = start();
        ((GameMIDlet) org.microemu.MIDletBridge.getCurrentMIDlet()).getGameOptions().sheep = 1;
        // Lays level 1 out again with one sheep; after the win, level 2 has options.sheep + level
        // - 1 = 1 + 2 - 1 = 2.
        canvas.getScreen().restartGame();
        tickUntilOver(canvas);
        
        assertEquals("You Won!/Sheep Count: 1", overlay(canvas));
        assertNull(command(canvas, "Start"));
        press(canvas, "Next Level");
        assertTrue(canvas.getScreen().isRunning());
        assertEquals(2, sheepOnField(canvas));
    }
    
    @Test
    public void runningOutOfTimeLosesAndNewGameStartsOver() throws Exception
    {
        GameCanvas canvas = start();
        tickUntilOver(canvas);
        
        // With the default three sheep and 240 ticks, one sheep reaches the pen before the time
        // runs out.
        assertEquals("You Lost!/Sheep Count: 1", overlay(canvas));
        assertNull(command(canvas, "Start"));
        // New Game resets the count to 0 and lays out level 1 again; Exit then pauses it so the
        // overlay shows.
        press(canvas, "New Game");
        press(canvas, "Exit");
        assertEquals("Paused/Sheep Count: 0", overlay(canvas));
        assertEquals(3, sheepOnField(canvas));
    }
    
    @Test
    public void sheepTurnAtEdgesAndFencesAndLeaveThroughThePen()
    {
        // One column: each step on x meets an edge. The pen is (0, 0); the sheep start on row 2 or 3.
        GameState game = new GameState(1, 4, 1, new GameOptions());
        game.newGame();
        game.setCursor(0, 1);
        // The fence on row 1 stands between the pen and the sheep, so every step up from row 2 is
        // blocked and turns dy round.
        game.primaryAction();
        for (int i = 0; i < 10; i++)
            game.tick();
        assertEquals("the fence turns them back", 0, game.getSheepCount());
        
        // In one column every x step is blocked, so each sheep only walks up and down and reaches
        // (0, 0) within these six ticks.
        game.secondaryAction();
        for (int i = 0; i < 6; i++)
            game.tick();
        assertTrue(game.isWon());
        assertEquals(3, game.getSheepCount());
        
        // primaryAction skips the pen cell, so it still reads PEN 1 + CURSOR 4 = 5.
        game.setCursor(0, 0);
        game.primaryAction();
        GameGrid grid = new GameGrid(1, 4);
        game.updateGrid(grid);
        assertEquals("no fence on the pen", GameGrid.PEN + GameGrid.CURSOR, grid.get(0, 0));
    }
}
