package normevio;

/**
 * The game's settings with their defaults. There is no settings screen and no file.
 */
public class Settings
{
    /** Milliseconds between two ticks. */
    public int tickPeriod = 250;
    
    /** Side of one square cell, in pixels. */
    public int cellSize = 16;
}
