/*
 * Holds the helpers the tests share. start boots GameMIDlet in MicroEmulator without a window and
 * waits for its canvas. The other helpers reach into the running game through the canvas, through
 * reflection on private members, and through a Graphics that records text. The field is read as an
 * 11 x 11 string of digits built by GameState.updateGrid, so a cell is found at index row * 11 +
 * column.
 */
package normevio;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import normevio.logic.GameGrid;
import normevio.logic.GameState;
import normevio.ui.GameCanvas;

/** Starts the game in MicroEmulator without a window, as the host does, and reads what it shows. */
class Phone
{
    static GameCanvas start() throws Exception
    {
        // The earlier MIDlet is remembered so that a canvas still shown by a previous test is not
        // taken for the new game's canvas.
        MIDlet previous = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--appclassloader", "system", "normevio.GameMIDlet"});
        // Polls every 50 ms for at most 100 rounds, five seconds, since the canvas may become
        // current after Headless.main returns.
        for (int i = 0; i < 100; i++)
        {
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            Displayable current = midlet == previous ? null : Display.getDisplay(midlet).getCurrent();
            if (current instanceof GameCanvas)
                return (GameCanvas) current;
            Thread.sleep(50);
        }
        throw new AssertionError("the game canvas is not shown");
    }
    
    /** The command with this label that the canvas offers now, or null. */
    static Command command(GameCanvas canvas, String label) throws Exception
    {
        // Displayable offers no public list of its commands, so the emulator's declared
        // getCommands is called through reflection.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(canvas);
        for (int i = 0; i < commands.size(); i++)
            if (((Command) commands.elementAt(i)).getLabel().equals(label))
                return (Command) commands.elementAt(i);
        return null;
    }
    
    static void press(GameCanvas canvas, String label) throws Exception
    {
        Command command = command(canvas, label);
        assertNotNull(label + " is offered", command);
        // Hands the command straight to the canvas, with the canvas as the displayable, as a soft
        // key press would.
        canvas.commandAction(command, canvas);
    }
    
    /** Presses the device's key for this game action. */
    static void key(GameCanvas canvas, int action)
    {
        // The game action is first turned into this device's key code, so the canvas gets the code
        // a real key would send.
        canvas.handleKey(canvas.getKeyCode(action), false);
    }
    
    /** A private field of the canvas's GameScreen. */
    static Object screenField(GameCanvas canvas, String name) throws Exception
    {
        // The field is looked up on the live screen's own class, since it is private there.
        Field field = canvas.getScreen().getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(canvas.getScreen());
    }
    
    static GameState game(GameCanvas canvas) throws Exception
    {
        return (GameState) screenField(canvas, "game");
    }
    
    /** The 11 x 11 cells, row by row, one digit a cell, as the game hands them to the renderer. */
    static String cells(GameState game)
    {
        GameGrid grid = new GameGrid(11, 11);
        game.updateGrid(grid);
        StringBuffer cells = new StringBuffer();
        for (int i = 0; i < 11 * 11; i++)
            cells.append(grid.get(i % 11, i / 11));
        return cells.toString();
    }
    
    static int sheepOnField(GameCanvas canvas) throws Exception
    {
        // Keeps only the digits 3 (SHEEP) and 7 (SHEEP + CURSOR); two sheep on one cell count as
        // one.
        return cells(game(canvas)).replaceAll("[^37]", "").length();
    }
    
    static void tickUntilOver(GameCanvas canvas) throws Exception
    {
        // Calls onTick directly, without the timer, until the level is won or lost.
        while (game(canvas).isInProgress())
            canvas.getScreen().onTick();
    }
    
    /** The lines of the overlay that the screen paints now, joined by "/"; "" for none. */
    static String overlay(GameCanvas canvas)
    {
        final StringBuffer text = new StringBuffer();
        // Every drawing call in this Graphics does nothing except drawString, which records the
        // line, so only the overlay's text is captured.
        canvas.getScreen().paint(new Graphics()
        {
            public void drawImage(Image image, int x, int y, int anchor) {}
            public void setFont(Font font) {}
            public void setColor(int rgb) {}
            public void fillRect(int x, int y, int width, int height) {}
            public void drawString(String line, int x, int y, int anchor)
            {
                // "/" goes between lines only, so two lines read as "Paused/Sheep Count: 0".
                text.append(text.length() == 0 ? "" : "/").append(line);
            }
        });
        return text.toString();
    }
}
