/*
 * Lets the game screen reach its canvas and refresh the soft-key commands.
 */
package normevio.ui;

public interface GameHost
{
  public GameScreen getScreen();
  
  public void updateCommands(boolean levelWon);
}
