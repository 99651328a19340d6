/**
 * Mutable holder of four public ints: a kind, x/y coordinates and a timer.
 */
public class Bounds
{
	public int kind;
	public int x;
	public int y;
	public int timer;
}
