package normevio.logic;

/**
 * The options that shape each level, with their defaults.
 */
public class GameOptions
{
    /** Sheep on the field in level 1; each further level has one more. */
    public int sheep = 3;
    
    /** Ticks that one level lasts: a minute at 250 ms a tick. */
    public int timeLimit = 240;
}
