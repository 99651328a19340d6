/**
 * Per-character mutable state held as package-private ints, plus four parallel per-frame arrays
 * for sprites, steps, hits and reach. The constructor sizes every array to GameCanvas.maxFrames,
 * so frame indices must stay below that bound; all other fields start at zero.
 */
public class GameState
{
	int damage;
	int charIndex;
	int frameSprites[];
	int frameSteps[];
	int frameHits[];
	int frameReach[];
	int maxLife;
	int maxSuperGauge;
	int attack;
	int superGauge;
	int frameIndex;
	int maxSkillPoints;
	int skillPoints;
	int defense;
	int critChance;
	int gold;
	int offset;
	int frameCount;
	int newCount;
	int jump;
	int caseIndex;
	int aggression;
	int score;
	int script;
	int nextAction;
	int x;
	int criticalHit;
	int scriptLength;
	int hitAction;
	int life;
	int scriptPos;
	int y;
	int type;
	int facing;
	int action;
	int resetScript;
	public GameState() 
    {
		frameSprites = new int[GameCanvas.maxFrames];
		frameSteps = new int[GameCanvas.maxFrames];
		frameHits = new int[GameCanvas.maxFrames];
		frameReach = new int[GameCanvas.maxFrames];
	}
}
