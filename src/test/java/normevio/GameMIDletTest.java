/*
 * Each test starts a fresh headless game through Phone.start and drives it as the player and the
 * host would: with commands, keys and lifecycle calls. It then checks the game's cells and the
 * screen's overlay. Whether ticks run is judged by comparing the cells before and after a 600 ms
 * wait, which spans more than two 250 ms tick periods.
 */
package normevio;

import static normevio.Phone.*;
import static org.junit.Assert.*;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import normevio.ui.GameCanvas;

/** Starting, pausing, resuming and quitting the game as the player and the host do. */
public class GameMIDletTest
{
    @Test
    public void opensPausedOnTheFirstLevel() throws Exception
    {
        GameCanvas canvas = start();
        // The field before any tick; an equal field after the wait shows that the timer did not
        // start on opening.
        String before = cells(game(canvas));
        Thread.sleep(600);
        
        assertEquals("nothing ticks", before, cells(game(canvas)));
        assertEquals("Paused/Sheep Count: 0", overlay(canvas));
        assertNotNull(command(canvas, "Exit"));
        assertNotNull(command(canvas, "Start"));
    }
    
    @Test
    public void startBeginsTheTicks() throws Exception
    {
        GameCanvas canvas = start();
        String before = cells(game(canvas));
        press(canvas, "Start");
        Thread.sleep(600);
        
        assertEquals("", overlay(canvas));
        // With the timer running, more than two ticks have passed, so at least one sheep stands
        // elsewhere.
        assertNotEquals("the sheep move", before, cells(game(canvas)));
    }
    
    @Test
    public void exitPausesAndStartResumesTheSameLevel() throws Exception
    {
        GameCanvas canvas = start();
        press(canvas, "Start");
        // A fence on the middle cell under the cursor marks this level, so resuming can be told
        // apart from a fresh layout.
        key(canvas, Canvas.FIRE);
        press(canvas, "Exit");
        String paused = cells(game(canvas));
        Thread.sleep(600);
        
        assertTrue(overlay(canvas).startsWith("Paused"));
        assertEquals(paused, cells(game(canvas)));
        press(canvas, "Start");
        assertTrue(canvas.getScreen().isRunning());
        // Index 5 * 11 + 5 is row 5, column 5, the middle cell; '6' is FENCE (2) plus CURSOR (4).
        assertEquals("the fence stands", '6', cells(game(canvas)).charAt(5 * 11 + 5));
    }
    
    @Test
    public void exitWhileStoppedQuits() throws Exception
    {
        GameCanvas canvas = start();
        MIDlet game = MIDletBridge.getCurrentMIDlet();
        press(canvas, "Exit");
        
        // Exit with no ticks running ends the MIDlet, so the bridge no longer holds this one.
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }
    
    @Test
    public void hidingTheCanvasOrPausingTheMIDletStopsTheTicks() throws Exception
    {
        GameCanvas canvas = start();
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        press(canvas, "Start");
        display.setCurrent(new Form("Call"));
        // Polls every 50 ms for at most 40 rounds (two seconds) rather than expecting the stop at
        // once.
        for (int i = 0; i < 40 && canvas.getScreen().isRunning(); i++)
            Thread.sleep(50);
        assertFalse(canvas.getScreen().isRunning());
        
        display.setCurrent(canvas);
        press(canvas, "Start");
        assertTrue(canvas.getScreen().isRunning());
        // The timer is taken before pausing, so the check below is on the timer that ran the
        // ticks.
        Timer timer = (Timer) screenField(canvas, "timer");
        MIDletBridge.getMIDletAccess().pauseApp();
        assertFalse(canvas.getScreen().isRunning());
        try
        {
            // Timer.schedule throws IllegalStateException for a new task only when the timer is
            // cancelled or its thread has ended, so the throw proves pauseApp stopped the timer
            // itself.
            timer.schedule(new TimerTask() { public void run() {} }, 0);
            fail("the paused timer's thread still runs");
        }
        catch (IllegalStateException cancelled) {}
    }
}
