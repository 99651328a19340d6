/**
 * Mutable holder of four public ints: a kind, x/y coordinates and an inUse value.
 */
public class Cursor
{
	public int kind;
	public int x;
	public int y;
	public int inUse;
}
