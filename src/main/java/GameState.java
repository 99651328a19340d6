public class GameState
{
	int byteCount;
	int charIndex;
	int rowBuffer[];
	int forBuffer[];
	int nullBuffer[];
	int lineBuffer[];
	int energy;
	int ifFlag;
	int key;
	int timer;
	int elseCount;
	int count;
	int color;
	int index;
	int bonus;
	int tryCount;
	int offset;
	int depth2;
	int newCount;
	int jump;
	int caseIndex;
	int mass;
	int score;
	int gotoIndex;
	int queueSize;
	int height;
	int doCount;
	int intCount;
	int frame;
	int longCount;
	int voidCount;
	int gravity;
	int velocity;
	int unit;
	int alpha;
	int power;
	public GameState() 
    {
		rowBuffer = new int[GameCanvas.playerStartY];
		forBuffer = new int[GameCanvas.playerStartY];
		nullBuffer = new int[GameCanvas.playerStartY];
		lineBuffer = new int[GameCanvas.playerStartY];
	}
}
