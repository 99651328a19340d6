public class Cursor
{
	public int row;
	public int col;
	public int width;
	public int height;
}
