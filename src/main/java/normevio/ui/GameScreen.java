package normevio.ui;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import normevio.GameMIDlet;
import normevio.logic.GameGrid;
import normevio.logic.GameState;

/**
 * Owns the off-screen buffer, the tick timer and the game state for one canvas. That canvas must
 * also implement GameHost, because onTick() casts it.
 */
public class GameScreen
{
  private final GameMIDlet midlet;
  private final Image buffer;
  private Graphics bufferGraphics;
  private GameState game;
  private GameRenderer renderer;
  private GameTask timerTask;
  private Timer timer;
  private CursorController cursor;
  private GameGrid map;
  private int width;
  private int height;
  int cols;
  int rows;
  int tickPeriod;
  private Canvas canvas;
  
  public GameScreen(Canvas canvas, GameMIDlet midlet)
  {
    this.canvas = canvas;
    this.midlet = midlet;
    
      tickPeriod = midlet.getSettings().tickPeriod;
      
      // Get our width and height
      width  = canvas.getWidth();
      height = canvas.getHeight();
      
      // Setup renderer instance
      try {
          renderer = new GameRenderer (width, height, midlet.getSettings());
          }
      catch (Exception ex) {
          throw new Error("Failed to initalize Renderer" + ex.getMessage());      
          }
          
      // Setup the cursor controller
      cols = renderer.getColumns();
      rows = renderer.getRows();
      cursor = new CursorController(cols, rows);
      
      // Create the buffer
      buffer = Image.createImage(width, height);
      bufferGraphics = buffer.getGraphics();
      
      // Create the game state
      game = new GameState(cols, rows, midlet.getStartLevel(),midlet.getGameOptions());
      map = new GameGrid(cols, rows);
      
      restartGame();                 
      
      // The first level is prepared and drawn, but no timer is started. Play begins only through
      // resume().
      pause();
  }
  
  public void restartGame()
  {
      game.newGame();
      cursor.reset(game);
      renderer.reset();
      render();
  }
  
  public void nextLevel()
  {
      game.nextLevel();
      cursor.reset(game);
      renderer.reset();
      render();
  }
  
  public void exitGame()
  {
      midlet.quit();
  }
  
  public boolean isRunning()
  {
      // The timer counts as running exactly while a task exists. Stopping must clear timerTask, or
      // paint() never shows the overlay and startTimer() refuses to start.
      return !(timerTask == null);
  }
  
  public boolean isInProgress()
  {
      // True while the level is still being played, whether or not the timer runs. Callers treat
      // false as "level has ended".
      return game.isInProgress();
  }
  
  private void render()
  {
      game.updateGrid(map);
      renderer.draw(bufferGraphics, map);
  }
  
  public void onTick()
  {
      game.tick();
      
      // paint() locks the same buffer, so a frame is never copied to the screen half drawn.
      synchronized (buffer)
      {
          render();
      }
      
      cursor.incrementIdle();
      
      // Stop after level is complete (won or lost)
      if( !game.isInProgress())
      {
          // Clearing the task makes the repaint below show the result overlay. The host then swaps
          // in Next Level or New Game.
          stopTimer();
          ((GameHost) canvas).updateCommands(game.isWon());
      }
      
      canvas.repaint();
  }
  
  private void drawOverlay(Graphics g, String heading, String sub)
  {
      // Get the default font
      Font defaultFont = Font.getDefaultFont();
      g.setFont(defaultFont);
      
      // Get the size of the text
      int hLength = defaultFont.stringWidth(heading),
          hHeight = defaultFont.getHeight(),
          sLength = defaultFont.stringWidth(sub);
      
      // Get the width of the text boxs
      if (hLength > sLength)
          sLength = hLength;
      
      // Get the height of the text box
      int totalHeight = hHeight * 2;
      
      // Pad text area by 2 pixels
      totalHeight += 4;
      // Example: a 50 px heading, an 80 px sub line and a 12 px font give an 84 x 28 box. On a 128
      // x 160 screen that box sits at left 22, top 66.
      sLength += 4;
      
      // Center text box
      int left = (width - sLength) / 2;
      int top  = (height - totalHeight) / 2;
      
      // Draw a legible background
      g.setColor(64, 64, 64);
      g.fillRect(left, top, sLength, totalHeight);
      
      // Draw the text
      g.setColor(255, 255, 255);
      g.drawString(heading, width / 2, top + 2, Graphics.TOP | Graphics.HCENTER);
      g.drawString(sub, width / 2, top + hHeight + 2, Graphics.TOP | Graphics.HCENTER);
  }

  private String getStatusText()
  {
      if (game.isInProgress())
          return "Paused";
      if (game.isWon())
          return "You Won!";
      if (game.isLost())
          return "You Lost!";
      return "XXX";
  }
  
  public void paint(Graphics g)
  {
    synchronized (buffer)
    {
        g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
        
        // Draw a header while the timer is stopped
        if (!isRunning())
        {
            // Shown whenever the timer is stopped: before the first start, while paused and after
            // a level ends.
            drawOverlay(g, getStatusText(), "Sheep Count: " + game.getSheepCount());
        }
    }
  }
  
  public void handleKey(int keyCode, int action, boolean isRepeated)
  {
    cursor.handleInput(game, keyCode, action);
  }
    
  public void pause()
  {
    // Stop the game timer
    pauseTimer();
    // Update Screen
    canvas.repaint();
  }
  
  public void resume()
  {
    // Start the game timer (if the game is in progress)
    if (game.isInProgress()) startTimer();
    // Update Screen
    canvas.repaint();
  }
  
  private void startTimer()
  {
      // Ensure the timer isn't already running
      if (isRunning()) return;
      
      // Create a new timer task
      timerTask = new GameTask(this);
      
      // Start the timer
      timer = new Timer();
      // The first tick fires at once, then one every tickPeriod ms. A new Timer is created on each
      // start.
      timer.scheduleAtFixedRate(timerTask, 0, tickPeriod);
  }
  
  private void stopTimer()
  {
      // Ensure the timer is running
      if (!isRunning()) return;
      
      // Stop the timer
      timerTask.stop();
      timerTask = null;
      timer.cancel();
      timer = null;
  }
  
  private void pauseTimer()
  {
      // Ensure the timer is running
      if (!isRunning()) return;
      
      // Stop the timer
      timerTask.stop();
      timerTask = null;
      timer.cancel();
      timer = null;
  }
  
}
