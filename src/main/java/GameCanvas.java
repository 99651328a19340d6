import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

class GameCanvas extends Canvas implements Runnable {


	/**
	 * Owning MIDlet. The key handler for screen 700 calls its destroyApp, and run uses it for
	 * platformRequest and notifyDestroyed once destroyed has been cleared.
	 */
	bestking midlet = null;
	public static int screenSize = 240;
	/**
	 * Off-screen image of fixed size 240x320. Every draw method paints into it through graphics
	 * and paint copies it to the real display once per frame, so the order of drawing within a
	 * frame decides what ends up on top.
	 */
	Image backBuffer;
	Graphics graphics;
	/**
	 * Chooses how handleBoardKey reads keys during a story scene: 0 for the opening scene started
	 * from a new game, 3 for scenes that runStageIntro enters after a cleared stage.
	 */
	int sceneMode;

	/**
	 * Compared with flags2[1]; a sound flag equal to this value means music is on.
	 */
	static final byte MODE_ON = 1;
	static final byte STATE_PLAY = 5;
	static final byte COLOR_MODE_A = 10;
	/**
	 * Used as the screen number of the title carousel (screen 20) in paint, in dispatchKeyAction
	 * and in the places that return to the title.
	 */
	static final byte COLOR_MODE_B = 20;
	static final byte STATE_HELP = 30;
	static final byte CELL_SIZE = 32;
	static final byte STATE_EXIT = 70;

	final int fixedWidth = 100;
	final int fixedHeight = 200;
	final int stateSettings = 201;
	final int gameMode = 202;
	final int mapColumns = 203;
	final int mapRows = 204;
	final int cameraX = 300;
	final int cameraY = 400;

	GameText textData;
	GameData gameData;

	/**
	 * Key codes as this class receives and compares them. The negative values stand for the soft
	 * keys, fire and the arrow keys, and the positive values are the character codes of the number
	 * pad and '#'. KEY_CLEAR is the code keyReleased substitutes so that handlers can react to a
	 * release.
	 */
	static final int KEY_SOFT_RIGHT = -7;
	static final int KEY_SOFT_LEFT = -6;
	static final int KEY_CLEAR = -99;
	static final int KEY_FIRE = -5;
	static final int KEY_POUND = 35;
	static final int KEY_UP = -1;
	static final int KEY_DOWN = -2;
	static final int KEY_RIGHT = -4;
	static final int KEY_LEFT = -3;
	static final int KEY_0 = 48;
	static final int KEY_1 = 49;
	static final int KEY_2 = 50;
	static final int KEY_3 = 51;
	static final int KEY_4 = 52;
	static final int KEY_5 = 53;
	static final int KEY_6 = 54;
	static final int KEY_7 = 55;
	static final int KEY_8 = 56;
	static final int KEY_9 = 57;

	/**
	 * These ten constants equal the battle screen numbers 10000 to 10009; paint and
	 * dispatchKeyAction switch on the same values written as literals.
	 */
	final int codeFirst = 10000;
	final int codeSecond = 10001;
	final int codeThird = 10002;
	final int bottomBound = 10003;
	final int codeFifth = 10004;
	final int codeSixth = 10005;
	final int codeSeventh = 10006;
	final int codeEighth = 10007;
	final int boardWidth = 10008;
	final int codeTenth = 10009;

	/**
	 * The player's slot in units. Slots 0 to heroIndex-1 are for enemies and cutscene actors, so
	 * units holds heroIndex+1 entries. The same value in targetEnemy means no enemy is targeted,
	 * and lastSpawnX starts from it.
	 */
	static byte heroIndex = 10;
	static byte maxFrames = 18;
	/**
	 * Sizes of the effect and cloud pools. When all maxEffects slots are busy, addEffect drops the
	 * new effect.
	 */
	static byte maxEffects = 40;
	static byte cloudCount = 10;
	/**
	 * Number of frames a combo stays open after the last hit; updateUnit2 reloads comboTimer with
	 * this value on every frame that lands a hit.
	 */
	byte lifeLimit = 5;
	/**
	 * Distances in pixels. nearDistance is how close an enemy walks before stopping and is also
	 * added to reach in collision tests. laneTolerance is the largest vertical gap at which two
	 * units count as being on the same lane. hitMargin widens each attack box at both ends.
	 */
	byte nearDistance = 15;
	byte laneTolerance = 10;
	byte hitMargin = 10;
	/**
	 * Per-level bonuses added by spawnUnit: for every step of the level value taken from the stage
	 * row, life grows by 10 and attack by 2.
	 */
	byte lifePerLevel = 10;
	byte attackPerLevel = 2;
	int score = 200;
	int highScore = 10;
	/**
	 * Width of the battle field in world pixels. Unit x positions are clamped to 0..stageWidth,
	 * and the camera to 0..stageWidth-screenWidth, which is 240 on a 240-pixel-wide screen.
	 */
	int stageWidth = 480;
	/**
	 * When the hero comes within this many pixels of either screen edge, runBattleFrame scrolls
	 * the camera toward that edge.
	 */
	int scrollMargin = 100;
	int hudHeight = 80;
	/**
	 * Vertical offset in pixels applied through shakeY to the background while a screen shake is
	 * in progress.
	 */
	int shakeSize = 5;
	/**
	 * Gold paid per remaining second at the end of a timed mission; 40 seconds left give 200 gold.
	 */
	int goldPerSecond = 5;

	/**
	 * All fighters and cutscene actors: enemies occupy slots below heroIndex and the player sits
	 * in slot heroIndex. effects and clouds are fixed pools whose timer and inUse fields mark free
	 * entries.
	 */
	GameState[] units;
	Bounds[] effects;
	Cursor[] clouds;

	/**
	 * Mission progress per hero, twelve entries each, six per chapter. 0 hides the row, 1 shows a
	 * locked placeholder, 2 makes the mission playable and 3 marks it completed. runStageIntro
	 * also raises the entry indexed by storyStage from 1 to 2.
	 */
	int[][] missionStates = {{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0}, {1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0}};
	/**
	 * Attribute card inventory of 20 cells, shown as two rows of ten. 0 is a locked cell, 1 an
	 * empty cell, 36 to 44 are life cards of level 1 to 9, and 45 to 53 are attack cards of level
	 * 1 to 9. Each card value is also the menuUiImages index of its icon.
	 */
	int[] cards = new int[20];
	/**
	 * Bonus card inventory with the same 2x10 layout: 1 is empty, 54 a defence card and 55 a
	 * critical card.
	 */
	int[] bonusCards = new int[20];
	/**
	 * Equipped skills per hero, five slots each: 0 is an unusable slot, 1 an empty slot, and other
	 * values are skill ids. When the hero plays actions 10 to 14, loadAnimation takes the
	 * animation index from slot action-10, so this row defines the hero's combo chain.
	 */
	int[][] skillSlots = {{7, 8, 14, 17, 0}, {7, 12, 13, 0, 0}, {16, 7, 15, 9, 18}};
	/**
	 * Equipped attribute cards per hero, ten slots each, using the same codes as cards. Slots
	 * holding 0 are locked until the shop's slot item turns them into 1, and that item only
	 * unlocks indices 4 to 9.
	 */
	int[][] cardSlots = {{1, 1, 1, 1, 0, 0, 0, 0, 0, 0}, {1, 1, 1, 1, 0, 0, 0, 0, 0, 0},
            {1, 1, 1, 1, 0, 0, 0, 0, 0, 0}};
	int[] bonusSlots = new int[5];

	int keyCode;

	int lastCommandType;
	int lastCommandTime;
	int[] recentKeys = {0, 0, 0, 0};

	int ammo = 0;
	int enemiesOnField;
	int[] flags2 = new int[16];
	int swappedCard;
	int textLength;
	int typedChars;

	String typedText = "";
	String[] textRows = {"", "", "", ""};

	int scrollX;
	int screen;
	int frameCounter;
	int frameTick = 0;
	int heroType;
	int focusIndex = -1;
	int lastKey = -1;

	int dialogIndex = -1;
	int creditsPage = -1;
	int lastAction = -1;
	int confirmIndex = -1;
	int costPrice = -1;
	int targetEnemy = heroIndex;
	int shownComboHits = -1;
	int lastSpawnX = heroIndex;
	int statChangeStep;
	int equipRow;
	int cursorPos;

	int tick = 0;
	int campHintShown = 0;
	int panelX;
	int centerX;
	int centerY;
	int comboTimer;
	int comboHits;
	int menuIndex;
	int confirmChoice = 0;
	int menuRow;
	int missionRow;
	int chapter;
	int cursorRow;
	int cursorCol;
	int shopCursor;
	int shopMessage = 0;

	int pickMode;
	int slideStep;
	int slideOffset;
	int goldShown;
	int goldGained;
	int money = 100000;
	int progress = 0;
	String hintText = "";
	int messageTimer;
	int[] hitCounts = new int[4];
	long startTimeMs;
	long elapsedMs;
	int mana = 0;
	int fusionStep = 0;
	int bonusCount;
	int[] fusionCards = {1, 1, 1};
	int[] fusionLevels = {0, 0, 0};
	int[] fusionTypes = {0, 0, 0};
	int[] fusionOdds = {0, 0, 0, 0, 0};
	int pickedSlot;
	int slotNotice;
	int currentScene;

	int hintIndex;
	int randomChoice;
	int hintPage = 0;
	int hintTimer;
	int introPage;
	int activeTurn = 0;
	int stageIndex;
	int storyStage;
	int mission;
	int wave;
	int enemiesLeft;
	int enemyTotal;
	int waveCount;
	int controlMode;
	int shakeY;
	int timeLeft;
	int cursorX;
	int cursorY;

	int[] clearCounts = new int[3];

	private boolean needSave = false;

	int sceneStep = 0;
	int textOffset;
	int idleTimer;
	int autoFire = 0;
	String errorText = "";
	int bestRank = 3600;
	int bossLevel = 0;
	int stageMode = 0;

	int explodeTimer = 0;
	int blinkTimer = 0;
	int screenWidth;
	int screenHeight;

	Image splashImages[];
	Image bgImage;
	Image logoImages[];
	Image logoAnimImages[];
	Image titleImage;
	int logoOffset;

	Player bgmPlayer;
	boolean destroyed = true;
	Image exitImage;
	Image softKeyImages[];
	Image continueImage;
	Image aboutImage;

	boolean hidden = false;
	Player musicPlayer = null;
	Thread gameThread;

	Image titleMenuImages[];
	Image battleUiImages[];
	Image menuUiImages[];
	Image effectImages[];
	Image hero1Images[];
	Image hero2Images[];
	Image stageBgImages[];
	Image hero3Images[];
	Image numberImages[];
	Image enemy1Images[];
	Image enemy2Images[];
	Image enemy3Images[];
	Image enemy4Images[];
	Image enemy5Images[];
	Image enemy6Images[];
	Image bossImages[];
	Image tutorialImages[];
	Image fightEndImages[];
	Image bgCloudImages[];
	Image startIntroImages[];
	Image background;

	int defaultGoto[] = {0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 8, 8};
	int enemySpeeds[] = {80, 80, 80, 65, 42, 44, 99, 65, -50, 80, 80, 80, 80};
	int jumpTable[][] = {
            {0, 3, 5, 7, 9, 11, 13, 15, 17, 18, 20, 22, 26},
            {26, 28, 30, 31, 33, 34, 36, 38, 40, 42, 44, 44, 44},
            {44, 45, 47, 49, 51, 53, 55, 57, 59, 61, 62, 63, 63}
    };

	int angleTable[] = {0, 1, 3, 6, 10, 15, 21, 28, 36, 45, 55, 66, 70};
	int decayRates[] = {1, 1, 1};
	int colLimits[] = {4, 3, 5};
	int skills[][] = {
            {7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 4, 5, 9, 6, 0, 0, 0, 0, 0, 0},
            {7, 8, 9, 10, 11, 12, 13, 14, 15, 6, 4, 5, 0, 0, 0, 0, 0, 0, 0, 0},
            {6, 9, 10, 11, 12, 13, 14, 16, 17, 18, 4, 5, 8, 7, 15, 0, 0, 0, 0, 0}
    };
	int heroStats[][] = {
            {0, 4, 120, 3, 10, 0, 20, 3, 0, 10, 2, 12, 2},
            {1, 3, 150, 8, 5, 0, 15, 2, 0, 10, 1, 10, 1},
            {2, 5, 140, 5, 15, 0, 10, 1, 0, 10, 3, 11, -1},
    };
	int cardOrder[] = {
            0, 12, 22, 33, 43, 52, 62,
    };
	int stageKinds[][] = {
            {12, 0, 0, 21, 0, 0, 30, 0, 0, 43, 0, 51, 64},
            {72, 82, 12, 0, 91, 0, 0, 64, 0, 0, 104, 0, 0},
            {110, 120, 0, 91, 0, 133, 0, 0, 21, 0, 0, 51, 0},
    };
	byte stageData[][] = {
            {12, 3, 0, 0, 0, 4, 0, 0, 4, 0, 0, 4, 0},
            {16, 4, 0, 0, 0, 2, 1, 1, 2, 1, 0, 2, 1, 1, 2, 1, 0, 2, 1, 1, 2, 1, 0, 2, 1, 1, 2, 1},
            {15, 3, 0, 1, 1, 5, 2, 1, 5, 2, 1, 4, 2, 8, 1, 2},
            {25, 5, 0, 2, 1, 3, 3, 2, 2, 3, 1, 3, 3, 2, 2, 3, 1, 3, 3, 2, 2, 3, 1, 3, 3, 2, 2, 3, 1, 3, 3, 2, 2, 3},
            {18, 3, 0, 0, 0, 4, 5, 2, 2, 5, 0, 4, 5, 2, 2, 5, 0, 4, 5, 2, 2, 5},
            {12, 2, 0, 0, 2, 6, 7, 2, 5, 7, 7, 1, 7},
            {24, 3, 0, 4, 0, 6, 7, 3, 2, 7, 0, 6, 7, 3, 2, 7, 0, 6, 7, 3, 2, 7},
            {20, 4, 0, 3, 1, 3, 8, 3, 2, 8, 1, 3, 8, 3, 2, 8, 1, 3, 8, 3, 2, 8, 1, 3, 8, 3, 2, 8},
            {21, 3, 0, 2, 2, 7, 9, 2, 7, 9, 2, 6, 9, 9, 1, 9},
            {32, 4, 0, 0, 2, 4, 11, 4, 4, 11, 2, 4, 11, 4, 4, 11, 2, 4, 11, 4, 4, 11, 2, 4, 11, 4, 4, 11},
            {1, 1, 0, 1, 8, 1, 13},
            {21, 3, 0, 4, 5, 7, 15, 5, 7, 15, 5, 6, 15, 7, 1, 15},
            {10, 2, 0, 2, 0, 5, 0, 0, 4, 0, 9, 1, 1},
            {16, 4, 0, 3, 0, 2, 1, 1, 2, 1, 0, 2, 1, 1, 2, 1, 0, 2, 1, 1, 2, 1, 0, 2, 1, 1, 2, 1},
            {20, 4, 0, 0, 0, 3, 2, 2, 2, 2, 0, 3, 2, 2, 2, 2, 0, 3, 2, 2, 2, 2, 0, 3, 2, 2, 2, 2},
            {1, 1, 0, 1, 8, 1, 7},
            {18, 3, 0, 4, 2, 4, 4, 3, 2, 4, 2, 4, 4, 3, 2, 4, 2, 4, 4, 3, 2, 4},
            {21, 3, 0, 0, 3, 3, 5, 4, 4, 5, 3, 3, 5, 4, 4, 5, 3, 3, 5, 4, 4, 5},
            {1, 1, 0, 3, 6, 1, 8},
            {28, 4, 0, 0, 4, 3, 11, 5, 4, 11, 4, 3, 11, 5, 4, 11, 4, 3, 11, 5, 4, 11, 4, 3, 11, 5, 4, 11},
            {32, 4, 0, 2, 1, 4, 14, 5, 4, 14, 1, 4, 14, 5, 4, 14, 1, 4, 14, 5, 4, 14, 1, 4, 14, 5, 4, 14},
            {16, 2, 0, 3, 2, 8, 17, 2, 7, 17, 9, 1, 17},
            {10, 2, 0, 2, 0, 5, 0, 0, 4, 0, 9, 1, 1},
            {16, 4, 0, 3, 0, 2, 1, 1, 2, 1, 0, 2, 1, 1, 2, 1, 0, 2, 1, 1, 2, 1, 0, 2, 1, 1, 2, 1},
            {10, 2, 0, 0, 2, 5, 7, 2, 4, 7, 7, 1, 7},
            {15, 3, 0, 1, 1, 3, 3, 3, 2, 3, 1, 3, 3, 3, 2, 3, 1, 3, 3, 3, 2, 3},
            {15, 3, 0, 4, 3, 5, 9, 3, 5, 9, 3, 4, 9, 9, 1, 9},
            {21, 3, 0, 0, 3, 2, 4, 4, 5, 4, 3, 2, 4, 4, 5, 4, 3, 2, 4, 4, 5, 4},
            {32, 4, 0, 2, 1, 4, 7, 4, 4, 7, 1, 4, 7, 4, 4, 7, 1, 4, 7, 4, 4, 7, 1, 4, 7, 4, 4, 7},
            {1, 1, 0, 1, 6, 1, 11},
            {28, 4, 0, 3, 5, 3, 10, 4, 4, 10, 5, 3, 10, 4, 4, 10, 5, 3, 10, 4, 4, 10, 5, 3, 10, 4, 4, 10},
            {24, 3, 0, 4, 1, 4, 11, 3, 4, 11, 1, 4, 11, 3, 4, 11, 1, 4, 11, 3, 4, 11},
            {1, 1, 0, 1, 6, 1, 14},
            {20, 2, 10, 2, 0, 5, 0, 1, 5, 0, 0, 5, 0, 1, 5, 0},
            {20, 2, 12, 3, 0, 6, 1, 2, 4, 1, 0, 6, 1, 2, 4, 1},
            {30, 3, 15, 0, 1, 5, 2, 2, 5, 2, 1, 5, 2, 2, 5, 2, 1, 5, 2, 2, 5, 2},
            {20, 2, 18, 1, 0, 8, 3, 3, 2, 3, 0, 8, 3, 3, 2, 3},
            {20, 2, 20, 4, 1, 6, 5, 3, 4, 5, 1, 6, 5, 3, 4, 5},
            {20, 2, 20, 0, 2, 8, 7, 3, 2, 7, 2, 8, 7, 3, 2, 7},
            {30, 3, 20, 3, 0, 5, 9, 4, 5, 9, 0, 5, 9, 4, 5, 9, 0, 5, 9, 4, 5, 9},
            {30, 3, 20, 0, 1, 4, 11, 4, 6, 11, 1, 4, 11, 4, 6, 11, 1, 4, 11, 4, 6, 11},
            {20, 2, 25, 2, 3, 2, 13, 4, 8, 13, 3, 2, 13, 4, 8, 13},
            {20, 2, 25, 3, 3, 2, 14, 5, 8, 14, 3, 2, 14, 5, 8, 14},
            {20, 2, 10, 2, 0, 5, 0, 1, 5, 0, 0, 5, 0, 1, 5, 0},
            {20, 2, 12, 3, 0, 6, 1, 2, 4, 1, 0, 6, 1, 2, 4, 1},
            {30, 3, 15, 0, 1, 5, 2, 2, 5, 2, 1, 5, 2, 2, 5, 2, 1, 5, 2, 2, 5, 2},
            {20, 2, 18, 1, 0, 6, 3, 3, 4, 3, 0, 6, 3, 3, 4, 3},
            {20, 2, 20, 4, 1, 6, 5, 3, 4, 5, 1, 6, 5, 3, 4, 5},
            {20, 2, 20, 0, 2, 8, 7, 3, 2, 7, 2, 8, 7, 3, 2, 7},
            {30, 3, 20, 3, 0, 5, 9, 4, 5, 9, 0, 5, 9, 4, 5, 9, 0, 5, 9, 4, 5, 9},
            {20, 2, 20, 0, 1, 4, 11, 4, 6, 11, 1, 4, 11, 4, 6, 11},
            {20, 2, 25, 2, 3, 2, 13, 4, 8, 13, 3, 2, 13, 4, 8, 13},
            {20, 2, 10, 2, 0, 5, 0, 1, 5, 0, 0, 5, 0, 1, 5, 0},
            {20, 2, 12, 3, 0, 6, 1, 2, 4, 1, 0, 6, 1, 2, 4, 1},
            {30, 3, 15, 0, 1, 5, 2, 2, 5, 2, 1, 5, 2, 2, 5, 2, 1, 5, 2, 2, 5, 2},
            {20, 2, 18, 1, 0, 8, 3, 3, 2, 3, 0, 8, 3, 3, 2, 3},
            {20, 2, 20, 4, 1, 8, 5, 3, 2, 5, 1, 8, 5, 3, 2, 5},
            {20, 2, 20, 0, 2, 8, 7, 3, 2, 7, 2, 8, 7, 3, 2, 7},
            {30, 3, 20, 3, 0, 5, 9, 4, 5, 9, 0, 5, 9, 4, 5, 9, 0, 5, 9, 4, 5, 9},
            {30, 3, 20, 0, 1, 4, 11, 4, 6, 11, 1, 4, 11, 4, 6, 11, 1, 4, 11, 4, 6, 11},
            {20, 2, 25, 2, 3, 2, 13, 4, 8, 13, 3, 2, 13, 4, 8, 13},
            {20, 2, 25, 3, 3, 2, 14, 5, 8, 14, 3, 2, 14, 5, 8, 14},
            {10, 2, 0, 2, 0, 5, 0, 0, 5, 0},
            {12, 2, 0, 3, 0, 3, 1, 1, 3, 1, 0, 3, 1, 1, 3, 1},
            {12, 2, 0, 0, 1, 4, 2, 2, 2, 2, 1, 4, 2, 2, 2, 2},
            {14, 2, 0, 1, 0, 6, 3, 3, 1, 3, 0, 6, 3, 3, 1, 3},
            {14, 2, 0, 4, 2, 3, 4, 4, 4, 4, 2, 3, 4, 4, 4, 4},
            {20, 2, 0, 0, 5, 10, 5, 5, 10, 5},
            {16, 2, 0, 3, 1, 6, 6, 3, 2, 6, 1, 6, 6, 3, 2, 6},
            {18, 2, 0, 0, 0, 6, 8, 4, 3, 8, 0, 6, 8, 4, 3, 8},
            {18, 2, 0, 2, 2, 6, 5, 3, 3, 5, 2, 6, 5, 3, 3, 5},
            {18, 2, 0, 3, 1, 6, 12, 4, 3, 12, 1, 6, 12, 4, 3, 12},
            {30, 3, 0, 2, 5, 10, 13, 5, 10, 13, 5, 10, 13},
            {20, 2, 0, 3, 2, 10, 14, 2, 9, 14, 9, 1, 14},
    };
	int baseCardId[] = {56, 70, 82};
	int shopItems[] = {
            36, 36,
            45, 45,
            55, 55,
            54, 54,
            120, 120,
            36, 36,
            45, 45,
            55, 55,
            54, 54,
            120, 120,
    };
	int rangeTable[] = {
            1, 5,
            1, 5,
            4, 11,
            4, 11,
            1, 3,
            1, 5,
            1, 5,
            4, 10,
            4, 10,
            1, 3,
    };
	int fusionChances[] = {
            0, 0, 85, 80, 75, 70, 65, 60, 55, 50
    };
	int blinkFrame;
	Random random = new Random();
	int groundOffset = 0;
	int costTable[][] = {{1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 3, 2, 1, 0, 0, 0, 0, 0}};
	String soundOptions[] = {"<   \u5173   >", "<   \u5f00   >"};
	String speedOptions[] = {"<   \u6162   >", "<  \u4e00\u822c  >", "<   \u5feb   >"};
	String vibrationOptions[] = {"<   \u5f00   >", "<   \u5173   >"};
	String settingTitles[] = {"\u97f3\u91cf\u8bbe\u7f6e", "\u6e38\u620f\u901f\u5ea6\u8bbe\u7f6e",
            "\u9707\u52a8\u6548\u679c\u8bbe\u7f6e"};

	int loadStep;
	int loadTotal;
	int lastSettingIndex = -1;
	int lastMenuIndex = -1;
	Font font = Font.getFont(0, 0, 8);

	int savePos;

	public static boolean paused = false;
	private Image backgroundImages[];
	private int fadeLevel = 0;
	private final int fadeStep = 4;
	private int cursorPos2;
	private final int fadeDelay = 20;
	int pendingCount = 0;
	int counterN = 1;
	int counterM = 2;

	public static boolean LOGGING_DISABLED = false;

	private Image altMenuImages[];
	private String menuImageNames[];

	private Image numberImages0[];
	private Image numberImages1[];
	private Image numberImages2[];
	private Image numberImages3[];

	private int canvasWidth = 240;
	private int canvasHeight = 320;
	private int designCenterX = 120;

	private int designCenterY = 160;
	private boolean musicStopped = false;
	private boolean loading;
	private boolean active = true;
	private int loadProgress = 0;
	int hitFlag;



    public GameCanvas(bestking midlet2) {
        super();
        try {
            loadTotal = 1;
            splashImages = new Image[2];
            logoImages = new Image[5];
            logoAnimImages = new Image[3];
            softKeyImages = new Image[4];
            for (int i = 0; i < 2; i++)
                splashImages[i] = Image.createImage("/img/logo/s" + i + ".png");
            for (int i = 0; i < logoImages.length; i++)
                logoImages[i] = Image.createImage("/img/logo/" + i + ".png");
            for (int i = 0; i < logoAnimImages.length; i++)
                logoAnimImages[i] = Image.createImage("/img/logo/" + (i + 5) + ".png");
            for (int i = 0; i < 4; i++)
                softKeyImages[i] = Image.createImage("/img/logo/0" + i + ".png");
            bgImage = Image.createImage("/img/logo/bg.png");
            titleImage = Image.createImage("/img/Title/title.png");
            exitImage = Image.createImage("/img/logo/exit.png");
            midlet = midlet2;
            setFullScreenMode(true);
            textData = new GameText();
            gameData = new GameData();
            effects = new Bounds[maxEffects];
            clouds = new Cursor[cloudCount];
            units = new GameState[heroIndex + 1];
            for (int i = 0; i < maxEffects; ++i)
                effects[i] = new Bounds();
            for (int i = 0; i < cloudCount; ++i)
                clouds[i] = new Cursor();
            for (int i = 0; i < heroIndex + 1; ++i)
                units[i] = new GameState();
            battleUiImages = new Image[38];
            menuUiImages = new Image[129];
            effectImages = new Image[10];
            hero1Images = new Image[52];
            hero2Images = new Image[44];
            stageBgImages = new Image[7];
            hero3Images = new Image[42];
            numberImages = new Image[40];
            enemy1Images = new Image[19];
            enemy2Images = new Image[21];
            enemy3Images = new Image[20];
            enemy4Images = new Image[19];
            enemy5Images = new Image[18];
            enemy6Images = new Image[16];
            bossImages = new Image[26];
            tutorialImages = new Image[9];
            fightEndImages = new Image[7];
            bgCloudImages = new Image[6];
            screenWidth = getWidth();
            screenHeight = getHeight();
            backBuffer = Image.createImage(240, 320);
            graphics = backBuffer.getGraphics();
            centerX = screenWidth / 2;
            centerY = screenHeight / 2;
            panelX = Math.max(0, (screenWidth - 176) / 2);
            initGame();
            loadLogoImages();
            loadMusic();
            screen = 500;
            frameCounter = 0;
            gameThread = new Thread(this);
            gameThread.start();
            // no valid saved settings: reset to defaults
            if (flags2[0] != 1 && flags2[0] != 2) {
                int i;
                for (i = 0; i < 16; i++)
                    flags2[i] = 0;
                // 新建游戏
                flags2[0] = 1;
                flags2[1] = 1;
                flags2[2] = 2;
                flags2[3] = 1;
                flags2[4] = 0;
                flags2[5] = -1;
                flags2[6] = 0;
            }
            loadGame();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        logoOffset = 0;
    }


	protected void hideNotify() {
		hidden = true;
		paused = true;
		try {
			if (bgmPlayer != null)
				bgmPlayer.stop();
			if (musicPlayer != null)
				musicPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showNotify() {
	}

	void loadMusic() {
		try {
			musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/snd/01.mid"), "audio/midi");
			musicPlayer.realize();
			((VolumeControl) ((Controllable) musicPlayer).getControl("VolumeControl")).setLevel(36);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void loadImages(Image[] images, String s, String s2) {
		try {
			for (int i = 0; i < images.length; i++) {
				if (images[i] == null)
					if (i < 10)
						images[i] = Image.createImage(
								new StringBuffer().append("/img/").append(s).append("/").append(s2).append("_00")
										.append(i).append(".png").toString());
					else if (i < 100)
						images[i] = Image.createImage(
								new StringBuffer().append("/img/").append(s).append("/").append(s2).append("_0")
										.append(i).append(".png").toString());
					else
						images[i] = Image.createImage(
								new StringBuffer().append("/img/").append(s).append("/").append(s2).append("_")
										.append(i).append(".png").toString());
			}

		} catch (Exception e) {
			logDebug(new StringBuffer().append("图片数组加载错误").toString());
			logDebug(new StringBuffer().append("图片所在文件包名=").append(s).toString());
			logDebug(new StringBuffer().append("图片前缀名字=").append(s2).toString());
			e.printStackTrace();
		}
	}

	public void run() {
		while (true) {
			blinkFrame = (blinkFrame % 5) + 1;
			if (!destroyed) {
				try {
					((MIDlet) midlet).platformRequest("  ");
				} catch (ConnectionNotFoundException e) {
				}
				((MIDlet) midlet).notifyDestroyed();
				destroyed = true;
			}
			try {
				if (loading)
					Thread.sleep(30L);
				else if (screen == 5)
					Thread.sleep(72L);
				else if (frameCounter == 7)
					Thread.sleep(100L);
				else
					Thread.sleep(125 - (flags2[2] * 25));
			} catch (Exception e) {
				e.printStackTrace();
			}
			repaint();
			serviceRepaints();
		}
	}

	void drawStageList(int index, int listId) {
		
		String text;
		int dx;
		int x = screenWidth / 2;
		int y = screenHeight / 2;
		text = "";
		int[] data = gameData.getEntryData(listId);
		int count = data[0];
		if (index > count - 1)
			return;
		int granularityStart = data[index + 1];
		if (granularityStart < 0)
			granularityStart = 256 + granularityStart;
		int granularityEnd = data[index + 2];
		if (granularityEnd < 0)
			granularityEnd = 256 + granularityEnd;
		for (int i = granularityStart; i < granularityEnd; i++) {
			int spriteId = data[count + 2 + (i * 4) + 0];
			 dx = data[count + 2 + (i * 4) + 1];
			int dy = data[count + 2 + (i * 4) + 2];
			int width = data[count + 2 + (i * 4) + 3];
			x += dx;
			setColor(0);
			graphics.drawLine(0, screenHeight / 2, screenWidth, screenHeight / 2);
			graphics.drawLine(screenWidth / 2, 0, screenWidth / 2, screenHeight);
			drawText(10, 10, text);
			setColor(40);
			if (width > 0)
				graphics.drawRect(x - hitMargin, y - 50, x + width, y);
			setColor(41);
			graphics.drawLine(x, (screenHeight / 2) - 50, x, (screenHeight / 2) + 10);
			drawUnit(listId, spriteId, x, y, 1);
			repaint();
			busyWait(500);
		}

	}

	public void drawText(int i, int j, String s) {
		graphics.drawString(s, i, j, 0);
	}

	public void setColor(int i) {
		graphics.setColor(i);
	}

	void drawOutlinedText(int x, int y, String text, int textColor, int outlineColor) {
		graphics.setColor(outlineColor);
		drawText(x - 1, y - 1, text);
		drawText(x, y - 1, text);
		drawText(x + 1, y - 1, text);
		drawText(x + 1, y, text);
		drawText(x + 1, y + 1, text);
		drawText(x, y + 1, text);
		drawText(x - 1, y + 1, text);
		drawText(x - 1, y, text);
		graphics.setColor(textColor);
		drawText(x, y, text);
	}

	void setTarget(int i, int j) {
		int k = j >= 0 ? j : defaultGoto[units[i].type];
		units[i].script = k;
		units[i].scriptLength = gameData.scriptTable[k][0];
		units[i].scriptPos = 0;
	}

	void updateUnit(int i) {
		if (units[i].resetScript == 1) {
			switch (units[i].type) {
			case 9:
			case 10:
			case 11:
				setTarget(i, 10);
				break;

			case 12:
				setTarget(i, 9);
				break;

			default:
				setTarget(i, 0);
				break;
			}
			units[i].resetScript = 0;
		}
		int command = gameData.scriptTable[units[i].script][1 + units[i].scriptPos];
		setAction(i, 0);
		if (command >= 100) {
			if (isColliding(i, heroIndex) != 0) {
				if (rollChance(units[i].aggression) != 0) {
					if (units[i].x <= units[heroIndex].x)
						units[i].facing = 1;
					else
						units[i].facing = -1;
					setAction(i, 10);
				}
			}
		} else {
			switch (command % 100) {
			case 0:
				if (randomRange(0, 1) == 0)
					units[i].facing = -1;
				else
					units[i].facing = 1;
				break;

			case 1:
				if (units[i].x < units[heroIndex].x - nearDistance)
					setAction(i, 2);
				if (units[i].x > units[heroIndex].x + nearDistance)
					setAction(i, 1);
				break;

			case 2:
				if (units[i].x <= units[heroIndex].x)
					setAction(i, 1);
				if (units[i].x > units[heroIndex].x)
					setAction(i, 2);
				break;

			case 3:
				if (units[i].y < units[heroIndex].y - laneTolerance)
					setAction(i, 4);
				if (units[i].y > units[heroIndex].y + laneTolerance)
					setAction(i, 3);
				break;

			case 4:
				if (units[i].y <= units[heroIndex].y)
					setAction(i, 3);
				if (units[i].y > units[heroIndex].y)
					setAction(i, 4);
				break;

			case 5:
				if (units[i].facing == -1)
					setAction(i, 1);
				else
					setAction(i, 2);
				break;

			case 6:
				if (randomRange(0, 1) == 0)
					setAction(i, 3);
				else
					setAction(i, 4);
				break;

			case 7:
				if (randomRange(0, 1) == 0)
					units[i].facing = -1;
				else
					units[i].facing = 1;
				setAction(i, randomRange(0, 4));
				break;

			case 8:
			case 9:
			case 10:
				if (units[i].x <= units[heroIndex].x)
					units[i].facing = 1;
				else
					units[i].facing = -1;
				setAction(i, 10 + Math.max(0, command - 8));
				break;

			case 11:
				if (units[i].x <= units[heroIndex].x)
					units[i].facing = 1;
				else
					units[i].facing = -1;
				if (units[i].type == 9 || units[i].type == 11)
					setAction(i, 13);
				break;

			case 12:
				if (units[i].x <= units[heroIndex].x)
					units[i].facing = 1;
				else
					units[i].facing = -1;
				if (units[i].type == 9 || units[i].type == 11)
					setAction(i, 14);
				break;

			case 13:
				if (units[i].type == 9 || units[i].type == 10 || units[i].type == 11)
					setAction(i, 5);
				break;

			case 14:
				if (units[i].type == 9 || units[i].type == 10 || units[i].type == 11)
					setAction(i, 16);
				break;

			case 15:
				if (units[i].type == 9 || units[i].type == 10 || units[i].type == 11)
					setAction(i, 15);
				break;
			}
		}
		units[i].scriptPos++;
		if (units[i].scriptPos == units[i].scriptLength)
			setTarget(i, -1);
	}

	int randomRange(int min, int max) {
		int size = max + 1;
		if (min == 0)
			return (short) Math.abs(random.nextInt() % size);

		if (size == 0)
			return -Math.abs(random.nextInt() % min);

		if (size < 0)
			return -Math.abs(random.nextInt() % (min - size)) + size;

		return Math.abs(random.nextInt() % (size - min)) + min;
	}

	int isColliding(int first, int other) {
		int width = enemySpeeds[units[first].type];
		if (Math.abs(units[first].y - units[other].y) < laneTolerance
				&& Math.abs(units[first].x - units[other].x) < width + nearDistance)
			return 1;
		return 0;
	}

	int isAirborne(int i) {
		if (i != 0)
			return 0;
		switch (units[i].type) {
		case 9:
		case 10:
		case 11:
		case 12:
			return 1;

		}
		return 0;
	}

	void addEffect(int variant, int x, int y) {

		for (int i = 0; i < maxEffects; i++)
			if (effects[i].timer == 0) {
				switch (variant) {
				case -2:
				case -1:
					effects[i].timer = 3;
					break;

				default:
					effects[i].timer = 4;
					break;
				}
				effects[i].kind = variant;
				effects[i].x = x;
				effects[i].y = y;
				return;
			}

	}

	void drawEffects() {
		for (int i = 0; i < maxEffects; i++)
			if (effects[i].timer > 0)
				switch (effects[i].kind) {
				case -2:
					drawImage(effects[i].x - scrollX, effects[i].y, effectImages[10 - effects[i].timer]);
					break;

				case -1:
					drawImage(effects[i].x - scrollX, effects[i].y, effectImages[3 - effects[i].timer]);
					break;

				case 0:
					switch (effects[i].timer) {
					case 4:
						drawImage(effects[i].x - scrollX, effects[i].y + effects[i].timer, battleUiImages[6], 0, 1,
								0, 0);
						break;

					default:
						drawImage(effects[i].x - scrollX, effects[i].y + effects[i].timer, battleUiImages[6],
								Math.min(3, 4 - effects[i].timer), 0, 0, 0);
						break;
					}
					break;

				default:
					drawNumber(effects[i].x - scrollX, effects[i].y + (effects[i].timer * 10), effects[i].kind);
					break;
				}

	}

	void decayEffects() {
		for (int i = 0; i < maxEffects; i++)
			if (effects[i].timer != 0)
				effects[i].timer--;

	}

	void fadeScreen() {
		setColor(3);
		for (int i = 3; i >= 0; i--) {
			fillRegion(0, 0, screenWidth, screenHeight, i);
			busyWait(100);
		}

	}

	public void fillRegion(int x1, int y1, int x2, int y2, int color) {
		int rgb[] = null;
		rgb = new int[(x2 - x1) * (y2 - y1)];
		for (int i = 0; i < rgb.length; i++)
			rgb[i] = color;

		graphics.drawRGB(rgb, 0, x2 - x1, x1, y1, x2 - x1, y2 - y1, true);
		rgb = null;
	}

	void busyWait(int time) {
		long start = System.currentTimeMillis();
		do
			;
		while (System.currentTimeMillis() - start <= time);
	}

	void setAction(int unit, int action) {
		loadAnimation(unit, action, 0);
	}

	void loadAnimation(int unit, int action, int raw) {
	
		if (units[unit].action == action && units[unit].frameIndex < units[unit].frameCount)

			return;
		int index;
		if (raw != 0) {
			index = action;
		}
		else if (unit == heroIndex && action >= 10 && action <= 14) {
			index = skillSlots[units[unit].type][action - 10];
		}
		else {
			index = gameData.frameTable[units[unit].type][action];
		}
		int[] data = gameData.getEntryData(units[unit].type);
		int count = data[0];
		if (index >= count || index == -1)
			index = 0;
		units[unit].action = action;
		units[unit].frameIndex = 0;
		int start = data[index + 1];
		if (start < 0)
			start = 256 + start;
		int end = data[index + 2];
		if (end < 0)
			end = 256 + end;
		units[unit].frameCount = end - start;
		for (int i = 0; i < units[unit].frameCount; i++) {
			int offset = count + 2 + ((start + i) * 4);
			units[unit].frameSprites[i] = data[offset];
			units[unit].frameSteps[i] = data[offset + 1];
			units[unit].frameHits[i] = data[offset + 2];
			units[unit].frameReach[i] = data[offset + 3];
		}

	}

	void nextFrame(int i) {
		units[i].frameIndex = (units[i].frameIndex + 1) % units[i].frameCount;
	}

	void tickUnitFrames() {
		for (int i = 0; i <= heroIndex; i++)
			if (units[i].type != 14)
				units[i].frameIndex++;
	}

	void drawUnit(int group, int unitId, int x, int y, int flag) {

		int[] data = gameData.getAnimData(group);
		int count = data[0];
		if (unitId > count - 1)
			return;
		int start = data[unitId + 1];
		int end = data[unitId + 2];
		for (int i = start; i < end; i++) {
			int spriteId = data[count + 2 + (i * 4) + 0];
			int dx = data[count + 2 + (i * 4) + 1];
			int dy = data[count + 2 + (i * 4) + 2];
			int packed = data[count + 2 + (i * 4) + 3];
			int depth = (packed / 16) + lastSpawnX;
			int scale = (packed % 16) / 2;
			int mirror;
			if (flag == -1)
				mirror = 1;
			else
				mirror = packed & 1;
			switch (group) {
			default:
				break;

			case 0:
			case 9:
				if (spriteId == 49 || spriteId == 50 || spriteId == 51)
					mirror = 0;
				drawImage(x + dx, y + dy, hero1Images[spriteId], scale, 0, mirror, 0);
				break;

			case 1:
			case 10:
				if (spriteId == 41 || spriteId == 42 || spriteId == 43)
					mirror = 0;
				drawImage(x + dx, y + dy, hero2Images[spriteId], scale, 0, mirror, 0);
				break;

			case 2:
			case 11:
				if (spriteId == 39 || spriteId == 40 || spriteId == 41)
					mirror = 0;
				drawImage(x + dx, y + dy, hero3Images[spriteId], scale, 0, mirror, 0);
				break;

			case 3:
				drawImage(x + dx, y + dy, enemy1Images[spriteId], scale, 0, mirror, 0);
				break;

			case 4:
				drawImage(x + dx, y + dy, enemy2Images[spriteId], scale, 0, mirror, 0);
				break;

			case 5:
				drawImage(x + dx, y + dy, enemy3Images[spriteId], scale, 0, mirror, 0);
				break;

			case 6:
				drawImage(x + dx, y + dy, enemy4Images[spriteId], scale, 0, mirror, 0);
				break;

			case 7:
				drawImage(x + dx, y + dy, enemy5Images[spriteId], scale, 0, mirror, 0);
				break;

			case 8:
				drawImage(x + dx, y + dy, enemy6Images[spriteId], scale, 0, mirror, 0);
				break;

			case 12:
				drawImage(x + dx, y + dy, bossImages[spriteId], scale, 0, mirror, 0);
				break;
			}
		}

	}

	public void drawImage(int x, int y, Image image, int tint, int flags, int mirror, int variant) {
		if (image == null)
			return;
		int transform = 0;
		if (mirror == 0) {
			switch (variant) {
			case 0:
				transform = 0;
				break;

			case 1:
				transform = 5;
				break;

			case 2:
				transform = 3;
				break;

			case 3:
				transform = 6;
				break;
			}
		} else if (mirror == 1) {
			switch (variant) {
			case 0:
				transform = 2;
				break;

			case 1:
				transform = 7;
				break;

			case 2:
				transform = 1;
				break;

			case 3:
				transform = 4;
				break;
			}
		}
		// tint levels 1..3 draw a copy with its opaque pixels made more transparent
		if (tint != 0 && tint <= 3) {
			int rgbs[] = new int[image.getWidth() * image.getHeight()];
			image.getRGB(rgbs, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
			int alphaMask = 0;
			switch (tint) {
			case 1:
				alphaMask = 191;
				break;

			case 2:
				alphaMask = 127;
				break;

			case 3:
				alphaMask = 63;
				break;
			}
			for (int i = 0; i < rgbs.length; i++)
				if ((rgbs[i] & 0xff000000) != 0)
					rgbs[i] = (rgbs[i] & 0xffffff) | (alphaMask << 24);

			Image image1 = Image.createRGBImage(rgbs, image.getWidth(), image.getHeight(), true);
			rgbs = null;
			if (image != null)
				graphics.drawRegion(image1, 0, 0, image1.getWidth(), image1.getHeight(), transform, x, y,
						Graphics.BOTTOM | Graphics.HCENTER);
			image1 = null;
		} else {
			if (image != null) {
				graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
	}

	void drawFrame(int i, int j, int k, int l) {
		
	}

	void drawPanel(int i, int j, int k, int l, int i1) {
		switch (i1) {
		default:
			break;

		case 0:
			graphics.setColor(128, 156, 192);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (l - j) - 4);
			break;

		case 1:
			setColor(3);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (j + 6));
			graphics.setColor(128, 156, 192);
			graphics.fillRect(i + 2, j + 7, k - i - 4, l - j - 9);
			break;

		case 2:
			graphics.setColor(128, 156, 192);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (l - j - 10));
			setColor(3);
			graphics.fillRect(i + 2, (l - 7), k - i - 4, 18);
			break;

		case 3:
			graphics.setColor(255, 156, 156);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (l - j - 10));
			setColor(3);
			graphics.fillRect(i + 2, l - 7, k - i - 4, l - j - 9);
			break;

		case 4:
			graphics.setColor(128, 156, 192);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (l - j - 10));
			break;

		case 5:
			graphics.setColor(255, 156, 156);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (l - j - 10));
			setColor(3);
			graphics.fillRect(i + 2, (l - 7), k - i - 4, 18);
			break;
		}
		drawFrame(i, j, k, l);
	}

	
	void drawChoiceMenu(int x1, int x2, int y, int count, int selected, int textBase, int labelIndex) {
		int boxLeft = x1 - 30, boxRight = x2 + 30;
		int boxTop = y - 50;
		int midX = (boxRight + boxLeft) / 2;

		if (labelIndex != 6 && labelIndex != 10) {
			drawPanel(boxLeft, boxTop, boxRight, boxTop + 52 + count * 16, 2);
			drawImage(midX - 69, boxTop + 47 + count * 16, menuUiImages[17]);
			drawImage(midX - 4, boxTop + 50 + count * 16, menuUiImages[18]);
			drawImage(midX + 3, boxTop + 47 + count * 16, menuUiImages[16]);
		} else {
			drawPanel(boxLeft, boxTop, boxRight, boxTop + 95 + 48, 2);
			drawImage(midX - 69, boxTop + 90 + 48, menuUiImages[17]);
			drawImage(midX - 4, boxTop + 93 + 48, menuUiImages[18]);
			drawImage(midX + 3, boxTop + 90 + 48, menuUiImages[16]);
		}

		for (int row = 0; row < count; row++) {
			if (selected == row) {
				if (frameTick / 4 % 2 != 0) {
					graphics.setColor(0, 0, 0);
				} else {
					graphics.setColor(8, 28, 72);
				}
			} else {
				graphics.setColor(72, 92, 136);
			}
			graphics.fillRect(boxLeft + 7, boxTop + 5 + row * 25, boxRight - boxLeft - 14, boxTop + 22 - boxTop);
			graphics.fillRect(boxLeft + 8, boxTop + 4 + row * 25, boxRight - boxLeft - 16, boxTop + 22 - boxTop);
			graphics.setColor(0xffffff);

			graphics.drawString(textData.mainMenuItems[textBase + row], midX, boxTop + 5 + row * 25, Graphics.TOP | Graphics.HCENTER);
		}

		graphics.setColor(0);
		graphics.drawString(textData.pauseMenuOptions[labelIndex + selected], centerX, boxTop + 10 + count * 22, Graphics.TOP | Graphics.HCENTER);
	}
	
	// The first three characters of a script line hold the signed x offset of the pointer image.
	void drawDialog(int index) {
		String s = "";
		setColor(3);
		graphics.fillRect(centerX - 116, 121, 116 + 116, 120 - 121 + 60);
		graphics.fillRect(centerX - 115, 120, 115 + 115, 120 - 120 + 61);
		setColor(0xffffff);
		graphics.fillRect(centerX - 114, 123, 114 + 114, 122 - 123 + 56);
		graphics.fillRect(centerX - 113, 122, 113 + 113, 122 - 122 + 57);

		int parseInt = Integer.parseInt(textData.dialogueScript[index]
				.substring(1, 3));
		if (textData.dialogueScript[index].charAt(0) == '-') {
			parseInt *= -1;
		}
		drawImage(centerX + parseInt +10, screenHeight - 139, menuUiImages[101]);
		String s1 = textData.dialogueScript[index].substring(3,
				textData.dialogueScript[index].length());

		graphics.setColor(0);
		drawMultiline(centerX - 106, 124, 18, s1);
	}
	
	// The first character of a help line holds the row the box is drawn at.
	void drawHint(int index) {
		String s = "";
		String s1 = textData.shopHelp[index].substring(0, 1);
		
		int y = 
				screenHeight - 181 + Integer.parseInt(s1) * 22;
		int x = panelX - 15;
		setColor(3);
		graphics.fillRect(x, y + 1 - 74, 205, 83);
		graphics.fillRect(x + 1, y - 74, 203, 84);
		graphics.setColor(252, 178, 0);
		graphics.fillRect(x + 2, y + 3 - 74, 201, 79);
		graphics.fillRect(x + 3, y + 2 - 74, 199, 81);
		drawImage(x + 120, y + 10 , menuUiImages[127]);

		String s2 = textData.shopHelp[index].substring(1,
				textData.shopHelp[index].length());

		graphics.setColor(0xffffff);
		drawMultiline(x + 8, y + 7 - 78, 20, s2);	
	}
	
	void advanceSprites() {
		for (int unit = 0; unit <= heroIndex; unit++) {
			if (units[unit].type != 14) {
				drawUnit(unit);
				units[unit].frameIndex++;
				if (units[unit].frameCount <= units[unit].frameIndex) {
					setAction(unit, 0);
				}
			}

		}
		drawEffects();
		decayEffects();

	}
	
	void runOpening() {

		switch (sceneStep) {
		case 0:
			resetAllUnits();
			playSound(4);
			currentScene = 4;
			units[heroIndex].type = 0;
			units[heroIndex].facing = 1;
			units[heroIndex].x = -30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 0);
			units[0].type = 1;
			units[0].facing = -1;
			units[0].x = screenWidth + 30;
			units[0].y = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			sceneStep++;
			break;

		case 1:
			if (units[heroIndex].x < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].x += 4;
			} else {
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 2:
			if (units[0].x > centerX + 20) {
				setAction(0, 1);
				units[0].x -= 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 3:
			setAction(0, 10);
			if (units[0].action == 10 && units[0].frameIndex == 2) {
				addEffect(-1, units[heroIndex].x,
						units[heroIndex].y - 30);
				setAction(heroIndex, 7);
				units[heroIndex].charIndex = 1;
				sceneStep++;
			}
			break;

		case 4:
			drawDialog(0);
			break;

		case 5:
			drawDialog(1);
			break;

		case 6:
			units[0].facing = 1;
			if (units[0].x < centerX + 40) {
				setAction(0, 2);
				units[0].x += 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 7:
			drawDialog(2);
			break;
		}
		advanceSprites();
	}

	void runChase() {
		
		switch (sceneStep) {

		case 0:
			playSound(3);
			currentScene = 3;
			units[heroIndex].type = 0;
			units[heroIndex].facing = 1;
			units[heroIndex].x = -30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 0);
			units[0].type = 2;
			units[0].facing = -1;
			units[0].x = screenWidth + 30;
			units[0].y = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			sceneStep++;
			break;

		case 1:
			if (units[heroIndex].x < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].x += 4;
			} else {
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 2:
			if (units[0].x > centerX + 20) {
				setAction(0, 1);
				units[0].x -= 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 3:
			drawDialog(3);
			break;

		case 4:
			drawDialog(4);
			break;

		case 5:
			drawDialog(5);
			break;

		case 6:
			drawDialog(6);
			break;

		case 7:
			drawDialog(7);
			break;

		case 8:
			drawDialog(8);
			break;
		}
		advanceSprites();
	}


	void runBattleIntro() {
		switch (sceneStep) {

		case 0:
			playSound(4);
			currentScene = 4;
			units[heroIndex].type = 0;
			units[heroIndex].facing = 1;
			units[heroIndex].x = -30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 0);
			units[0].type = 1;
			units[0].facing = -1;
			units[0].x = screenWidth + 30;
			units[0].y = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			sceneStep++;
			break;

		case 1:
			if (units[heroIndex].x < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].x += 4;
			} else {
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 2:
			if (units[0].x > centerX + 20) {
				setAction(0, 1);
				units[0].x -= 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 3:
			drawDialog(9);
			break;

		case 4:
			drawDialog(10);
			break;

		case 5:
			drawDialog(11);
			break;

		case 6:
			drawDialog(12);
			break;

		case 7:
			drawDialog(13);
			break;

		case 8:
		case 9:
		case 10:
		case 11:
			setAction(0, 11);
			units[0].frameIndex = 1;
			sceneStep++;
			if (sceneStep == 9)
				shakeY = 2;
			else if (sceneStep == 10)
				shakeY = 0;
			else if (sceneStep == 11)
				shakeY = 2;
			else
				shakeY = 0;
			break;

		case 12:
			setAction(0, 11);
			if (units[0].action == 11 && units[0].frameIndex == 2) {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 13:
			drawDialog(14);
			break;
		}
		advanceSprites();
	}

	void runTwoEnemies() {

		switch (sceneStep) {

		case 0:
			playSound(4);
			currentScene = 4;
			units[heroIndex].type = 0;
			units[heroIndex].facing = 1;
			units[heroIndex].x = -30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].type = 4;
			units[0].facing = -1;
			units[0].x = screenWidth + 50;
			units[0].y = screenHeight - 50 - groundOffset;
			setAction(0, 0);
			units[1].type = 12;
			units[1].facing = -1;
			units[1].x = screenWidth + 30;
			units[1].y = screenHeight - 43 - groundOffset;
			setAction(1, 0);
			units[2].type = 4;
			units[2].facing = -1;
			units[2].x = screenWidth + 50;
			units[2].y = screenHeight - 38 - groundOffset;
			setAction(2, 0);
			sceneStep++;
			break;

		case 1:
			if (units[heroIndex].x < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].x += 4;
			} else {
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 2:
			if (units[0].x > centerX + 49) {
				setAction(0, 1);
				units[0].x -= 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			if (units[2].x > centerX + 63) {
				setAction(2, 1);
				units[2].x -= 5;
			} else
				setAction(2, 0);

			break;

		case 3:
			if (units[1].x > centerX + 30) {
				setAction(1, 1);
				units[1].x -= 5;
			} else {
				setAction(1, 0);
				sceneStep++;
			}
			break;

		case 4:
			drawDialog(15);
			break;

		case 5:
			drawDialog(16);
			break;

		case 6:
			drawDialog(17);
			break;

		case 7:
			drawDialog(18);
			break;

		case 8:
			drawDialog(19);
			break;

		case 9:
			units[1].facing = 1;
			if (units[1].x < centerX + 43) {
				setAction(1, 2);
				units[1].x += 5;
			} else {
				setAction(1, 0);
				sceneStep++;
			}
			break;

		case 10:
			drawDialog(20);
			break;
		}

		advanceSprites();
	}

	void runRetreat() {

		switch (sceneStep) {

		case 0:
			playSound(3);
			currentScene = 3;
			units[heroIndex].type = 0;
			units[heroIndex].facing = 1;
			units[heroIndex].x = -30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 0);
			units[0].type = 2;
			units[0].facing = -1;
			units[0].x = centerX + 30;
			units[0].y = screenHeight - 43 - groundOffset;
			setAction(0, 6);
			sceneStep++;
			break;

		case 1:
			units[0].frameIndex = 0;
			if (units[heroIndex].x < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].x += 4;
			} else {
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 2:
			units[0].frameIndex = 0;
			sceneStep++;
			break;

		case 3:
			drawDialog(21);
			break;

		case 4:
			drawDialog(22);
			break;

		case 5:
			drawDialog(23);
			break;

		case 6:
			drawDialog(24);
			break;

		case 7:
			drawDialog(25);
			break;

		case 8:
			drawDialog(26);
			break;

		case 9:
			drawDialog(27);
			break;

		case 10:
			drawDialog(28);
			break;
		}

		advanceSprites();
	}

	void runAmbush() {

		switch (sceneStep) {

		case 0:
			playSound(3);
			currentScene = 3;
			units[heroIndex].type = 0;
			units[heroIndex].facing = 1;
			units[heroIndex].x = -30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].type = 1;
			units[0].facing = -1;
			units[0].x = screenWidth + 30;
			units[0].y = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			sceneStep++;
			break;

		case 1:
			if (units[heroIndex].x < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].x += 4;
			} else {
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 2:
			if (units[0].x > centerX + 15) {
				setAction(0, 1);
				units[0].x -= 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 3:
			setAction(heroIndex, 13);
			if (units[heroIndex].action == 13 && units[heroIndex].frameIndex == 1) {
				addEffect(-1, units[0].x, units[heroIndex].y - 30);
				setAction(0, 9);
				units[0].charIndex = 1;
				sceneStep++;
			}
			break;

		case 4:
			units[0].x += 4;
			if (units[0].frameIndex == units[0].frameCount - 1) {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 5:
			drawDialog(29);
			break;

		case 6:
			drawDialog(30);
			break;

		case 7:
			drawDialog(31);
			break;

		case 8:
			drawDialog(32);
			break;

		case 9:
			drawDialog(33);
			break;

		case 10:
			drawDialog(34);
			break;

		case 11:
			drawDialog(35);
			break;

		case 12:
			drawDialog(36);
			break;

		case 13:
			drawDialog(37);
			break;
		}

		advanceSprites();

	}

	void runDuel() {

	
		switch (sceneStep) {

		case 0:
			playSound(4);
			currentScene = 4;
			units[heroIndex].type = 1;
			units[heroIndex].facing = 1;
			units[heroIndex].x = -30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].type = 12;
			units[0].facing = -1;
			units[0].x = screenWidth + 30;
			units[0].y = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			sceneStep++;
			break;

		case 1:
			if (units[heroIndex].x < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].x += 4;
			} else {
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 2:
			if (units[0].x > centerX + 30) {
				setAction(0, 1);
				units[0].x -= 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 3:
			drawDialog(38);
			break;

		case 4:
			drawDialog(39);
			break;
		}


		advanceSprites();

	}

	void runSiege() {
	
		switch (sceneStep) {

		case 0:
			playSound(4);
			currentScene = 4;
			units[heroIndex].type = 1;
			units[heroIndex].facing = 1;
			units[heroIndex].x = -30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].type = 12;
			units[0].facing = -1;
			units[0].x = screenWidth + 30;
			units[0].y = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			sceneStep++;
			break;

		case 1:
			if (units[heroIndex].x < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].x += 4;
			} else {
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 2:
			if (units[0].x > centerX + 30) {
				setAction(0, 1);
				units[0].x -= 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 3:
			setAction(0, 10);
			if ((units[0].action == 10)
					&& (units[0].frameIndex == 1 || units[0].frameIndex == 2)) {
				addEffect(-1, units[heroIndex].x,
						units[heroIndex].y - 30);
				setAction(heroIndex, 7);
				units[heroIndex].charIndex++;
				if (units[0].frameIndex == 2)
					sceneStep++;
			}
			break;

		case 4:
			drawDialog(40);
			break;

		case 5:
			drawDialog(41);
			break;
		case 6:
			drawDialog(42);
			break;

		case 7:
			drawDialog(43);
			break;

		case 8:
			drawDialog(44);
			break;

		case 9:
			drawDialog(45);
			break;

		case 10:
			drawDialog(46);
			break;

		case 11:
			drawDialog(47);
			break;
		}

		advanceSprites();

	}

	void runReturn() {
		
		switch (sceneStep) {

		case 0:
			playSound(4);
			currentScene = 4;
			units[heroIndex].type = 1;
			units[heroIndex].facing = 1;
			units[heroIndex].x = -30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].type = 2;
			units[0].facing = -1;
			units[0].x = screenWidth + 30;
			units[0].y = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			sceneStep++;
			break;

		case 1:
			if (units[heroIndex].x < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].x += 4;
			} else {
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 2:
			if (units[0].x > centerX + 30) {
				setAction(0, 1);
				units[0].x -= 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 3:
			setAction(heroIndex, 11);
			if (units[heroIndex].action == 11 && units[heroIndex].frameIndex == 2) {
				addEffect(-1, units[0].x, units[heroIndex].y - 30);
				setAction(0, 7);
				units[0].charIndex = 1;
				sceneStep++;
			}
			break;

		case 4:
			drawDialog(48);
			break;

		case 5:
			drawDialog(49);
			break;

		case 6:
			units[heroIndex].facing = -1;
			if (units[heroIndex].x > -30) {
				setAction(heroIndex, 1);
				units[heroIndex].x -= 5;
			} else {
				units[heroIndex].facing = 1;
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 7:
			drawDialog(50);
			break;
		}

		advanceSprites();

	}

	void runEscape() {

		switch (sceneStep) {

		case 0:
			playSound(3);
			currentScene = 3;
			units[heroIndex].type = 1;
			units[heroIndex].facing = -1;
			units[heroIndex].x = screenWidth + 30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 1);
			units[0].type = 2;
			units[0].facing = 1;
			units[0].x = -30;
			units[0].y = screenHeight - 53 - groundOffset;
			setAction(0, 0);
			units[1].type = 0;
			units[1].facing = 1;
			units[1].x = -30;
			units[1].y = screenHeight - 43 - groundOffset;
			setAction(1, 0);
			sceneStep++;
			break;

		case 1:
			if (units[heroIndex].x > centerX + 40) {
				setAction(heroIndex, 1);
				units[heroIndex].x -= 4;
			} else {
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 2:
			if (units[0].x < centerX - 20) {
				setAction(0, 2);
				units[0].x += 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}

			if (units[1].x < centerX - 40) {
				setAction(1, 2);
				units[1].x += 5;
			} else
				setAction(1, 0);

			break;

		case 3:
			drawDialog(51);
			break;

		case 4:
			drawDialog(52);
			break;

		case 5:
			drawDialog(53);
			break;

		case 6:
			drawDialog(54);
			break;

		case 7:
			drawDialog(55);
			break;

		case 8:
			units[0].facing = -1;
			if (units[0].x > centerX - 50) {
				setAction(0, 1);
				units[0].x -= 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 9:
			drawDialog(56);
			break;

		case 10:
			drawDialog(57);
			break;
		}

		advanceSprites();

	}

	void runFinale() {
	
		switch (sceneStep) {

		case 0:
			playSound(3);
			currentScene = 3;
			units[heroIndex].type = 2;
			units[heroIndex].facing = 1;
			units[heroIndex].x = -30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].type = 12;
			units[0].facing = -1;
			units[0].x = screenWidth + 30;
			units[0].y = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			sceneStep++;
			break;

		case 1:
			if (units[heroIndex].x < centerX - 40) {
				setAction(heroIndex, 2);
				units[heroIndex].x += 4;
			} else {
				setAction(heroIndex, 0);
				sceneStep++;
			}
			break;

		case 2:
			if (units[0].x > centerX + 40) {
				setAction(0, 1);
				units[0].x -= 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 3:
			drawDialog(58);
			break;

		case 4:
			drawDialog(59);
			break;
		}

		advanceSprites();

	}

	void runLastStand() {

		switch (sceneStep) {

		case 0:
			playSound(4);
			currentScene = 4;
			setAction(heroIndex, 9);
			units[heroIndex].type = 2;
			units[heroIndex].facing = 1;
			units[heroIndex].x = centerX - 30;
			units[heroIndex].y = screenHeight - 43 - groundOffset;
			units[heroIndex].frameIndex = 6;
			units[0].type = 12;
			setAction(0, 0);
			units[0].facing = -1;
			units[0].x = screenWidth + 30;
			units[0].y = screenHeight - 43 - groundOffset;
			sceneStep++;
			break;

		case 1:
			drawDialog(60);
			break;

		case 2:
			if (units[0].x > centerX + 30) {
				setAction(0, 1);
				units[0].x -= 5;
			} else {
				setAction(0, 0);
				sceneStep++;
			}
			break;

		case 3:
			setAction(heroIndex, 0);
			drawDialog(61);
			break;

		case 4:
			drawDialog(62);
			break;
		}

		// Hold the hero in place on a fixed frame until step 3.
		if (sceneStep < 3) {
			units[heroIndex].x = centerX - 30;
			setAction(heroIndex, 9);
			units[heroIndex].frameIndex = 6;
		}

		advanceSprites();
	}


    void pauseGame() {

    }

    /** 忙等待指定的毫秒数 */
    void delay(int duration) {
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < duration) {

        }
    }

    /** 画游戏状态栏 */
    void drawHud() {
        // ===== 信息栏 =====
        setColor(3);
        graphics.fillRect(0, screenHeight - 17, screenWidth, 17);
        drawImage(0, 3, battleUiImages[0]);

        switch (screen) {
            case 400:
                drawImage(screenWidth - 67, screenHeight - 15, tutorialImages[7]);
                drawImage(2, screenHeight - 15, tutorialImages[8]);
                break;

            case 10000:
            case 10001:
                if (stageMode != 0) {
                    drawImage(2, screenHeight - 11, battleUiImages[35]);
                    drawImage(38, screenHeight - 14, numberImages[(storyStage + 1) / 10 % 10]);
                    drawImage(53, screenHeight - 14, numberImages[(storyStage + 1) % 10]);
                } else {
                    drawImage(2, screenHeight - 14, battleUiImages[2]);
                    drawImage(28, screenHeight - 14, battleUiImages[3]);
                }
                break;

            case 10003:
            case 10004:
            case 10005:
            case 10006:
                drawImage(2, screenHeight - 14, battleUiImages[2]);
                drawImage(28, screenHeight - 14, numberImages[timeLeft / 100]);
                drawImage(43, screenHeight - 14, numberImages[timeLeft % 100 / 10]);
                drawImage(58, screenHeight - 14, numberImages[timeLeft % 10]);
                break;
        }

        if (screen != 400) {
            drawImage(screenWidth - 75, screenHeight - 14, battleUiImages[4]);
            drawImage(screenWidth - 32, screenHeight - 14, numberImages[enemiesLeft / 10]);
            drawImage(screenWidth - 16, screenHeight - 14, numberImages[enemiesLeft % 10]);
        }

        if (units[heroIndex].life > 0) {
            int hp = Math.min(128, Math.max(1,
                    100 * units[heroIndex].life * 128 / units[heroIndex].maxLife / 100));

            graphics.setColor(254, 0, 0);
            graphics.fillRect(28, 9, 1 + hp, 3);
        }

        if (units[heroIndex].superGauge > 0) {

            graphics.setColor(252, 216, 0);
            graphics.fillRect(80, 16, units[heroIndex].superGauge - 1, 2);
        }

        if (screen == 400
                && flags2[6] == 24) {
            drawImage(80, 16, tutorialImages[3 + frameTick / 2 % 2]);
        }

        if (units[heroIndex].skillPoints > 0) {

            graphics.setColor(0, 254, 254);

            for (int i = 0; i < units[heroIndex].skillPoints; i++) {
                drawImage(101 + 5 * i, 22, battleUiImages[37]);
            }
        }

        if (screen == 400
                && flags2[6] == 20) {
            drawImage(101, 22, tutorialImages[5 + frameTick / 2 % 2]);
        }
    }

    /**
     * 开场动画的逐步推进
     */
    void stepIntro() {
        switch (sceneStep) {
            case 0: // 两个角色出场
                playSound(4);

                currentScene = 4;
                units[heroIndex].type = 2;
                units[heroIndex].facing = 1;
                units[heroIndex].x = -30;
                units[heroIndex].y = screenHeight - 43 - groundOffset;
                setAction(heroIndex, 2);

                units[0].type = 12;
                units[0].facing = -1;
                units[0].x = screenWidth + 30;
                units[0].y = screenHeight - 43 - groundOffset;
                setAction(0, 0);

                sceneStep++;
                break;

            case 1: // 玩家没有到达指定位置就继续行走 否则停立 并进入下一步
                if (units[heroIndex].x < (centerX - 40)) {
                    setAction(heroIndex, 2);

                    units[heroIndex].x += 4;
                } else {
                    setAction(heroIndex, 0);
                    sceneStep++;
                }
                break;

            case 2: // 敌人 同上
                if (units[0].x > (centerX + 40)) {
                    setAction(0, 1);

                    units[0].x -= 5;
                } else {
                    setAction(0, 0);
                    sceneStep++;
                }
                break;

            case 3: // 显示对话
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                drawDialog(sceneStep + 60);
                break;
        }
        advanceSprites();
    }

    /**
     * 进入下一步并让两个角色停立
     */
    void advanceStep() {
        sceneStep++;
        setAction(heroIndex, 0);
        setAction(0, 0);
    }

    /**
     * 根据进度选择下一个画面状态
     */
    void startLevel2() {
        sceneMode = 0;

        if (storyStage == heroStats[heroType][11]) {
            try {
                if (background == null) {
                    background = Image.createImage("/img/Title/img_StartIntro_005.png");
                }
            } catch (Exception ex) {

            }
            screen = 300;
            frameCounter = 0;
        } else {
            menuIndex = 0;
            screen = 100;
            frameCounter = 0;
        }
    }

    /**
     * 显示分数数字 计时结束后隐藏
     */
    void drawScore() {
        if (goldShown == 1) {

            setColor(3);
            drawImage(2, 36, battleUiImages[1]);
            if (goldGained >= 1000) {
                drawImage(31, 36, numberImages[0 + 30 + goldGained % 10000 / 1000]);
            }
            if (goldGained >= 100) {
                drawImage(38, 36, numberImages[0 + 30 + goldGained % 1000 / 100]);
            }
            if (goldGained >= 10) {
                drawImage(45, 36, numberImages[0 + 30 + goldGained % 100 / 10]);
            }
            drawImage(52, 36, numberImages[0 + 30 + goldGained % 10]);
            if (messageTimer-- <= 0) {
                goldShown = 0;
                goldGained = 0;
            }
        }
    }

    void drawTextPanel(String s) {
        String s1 = "";
        int height = 230;
        int str_st = 0;
        int i = 0;
        int k = 0;
        int l = s.length();
        if (l == 0) {
            return;
        }
        drawImage(centerX - 102, height - 64, tutorialImages[0]);
        drawImage(centerX - 120, height - 20, tutorialImages[1]);
        drawImage(centerX - 120, height, tutorialImages[2]);

        // 以 '|' 分行 第一行是标题
        while (i < l) {
            for (; i < l
                    && s.charAt(i) != '|'
                    && s.charAt(i) != 0;) {
                i++;
            }
            s1 = s.substring(str_st, i);
            if (k == 0) {
                graphics.setColor(0xffffff);
                drawText(centerX - 10, height - 20, s1);
            } else {
                graphics.setColor(0);
                drawText(centerX - 110, height + 22 * (k - 1), s1);
            }
            k++;
            i++;
            str_st = i;
        }
    }

    void drawPanel() {
        setColor(3);
        graphics.fillRect(centerX - 85, centerY - 15, 170, 64);
        graphics.fillRect(centerX - 86, centerY - 14, 172, 62);
        graphics.setColor(128, 156, 192);
        graphics.fillRect(centerX - 84, centerY - 12, 168, 52);
        graphics.drawLine(centerX - 83, centerY - 13, centerX + 83, centerY - 3);
        drawImage(panelX + 55, centerY + 43, menuUiImages[17]);
    }

    // 画模式文本 --------------------------------------
    void drawModeIcon() {
        if (hintPage == 0 || hintPage == 1) {
            drawPanel();
            setColor(0);
            drawMultiline(centerX - 70, centerY - 10, 16, textData.hints[4 + hintPage]);
        }
    }

    void drawModeHint() {
        if (hintPage == 0 || hintPage == 1) {
            drawPanel();
            setColor(0);
            drawMultiline(centerX - 70, centerY - 10, 16, textData.hints[6 + hintPage]);
        }

    }

    /** 以 '|' 为分隔计算行数 */
    int countLines(String s) {
        int strLen = s.length();
        int i = 0;
        int j = 1;
        while (i < strLen) {
            if (s.charAt(i) == '|') {
                j++;
            }
            i++;
        }
        return j;
    }


    void drawMenuWindow(String s, int i) {
        int lines = countLines(s);
        drawPanel(panelX + 7, 114 + centerY - 144, panelX + 168, 104 + centerY - 116 + 14 * lines + 20, 5);
        switch (i) {
            case 0:
                drawImage(panelX + 55, centerY + 114 - 122 + 14 * lines + 15, menuUiImages[14]);
                break;

            case 1:
                drawImage(centerX - 63, centerY + 114 - 122 + 14 * lines + 15, menuUiImages[15]);
                drawImage(centerX - 9, centerY + 114 - 119 + 14 * lines + 15, menuUiImages[18]);
                drawImage(centerX - 1, centerY + 114 - 122 + 14 * lines + 15, menuUiImages[16]);
                break;

            case 99:
                drawImage(panelX + 55, centerY + 114 - 122 + 14 * lines + 15, menuUiImages[128]);
                break;
        }
        graphics.setColor(0xffffff);
        drawMultiline(panelX + 14, 104 + centerY - 127, 15, s);
    }


    void drawYesNoDialog(String s1, int i) {
        int s = 106;
        int j = countLines(s1) + 1;
        drawPanel(panelX + 7, centerY + s - 134, panelX + 168, centerY + s - 116 + 14 * j, 3);
        drawImage(panelX + 55, centerY + s - 122 + 14 * j, menuUiImages[17]);
        graphics.setColor(0xffffff);
        drawMultiline(panelX + 14, centerY + s - 126, 14, s1);
        if (i == 0) {
            drawText(panelX + 14, centerY + s - 124 + 14 * (j - 1), "   是(*)");
            drawText(panelX + 14, centerY + s - 124 + 14 * (j - 1), "               否");
        } else {
            drawText(panelX + 14, centerY + s - 124 + 14 * (j - 1), "   是(*)");
            drawText(panelX + 14, centerY + s - 124 + 14 * (j - 1), "               否");
        }
    }

    void drawCarousel() {
        if (frameCounter == 0) {
            resetItemsLeft();
            onIdle();

            playSound(1);
            fadeScreen();

            // 初始化卷轴
            menuRow = 0;
            missionRow = 0;
            chapter = 0;
            cursorRow = 0;
            cursorCol = 0;
            scrollX = 0;
            frameCounter++;
        }
        if (screenSize == 320) {
            drawImage(0, screenHeight - 240, titleMenuImages[12]);
        } else if (screenSize == 240) {
            drawImage(0, screenHeight - 320, titleMenuImages[12]);
        } else if (screenSize == 176) {
            drawImage(0, screenHeight - 220, titleMenuImages[12]);
        }

        // 绘制底栏
        setColor(2);
        graphics.fillRect(0, screenHeight - 50, screenWidth, 19);
        setColor(3);
        graphics.fillRect(0, screenHeight - 49, screenWidth, 17);

        switch (slideStep) {
            case -5:
            case 0:
            case 5:
                // 静止状态
                drawImage(centerX - 36, screenHeight - 45, titleMenuImages[13]);
                drawImage(centerX + 28, screenHeight - 45, titleMenuImages[14]);

                drawImage(centerX - titleMenuImages[menuIndex].getWidth() / 2, screenHeight - 46, titleMenuImages[menuIndex]);

                if (menuIndex - 1 < 0) {
                    drawImage(2, screenHeight - 46, titleMenuImages[11]);
                } else {
                    drawImage(2, screenHeight - 46, titleMenuImages[(5 + menuIndex)]);
                }

                if (menuIndex < 5) {
                    drawImage(screenWidth - titleMenuImages[(6 + menuIndex)].getWidth() - 2, screenHeight - 46, titleMenuImages[(7 + menuIndex)]);
                } else {
                    drawImage(screenWidth - titleMenuImages[5].getWidth() - 2, screenHeight - 46, titleMenuImages[6]);
                }
                slideOffset = 0;
                slideStep = 0;
                break;
            case -4:
            case -3:
            case -2:
            case -1:
                // 向右滚动
                slideOffset += Math.abs(centerX / 9 * slideStep);
                if (slideOffset > centerX) {
                    slideOffset = centerX - 2;
                }
                if (menuIndex - 1 < 0) {
                    drawImage(2 - centerX + slideOffset, screenHeight - 46, titleMenuImages[10]);
                } else {
                    drawImage(2 - centerX + slideOffset, screenHeight - 46, titleMenuImages[(6 + (menuIndex - 1))]);
                }
                drawImage(2 + slideOffset, screenHeight - 46, titleMenuImages[(6 + menuIndex)]);

                if (menuIndex + 1 < 6) {
                    drawImage(centerX - titleMenuImages[(menuIndex + 6)].getWidth() + slideOffset, screenHeight - 46, titleMenuImages[(menuIndex + 7)]);
                } else {
                    drawImage(centerX - titleMenuImages[5].getWidth() + slideOffset, screenHeight - 46, titleMenuImages[6]);
                }
                slideStep--;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                // 向左滚动
                slideOffset += centerX / 9 * slideStep;
                if (slideOffset > centerX) {
                    slideOffset = centerX - 2;
                }

                if (menuIndex - 1 < 0) {
                    drawImage(centerX - slideOffset, screenHeight - 46, titleMenuImages[11]);
                } else {
                    drawImage(centerX - slideOffset, screenHeight - 46, titleMenuImages[(6 + (menuIndex - 1))]);
                }

                drawImage(screenWidth - titleMenuImages[(5 + menuIndex)].getWidth() / 2 - slideOffset, screenHeight - 46, titleMenuImages[(6 + menuIndex)]);

                if (menuIndex < 3) {
                    drawImage(screenWidth + centerX - titleMenuImages[(menuIndex + 6)].getWidth() - 2, screenHeight - 46, titleMenuImages[(menuIndex + 5)]);
                } else {
                    drawImage(screenWidth + centerX - titleMenuImages[5].getWidth() - 2, screenHeight - 46, titleMenuImages[6]);
                }
                slideStep++;
                break;
        }
    }

    /**
     * 显示确认选项菜单
     */
    void drawProgressBar() {
        if (frameCounter == 0) {
            frameCounter++;
        }
        if (flags2[0] == 2) {
            drawChoiceMenu(centerX - 86, centerX + 86, centerY - 29, 3, confirmChoice, 0, 0);
        } else {
            drawChoiceMenu(centerX - 86, centerX + 86, centerY - 29, 2, confirmChoice, 19, 14);
        }
    }

    /** 画带页码的文本面板 */
    void drawRecordPanel(int offsetY) {
        setColor(3);
        graphics.fillRect(centerX - 116, centerY - 98 + offsetY, centerX + 111, centerY + 64);
        graphics.fillRect(centerX - 115, centerY - 99 + offsetY, centerX + 110, centerY + 65);
        graphics.setColor(128, 156, 192);
        graphics.fillRect(centerX - 114, centerY - 90 + offsetY, centerX + 107, centerY + 40);

        drawImage(centerX - 116, centerY - 48 + 40 + offsetY, altMenuImages != null ? altMenuImages[3] : menuUiImages[11]);
        drawImage(centerX + 108, centerY - 48 + 40 + offsetY, altMenuImages != null ? altMenuImages[4] : menuUiImages[12]);
        drawImage(centerX - 40, centerY + 3 + 110 + offsetY, altMenuImages != null ? altMenuImages[0] : menuUiImages[16]);

        if (dialogIndex >= 9) {
            drawImage(centerX - 28, centerY - 97 + offsetY, numberImages2 != null ? numberImages2[(dialogIndex + 1) / 10] : numberImages[20 + (dialogIndex + 1) / 10]);
        }

        drawImage(centerX - 20, centerY - 97 + offsetY, numberImages2 != null ? numberImages2[(dialogIndex + 1) % 10] : numberImages[20 + (dialogIndex + 1) % 10]);
        drawImage(centerX - 10, centerY - 97 + offsetY, altMenuImages != null ? altMenuImages[2] : menuUiImages[18]);
        drawImage(centerX - 3, centerY - 97 + offsetY, numberImages2 != null ? numberImages2[textData.stories.length / 10] : numberImages[20 + textData.stories.length / 10]);
        drawImage(centerX + 5, centerY - 97 + offsetY, numberImages2 != null ? numberImages2[textData.stories.length % 10] : numberImages[20 + textData.stories.length % 10]);
        graphics.setColor(0);
        drawMultiline(centerX - 85, centerY - 88 + offsetY, 22, textData.stories[dialogIndex]);
    }

    /** 画关于画面 */
    void drawAboutScreen() {
        if (aboutImage == null) {
            try {
                aboutImage = Image.createImage("/about.png");
            } catch (IOException _ex) {
            }
        }

        graphics.drawImage(aboutImage, 0, 0, 0);
        graphics.setColor(0xffffff);
        graphics.drawString("\u8FD4\u56DE", screenWidth - 2, screenHeight - 2, 40);
    }

    /** 画游戏选项 */
    void drawOptionsMenu(int offsetY) {
        if (offsetY == 0) {
            drawPanel(centerX - 103, centerY - 77 + offsetY, centerX + 100, centerY + 40 + offsetY, 2);
            drawImage(centerX - 72, centerY + 35 + offsetY, altMenuImages == null ? menuUiImages[17] : altMenuImages[1]);
            drawImage(centerX - 7, centerY + 38 + offsetY, altMenuImages == null ? menuUiImages[18] : altMenuImages[2]);
            drawImage(centerX, centerY + 35 + offsetY, altMenuImages == null ? menuUiImages[16] : altMenuImages[0]);
        } else {
            drawPanel(centerX - 117, centerY - 77 + offsetY, centerX + 115, centerY + 67 + offsetY, 2);
            drawImage(centerX - 72, centerY + 61 + offsetY, menuUiImages[17]);
            drawImage(centerX - 7, centerY + 64 + offsetY, menuUiImages[18]);
            drawImage(centerX, centerY + 61 + offsetY, menuUiImages[16]);
        }

        for (int i = 0; i < 2; i++) {
            if (i == lastKey) {
                setColor(3);
            } else {
                graphics.setColor(72, 92, 136);
            }

            graphics.fillRect(centerX - 96, centerY - 72 + i * 25 + offsetY, 192, 22);
            graphics.fillRect(centerX - 95, centerY - 73 + i * 25 + offsetY, 190, 24);
        }

        graphics.setColor(0xffffff);
        drawMultiline(centerX - 82, centerY - 71 + offsetY, 25, "\u58F0\u97F3|\u901F\u5EA6");
        drawText(centerX - 20, centerY - 71 + offsetY, soundOptions[flags2[1]]);
        drawText(centerX - 20, centerY - 46 + offsetY, speedOptions[flags2[2]]);
        graphics.setColor(0);
        graphics.drawString(settingTitles[lastKey], centerX, centerY + 5 + offsetY, 1 | 0x10);
    }


    /** 画章节选择画面 */
    void drawMissionScreen() {
        if (frameCounter == 0) {
            resetItemsLeft();
            onIdle();

            units[heroIndex].facing = 1;
            units[heroIndex].x = centerX;
            units[heroIndex].y = (screenHeight - 122) - groundOffset;

            setAction(heroIndex, 2);

            chapter = 0;
            missionRow = 0;
            frameCounter++;
        }

        // 绘制背景
        graphics.setColor(248, 144, 80);
        graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
        for (int i = 0; i <= screenWidth; i += 40) {
            drawImage(i - (frameTick % 8) * 5, screenHeight - 191, menuUiImages[100]);
        }

        drawUnit(heroIndex);
        nextFrame(heroIndex);
        drawStats();

        setColor(0);
        graphics.fillRect(0, screenHeight - 118, screenWidth, screenHeight);

        int index = cardOrder[3 + heroType] + missionRow + chapter * 6;
        drawCardPair(stageData[index][3]);
        drawImage(panelX + 2, screenHeight - 116, menuUiImages[2]);
        drawImage(panelX + 170, screenHeight - 116, menuUiImages[3]);
        drawImage(panelX + 2, screenHeight - 5, menuUiImages[4]);
        drawImage(panelX + 170, screenHeight - 5, menuUiImages[5]);


        // 绘制对话框及菜单
        setColor(3);
        graphics.fillRect(panelX + 2, screenHeight - 114, 171, 110);
        graphics.fillRect(panelX + 6, screenHeight - 116, 163, 114);
        graphics.setColor(128, 156, 192);
        graphics.fillRect(panelX + 4, screenHeight - 104, 167, 99);
        drawImage(panelX + 51, screenHeight - 117, menuUiImages[20]);
        drawImage(panelX + 110, screenHeight - 115, menuUiImages[18]);
        drawImage(panelX + 101, screenHeight - 115, numberImages[21 + chapter]);
        drawImage(panelX + 115, screenHeight - 115, numberImages[22]);


        for (int i = 0; i < 6; i++) {
            drawImage(panelX + 9, screenHeight - 102 + i * 16, menuUiImages[6]);
            drawImage(panelX + 163, screenHeight - 102 + i * 16, menuUiImages[7]);
            graphics.setColor(72, 92, 136);
            graphics.fillRect(panelX + 13, screenHeight - 102 + i * 16, 150, 15);
        }

        drawImage(panelX + 2, screenHeight - 67, menuUiImages[11]);
        drawImage(panelX + 168, screenHeight - 67, menuUiImages[12]);
        drawImage(panelX + 9, screenHeight - 102 + missionRow * 16, menuUiImages[8]);
        drawImage(panelX + 163, screenHeight - 102 + missionRow * 16, menuUiImages[9]);

        setColor(3);
        graphics.fillRect(panelX + 13, screenHeight - 102 + missionRow * 16, 150, 15);

        graphics.setColor(0xffffff);
        graphics.drawLine(panelX + 3, screenHeight - 118, panelX + 3, screenHeight);
        graphics.drawLine(panelX + 172, screenHeight - 118, panelX + 172, screenHeight);
        graphics.drawLine(0, screenHeight - 118, 240, screenHeight - 118);
        graphics.drawLine(0, screenHeight - 1, 240, screenHeight - 1);

        for (int i = 0; i < 6; i++) {
            switch (missionStates[heroType][chapter * 6 + i]) {
                case 1:
                    drawText(centerX - 67, screenHeight - 105 + i * 16, "-----");
                    break;
                case 2: // 第i章
                    hintText = new StringBuffer()
                            .append("\u7b2c ")
                            .append(chapter * 6 + i + 1)
                            .append(" \u7ae0")
                            .toString();
                    drawText(centerX - 67, screenHeight - 105 + i * 16, hintText);
                    break;
                case 3: // 第i章 完成
                    hintText = new StringBuffer()
                            .append("\u7b2c ")
                            .append(chapter * 6 + i + 1)
                            .append(" \u7ae0")
                            .toString();
                    drawText(centerX - 67, screenHeight - 104 + i * 16, hintText);
                    drawText(centerX + 20, screenHeight - 104 + i * 16, "\u5B8C\u6210");
                    break;
            }
        }

        if (frameCounter == 2) {
            hintText = new StringBuffer()
                    .append("\u5728\u6307\u5b9a\u65f6\u95f4\u5185\u9700\u8981\u628a|\u654c\u4eba\u5168\u90e8\u6253\u5012\u3002\u82e5\u4f53|\u529b\u53d8\u4e3a0\u6216\u65f6\u95f4\u53d8\u4e3a0|\u5219\u4efb\u52a1\u5931\u8d25\u3002|\u9650\u5236\u65f6\u95f4[")
                    .append(stageData[chapter * 6 + missionRow + cardOrder[3 + heroType]][2] * 10)
                    .append("\u79d2]|\u654c\u6570 [")
                    .append(stageData[chapter * 6 + missionRow + cardOrder[3 + heroType]][0])
                    .append("\u540d]")
                    .toString();
            drawMenuWindow(hintText, 1);
        }

        drawImage(2, screenHeight - 17, menuUiImages[26]);
        drawImage(screenWidth - 28, screenHeight - 17, menuUiImages[27]);
    }


  void paintSlotPanel()
  {
    int slotCard;
    int slotSprite;

    // initialize on first frame

    if( frameCounter == 0 )
    {
      resetItemsLeft();
      onIdle();
      statChangeStep = 6;
      units[heroIndex].type = heroType;
      units[heroIndex].facing = 1;
      units[heroIndex].x = centerX;
      units[heroIndex].y = screenHeight - 122 - groundOffset;
      setAction( heroIndex, 2 );
      scrollX = 0;
      frameCounter++;
    }

    recalcStats();

    // キャラクタのアニメーションの選択

    if( equipRow == 1 && cursorPos < 5 )
    {
      setAction( heroIndex, 10 + activeTurn );
    }else
    {
      setAction( heroIndex, 0 );
    }

    // 画面初期化

    graphics.setColor( 248, 144, 80 );
    graphics.fillRect( 0, 0, screenWidth, screenHeight - 191 );

    for( int i = 0; i <= screenWidth / 40; i++ )
    {
      drawImage( i * 40, screenHeight - 191, menuUiImages[100] );
    }

    // キャラクタの描画

    drawUnit( heroIndex );

    // 状態の表示

    drawStats();

    // ステップの進行

    units[heroIndex].frameIndex++;

    if( units[heroIndex].frameIndex == units[heroIndex].frameCount )
    {
      activeTurn = ( activeTurn + 1 ) % heroStats[heroType][1];
    }

    drawCardPair( stageData[cardOrder[heroType] + storyStage][3] );

    // 情報パネルの描画

    setColor( 3 );
    graphics.fillRect( panelX + 4, screenHeight - 117, 167, 11 );

    drawPanel( panelX + 2, screenHeight - 108, panelX + 173, screenHeight - 73, 1 );

    drawImage( panelX + 4, screenHeight - 115, menuUiImages[22] );

    drawImage( panelX + 33, screenHeight - 115, menuUiImages[25] );

    for( int index = 0; index < 10; index++ )
    {
      slotCard = cardSlots[heroType][index];

      if( slotCard == 1 )
      {
        slotSprite = 30;
      }else if( slotCard >= 36 && slotCard <= 53 )
      {
        slotSprite = slotCard;
      }else
      {
        slotSprite = 31;
      }

      drawImage( panelX + 9 + index * 16, screenHeight - 99, menuUiImages[slotSprite] );
    }

    drawPanel( panelX + 2, screenHeight - 67, panelX + 93, screenHeight - 32, 1 );
    drawImage( panelX + 4, screenHeight - 73, menuUiImages[23] );
    drawImage( panelX + 33, screenHeight - 73, menuUiImages[25] );

    for( int index = 0; index < 5; index++ )
    {
      slotCard = skillSlots[heroType][index];

      if( slotCard == 1 )
      {
        slotSprite = 30;
      }else if( slotCard == 0 )
      {
        slotSprite = 31;
      }else
      {
        slotSprite = baseCardId[heroType] - 4 + slotCard;
      }

      drawImage( panelX + 9 + index * 16, screenHeight - 58, menuUiImages[slotSprite] );
    }

    drawPanel( panelX + 98, screenHeight - 67, panelX + 173, screenHeight - 32, 1 );
    drawImage( panelX + 100, screenHeight - 73, menuUiImages[24] );
    drawImage( panelX + 128, screenHeight - 73, menuUiImages[25] );

    for( int index = 0; index < 4; index++ )
    {
      slotCard = bonusSlots[index];

      if( slotCard == 1 )
      {
        slotSprite = 30;
      }else if( slotCard == 54 || slotCard == 55 )
      {
        slotSprite = slotCard;
      }else
      {
        slotSprite = 31;
      }

      drawImage( panelX + 105 + index * 16, screenHeight - 58, menuUiImages[slotSprite] );
    }

    drawPanel( panelX + 2, screenHeight - 32, panelX + 173, screenHeight + 4, 2 );

    graphics.setColor( 0xffffff );
    graphics.drawLine( panelX + 3, screenHeight - 118, panelX + 3, screenHeight );
    graphics.drawLine( panelX + 171, screenHeight - 118, panelX + 171, screenHeight );
    graphics.drawLine( 0, screenHeight - 118, 240, screenHeight - 118 );
    graphics.drawLine( 0, screenHeight - 1, 240, screenHeight - 1 );

    switch( equipRow )
    {
    case 0:

      slotCard = cardSlots[heroType][cursorPos];

      if( slotCard == 0 )
      {
        hintText = "请购买插槽";
      }else if( slotCard == 1 )
      {
        hintText = "可以使用的插槽";
      }else if( slotCard >= 36 && slotCard <= 44 )
      {
        if( slotCard == 44 )
        {
          hintText = "生命卡" + ( slotCard - 35 ) + "级(满级)";
        }else
        {
          hintText = "生命卡" + ( slotCard - 35 ) + "级(可融合)";
        }
      }else if( slotCard >= 45 && slotCard <= 53 )
      {
        if( slotCard == 53 )
        {
          hintText = "攻击卡" + ( slotCard - 44 ) + "级(满级)";
        }else
        {
          hintText = "攻击卡" + ( slotCard - 44 ) + "级(可融合)";
        }
      }

      graphics.setColor( 0 );
      drawMultiline( centerX - 78, screenHeight - 25, 14, hintText );
      break;

    case 1:

      if( cursorPos >= 0 && cursorPos <= 4 )
      {
        slotCard = skillSlots[heroType][cursorPos];

        switch( slotCard )
        {
        case 0:

          hintText = "不可以使用的插槽";
          graphics.setColor( 0 );
          drawMultiline( centerX - 78, screenHeight - 25, 14, hintText );
          break;

        case 1:

          hintText = "可以使用的插槽";
          graphics.setColor( 0 );
          drawMultiline( centerX - 78, screenHeight - 25, 14, hintText );
          break;

        default:

          hintText = textData.skillDescriptions[heroType * 15 + (slotCard - 4)];
          graphics.setColor( 0 );
          drawFirstLine( centerX - 84, screenHeight - 25, hintText );
          break;
        }
      }else if( cursorPos >= 6 && cursorPos <= 9 )
      {
        switch( bonusSlots[cursorPos - 6] )
        {
        case 1:
          hintText = "可以使用的插槽";
          break;
        case 54:
          hintText = "防御卡";
          break;
        case 55:
          hintText = "暴击卡";
          break;
        }

        graphics.setColor( 0 );
        drawMultiline( centerX - 82, screenHeight - 25, 14, hintText );
      }
      break;
    }

    // 选择框的描画

    drawImage( panelX + 8 + ( cursorPos * 16 ), screenHeight - 102 + ( equipRow * 41 ), menuUiImages[32 + blinkFrame / 3] );

    // 全ての属性カードを設置してください的提示

    if( slotNotice == 1 )
    {
      drawMenuWindow( "请设置所有的属性卡", 0 );
    }

    // 選択中のカードと前のカードの効果を表示

    if( equipRow == 0 )
    {
      if( statChangeStep < 6 )
      {

        slotCard = cardSlots[heroType][cursorPos];

        if( slotCard >= 36 && slotCard <= 44 )
        {
          drawStatChange( 115, 1 );
        }else if( slotCard >= 45 && slotCard <= 53 )
        {
          drawStatChange( 117, 1 );
        }

        if( swappedCard >= 36 && swappedCard <= 44 )
        {
          drawStatChange( 116, -1 );
        }else if( swappedCard >= 45 && swappedCard <= 53 )
        {
          drawStatChange( 118, -1 );
        }

        statChangeStep++;
      }else
      {
         swappedCard = 1;
      }
    }

    if( equipRow == 1 && cursorPos >= 6 )
    {
      if( statChangeStep < 6 )
      {
        slotCard = bonusSlots[cursorPos - 6];

        if( slotCard == 54 || slotCard == 55 )
        {
          drawStatChange( 121 + (slotCard - 54) * 2, 1 );
        }

        if( swappedCard == 54 || swappedCard == 55 )
        {
          drawStatChange( 122 + (swappedCard - 54) * 2, -1 );
        }

        statChangeStep++;
      }else
      {
        swappedCard = 1;
      }
    }

    drawImage( 2, screenHeight - 17, menuUiImages[26] );
    drawImage( screenWidth - 28, screenHeight - 17, menuUiImages[27] );
  }

  void paintCardPanel()
  {
    int item = 0;
    String label = "";

    // 初期化

    if( frameCounter == 0 )
    {
      resetItemsLeft();
      onIdle();
      units[heroIndex].type = heroType;
      units[heroIndex].facing = 1;
      units[heroIndex].x = centerX;
      units[heroIndex].y = screenHeight - 122 - groundOffset;
      setAction( heroIndex, 2 );
      scrollX = 0;
      frameCounter++;
    }

    // 画面の初期化
    graphics.setColor( 248, 144, 80 );
    graphics.fillRect( 0, 0, screenWidth, screenHeight - 191 );
    for( int index = 0; index < screenWidth; index += 40 )
    {
      drawImage( index, screenHeight - 191, menuUiImages[100] );
    }

    // キャラクタの描画
    if( pickMode == 2 )
    {
      loadAnimation( heroIndex, skills[heroType][cursorRow * 10 + cursorCol], 1 );
    }else
    {
      setAction( heroIndex, 0 );
    }

    drawUnit( heroIndex );
    nextFrame( heroIndex );

    // 画面パネルの描画

    setColor( 0 );
    graphics.fillRect( 0, screenHeight - 118, screenWidth, screenHeight );

    // 情報パネルの描画

    drawCardPair( stageData[cardOrder[heroType] + storyStage][3] );

    setColor( 3 );
    graphics.fillRect( panelX + 4, screenHeight - 114, 169, 8 );
    
    // パネルの中
    drawPanel( panelX + 2, screenHeight - 108, panelX + 173, screenHeight - 42, 1 );
    
    // 下のパネル
    drawPanel( panelX + 2, screenHeight - 42, panelX + 173, screenHeight + 8, 2 );

    graphics.setColor( 0xffffff );
    graphics.drawLine( panelX + 3, screenHeight - 118, panelX + 3, screenHeight );
    graphics.drawLine( panelX + 172, screenHeight - 118, panelX + 172, screenHeight );
    graphics.drawLine( 0, screenHeight - 118, 240, screenHeight - 118 );
    graphics.drawLine( 0, screenHeight - 1, 240, screenHeight - 1 );

    for( int index = 0; index < 20; index++ )
    {
      switch( pickMode )
      {
      case 1:

        item = cards[index];
        break;

      case 2:

        item = skills[heroType][index];

        if( item > 1 )
        {
          item = skills[heroType][index] + baseCardId[heroType] - 4;
        }
        break;

      case 3:

        item = bonusCards[index];
        break;
      }

      switch( item )
      {
      case 0:
        drawImage( panelX + 9 + index % 10 * 16, screenHeight - 97 + index / 10 * 27, menuUiImages[31] );
        break;
      case 1:
        drawImage( panelX + 9 + index % 10 * 16, screenHeight - 97 + index / 10 * 27, menuUiImages[30] );
        break;
      default:
        drawImage( panelX + 9 + index % 10 * 16, screenHeight - 97 + index / 10 * 27, menuUiImages[item] );
        break;
      }
    }

    // 选择框的描画

    drawImage( panelX + 8 + ( cursorCol * 16 ), screenHeight - 100 + ( cursorRow * 27 ), menuUiImages[32 + blinkFrame / 3] );

    switch( pickMode )
    {
    case 1:

      drawImage( panelX + 5, screenHeight - 115, menuUiImages[22] );
      drawImage( panelX + 38, screenHeight - 115, menuUiImages[25] );
      drawImage( panelX + 79, screenHeight - 115, menuUiImages[21] );
      item = cards[cursorRow * 10 + cursorCol];
      break;

    case 2:

      drawImage( panelX + 5, screenHeight - 115, menuUiImages[23] );
      drawImage( panelX + 30, screenHeight - 115, menuUiImages[25] );
      drawImage( panelX + 70, screenHeight - 115, menuUiImages[21] );
      item = skills[heroType][cursorRow * 10 + cursorCol];
      break;

    case 3:

      drawImage( panelX + 5, screenHeight - 115, menuUiImages[24] );
      drawImage( panelX + 34, screenHeight - 115, menuUiImages[25] );
      drawImage( panelX + 73, screenHeight - 115, menuUiImages[21] );
      item = bonusCards[cursorRow * 10 + cursorCol];
      break;
    }

    graphics.setColor( 0 );

    if( item == 0 )
    {
      drawText( centerX - 78, screenHeight - 36, "无法打开的插槽" );
    }else if( item == 1 )
    {
      drawText( centerX - 78, screenHeight - 36, "可以使用的插槽" );
    }else if( item >= 36 && item <= 44 )
    {
      label = "生命卡" + ( item - 35 ) + "级";
      drawText( centerX - 78, screenHeight - 38, label );
      drawText( centerX - 78, screenHeight - 20, "使生命值上升" );
    }else if( item >= 45 && item <= 53 )
    {
      label = "攻击卡" + ( item - 44 ) + "级";
      drawText( centerX - 78, screenHeight - 38, label );
      drawText( centerX - 78, screenHeight - 20, "使攻击力上升" );
    }else if( item == 54 )
    {
      drawText( centerX - 78, screenHeight - 38, "减轻受打击卡" );
      drawText( centerX - 78, screenHeight - 20, "增加防御 只能使用一次" );
    }else if( item == 55 )
    {
      drawText( centerX - 78, screenHeight - 38, "暴击卡:战斗中提升暴击" );
      drawText( centerX - 78, screenHeight - 20, ",只能使用一次." );
    }else
    {
      drawMultiline( centerX - 85, screenHeight - 40, 18, textData.skillDescriptions[heroType * 15 + item - 4] );
    }

    recalcStats();
    drawStats();

    drawImage( 2, screenHeight - 17, menuUiImages[26] );
    drawImage( screenWidth - 28, screenHeight - 17, menuUiImages[27] );
  }


    //目的:融合
    void drawFusion() {
        int offsetY = 20;
        int inset = 5;
        graphics.setColor(248, 144, 80);
        graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
        for (int i = 0; i < screenWidth; i += 40)
            drawImage(i, screenHeight - 191, menuUiImages[100]);
        units[heroIndex].x = centerX;
        setAction(heroIndex, 0);
        drawUnit(heroIndex);
        drawStats();
        nextFrame(heroIndex);
        setColor(0);
        graphics.fillRect(0, screenHeight - 118, screenWidth, 118);
        drawCardPair(stageData[cardOrder[heroType] + storyStage][3]);
        setColor(3);
        graphics.fillRect(panelX + 2, screenHeight - 115, 83, 37);
        graphics.fillRect(panelX + 3, screenHeight - 116, 81, 39);
        graphics.setColor(128, 156, 192);
        graphics.fillRect(panelX + 4, screenHeight - 109, 79, 29);
        drawImage(panelX + 35, screenHeight - 115, menuUiImages[28]);
        if (fusionCards[0] == 1)
            drawImage(panelX + 43 - 6, screenHeight - 105, menuUiImages[30]);
        else
            drawImage(panelX + 43 - 6, screenHeight - 105, menuUiImages[fusionCards[0]]);
        setColor(3);
        graphics.fillRect(panelX + 90, screenHeight - 115, 83, 37);
        graphics.fillRect(panelX + 91, screenHeight - 116, 81, 39);
        graphics.setColor(128, 156, 192);
        graphics.fillRect(panelX + 92, screenHeight - 109, 79, 29);
        drawImage(panelX + 123, screenHeight - 115, menuUiImages[29]);
        if (fusionCards[1] == 1)
            drawImage(panelX + 133 - 8, screenHeight - 105, menuUiImages[30]);
        else
            drawImage(panelX + 133 - 8, screenHeight - 105, menuUiImages[fusionCards[1]]);
        graphics.setColor(16777215);
        graphics.drawLine(panelX + 88, screenHeight - 117, panelX + 88, screenHeight - 78);
        graphics.drawLine(panelX + 86, screenHeight - 117, panelX + 86, screenHeight - 78);
        graphics.drawLine(panelX + 87, screenHeight - 117, panelX + 87, screenHeight - 78);
        graphics.drawLine(panelX + 85, screenHeight - 117, panelX + 85, screenHeight - 78);
        drawImage(centerX - 87, screenHeight - 106, menuUiImages[103]);
        setColor(3);
        graphics.fillRect(panelX + 2, screenHeight - 73, 171, 69);
        graphics.fillRect(panelX + 3, screenHeight - 74, 169, 71);
        graphics.setColor(128, 156, 192);
        graphics.fillRect(panelX + 4, screenHeight - 62, 167, 57);
        graphics.setColor(16777215);
        graphics.drawLine(panelX + 2, screenHeight - 78, panelX + 84, screenHeight - 78);
        graphics.drawLine(panelX + 87, screenHeight - 78, panelX + 171, screenHeight - 78);
        graphics.drawLine(panelX + 2, screenHeight - 77, panelX + 171, screenHeight - 77);
        graphics.drawLine(panelX + 2, screenHeight - 76, panelX + 171, screenHeight - 76);
        drawImage(panelX + 5, screenHeight - 73, menuUiImages[22]);
        drawImage(panelX + 35, screenHeight - 73, menuUiImages[25]);
        for (int i = 0; i < 20; i++)
            if (cards[i] == 1)
                drawImage(panelX + 9 + i % 10 * 16, screenHeight - 58 + i / 10 * 27, menuUiImages[30]);
            else
                drawImage(panelX + 9 + i % 10 * 16, screenHeight - 58 + i / 10 * 27, menuUiImages[cards[i]]);
        drawImage(panelX + 8 + cursorCol * 16, screenHeight - 61 + cursorRow * 27, menuUiImages[32 + blinkFrame / 3]);
        switch (fusionStep) {
            case 2:
            case 3:
            case 4:
                setColor(3);
                graphics.fillRect(panelX + 2, screenHeight - 115 + offsetY, 171, 37);
                graphics.fillRect(panelX + 3, screenHeight - 116 + offsetY, 169, 39);
                graphics.setColor(128, 156, 250);
                graphics.fillRect(panelX + 4, screenHeight - 109 + offsetY, 167, 29);
                graphics.drawLine(panelX + 5, screenHeight - 79 + offsetY, panelX + 170, screenHeight - 79 + offsetY);
                graphics.setColor(16777215);
                graphics.drawString("融合中……", centerX, screenHeight - 111 + offsetY, 1 | 0x10);
                setColor(3);
                graphics.fillRect(panelX + 9, screenHeight - 92 + offsetY, 155, 9);
                graphics.setColor(255, 255, 0);
                graphics.fillRect(panelX + 11, screenHeight - 90 + offsetY, -3 + bonusCount * 10, 5);
                if (bonusCount < 15) {
                    bonusCount++;
                } else {
                    if (fusionStep == 3) {
                        fusionStep = 5;
                        if (fusionTypes[0] != fusionTypes[1])
                            fusionOdds[4] = rollChance(50) + 1;
                        else
                            fusionOdds[4] = fusionTypes[0];
                        if (fusionOdds[4] == 1) //血卡
                            fusionCards[2] = fusionLevels[2] + 35;
                        else if (fusionOdds[4] == 2) //攻击卡
                            fusionCards[2] = fusionLevels[2] + 44;
                        for (int slot = 0; slot < 20; slot++)
                            if (cards[slot] == 1) {
                                cards[slot] = fusionCards[2];
                                break;
                            }

                        setAction(heroIndex, 17);
                        statChangeStep = 0;
                        playSound(8);
                    } else if (fusionStep == 4) {
                        fusionStep = 6;
                        playSound(9);
                    }
                    bonusCount = 0;
                }
                break;
            case 5:
                setColor(3);
                graphics.fillRect(panelX + 2 + inset, screenHeight - 134 + offsetY, 171 - 2 * inset, 56);
                graphics.fillRect(panelX + 3 + inset, screenHeight - 135 + offsetY, 169 - 2 * inset, 58);
                graphics.setColor(128, 156, 250);
                graphics.fillRect(panelX + 4 + inset, screenHeight - 117 + offsetY, 167 - 2 * inset, 33);
                graphics.drawLine(panelX + 5 + inset, screenHeight - 82 + offsetY, panelX + 170 - inset, screenHeight - 79 + offsetY);
                drawImage(screenWidth / 2 - 13, screenHeight - 133 + offsetY, menuUiImages[25]);
                graphics.setColor(16777215);
                if (fusionOdds[4] == 1) { //血卡
                    hintText = "[生命卡" + fusionLevels[2] + "级]";
                    graphics.drawString(hintText, centerX, screenHeight - 118 + offsetY, 1 | 0x10);
                } else if (fusionOdds[4] == 2) { //攻击卡
                    hintText = "[攻击卡" + fusionLevels[2] + "级]";
                    graphics.drawString(hintText, centerX, screenHeight - 118 + offsetY, 1 | 0x10);
                }
                graphics.drawString("融合成功", centerX, screenHeight - 101 + offsetY, 1 | 0x10);
                if (statChangeStep < 4) {
                    drawStatChange(119, 1);
                    statChangeStep++;
                }
                break;
            case 6:
                setColor(3);
                graphics.fillRect(panelX + 2 + inset, screenHeight - 134 + offsetY, 171 - 2 * inset, 56);
                graphics.fillRect(panelX + 3 + inset, screenHeight - 135 + offsetY, 169 - 2 * inset, 58);
                graphics.setColor(180, 156, 192);
                graphics.fillRect(panelX + 4 + inset, screenHeight - 117 + offsetY, 167 - 2 * inset, 33);
                graphics.drawLine(panelX + 5 + inset, screenHeight - 82 + offsetY, panelX + 170 - inset, screenHeight - 79 + offsetY);
                drawImage(screenWidth / 2 - 13, screenHeight - 133 + offsetY, menuUiImages[25]);
                graphics.setColor(16777215);
                graphics.drawString("融合失败，两个", centerX, screenHeight - 118 + offsetY, 1 | 0x10);
                graphics.drawString("能量卡消失  ", centerX, screenHeight - 101 + offsetY, 1 | 0x10);
                break;
            case 99:
                drawMenuWindow("已经是最高等级，|无法继续融合。", 0);
                break;
        }
        drawImage(2, screenHeight - 17, menuUiImages[26]);
        drawImage(screenWidth - 28, screenHeight - 17, menuUiImages[27]);
    }

    //目的:绘制四位数字
    void drawFourDigits(int x, int y, int value) {
        drawImage(x, y, numberImages[20 + value / 1000 % 10]);
        drawImage(x + 7, y, numberImages[20 + value / 100 % 10]);
        drawImage(x + 14, y, numberImages[20 + value / 10 % 10]);
        drawImage(x + 21, y, numberImages[20 + value % 10]);
    }

    //目的:商店界面
    void drawPhase() {
        switch (frameCounter) {
            case 0:
                resetItemsLeft();
                onIdle();
                units[heroIndex].type = heroType;
                units[heroIndex].x = centerX;
                setAction(heroIndex, 0);
                frameCounter++;
                break;
            case 1:
                graphics.setColor(248, 144, 80);
                graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
                for (int i = 0; i < screenWidth; i += 40)
                    drawImage(i, screenHeight - 191, menuUiImages[100]);
                drawStats();
                drawUnit(heroIndex);
                nextFrame(heroIndex);
                setColor(0);
                graphics.fillRect(0, screenHeight - 118, screenWidth, 118);
                drawCardPair(stageData[cardOrder[heroType] + storyStage][3]);
                setColor(3);
                graphics.fillRect(panelX + 2, screenHeight - 115, 171, 32);
                graphics.fillRect(panelX + 3, screenHeight - 116, 169, 34);
                graphics.setColor(128, 156, 192);
                graphics.fillRect(panelX + 4, screenHeight - 105, 167, 28);
                setColor(16777215);
                graphics.drawLine(panelX + 5, screenHeight - 76, panelX + 170, screenHeight - 76);
                drawImage(panelX + 5, screenHeight - 116, battleUiImages[1]);
                setColor(0);
                graphics.fillRect(panelX + 20, screenHeight - 116, 8, 9);
                graphics.fillRect(panelX + 2, screenHeight - 73, 171, 70);
                graphics.fillRect(panelX + 3, screenHeight - 74, 169, 76);
                drawFourDigits(panelX + 144, screenHeight - 113, gameData.prices[10 + shopCursor]);
                drawImage(panelX + 2, screenHeight - 42, menuUiImages[2]);
                drawImage(panelX + 170, screenHeight - 42, menuUiImages[3]);
                drawImage(panelX + 2, screenHeight - 5, menuUiImages[4]);
                drawImage(panelX + 170, screenHeight - 5, menuUiImages[5]);
                graphics.setColor(128, 156, 192);
                graphics.fillRect(panelX + 4, screenHeight - 72, 167, 68);
                setColor(16777215);
                graphics.drawLine(panelX + 5, screenHeight - 72, panelX + 170, screenHeight - 72);
                graphics.drawLine(panelX + 3, screenHeight - 118, panelX + 3, screenHeight);
                graphics.drawLine(panelX + 172, screenHeight - 118, panelX + 172, screenHeight);
                graphics.drawLine(0, screenHeight - 118, 240, screenHeight - 118);
                graphics.drawLine(0, screenHeight - 1, 240, screenHeight - 1);
                graphics.setColor(0);
                for (int i = 0; i < 10; i++) {
                    drawImage(panelX + 9 + i * 16, screenHeight - 102, menuUiImages[shopItems[i]]);
                    drawText(centerX - 78, screenHeight - 68, textData.rewardItems[10 + shopCursor]);
                    drawMultiline(centerX - 78, screenHeight - 50, 18, textData.cardDescriptions[10 + shopCursor]);
                }
                drawImage(panelX + 8 + shopCursor * 16, screenHeight - 105, menuUiImages[32 + blinkFrame / 3]);
                if (shopMessage == 1)
                    drawMenuWindow(errorText, 0);
                if (shopMessage == 2)
                    drawMenuWindow(errorText, 99);
                break;
            case 2:
                int item = shopItems[shopCursor + 10];
                int required = rangeTable[shopCursor + 10];
                int price = gameData.prices[shopCursor + 10];
                int missing = required;
                switch (item) {
                    case 36:
                    case 45:
                        for (int s = 0; s < 20; s++)
                            if (cards[s] == 1)
                                missing--;

                        break;
                    case 54:
                    case 55:
                        for (int s = 0; s < 20; s++)
                            if (bonusCards[s] == 1)
                                missing--;

                        break;
                    case 120:
                        for (int s = 4; s < 10; s++)
                            if (cardSlots[heroType][s] == 0)
                                missing--;

                        break;
                }
                if (missing > 0) {
                    errorText = "购买失败! 库存不足.";
                    shopMessage = 1;
                } else if (price > money) {
                    errorText = "金钱不足.";
                    shopMessage = 1;
                } else {
                    money -= price;
                    addPurchasedItems();
                }
                frameCounter = 1;
                break;
            case 3:
                drawYesNoDialog("在购买条目时需支付信息费和通话费。您想要购买吗？", costPrice);
                break;
        }
        drawImage(2, screenHeight - 17, menuUiImages[26]);
        drawImage(screenWidth - 28, screenHeight - 17, menuUiImages[27]);
    }


    //目的:绘制图片
    void drawImage(int x, int y, Image image) {
        graphics.drawImage(image, x, y, 0);
    }

    //目的:绘制血量、能量、金币
    void drawStats() {
        int[] digits = new int[8];
        int maxLife = units[heroIndex].maxLife;
        int attack = units[heroIndex].attack;
        drawImage(2, 4, menuUiImages[0]);
        drawImage(screenWidth - 102, 4, menuUiImages[1]);
        digits[0] = maxLife / 1000;
        digits[1] = maxLife % 1000 / 100;
        digits[2] = maxLife % 100 / 10;
        digits[3] = maxLife % 10;
        for (int n = 0; n < 4; n++)
            drawImage(35 + 7 * n, 8, numberImages[20 + digits[n]]);

        digits[0] = attack / 1000;
        digits[1] = attack % 1000 / 100;
        digits[2] = attack % 100 / 10;
        digits[3] = attack % 10;
        for (int n = 0; n < 4; n++)
            drawImage(35 + 7 * n, 18, numberImages[20 + digits[n]]);

        digits[0] = money / 10000000;
        digits[1] = money % 10000000 / 1000000;
        digits[2] = money % 1000000 / 100000;
        digits[3] = money % 100000 / 10000;
        digits[4] = money % 10000 / 1000;
        digits[5] = money % 1000 / 100;
        digits[6] = money % 100 / 10;
        digits[7] = money % 10;
        for (int n = 0; n < 8; n++)
            drawImage(screenWidth - 61 + 7 * n, 8, numberImages[20 + digits[n]]);
    }

    //目的:绘制面板两侧的图片
    void drawCardPair(int i) {
        drawImage(panelX - 40, screenHeight - 116, menuUiImages[104 + i * 2]);
        drawImage(panelX + 175 - 40, screenHeight - 116, menuUiImages[105 + i * 2]);
    }

    //目的:绘制人物选择界面的渲染
    void drawStageSelect() {
        String text = "";
        if (flags2[6] == 0) {
            screen = 400;
            frameCounter = 0;
            return;
        }
        if (frameCounter == 0) {
            resetItemsLeft();
            playSound(2);
            units[heroIndex].type = heroType;
            units[heroIndex].x = 0;
            units[heroIndex].y = screenHeight - 122 - groundOffset;
            units[heroIndex].facing = 1;
            scrollX = 0;
            recalcStats();
            setAction(heroIndex, 5);
            frameCounter++;
        }
        graphics.setColor(248, 144, 80);
        graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
        for (int i = 0; i <= screenWidth; i += 40)
            drawImage(i, screenHeight - 191, menuUiImages[100]);
        drawUnit(heroIndex);
        if (units[heroIndex].action == 5) {
            if (units[heroIndex].x < centerX - 18)
                units[heroIndex].x += units[heroIndex].frameSteps[units[heroIndex].frameIndex] * 2;
            else
                setAction(heroIndex, 0);
        }
        nextFrame(heroIndex);
        drawStats();
        setColor(0);
        graphics.fillRect(0, screenHeight - 118, screenWidth, screenHeight);
        drawCardPair(1);
        setColor(3);
        graphics.fillRect(panelX + 4, screenHeight - 114, 169, 5);
        drawPanel(panelX + 2, screenHeight - 111, panelX + 173, screenHeight - 44, 1); //描述边框
        drawImage(panelX + 6, screenHeight - 115, menuUiImages[19]);
        drawPanel(panelX + 2, screenHeight - 45, panelX + 173, screenHeight + 7, 2); //头像边框
        for (int j = 0; j < 3; j++)
            drawImage(panelX + 9 + 57 * j, screenHeight - 100, menuUiImages[97 + j]);

        drawImage(panelX + 8 + heroType * 57, screenHeight - 103, menuUiImages[34 + frameTick / 3 % 2]);

        //右侧白框
        setColor(16777215);
        graphics.fillRect(panelX + 170, screenHeight - 118, 2, screenHeight);
        graphics.drawLine(panelX + 3, screenHeight - 118, panelX + 3, screenHeight);
        graphics.drawLine(0, screenHeight - 118, 240, screenHeight - 118); //下白线
        graphics.drawLine(0, screenHeight - 1, 240, screenHeight - 1);
        graphics.setColor(0);
        switch (heroType) {
            case 0:
                text = "[天行者-武龙]可平均分|配力量和速度";
                break;
            case 1:
                text = "[力斗者-天洪]可以爆发|出巨大能量";
                break;
            case 2:
                text = "[乱舞者-安琪]以华丽的|技能为主";
                break;
        }
        drawMultiline(centerX - 80, screenHeight - 43, 20, text);
        if (shopMessage > 0)
            drawMenuWindow(errorText, 0);
    }

    //目的:状态栏的渲染
    void drawFrame() {
        setColor(3);
        graphics.fillRect(0, 0, screenWidth, 33);
        setColor(3);
        graphics.fillRect(0, screenHeight - 320, screenWidth, screenHeight - 289);
        graphics.fillRect(0, screenHeight - 19, screenWidth, screenHeight);
        drawImage(centerX - 75, screenHeight - 12, menuUiImages[13]);
        drawImage(centerX - 5, screenHeight - 9, menuUiImages[18]);
        drawImage(centerX + 3, screenHeight - 12, menuUiImages[16]);
    }

    void runStage() {
        if (frameCounter == 0) {
            resetItemsLeft();
            onIdle();
            resetAllUnits();
            scrollX = 0;
            sceneStep = 0;
            frameCounter++;
        }
        drawBackground(stageKinds[heroType][storyStage] % 10);
        drawFrame();
        switch (stageKinds[heroType][storyStage] / 10) { //这里决定是哪种战斗模式
            case 1:
                runOpening();
                break;
            case 2:
                runChase();
                break;
            case 3:
                runBattleIntro();
                break;
            case 4:
                runTwoEnemies();
                break;
            case 5:
                runRetreat();
                break;
            case 6:
                runAmbush();
                break;
            case 7:
                runDuel();
                break;
            case 8:
                runSiege();
                break;
            case 9:
                runReturn();
                break;
            case 10:
                runEscape();
                break;
            case 11:
                runFinale();
                break;
            case 12:
                runLastStand();
                break;
            case 13:
                stepIntro();
                break;
        }
    }

    //目的:重新计算角色的一些属性（血量，能量，攻击...），并且加上已有技能的加成
    void recalcStats() {
        units[heroIndex].maxLife = heroStats[heroType][2] * 6;
        units[heroIndex].attack = heroStats[heroType][3] * 9;
        units[heroIndex].critChance = heroStats[heroType][4];
        units[heroIndex].defense = heroStats[heroType][8];
        for (int i = 0; i < 10; i++) //技能卡
            if ((cardSlots[heroType][i] >= 36) && (cardSlots[heroType][i] <= 44))
                units[heroIndex].maxLife += (cardSlots[heroType][i] - 36 + 1) * heroStats[heroType][6]; //补血
            else if ((cardSlots[heroType][i] >= 45) && (cardSlots[heroType][i] <= 53))
                units[heroIndex].attack += (cardSlots[heroType][i] - 45 + 1) * heroStats[heroType][7] - heroStats[heroType][12]; //攻击
        for (int j = 0; j < 5; j++) //突破技能
            switch (bonusSlots[j]) {
                case 54:
                    units[heroIndex].defense += heroStats[heroType][9];
                    break;
                case 55:
                    units[heroIndex].critChance += heroStats[heroType][10];
                    break;
            }
    }


    void drawBattle() {
        int i;
        int x;

        if(campHintShown == 0 && heroType == 0) {
            switch(flags2[5]) {
            case -1:
            case 0:
                if(storyStage == 0) {
                    flags2[5]++;
                    campHintShown = 1;
                }
                break;
            case 1:
            case 2:
            case 3:
                if(storyStage == 1) {
                    flags2[5]++;
                    campHintShown = 1;
                }
                break;
            case 4:
            case 5:
                if(storyStage >= 1 && missionStates[0][0] == 3) {
                    flags2[5]++;
                    campHintShown = 1;
                }
                break;
            case 6:
            case 7:
            case 8:
                if(storyStage >= 2 && missionStates[0][0] == 3) {
                    flags2[5]++;
                    campHintShown = 1;
                }
                break;
            }
        }
        if(frameCounter == 0) {
            resetItemsLeft();
            onIdle();
            if (stageMode == 0) {
                saveGame();
            }
            fadeScreen();
            recalcStats();
            statChangeStep = 0;
            equipRow = 0;
            cursorPos = 0;
            tick = 0;
            units[heroIndex].type = heroType;
            units[heroIndex].facing = 1;
            units[heroIndex].x = centerX;
            units[heroIndex].y = screenHeight - 122 - groundOffset;
            setAction(heroIndex, 2);
            scrollX = 0;
            frameCounter++;
        }
        graphics.setColor(248, 144, 80);
        graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
        setColor(0);
        graphics.fillRect(0, screenHeight - 118, screenWidth, screenHeight);
        for(x = 0; x <= screenWidth; x += 40) {
            drawImage(x - frameTick % 8 * 5, screenHeight - 191, menuUiImages[100]);
        }

        drawUnit(heroIndex);
        nextFrame(heroIndex);
        drawStats();
        if(stageMode != 0) {
            drawCardPair(stageData[cardOrder[6] + storyStage][3]);
        }
        else {
            drawCardPair(stageData[cardOrder[heroType] + storyStage][3]);
        }

        drawPanel(panelX + 2 - 30, screenHeight - 116 - 40, panelX + 173 + 30, screenHeight + 10, 0);

        drawPanel(panelX + 2 - 30, screenHeight - 27 - 15, panelX + 173 + 30, screenHeight - 3 - 10, 2);
        for(i = 0; i < 5; i++) {
            if(i == menuRow) {
                drawImage(panelX + 9, screenHeight - 112 + menuRow * 22 - 40, menuUiImages[8]);
                drawImage(panelX + 163, screenHeight - 112 + menuRow * 22 - 40, menuUiImages[9]);
                setColor(3);
                graphics.fillRect(panelX + 13 - 30, screenHeight - 112 + menuRow * 22 - 40, 210, 20);
                graphics.setColor(0xffffff);
                // 绘制菜单的选项
                if(stageMode != 0) {
                    drawText(centerX - 20, screenHeight - 112 + menuRow * 22 - 37, textData.modeMenuLabels[menuRow]);
                }
                else {
                    graphics.drawString(textData.menuCategories[menuRow], centerX, screenHeight - 112 + menuRow * 22 - 40, Graphics.TOP | Graphics.HCENTER);
                }
            }
            else {
                drawImage(panelX + 9, screenHeight - 112 + i * 22 - 40, menuUiImages[6]);
                drawImage(panelX + 163, screenHeight - 112 + i * 22 - 40, menuUiImages[7]);
                graphics.setColor(72, 92, 136);
                graphics.fillRect(panelX + 13 - 30, screenHeight - 112 + i * 22 - 40, 210, 20);
                graphics.setColor(0xffffff);
                if(stageMode != 0) {
                    drawText(centerX - 20, screenHeight - 112 + i * 22 - 37, textData.modeMenuLabels[i]);
                }
                else {
                    graphics.drawString(textData.menuCategories[i], centerX, screenHeight - 112 + i * 22 - 40, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        if(campHintShown != 0) {
            drawHint(flags2[5]);
        }
        graphics.setColor(0);
        if(stageMode != 0) {
            drawText(centerX - 100, screenHeight - 40, textData.menuHints[menuRow]);
        }
        else {
            graphics.drawString(textData.categoryHints[menuRow], centerX, screenHeight - 40, Graphics.TOP | Graphics.HCENTER);
        }
        drawImage(centerX - 30, screenHeight - 8 - 10, menuUiImages[17]);
    }

    void drawDialog() {
        if(frameCounter == 0) {
            resetItemsLeft();
            textOffset = 0;
            playSound(0);
            setAction(heroIndex, 5);
            units[heroIndex].x = screenWidth / 2;
            units[heroIndex].y = screenHeight - 122 - groundOffset;
            frameCounter++;
        }
        graphics.setColor(248, 144, 80);
        graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
        setColor(3);
        graphics.fillRect(0, screenHeight - 118, screenWidth, screenHeight);
        for(int x = 0; x <= screenWidth; x += 40) {
            drawImage(x - frameTick % 4 * 10, screenHeight - 191, menuUiImages[100]);
        }

        drawUnit(heroIndex);
        units[heroIndex].frameIndex = (units[heroIndex].frameIndex + 1) % units[heroIndex].frameCount;
        drawImage(panelX + 39, screenHeight - 115, battleUiImages[5]);
        drawImage(panelX + 110, screenHeight - 115, numberImages[(storyStage + 1) / 10]);
        drawImage(panelX + 127, screenHeight - 115, numberImages[(storyStage + 1) % 10]);
        graphics.setColor(0xffffff);
        if(stageMode != 0) {
            drawMultiline(centerX - 90, screenHeight - 100, 20, "我是想要挑战" + "自己的极限才来参加战斗的。" + "没有人比我更想早点儿结束战斗了！！");
        }
        else {
            drawMultiline(centerX - 90, screenHeight - 100, 20, textData.backstoryText[jumpTable[heroType][storyStage] + textOffset]);
        }
        drawImage(panelX, screenHeight - 15, menuUiImages[13]);
        drawImage(panelX + 76, screenHeight - 12, menuUiImages[18]);
        drawImage(panelX + 91, screenHeight - 15, menuUiImages[16]);
    }

    // ===============================================//
    //               handleKey系列函数                //
    // ===============================================//
    void handleIntroKey() {
        if(frameCounter == 0) {
            return;
        }
        if(frameCounter == 1) {
            switch(keyCode) {
            default:
                return;
            case KEY_SOFT_RIGHT:
                break;
            case KEY_FIRE:
            case 53: // KEY_NUM5
                if(introPage < 4) {
                    if(typedChars == textLength) {
                        introPage++;
                        typedChars = 0;
                    }
                    else {
                        typedChars = textLength;
                    }
                    return;
                }
            }

            frameCounter = 2;
        }
        else if(frameCounter == 6) {
            switch(keyCode) {
            case KEY_FIRE:
                frameCounter = 7;
                break;

            default:
                return;
            }
        }
    }

    void handlePauseKey() {
        if(frameCounter == 0 || slideStep != 0) {
            return;
        }
        switch(keyCode) {
        default:
            return;

        case KEY_LEFT:
            playSound(16);
            slideStep = -1;
            menuIndex = (menuIndex + 5) % 6;
            break;

        case KEY_RIGHT:
            playSound(16);
            slideStep = 1;
            menuIndex = (menuIndex + 1) % 6;
            break;

        case KEY_SOFT_LEFT:
        case KEY_FIRE:
            playSound(17);
            switch(menuIndex) {
            case 0: {
                if (active) {
                    loading = true;
                    loadProgress = 0;
                    try {
                        musicPlayer.stop();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    if(flags2[4] != 1) {
                        confirmChoice = 1;
                    }
                    else {
                        confirmChoice = 0;
                    }

                    screen = 30;
                    frameCounter = 0;
                }
                break;
            }
            case 1:
                dialogIndex = 0;
                break;
            case 2:
                screen = 800;
                break;
            case 3:
                lastKey = 0;
                break;
            case 4:
                creditsPage = 0;
                break;
            case 5:
                screen = 600;
                break;
            }
            break;
        }
    }

    void handleTitleKey() {
        if(frameCounter == 0) {
            return;
        }
        switch(keyCode) {
        default:
            return;
        case KEY_SOFT_RIGHT:
            loadTitleImages();
            screen = 20;
            break;
        case KEY_FIRE:
            playSound(17);
            switch(confirmChoice) {
            case 0:
                stageMode = 0;
                loadGame();
                if(storyStage == 0 && needSave) {
                    needSave = false;
                    initGame();
                    saveGame();
                    screen = 32;
                    frameCounter = 0;
                }
                else {
                    screen = 100;
                    frameCounter = 0;
                }
                break;
            case 1:
                stageMode = 0;
                if(flags2[4] != 1) {
                    initGame();
                    saveGame();
                    screen = 32;
                    frameCounter = 0;
                }
                else {
                    confirmIndex = 1;
                }
                break;
            }
            break;
        case KEY_DOWN:
            playSound(16);
            confirmChoice = (confirmChoice + 1) % 2;
            if(confirmChoice == 0 && flags2[4] != 1) {
                confirmChoice = 1;
            }
            break;
        case KEY_UP:
            playSound(16);
            confirmChoice = (confirmChoice + 1) % 2;
            if(confirmChoice == 0 && flags2[4] != 1) {
                confirmChoice = 1;
            }
            break;
        }
    }

    void handleYesNo() {
        switch(keyCode) {
        case KEY_DOWN:
        case KEY_UP:
            lastAction = (lastAction + 1) % 2;
            break;
        case KEY_FIRE:
            if(lastAction == 0) {
                resetHero();
                resetAllUnits();
                resetSlots();
                loadTitleImages();
                screen = 20;
                frameCounter = 0;
            }
            lastAction = -1;
            focusIndex = -1;
            break;
        case KEY_SOFT_RIGHT:
            lastAction = -1;
            break;
        }
    }

    void handleOptionKey() {
        switch(keyCode) {
        case KEY_DOWN:
        case KEY_UP:
            confirmIndex = (confirmIndex + 1) % 2;
            break;
        case KEY_FIRE:
            if(confirmIndex == 0) {
                flags2[6] = 0;
                initGame();
                saveGame();
                screen = 32;
                frameCounter = 0;
            }
        case KEY_SOFT_RIGHT:
            confirmIndex = -1;
            break;
        }
    }

    void handleChoiceKey() {
        switch(keyCode) {
        default:
            return;
        case KEY_UP:
            playSound(16);
            focusIndex = (focusIndex + 2) % 3;
            break;
        case KEY_DOWN:
            playSound(16);
            focusIndex = (focusIndex + 1) % 3;
            break;
        case KEY_FIRE:
            playSound(17);
            switch(focusIndex) {
            case 0:
                dialogIndex = 0;
                return;
            case 1:
                lastKey = 0;
                return;
            case 2:
                lastAction = 0;
                return;
            }
            break;
        case KEY_SOFT_RIGHT:
            focusIndex = -1;
            break;
        }
    }

    void handleLongKey() {
        switch(keyCode) {
        default:
            return;
        case KEY_RIGHT:
            playSound(16);
            dialogIndex = (dialogIndex + 1) % textData.stories.length;
            break;
        case KEY_LEFT:
            playSound(16);
            dialogIndex = (dialogIndex + (textData.stories.length - 1)) %
                textData.stories.length;
            break;
        case KEY_SOFT_RIGHT:
            dialogIndex = -1;
            break;
        }
    }

    void checkUnlockCode() {
        // Secret key sequences held in recentKeys unlock extras
        if(recentKeys[3] == 48 && recentKeys[2] == 56
           && recentKeys[1] == 50 && recentKeys[0] == 53) {
            clearCounts[0] = 1;
            clearCounts[1] = 1;
            clearCounts[2] = 1;
            playSound(17);
        }
        if(recentKeys[3] == 49 && recentKeys[2] == 50
           && recentKeys[1] == 52 && recentKeys[0] == 56) {
            ammo = 1;
            playSound(17);
        }
        switch(keyCode) {
        default:
            break;
        case KEY_LEFT:
            playSound(16);
            creditsPage = (creditsPage + (textData.creditsText.length - 1)) %
                textData.creditsText.length;
            break;
        case KEY_RIGHT:
            playSound(16);
            creditsPage = (creditsPage + 1) % textData.creditsText.length;
            break;
        case KEY_SOFT_RIGHT:
            creditsPage = -1;
            aboutImage = null;
            break;
        }
    }

    void handleSettingsKey() {
        switch(keyCode) {
        case KEY_DOWN:
        case KEY_UP:
            playSound(16);
            lastKey = (lastKey + 1) % 2;
            break;
        case KEY_SOFT_RIGHT:
            lastKey = -1;
            saveGame();
            break;
        case KEY_FIRE:
        case KEY_RIGHT:
            switch(lastKey) {
            case 0:
                flags2[1] = (flags2[1] + 1) % 2;
                if(flags2[1] == 0) {
                    try {
                        musicPlayer.stop();
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    updateMusic();
                }
                playSound(16);
                break;
            case 1:
                flags2[2] = (flags2[2] + 1) % 3;
                break;
            case 2:
                flags2[3] = (flags2[3] + 1) % 2;
                vibrate(500);
                break;
            }
            break;
        case KEY_LEFT:
            switch(lastKey) {
            case 0:
                flags2[1] = (flags2[1] + 1) % 2;
                if(flags2[1] == 0) {
                    try {
                        musicPlayer.stop();
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    updateMusic();
                }
                playSound(16);
                break;
            case 1:
                flags2[2] = (flags2[2] + 2) % 3;
                break;
            case 2:
                flags2[3] = (flags2[3] + 1) % 2;
                vibrate(500);
                break;
            }
            break;
        }
    }

    void handleStageSelect() {
        if(frameCounter == 0) {
            return;
        }
        if(shopMessage > 0) {
            if(keyCode == KEY_FIRE) {
                shopMessage = 0;
            }
            return;
        }
        switch(keyCode) {
        default:
            return;

        case KEY_LEFT:
            heroType = (heroType + 2) % 3;
            frameCounter = 0;
            break;

        case KEY_RIGHT:
            heroType = (heroType + 1) % 3;
            frameCounter = 0;
            break;

        case KEY_FIRE:
            playSound(17);
            flags2[4] = 1;
            saveGame();
            if(stageMode != 0) {
                screen = 100;
            }
            else {
                screen = 70;
            }
            frameCounter = 0;
            break;
        }
    }

    void handleBoardKey() {
        if(frameCounter == 0) {
            return;
        }
        switch(sceneMode) {
        default:
            break;

        case 0:
            switch(keyCode) {
            default:
                break;

            case KEY_SOFT_RIGHT:
                startLevel2();
                break;

            case KEY_FIRE:
		switch(heroType) {
                case 1:
		case 2:
                    if(storyStage == 0) {
                        if(sceneStep == 3) {
                            advanceStep();
                        }
                        else if(sceneStep == 4) {
                            startLevel2();
                        }
                    }
                    break;

                case 0:
                    if(storyStage == 0) {
                        if(sceneStep == 4 || sceneStep == 5) {
                            advanceStep();
                        }
                        else if(sceneStep == 7) {
                            startLevel2();
                        }
                    }
                    break;
	        }
            }
            break;

        case 3:
            switch(keyCode) {
            default:
                break;

            case KEY_SOFT_RIGHT:
                startLevel2();
                break;

            case KEY_FIRE:
                switch(heroType) {
                case 1:
                    switch(storyStage) {
                    case 1:
                        if(sceneStep >= 4 && sceneStep <= 10) {
                            advanceStep();
                        }
                        else if(sceneStep == 11) {
                            startLevel2();
                        }
                        break;

                    case 7:
                        if(sceneStep >= 5 && sceneStep <= 12) {
                            advanceStep();
                        }
                        else if(sceneStep == 13) {
                            startLevel2();
                        }
                        break;

                    case 10:
                        if(sceneStep >= 3 && sceneStep <= 7 || sceneStep == 9) {
                            advanceStep();
                        }
                        else if(sceneStep == 10) {
                            startLevel2();
                        }
		        break;
                    case 2:
                    case 4:
                        if(sceneStep == 4 || sceneStep == 5) {
                            advanceStep();
                        }
                        else if(sceneStep == 7) {
                            startLevel2();
                        }
                        break;
                    }
		    break;
                case 0:
                    switch(storyStage) {
                    case 11:
                        if(sceneStep >= 3 && sceneStep <= 9) {
                            advanceStep();
                        }
                        else if(sceneStep == 10) {
                            startLevel2();
                        }
                        break;

                    case 3:
                        if(sceneStep >= 3 && sceneStep <= 7) {
                            advanceStep();
                        }
                        else if(sceneStep == 8) {
                            startLevel2();
                        }
                        break;

                    case 6:
                        if(sceneStep >= 3 && sceneStep <= 7) {
                            advanceStep();
                        }
                        else if(sceneStep == 13) {
                            startLevel2();
                        }
                        break;

                    case 9:
                        if(sceneStep >= 4 && sceneStep <= 8) {
                            advanceStep();
                        }
                        else if(sceneStep == 10) {
                            startLevel2();
                        }
                        break;
                    case 12:
                        if(sceneStep >= 5 && sceneStep <= 12) {
                            advanceStep();
                        }
                        else if(sceneStep == 13) {
                            startLevel2();
                        }
                        break;
                    }
                    break;
                case 2:
                    switch(storyStage) {
                    case 5:
                        if(sceneStep >= 3 && sceneStep <= 10) {
                            advanceStep();
                        }
                        else if(sceneStep == 11) {
                            startLevel2();
                        }
                        break;

                    case 8:
                        if(sceneStep >= 3 && sceneStep <= 7) {
                            advanceStep();
                        }
                        else if(sceneStep == 8) {
                            startLevel2();
                        }
                        break;

                    case 3:
                        if(sceneStep == 4 || sceneStep == 5) {
                            advanceStep();
                        }
                        else if(sceneStep == 7) {
                            startLevel2();
                        }
                        break;

                    case 1:
                        if(sceneStep == 1 || sceneStep == 3) {
                            advanceStep();
                        }
                        else if(sceneStep == 4) {
                            startLevel2();
                        }
                        break;

                    case 11:
                        if(sceneStep >= 3 && sceneStep <= 9) {
                            advanceStep();
                        }
                        else if(sceneStep == 10) {
                            startLevel2();
                        }
                        break;
                    }
                    break;
                }
            }
            break;
        }
    }

    void handleMenuRowKey() {
        if(frameCounter == 0) {
            return;
        }
        if(campHintShown != 0) {
            if(keyCode == KEY_FIRE) {
                campHintShown = 0;
            }
            return;
        }
        switch(keyCode) {
        default:
            return;

        case KEY_SOFT_LEFT:
            focusIndex = 0;
            break;

        case KEY_DOWN:
            playSound(16);
            menuRow = (menuRow + 1) % 5;
            break;

        case KEY_UP:
            playSound(16);
            menuRow = (menuRow + 4) % 5;
            break;

        case KEY_FIRE:
            switch(menuRow) {
            default:
                break;

            case 0:
                playSound(17);
                screen = 200;
                frameCounter = 0;
                break;

            case 1:
                if(stageMode == 0) {
                    playSound(17);
                    screen = 201;
                    frameCounter = 0;
                }
                break;

            case 4:
                if(stageMode == 0) {
                    playSound(17);
                    screen = 204;
                    frameCounter = 0;
                }
                break;

            case 3:
                if(stageMode == 0) {
                    playSound(17);
                    screen = 203;
                    frameCounter = 0;
                }
                break;
            case 2:
                playSound(17);
                screen = 202;
                frameCounter = 0;
            }
            break;
        }
    }

    void handleTextKey() {
        if(frameCounter == 0) {
            return;
        }
        switch(keyCode) {

        case KEY_SOFT_RIGHT:
            textOffset = 0;
            screen = 100;
            frameCounter = 0;
            break;

        case KEY_FIRE: // 确认键
            if(stageMode != 0) {
                textOffset = idleTimer;
                bossLevel = 0;
            } else {
                idleTimer = jumpTable[heroType][storyStage + 1] - jumpTable[heroType][storyStage];
                textOffset++;
            }

            if(textOffset >= idleTimer) {
                screen = 10000;
                frameCounter = 0;
            }
            break;

        default:
            break;
        }
    }

    void handleGridKey() {
        switch(frameCounter) {
        default:
            return;

        case 1:
            switch(keyCode) {
            default:
                return;

            case KEY_RIGHT:
            case KEY_LEFT:
                if(chapter == 0) {
                    if(missionStates[heroType][6] >= 1) {
                        playSound(16);
                        chapter = 1;
                        missionRow = 0;
                    }
                }
                else {
                    chapter = 0;
                    missionRow = 0;
                    playSound(16);
                }
                break;

            case KEY_SOFT_LEFT:
            case KEY_FIRE:
                mission = chapter * 6 + missionRow;
                if(missionStates[heroType][mission] >= 2) {
                    frameCounter = 2;
                    playSound(17);
                }
                break;

            case KEY_DOWN:
                if(missionRow < 5 && missionStates[heroType][chapter * 6 + missionRow + 1] >= 1) {
                    missionRow++;
                    playSound(16);
                }
                break;

            case KEY_UP:
                if(missionRow > 0 && missionStates[heroType][chapter * 6 + missionRow - 1] >= 1) {
                    missionRow--;
                    playSound(16);
                }
                break;

            case KEY_SOFT_RIGHT:
                screen = 100;
                frameCounter = 0;
                break;
            }
            break;

        case 2:
            switch(keyCode) {
            default:
                return;

            case KEY_SOFT_LEFT:
            case KEY_FIRE:
                playSound(17);
                screen = 10003;
                frameCounter = 0;
                break;

            case KEY_SOFT_RIGHT:
                frameCounter = 1;
                break;
            }
            break;
        }
    }


  void navigateMenu() {
    if (frameCounter == 0) {
      return;
    }
    switch (pickMode) {
      case 0: {
        switch (keyCode) {
          case KEY_SOFT_LEFT:
          case KEY_FIRE: {
            playSound(17);
            setAction(heroIndex, 0);
            if (equipRow == 0) {
              if (cardSlots[heroType][cursorPos] != 0) {
                pickMode = 1;
              }
            }
            else if (cursorPos >= 0 && cursorPos <= 4) {
              if (skillSlots[heroType][cursorPos] != 0) {
                pickMode = 2;
              }
            }
            else if (cursorPos >= 6 && cursorPos <= 9) {
              pickMode = 3;
            }
            break;
          }
          case KEY_DOWN:
          case KEY_UP: {
            playSound(16); // 上下按键
            equipRow = (equipRow + 1) % 2;
            if (equipRow == 1 && cursorPos == 5) {
              cursorPos = 6;
            }
            break;
          }
          case KEY_RIGHT: {
            playSound(16); // 方向键
            cursorPos = (cursorPos + 1) % 10;
            if (equipRow == 1 && cursorPos == 5) {
              cursorPos = 6;
            }
            break;
          }
          case KEY_LEFT: {
            playSound(16);
            cursorPos = (cursorPos + 9) % 10;
            if (equipRow == 1 && cursorPos == 5) {
              cursorPos = 4;
            }
            break;
          }
          case KEY_SOFT_RIGHT: { // 右功能键
            if (canPlaceRow() != 0) {
              if (stageMode == 0) {
                saveGame();
              }
              screen = 100;
              frameCounter = 0;
            }
            else {
              slotNotice = 1;
            }
            break;
          }
        }
        break;
      }
      case 2: {
      }
      case 3:
      case 1: {
        switch (keyCode) {
          case KEY_SOFT_RIGHT: { // 右功能键：退回
            pickMode = 0;
            cursorCol = 0;
            cursorRow = 0;
            break;
          }
          case KEY_SOFT_LEFT:
          case KEY_FIRE: {
            playSound(17);
            switch (pickMode) {
              case 1: {
                int shift = cursorRow * 10 + cursorCol;
                if (cards[shift] != 0 && cardSlots[heroType][cursorPos] != 0) {
                  swappedCard = cardSlots[heroType][cursorPos];
                  cardSlots[heroType][cursorPos] = cards[shift];
                  cards[shift] = swappedCard;
                  statChangeStep = 0;
                }
                break;
              }
              case 2: {
                int shift = cursorRow * 10 + cursorCol;
                if (skills[heroType][shift] != 0 && skillSlots[heroType][cursorPos] != 0) {
                  swappedCard = skillSlots[heroType][cursorPos];
                  skillSlots[heroType][cursorPos] = skills[heroType][shift];
                }
                break;
              }
              case 3: {
                int shift = cursorRow * 10 + cursorCol;
                if (bonusCards[shift] != 0 && bonusSlots[cursorPos - 6] != 0) {
                  swappedCard = bonusSlots[cursorPos - 6];
                  bonusSlots[cursorPos - 6] = bonusCards[shift];
                  bonusCards[shift] = swappedCard;
                  statChangeStep = 0;
                }
                break;
              }
            }
            pickMode = 0;
            cursorCol = 0;
            cursorRow = 0;
            break;
          }
          case KEY_RIGHT: {
            playSound(16); // 方向键
            cursorCol = (cursorCol + 1) % 10;
            break;
          }
          case KEY_LEFT: {
            playSound(16);
            cursorCol = (cursorCol + 9) % 10;
            break;
          }
          case KEY_DOWN:
          case KEY_UP: {
            playSound(16); // 上下按键
            cursorRow = (cursorRow + 1) % 2;
            break;
          }
        }
        break;
      }
    }
  }

  void confirmSelection() {
    if (frameCounter == 0) {
      return;
    }

    switch (keyCode) {
      case KEY_FIRE:
      {
        loadTitleImages();
        screen = 20;
        frameCounter = 0;
        break;
      }
    }
  }

  // 兵营前几格中没有值为1的格子时返回1，否则返回0
  int canPlaceRow() {
    for (int i = 0; i < heroStats[heroType][1]; ++i) {
      if (skillSlots[heroType][i] == 1) {
        return 0;
      }
    }
    return 1;
  }

  /**
   * 核心购买流程：
   * fusionStep=99 表示整个购买操作被取消，恢复所有变量，回到初始状态
   */
  void handleSelection() {
    switch (keyCode) {
      case KEY_SOFT_RIGHT: { // 右功能键：退回
        if (fusionStep == 1 && fusionCards[0] != 1) {
          cards[pickedSlot] = fusionCards[0]; // 恢复原来位置
          fusionCards[0] = 1;
        }
        if (fusionStep != 2 && fusionStep != 3 && fusionStep != 4 && fusionStep != 5 && fusionStep != 6 && fusionStep != 99) {
          if (stageMode == 0) {
            saveGame();
          }
          fusionStep = 0;
          cursorCol = 0;
          cursorRow = 0;
          pickMode = 0;
          screen = 100;
          frameCounter = 0;
        }
        break;
      }
      case KEY_SOFT_LEFT:
      case KEY_FIRE: {
        int slot = cursorRow * 10 + cursorCol;
        if (fusionStep == 0) {
          playSound(17);
          if (cards[slot] == 44 || cards[slot] == 53) {
            fusionStep = 99;
          }
          else if (cards[slot] >= 36 && cards[slot] <= 53) {
            pickedSlot = cursorRow * 10 + cursorCol;
            fusionCards[0] = cards[slot];
            cards[slot] = 1;
            fusionStep = 1;
          }
        }
        else if (fusionStep == 1) {
          playSound(17);
          if (cards[slot] == 44 || cards[slot] == 53) {
            fusionStep = 99;
          }
          else if (cards[slot] >= 36 && cards[slot] <= 53) {
            fusionCards[1] = cards[slot];
            cards[slot] = 1;
            fusionStep = 2;

            if (fusionCards[0] >= 36 && fusionCards[0] <= 44) {
              fusionLevels[0] = fusionCards[0] - 35;
              fusionTypes[0] = 1;
            }
            else if (fusionCards[0] >= 45 && fusionCards[0] <= 53) {
              fusionLevels[0] = fusionCards[0] - 44;
              fusionTypes[0] = 2;
            }
            if (fusionCards[1] >= 36 && fusionCards[1] <= 44) {
              fusionLevels[1] = fusionCards[1] - 35;
              fusionTypes[1] = 1;
            }
            else if (fusionCards[1] >= 45 && fusionCards[1] <= 53) {
              fusionLevels[1] = fusionCards[1] - 44;
              fusionTypes[1] = 2;
            }
            fusionLevels[2] = Math.min(9, fusionLevels[0] + fusionLevels[1]);
            fusionOdds[0] = fusionChances[fusionLevels[2]];
            fusionOdds[1] = Math.abs(fusionLevels[0] - fusionLevels[1]) * 20;
            fusionOdds[2] = (fusionLevels[0] + fusionLevels[1]) * 2;
            fusionOdds[3] = fusionOdds[0] - fusionOdds[1] + fusionOdds[2];

            if (rollChance(fusionOdds[3]) == 1) {
              fusionStep = 3;
              if (stageMode == 0) {
                saveGame();
              }
            }
            else {
              fusionStep = 4;
              if (stageMode == 0) {
                saveGame();
              }
            }
          }
        }
        else if (fusionStep == 99 || fusionStep == 5 || fusionStep == 6) {
          if (fusionStep == 99 && fusionCards[0] != 1) {
            cards[pickedSlot] = fusionCards[0]; // 恢复原来位置
          }
          fusionLevels[0] = 0;
          fusionLevels[1] = 0;
          fusionLevels[2] = 0;
          fusionCards[0] = 1;
          fusionCards[1] = 1;
          fusionCards[2] = 1;
          fusionTypes[0] = 0;
          fusionTypes[1] = 0;
          fusionTypes[2] = 0;
          fusionOdds[0] = 0;
          fusionOdds[1] = 0;
          fusionOdds[2] = 0;
          fusionOdds[3] = 0;
          fusionOdds[4] = 0;
          bonusCount = 0;
          pickedSlot = 0;
          fusionStep = 0;
        }
        break;
      }
      case KEY_RIGHT: { // 方向键
        if (fusionStep <= 1) {
          playSound(16);
          cursorCol = (cursorCol + 1) % 10;
        }
        break;
      }
      case KEY_LEFT: {
        if (fusionStep <= 1) {
          playSound(16);
          cursorCol = (cursorCol + 9) % 10;
        }
        break;
      }
      case KEY_DOWN:
      case KEY_UP: { // 上下按键
        if (fusionStep <= 1) {
          playSound(16);
          cursorRow = (cursorRow + 1) % 2;
        }
        break;
      }
    }
  }

  void addPurchasedItems() {
    int type = shopItems[shopCursor + 10];
    int qty = rangeTable[shopCursor + 10]; // 购买数量
    while (qty > 0) {
      switch (type) {
        case 36:
        case 45: {
          for (int k = 0; k < 20; ++k) {
            if (cards[k] == 1) {
              cards[k] = type;
              --qty;
              break;
            }
          }
          break;
        }
        case 54:
        case 55: {
          for (int k = 0; k < 20; ++k) {
            if (bonusCards[k] == 1) {
              bonusCards[k] = type;
              --qty;
              break;
            }
          }
          break;
        }
        case 120: {
          for (int k = 4; k < 10; ++k) {
            if (cardSlots[heroType][k] == 0) {
              cardSlots[heroType][k] = 1;
              --qty;
              break;
            }
          }
          break;
        }
      }
    }
    errorText = "购买成功! 库存增加";
    shopMessage = 1;
  }

  void updateMenu() {
    switch (frameCounter) {

      case 1: {
        if (shopMessage == 1) { // 提示显示中，按确认键关闭
          if (keyCode == KEY_FIRE) {
            shopMessage = 0;
          }
        }
        else if (shopMessage == 2) {
        }
        else {
          switch (keyCode) {
            case KEY_RIGHT: {
              playSound(16); // 方向键
              shopCursor = (shopCursor + 1) % 10;
              break;
            }
            case KEY_LEFT: {
              playSound(16);
              shopCursor = (shopCursor + 9) % 10;
              break;
            }
            case KEY_SOFT_LEFT:
            case KEY_FIRE: {
              playSound(17);
              frameCounter = 2;
              break;
            }
            case KEY_SOFT_RIGHT: {
              // 右功能键：退回
              if (stageMode == 0) {
                saveGame();
              }
              chapter = 0;
              missionRow = 0;
              cursorCol = 0;
              cursorRow = 0;
              pickMode = 0;
              shopCursor = 0;
              screen = 100;
              frameCounter = 0;
              break;
            }
          }
        }
        break;
      }

      case 3: {
        switch (keyCode) {
          case KEY_SOFT_LEFT:
          case KEY_FIRE: {
            if (costPrice == 0) {
            }
            frameCounter = 1;
            break;
          }
          case KEY_RIGHT:
          case KEY_LEFT: {
            // 改变选择
            costPrice = (costPrice + 1) % 2;
            break;
          }
        }
        break;
      }
    }
  }

  void advanceStep2() {
    if (frameCounter == 0) {
      return;
    }
    switch (keyCode) {
      case KEY_SOFT_LEFT:
      case KEY_FIRE: {
        ++hintPage;
        break;
      }
    }
  }

  void applyScore() {
    if (frameCounter == 0) {
      return;
    }
    switch (keyCode) {
      case KEY_FIRE: {
        if (frameCounter == 1) {
          goldGained += (timeLeft - 1) * goldPerSecond;
          timeLeft = 1;
        }
        if (frameCounter == 2) {
          ++hintPage;
        }
        break;
      }
    }
  }

  void vibrate(int duration) {

  }

  void resetItemsLeft() {
    controlMode = 0;
  }

  void initReserve() {
    for (int i = 0; i < 5; ++i) {
      bonusSlots[i] = 1;
    }
  }

  void resetUnit(int index) {
    // 单兵初始化
    units[index].type = 14;
    units[index].action = 0;
    units[index].nextAction = 0;
    units[index].life = 100;
    units[index].attack = 0;
    units[index].x = screenWidth / 2;
    units[index].y = screenHeight - 50 - groundOffset;
    units[index].facing = 1;
    units[index].charIndex = 0;
    units[index].damage = 0;
    units[index].hitAction = -1;
    units[index].frameIndex = 0;
    units[index].frameCount = 0;
    units[index].frameSprites[0] = 0;
    units[index].frameSteps[0] = 0;
    units[index].frameHits[0] = 0;
    units[index].frameReach[0] = 0;
    units[index].maxLife = 100;
    units[index].maxSuperGauge = 70;
    units[index].superGauge = 0;
    units[index].maxSkillPoints = 10;
    units[index].skillPoints = 10;
    units[index].defense = 0;
    units[index].critChance = 0;
    units[index].gold = 0;
    units[index].criticalHit = 0;
    units[index].offset = 0;
    units[index].newCount = 0;
    units[index].jump = 0;
    units[index].caseIndex = 0;
    units[index].aggression = 0;
    units[index].score = 0;
    units[index].resetScript = 0;
  }

  void resetAllUnits() {
    for (int i = 0; i < heroIndex; ++i) {
      resetUnit(i);
    }
  }

  void spawnUnit(int kind, int slot, int column) {
    // 关卡刷兵
    units[slot].type = kind;
    if (kind >= 9 && kind <= 12) {
      units[slot].life = gameData.unitStats[units[slot].type][0] * 10 + column * lifePerLevel;
    }
    else {
      units[slot].life = gameData.unitStats[units[slot].type][0] + column * lifePerLevel;
    }
    units[slot].maxLife = units[slot].life;
    units[slot].attack = gameData.unitStats[units[slot].type][1] + column * attackPerLevel;
    units[slot].gold = gameData.unitStats[units[slot].type][2];
    units[slot].facing = rollChance(60) != 0 ? 1 : -1; // 出场方向
    units[slot].x = units[slot].facing == 1 ? scrollX - 30 : scrollX + screenWidth + 30;
    units[slot].y = randomRange(screenHeight - 80 - groundOffset, screenHeight - 11 - groundOffset);
    setAction(slot, 0);
    units[slot].charIndex = 0;
    units[slot].aggression = gameData.unitStats[units[slot].type][3];
    units[slot].caseIndex = gameData.unitStats[units[slot].type][4];
    units[slot].offset = gameData.unitStats[units[slot].type][5];
    units[slot].newCount = gameData.unitStats[units[slot].type][6];
    units[slot].jump = gameData.unitStats[units[slot].type][7];
    units[slot].score = gameData.unitStats[units[slot].type][8];
    units[slot].criticalHit = 0;
    setTarget(slot, -1);

    ++enemiesOnField;
  }

  // 以 percent% 的概率返回1，否则返回0
  int rollChance(int percent) {
    if (Math.abs(random.nextInt() % 99) < percent) {
      return 1;
    }
    return 0;
  }

  void loadLevel() {
    int totalHit = 0;
    int dataPos = 4;
    int monsters = enemyTotal / waveCount;
    // 跳过已刷出的批次
    int typeHit = 0;
    while (typeHit < wave * monsters) {
      typeHit += stageData[stageIndex][dataPos + 1];
      dataPos += 3;
    }
    for (; totalHit < monsters; dataPos += 3) {
      int type = stageData[stageIndex][dataPos] + 3;
      int pack = stageData[stageIndex][dataPos + 1]; // 数量
      byte lane = stageData[stageIndex][dataPos + 2];
      for (int slot = 0; slot < heroIndex; ++slot) {
        if (units[slot].type == 14) {
          spawnUnit(type, slot, lane);
          ++totalHit;
          --pack;
        }
        if (pack == 0) {
          break;
        }
      }
    }
  }

  void resetHero() {
    int base = units[heroIndex].life;
    resetUnit(heroIndex);
    units[heroIndex].type = heroType;
    recalcStats();

    // 读档且已有进度时，体力在原值基础上恢复30%
    if (stageMode != 0 && storyStage > 0) {
      units[heroIndex].life = Math.min(units[heroIndex].maxLife, base + units[heroIndex].maxLife * 3 / 10);
    }
    else {
      units[heroIndex].life = units[heroIndex].maxLife;
    }
  }

  void resetSlots() {
    for (int i = 0; i < maxEffects; ++i) {
      effects[i].timer = 0;
    }
  }

  void initGame() {
    skillSlots = new int[][] {
        {
          7,8,14,17,0}, {
          7,12,13,0,0}, {
          16,7,15,9,18}}
    ;
    cardSlots = new int[][] {
        {1,1,1,1,0,0,0,0,0,0}, {1,1,1,1,0,0,0,0,0,0}, {1,
        1,1,1,0,0,0,0,0,0}}
    ;
    missionStates = new int[][] {
        {
          1,1,1,1,1,1,1,1,1,1,0,0
    }, {1,1,1,1,1,1,1,1,1,0,0,0}, {1,1,1,1,1,1,1,1,1,1,0,0}}
    ;
    for (int i = 0; i < 20; ++i) {
      cards[i] = 1;
      bonusCards[i] = 1;
    }
    for (int i = 0; i < 5; ++i) {
      bonusSlots[i] = 1;
      fusionOdds[i] = 0;
      if (i < 4) {
        recentKeys[i] = 0;
      }
    }
    for (int i = 0; i < 3; ++i) {
      fusionCards[i] = 1;
      fusionLevels[i] = 0;
      fusionTypes[i] = 0;
      clearCounts[i] = 0;
    }
    for (int i = 0; i < cloudCount; ++i) {
      clouds[i].inUse = 0;
    }
    for (int i = 0; i < maxEffects; ++i) {
      effects[i].timer = 0;
    }
    for (int i = 0; i <= heroIndex; ++i) {
      resetUnit(i);
    }

    heroType = 0;
    stageIndex = 0;
    sceneMode = 0;
    storyStage = 0;
    mission = 0;
    money = 1500;
    progress = 0;
  }

  void startLevel() {
    resetHero();
    resetAllUnits();
    resetSlots();

    sceneMode = 0;

    wave = 0;
    controlMode = 0;
    shakeY = 0;
    cursorX = 0;
    enemiesOnField = 0;
    goldGained = 0;
    goldShown = 0;
    shownComboHits = 0;
    comboHits = 0;

    switch (screen) {
      case 10000: {
        if (stageMode != 0) {
          stageIndex = storyStage + cardOrder[6];
        }
        else {
          stageIndex = storyStage + cardOrder[heroType];
        }
        break;
      }
      case 10003: {
        stageIndex = mission + cardOrder[3 + heroType];
        break;
      }
    }

    enemyTotal = stageData[stageIndex][0];
    waveCount = stageData[stageIndex][1];
    timeLeft = stageData[stageIndex][2] * 10;
    elapsedMs = System.currentTimeMillis();
    enemiesLeft = enemyTotal;
    loadLevel();
  }

  void updateMusic() {
    try {
      if (musicStopped || loading) return;

      if (loadTotal == 0) {
        if (musicPlayer != null && musicPlayer.getState() != 400) {
          musicPlayer.prefetch();
          musicPlayer.setLoopCount(-1);
          musicPlayer.start();
        }
      } else if (loadTotal == 1) {
        if (musicPlayer != null && musicPlayer.getState() == 400) {
          musicPlayer.stop();
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void playSound(int sound) {

  }

  void onIdle() {

  }

  void onKeyRepeat(int arg) {
  }


   public void paint(Graphics graphics2) {
      if (paused) {
         graphics2.drawImage(backBuffer, 0, 0, 0);
         graphics2.setColor(0);
         graphics2.fillRect(0, 0, screenWidth, screenHeight);
         graphics2.setColor(0xFFFFFF);
         graphics2.drawString("游戏已暂停", designCenterX, designCenterY, Graphics.BOTTOM | Graphics.HCENTER);
         graphics2.drawString("请按确定键继续", designCenterX, designCenterY, Graphics.TOP | Graphics.HCENTER);
      } else if (loading) {
         fillBackground(graphics2, 0);
         graphics2.setColor(0xFFFFFF);
         String string = "资源载入中" + Math.min(100, loadProgress) + "%";
         graphics2.drawString(string, designCenterX, designCenterY, Graphics.BOTTOM | Graphics.HCENTER);
         graphics2.drawString("请稍候片刻", designCenterX, designCenterY, Graphics.TOP | Graphics.HCENTER);
         switch (loadProgress) {
            case 0:
               loadOrFreeNumberSet(true, 2);
               releaseMenuImages();
               break;
            case 10:
               loadImages(hero1Images, "Hero", "img_Hero1");
               break;
            case 20:
               loadImages(hero2Images, "Hero", "img_Hero2");
               break;
            case 30:
               loadImages(hero3Images, "Hero", "img_Hero3");
               break;
            case 40:
               loadImages(enemy1Images, "Enemy", "img_Enemy1");
               loadImages(enemy2Images, "Enemy", "img_Enemy2");
               break;
            case 50:
               loadImages(enemy3Images, "Enemy", "img_Enemy3");
               loadImages(enemy4Images, "Enemy", "img_Enemy4");
               break;
            case 60:
               loadImages(enemy5Images, "Enemy", "img_Enemy5");
               loadImages( enemy6Images, "Enemy", "img_Enemy6");
               break;
            case 70:
               loadImages(bossImages, "Enemy", "img_Boss");
               loadImages(effectImages, "Effect", "img_Effect");
               break;
            case 80:
               loadImages(battleUiImages, "UI", "img_BattleUI");
               loadImages(menuUiImages, "UI", "img_MenuUI");
               break;
            case 90:
               loadImages(numberImages, "UI", "img_Number");
               loadImages(tutorialImages, "UI", "img_Tutorial");
               break;
            case 100:
               loadImages(fightEndImages, "Effect", "img_FightEnd");
               loadImages(bgCloudImages, "Bg", "BgCloud");
               break;
            case 110:
               if (flags2[4] != 1) {
                  confirmChoice = 1;
               } else {
                  confirmChoice = 0;
               }

               screen = 30;
               frameCounter = 0;
               loading = false;
               active = false;
               break;
            default:
               break;
         }
         loadProgress += 10;
      } else {
         try {
            graphics.setFont(font);
            if (screen != 500 && screen != 5 && focusIndex < 0) {
               if (screen != 5) {
                  loadTotal = 0;
                  if (flags2[1] == MODE_ON) {
                     updateMusic();
                  }
               }
            } else {
               loadTotal = 1;
               if (flags2[1] == MODE_ON) {
                  updateMusic();
               }
            }

            if (lastKey >= 0) {
            	if(screen == COLOR_MODE_B) {
                 drawOptionsMenu(0);
            	}else {
            		drawOptionsMenu(80);
            	}
               frameTick++;
               graphics2.drawImage(backBuffer, 0, 0, 0);
               return;
            }

            if (dialogIndex >= 0) {
            	if(screen == COLOR_MODE_B) {
            	   drawRecordPanel(0);
            	}else {
            		drawRecordPanel(30);
            	}
               frameTick++;
               graphics2.drawImage(backBuffer, 0, 0, 0);
               return;
            }

            if (creditsPage >= 0) {
               drawAboutScreen();
               frameTick++;
               graphics2.drawImage(backBuffer, 0, 0, 0);
               return;
            }

            if (lastAction >= 0) {
                drawChoiceMenu(centerX - 86, centerX + 86, centerY + 54, 2, lastAction, 10, 10);
               frameTick++;
               graphics2.drawImage(backBuffer, 0, 0, 0);
               return;
            }

            if (focusIndex >= 0) {
               switch (screen) {
                  case 100 :
                     this.graphics.setColor(248, 144, 80);
                     this.graphics.fillRect(0, 30, screenWidth, screenHeight - 191);

                        for (int i = 0; i <= screenWidth; i += 40) {
                           drawImage(i, screenHeight - 191, menuUiImages[100]);
                        }

                     drawUnit(heroIndex);
                     break;
                  case 10000 :
                  case 10003 :
                     drawBackground(stageData[stageIndex][3]);
                     break;
                  default :
                     break;
               }

               drawChoiceMenu(centerX - 86, centerX + 86, centerY + 54, 3, focusIndex, 6, 6);
               frameTick++;
               graphics2.drawImage(backBuffer, 0, 0, 0);
               return;
            }

            if (confirmIndex >= 0) {

               drawChoiceMenu(centerX - 86, centerX + 86, centerY - 29, 2, confirmIndex, 10, 12);
               frameTick++;
               graphics2.drawImage(backBuffer, 0, 0, 0);
               return;
            }

            switch (screen) {
               case 5 :
                  redraw();
                  break;
               case 10 :
                  updateIntro();
                  break;
               case COLOR_MODE_B:
                  if (startIntroImages != null) {
                     startIntroImages = null;
                  }
                  if (background != null) {
                     background = null;
                  }
                  drawCarousel();
                  break;
               case 30 :
                  if (titleMenuImages != null) {
                     for (int i = 0; i < titleMenuImages.length; i++) {
                        titleMenuImages[i] = null;
                     }
                  }
                  drawProgressBar();
                  break;
               case 32 :
                  drawStageSelect();
                  break;
               case 70 :
                  runStage();
                  break;
               case 100 :
                  drawBattle();
                  break;
               case 200 :
                  drawDialog();
                  break;
               case 201 :
                  drawMissionScreen();
                  break;
               case 202 :
                  if (pickMode == 0) {
                     paintSlotPanel();
                  } else {
                     paintCardPanel();
                  }
                  break;
               case 203 :
                  drawFusion();
                  break;
               case 204 :
                  drawPhase();
                  break;
               case 300 :
                  updateSplash();
                  break;
               case 400 :
                  updateGameStage();
                  break;
               case 500 :
                  this.graphics.setColor(0);
                  this.graphics.fillRect(0, 0, screenWidth, screenHeight);
                  this.graphics.drawImage(titleImage, centerX, 60, Graphics.TOP | Graphics.HCENTER);
                  this.graphics.drawImage(splashImages[0], 0, screenHeight - 55, Graphics.TOP | Graphics.LEFT);
                  this.graphics.drawImage(splashImages[1], centerX, screenHeight - 100, Graphics.BOTTOM | Graphics.HCENTER);
                  break;
               case 600 :
                  this.graphics.setColor(0);
                  this.graphics.fillRect(0, 0, screenWidth, screenHeight);
                  this.graphics.setColor(0xFFFFFF);
                  this.graphics.drawString("确认退出", centerX, centerY, Graphics.TOP | Graphics.HCENTER);
                  this.graphics.drawImage(softKeyImages[0], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                  this.graphics.drawImage(softKeyImages[1], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                  break;
               case 700 :
                  this.graphics.drawImage(exitImage, centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);
                  this.graphics.drawImage(softKeyImages[3], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                  this.graphics.drawImage(softKeyImages[2], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                  break;
               case 800 :
                  this.graphics.setColor(0);
                  this.graphics.fillRect(0, 0, screenWidth, screenHeight);
                  this.graphics.drawImage(exitImage, centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);
                  this.graphics.drawImage(softKeyImages[1], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                  this.graphics.drawImage(softKeyImages[0], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                  break;
               case 10000 :
                  runBattleFrame();
                  break;
               case 10001 :
               case 10004 :
                  updateRoundStart();
                  break;
               case 10002 :
                  runStageIntro();
                  break;
               case 10003 :
                  runBattleFrame();
                  break;
               case 10005 :
                  runAttackFrame();
                  break;
               case 10006 :
                  updateResultIntro();
                  break;
               case 10007 :
                  showTipScreen();
                  break;
               case 10008 :
                  runEndScroll();
                  break;
               case 10009 :
                  showClearResult();
                  break;
            }


            if (autoFire != 0) {

               if (autoFire == 1) {
                  drawMenuWindow( errorText, 0);
               }

               if (autoFire > 1) {
                  drawMenuWindow(errorText, 99);
                  autoFire--;
               }
            }


            frameTick++;
            graphics2.drawImage(backBuffer, 0, 0, 0);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public void playMusic() {
      try {
         if (bgmPlayer == null) {
            InputStream is;
               is = ((Object)this).getClass().getResourceAsStream("/img/logo/G+.mid");

            bgmPlayer = Manager.createPlayer(is, "audio/midi");
            bgmPlayer.prefetch();
         }

         bgmPlayer.start();
      } catch (Exception e) {
         System.out.println("G+.mid,声音文件没有导入");
      }
   }

   public void stopMusic() {
      try {
         if (bgmPlayer != null) {
        	 bgmPlayer.stop();
        	 bgmPlayer.deallocate();
        	 bgmPlayer.close();
        	 bgmPlayer = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   void dispatchKeyAction(int keyCode) {
      this.keyCode = keyCode;
      // 数字键映射为方向键和确定键
      switch(this.keyCode) {

      case Canvas.KEY_NUM2:
         this.keyCode = KEY_UP;
         break;
      case Canvas.KEY_NUM4:
         this.keyCode = KEY_LEFT;
         break;
      case Canvas.KEY_NUM5:
         if (screen != 10) {
            this.keyCode = KEY_FIRE;
         }
         break;
      case Canvas.KEY_NUM6:
         this.keyCode = KEY_RIGHT;
         break;
      case Canvas.KEY_NUM8:
         this.keyCode = KEY_DOWN;
      }
      if (lastKey >= 0) {
         handleSettingsKey();
      } else if (dialogIndex >= 0) {
         handleLongKey();
      } else if (creditsPage >= 0) {
         checkUnlockCode();
      } else if (lastAction >= 0) {
         handleYesNo();
      } else if (focusIndex >= 0) {
            handleChoiceKey();
      } else if (confirmIndex >= 0) {
        handleOptionKey();
      } else if (autoFire != 0) {
            if (autoFire == 1) {
                  if (this.keyCode == KEY_FIRE) {
                     autoFire = 0;
                  }
            }
      } else if (slotNotice == 1) {

              if (this.keyCode == KEY_FIRE) {
                 slotNotice = 0;
              }
      } else {
         switch(screen) {

         case 10:
            handleIntroKey();
            break;
         case COLOR_MODE_B:
            handlePauseKey();
            break;
         case 30:
            handleTitleKey();
            break;
         case 32:
            handleStageSelect();
            break;
         case 70:
            handleBoardKey();
            break;
         case 100:
            handleMenuRowKey();
            break;

         case 200:
            handleTextKey();
            break;
         case 201:
            handleGridKey();
            break;
         case 202:
            navigateMenu();
            break;
         case 203:
            handleSelection();
            break;
         case 204:
            updateMenu();
            break;
         case 300:
            switch(this.keyCode) {

            case KEY_FIRE :
               this.clearCounts[this.heroType]++;
               needSave = true;
               this.menuIndex = 0;
               this.storyStage = 0;
               initReserve();
               if (stageMode == 0) {
                  saveGame();
               }

               loadTitleImages();
               screen = COLOR_MODE_B;
               frameCounter = 0;
            }
            break;
         case 400:
            this.handleInput();
            break;
         case 500:
            this.flags2[1] = 0;
            switch(this.keyCode) {

            case KEY_SOFT_RIGHT :
               flags2[1] = 0;
               stopMusic();
               screen = 5;
               break;
            case KEY_SOFT_LEFT:
               flags2[1] = MODE_ON;
               playMusic();
               screen = 5;
            }
            break;
         case 600:
            switch(this.keyCode) {
            case KEY_SOFT_RIGHT:
               screen = 700;
               break;
            case KEY_SOFT_LEFT:
               screen = 20;
            }
            break;
         case 700:
            switch(this.keyCode) {
            case KEY_SOFT_RIGHT :
               midlet.destroyApp(true);
               break;
            case KEY_SOFT_LEFT:
               destroyed = false;
            }
            break;
         case 800:
            switch(this.keyCode) {

            case KEY_SOFT_RIGHT :
               screen = COLOR_MODE_B;
               break;
            case KEY_SOFT_LEFT:
               destroyed = false;
            }
            break;
         case 10000:
         case 10003:
         case 10008:
            this.applyCommand();
            break;
         case 10002:
            this.advanceStep2();
            break;
         case 10005:
            this.applyScore();
            break;
         case 10007:
                  this.confirmSelection();

            break;
         case 10009:
                  this.updateResultMenu();
            break;
         }
      }
   }

   protected void keyPressed(int keyCode) {
      if (paused) {
         if (keyCode == KEY_FIRE) {
            paused = false;
         }

      } else if (!loading) {
         this.keyCode = keyCode;
         recentKeys[3] = recentKeys[2];
         recentKeys[2] = recentKeys[1];
         recentKeys[1] = recentKeys[0];
         recentKeys[0] = keyCode;
         dispatchKeyAction(this.keyCode);
      }
   }

   protected void keyReleased(int keyCode) {
      this.keyCode = -99;
      dispatchKeyAction(this.keyCode);
   }

   void runEndScroll() {
      if (frameCounter == 0) {
         frameCounter = 1;
      }

      this.updateUnit2(heroIndex);
      if (units[heroIndex].x < scrollX) {
         units[heroIndex].x = scrollX;
      }

      if (units[heroIndex].x > scrollX + screenWidth + 20) {

         fadeScreen();
         storyStage++;

         screen = 10000;
         frameCounter = 0;
      }

      drawBackground(stageData[stageIndex][3]);
      drawUnits();
      drawHud();
      if (frameTick / 5 % 2 != 0) {
         this.drawImage(screenWidth - 165, units[heroIndex].y - 167, battleUiImages[34]);
      }

      tickUnitFrames();
   }

   void runBattleFrame() {
      if (frameCounter == 0) {
         resetItemsLeft();
         onIdle();
         this.startLevel();
         frameCounter++;
      }

      updateUnit2(heroIndex);

      int index;
      for (index = 0; index < heroIndex; index++) {
         if (units[index].type != 14) {
            this.updateEnemy(index);
         }
      }

      this.showDamageEffects();
      if (scrollX + this.screenWidth - scrollMargin < units[heroIndex].x) {
         scrollX += (units[heroIndex].x - (scrollX + this.screenWidth - scrollMargin)) / 2;
         scrollX = Math.min(stageWidth - this.screenWidth, scrollX);
      } else if (scrollX + scrollMargin > units[heroIndex].x) {
         scrollX += (units[heroIndex].x - (scrollX + scrollMargin)) / 2;
         scrollX = Math.max(0, scrollX);
      }

      if (units[heroIndex].action == 15) {
         setColor(3);
         this.graphics.fillRect(0, 0, this.screenWidth, screenHeight - 17);

         try {
            if (stageBgImages[5] == null) {
               stageBgImages[5] = Image.createImage("/img/Bg/Bg_005.png");
            }

            if (stageBgImages[6] == null) {
               stageBgImages[6] = Image.createImage("/img/Bg/Bg_006.png");
            }
         } catch (Exception e) {
         }

         for (int i = 0; i <= stageWidth; i += 152) {
            drawImage(i - scrollX, screenHeight - 186 + shakeY, stageBgImages[5 + frameTick % 2]);
         }

         if (units[heroIndex].frameIndex > 2 && hitFlag != 0) {
            this.graphics.setColor(255, 32, 32);
            fillRegion(0, 0, this.screenWidth, screenHeight - 17, 1);
         }
      } else {
         this.drawBackground(stageData[stageIndex][3]);
      }

      hitFlag = 0;
      this.drawUnits();
      drawEffects();
      drawHud();
      drawScore();
      if (units[heroIndex].superGauge == units[heroIndex].maxSuperGauge) {

         for (index = 0; index <= this.screenWidth + 64; index += 60) {
            drawImage(index - blinkFrame * 20, 55, menuUiImages[102]);
         }
      }

      if (comboHits >= 100) {
         drawImage(6, 17, numberImages[comboHits / 100]);
      }

      if (comboHits >= 10) {
         drawImage(20, 17, numberImages[comboHits % 100 / 10]);
      }

      if (comboHits > 0) {
         drawImage(36, 17, numberImages[comboHits % 10]);
      }

      if (shownComboHits != comboHits) {
         if (shownComboHits > 0) {
            if (comboHits >= 100) {
               drawImage(13, 23, battleUiImages[comboHits / 100 + 24], 1, 1, 0, 0);
            }

            if (comboHits >= 10) {
               drawImage(27, 23, battleUiImages[comboHits % 100 / 10 + 24], 1, 1, 0, 0);
            }

            if (comboHits > 0) {
               drawImage(43, 23, battleUiImages[comboHits % 10 + 24], 1, 1, 0, 0);
            }
         }

         shownComboHits = comboHits;
      }

      if (stageMode != 0) {
         startTimeMs = System.currentTimeMillis();
         startTimeMs -= elapsedMs;
         if (startTimeMs >= 1000L) {
            bossLevel++;
            elapsedMs = System.currentTimeMillis();
         }
      }

      if (screen == 10003) {
         startTimeMs = System.currentTimeMillis();
         startTimeMs -= elapsedMs;
         if (startTimeMs >= 1000L) {
            if (timeLeft != 0) {
               timeLeft -= 1;
               elapsedMs = System.currentTimeMillis();
            }
         } else if (timeLeft <= 0) {
            timeLeft = 0;
            screen = 10006;
            frameCounter = 0;
         }
      }

      if (targetEnemy != heroIndex) {

         int iconY;
         int iconX;
         Image iconImg;
         if (units[targetEnemy].life > 0) {
            iconImg = battleUiImages[23];
            iconX = this.screenWidth - 38;
            iconY = screenHeight - 24;
            this.graphics.drawImage(iconImg, iconX, iconY, Graphics.TOP | Graphics.RIGHT);
            iconImg = battleUiImages[13 + units[targetEnemy].type - 3];
            iconX = this.screenWidth;
            iconY = screenHeight - 29;
            this.graphics.drawImage(iconImg, iconX, iconY, Graphics.TOP | Graphics.RIGHT);
            this.graphics.setColor(200, 0, 0);
            this.graphics.fillRect(this.screenWidth - 100, screenHeight - 24 + 3, units[targetEnemy].life * 70 / units[targetEnemy].maxLife, 3);
         } else if (frameTick % 2 != 0) {
            iconImg = battleUiImages[23];
            iconX = this.screenWidth - 38;
            iconY = screenHeight - 24;
            this.graphics.drawImage(iconImg, iconX, iconY, Graphics.TOP | Graphics.RIGHT);
            iconImg = battleUiImages[units[targetEnemy].type - 3 + 13];
            iconX = this.screenWidth;
            iconY = screenHeight - 29;
            this.graphics.drawImage(iconImg, iconX, iconY, Graphics.TOP | Graphics.RIGHT);
         }
      }

      tickUnitFrames();
      decayEffects();
      updateTurn();
   }

   void showClearResult() {
      setColor(0);
      switch (frameCounter) {
         case 0 :
          frameCounter++;
          break;
         case 1 :
            drawPanel();
            String string = "[通关时间]|" + bossLevel / 3600 + "时 " + bossLevel / 60 % 60 + "分 " + bossLevel % 60 + "秒";
            drawMultiline(centerX, centerY - 10, 16, string);
            break;
         case 2 :
            drawPanel();
            drawMultiline(centerX, centerY - 10, 16, "最短通关时间已更新成功!!!");
            break;
         case 3 :
            drawPanel();
            drawMultiline(centerX, centerY - 10, 16, "请在NETWORK的排名登陆中进行结果登陆");
            break;
         case 4 :
          storyStage = explodeTimer;
            initReserve();
            saveGame();
            loadTitleImages();
            screen = COLOR_MODE_B;
            frameCounter = 0;
            break;
      }

   }

   void updateResultMenu() {
    if (frameCounter == 0) {
       return;
    }

       switch(keyCode) {

    case KEY_FIRE:
           switch(frameCounter) {
           case 1:
            if (bestRank > bossLevel) {
               bestRank = bossLevel;
               frameCounter = 2;
            } else {
               frameCounter = 4;
            }
            break;
           case 2:
            frameCounter = 3;
            break;
           case 3:
            frameCounter = 4;
            break;
           default:
              break;
         }

      }
   }

   void runStageIntro() {
      if (frameCounter == 0) {
         resetItemsLeft();
         initReserve();
         hintPage = 2;
         hintTimer = 14;
         if (missionStates[heroType][storyStage] == 1) {
            missionStates[heroType][storyStage]++;
            hintPage = 0;
         }

         frameCounter++;
      }

      if (hintPage >= 2) {

         if (storyStage < heroStats[heroType][11]) {
            storyStage++;
         }

         if (stageKinds[heroType][storyStage] > 0) {
            sceneMode = 3;
            screen = 70;
         } else {
            screen = 100;
         }

         frameCounter = 0;
      } else {
         this.drawModeIcon();
         if (hintTimer > 1) {
            hintTimer--;
         } else {
            hintTimer = 14;
            hintPage++;
         }
      }

   }

   void runAttackFrame() {
      if (frameCounter == 0) {
         resetItemsLeft();
         initReserve();
         hintPage = 2;
         hintTimer = 14;
         if (missionStates[heroType][mission] == 2) {
            for (int i = 0; i < 20; i++) {
               if (skills[heroType][i] != 0) {
                  missionStates[heroType][mission] = 3;
                  hintPage = 0;
                  break;
               }
            }
         }

         frameCounter++;
      }

      if (frameCounter == 1) {
         if (timeLeft > 0) {
            timeLeft--;
            goldGained += goldPerSecond;
            goldShown = 1;
            messageTimer = 4;
            drawScore();
            drawHud();
         } else {
           money+=goldGained;
            goldGained = 0;
            frameCounter++;
         }
      }

      if (frameCounter == 2) {
         if (hintPage >= 2) {
                  this.saveGame();

            screen = 100;
            frameCounter = 0;
         } else {
          drawModeHint();

            if (hintTimer > 1) {
               hintTimer--;
            } else {
               hintTimer = 14;
               hintPage++;
            }
         }
      }

   }

   void drawNumberBar() {
      setColor(3);
      graphics.fillRect(0, centerY - 13, screenWidth, centerY + 12);

      for (int i = 0; i < centerX / 2; i++) {
         drawImage(centerX - 28 - i * 6, centerY - 5, fightEndImages[5], 0, 0, 0, 2);
         drawImage(centerX - 34 - i * 6 + 7, centerY + 33, fightEndImages[5]);
         drawImage(centerX + 28 + i * 6, centerY - 5, fightEndImages[5], 0, 0, 0, 2);
         drawImage(centerX + 28 + i * 6, centerY + 33, fightEndImages[5]);
      }

      drawImage(centerX + 1, centerY - 5, fightEndImages[6], 0, 0, 0, 2);
      drawImage(centerX - 27, centerY + 33, fightEndImages[6]);
   }


   void updateRoundStart() {
      if (this.frameCounter == 0) {
         this.resetItemsLeft();
         this.drawNumberBar();
         this.playSound(5);
      }

      if (this.frameCounter == 12) {
         switch(this.screen) {
         case 10001:
            if (this.stageMode != 0) {
               this.screen = 10009;
            } else {
               this.screen = 10002;
            }
            break;
         case 10004:
            this.screen = 10005;
         }

         this.frameCounter = 0;
      } else {
         this.graphics.setColor(0);
         if (this.frameCounter < 9) {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.frameCounter * this.centerX / 7 - 70, this.centerY - 3, this.fightEndImages[1]);
            this.drawImage(this.screenWidth - this.frameCounter * this.centerX / 7 + 10, this.centerY - 3, this.fightEndImages[2]);
         } else if (this.frameCounter == 9) {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.centerX - 10 - 70, this.centerY - 3, this.fightEndImages[1]);
            this.drawImage(this.centerX + 10 + 10, this.centerY - 3, this.fightEndImages[2]);
         } else {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.centerX - 70, this.centerY - 3, this.fightEndImages[1]);
            this.drawImage(this.centerX + 10, this.centerY - 3, this.fightEndImages[2]);
         }

         this.shakeY = 0;
         if (this.frameCounter == 8 || this.frameCounter == 10) {
            this.shakeY = this.shakeSize;
         }

         ++this.frameCounter;
      }
   }

   void updateResultIntro() {
      if (this.frameCounter == 0) {
         this.resetItemsLeft();
         this.drawNumberBar();
         this.playSound(6);
      }

      if (this.frameCounter == 17) {
         this.screen = 10007;
         this.frameCounter = 0;
      } else {
         this.graphics.setColor(0);
         if (this.frameCounter < 9) {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.frameCounter * this.centerX / 7 - 70, this.centerY - 3, this.fightEndImages[3]);
            this.drawImage(this.screenWidth - this.frameCounter * this.centerX / 7 + 10, this.centerY - 3, this.fightEndImages[4]);
         } else if (this.frameCounter == 9) {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.centerX - 10 - 70, this.centerY - 3, this.fightEndImages[3]);
            this.drawImage(this.centerX + 10 + 10, this.centerY - 3, this.fightEndImages[4]);
         } else {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.centerX - 70, this.centerY - 3, this.fightEndImages[3]);
            this.drawImage(this.centerX + 10, this.centerY - 3, this.fightEndImages[4]);
         }

         this.shakeY = 0;
         if (this.frameCounter == 8 || this.frameCounter == 10) {
            this.shakeY = this.shakeSize;
         }

         ++this.frameCounter;
      }
   }

   void showTipScreen() {
      if (this.frameCounter == 0) {
         this.resetItemsLeft();
         this.onIdle();
         this.initReserve();
         if (this.stageMode == 0) {
            this.saveGame();
         }

         this.startLevel();
         this.randomChoice = this.randomRange(0, 100) % 3;
         this.playSound(7);
      }

      if (this.frameCounter < 30) {
         this.drawImage(this.centerX - 83, this.centerY - 75, this.fightEndImages[0]);
         this.setColor(3);
         this.graphics.fillRect(this.centerX - 105, this.centerY - 2, 210, 107);
         this.graphics.setColor(128, 156, 192);
         this.graphics.fillRect(this.centerX - 105, this.centerY - 2, 210, 87);
         this.drawImage(this.centerX - 40, this.centerY + 90, this.menuUiImages[15]);
         this.graphics.setColor(0);
         this.drawMultiline(this.panelX - 14, this.screenHeight - 160, 20, "请装备属性能量卡提升攻击和|生命值;属性能量卡可以融合,|高等级属性卡威力更强.更换|技能能量卡可组合新的招式.");
         ++this.frameCounter;
      } else {
         this.dispatchKeyAction(KEY_FIRE);
      }

   }

   int isActionable(int unitIndex) {
      if (this.units[unitIndex].life > 0) {
         switch(this.units[unitIndex].action) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
            return 1;
         case 6:
         case 7:
         case 8:
         case 9:
         default:
            return 0;
         }
      } else {
         return 0;
      }
   }

   void applyCommand() {
      if (this.frameCounter != 0) {
         switch(this.keyCode) {
         case KEY_CLEAR:
            switch(this.units[heroIndex].action) {
            case 1:
            case 2:
            case 3:
            case 4:
               this.units[heroIndex].nextAction = 0;
            default:
               break;
            }
         case -98:
         case -97:
         default:
            break;
         case KEY_SOFT_LEFT:
            this.focusIndex = 0;
            break;
         case KEY_FIRE:
            if (this.isActionable(heroIndex) == 1) {
               switch(this.units[heroIndex].action) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
                  this.units[heroIndex].nextAction = 10;
                  break;
               case 5:
                  this.units[heroIndex].nextAction = 16;
                  break;
               case 10:
               case 11:
               case 12:
               case 13:
               case 14:
                  switch(this.heroType) {
                  case 0:
                     switch(this.units[heroIndex].action) {
                     case 10:
                        this.units[heroIndex].nextAction = 11;
                        break;
                     case 11:
                        this.units[heroIndex].nextAction = 12;
                        break;
                     case 12:
                        this.units[heroIndex].nextAction = 13;
                     }
                     break;
                  case 1:
                     switch(this.units[heroIndex].action) {
                     case 10:
                        this.units[heroIndex].nextAction = 11;
                        break;
                     case 11:
                        this.units[heroIndex].nextAction = 12;
                     }
                     break;
                  case 2:
                     switch(this.units[heroIndex].action) {
                     case 10:
                        this.units[heroIndex].nextAction = 11;
                        break;
                     case 11:
                        this.units[heroIndex].nextAction = 12;
                        break;
                     case 12:
                        this.units[heroIndex].nextAction = 13;
                        break;
                     case 13:
                        this.units[heroIndex].nextAction = 14;
                     }
                  }
               case 6:
               case 7:
               case 8:
               case 9:
               }
            }
            break;
         case KEY_RIGHT:
            if (this.isActionable(heroIndex) == 1) {
               // a second press in the same direction within 4 ticks makes a dash
               if (this.units[heroIndex].facing == 1 && this.lastCommandType == KEY_RIGHT && this.frameTick - this.lastCommandTime < 4) {
                  this.units[heroIndex].nextAction = 5;
                  this.lastCommandTime = 0;
               } else {
                  this.units[heroIndex].nextAction = 2;
                  this.lastCommandType = this.keyCode;
                  this.lastCommandTime = this.frameTick;
               }
            }
            break;
         case KEY_LEFT:
            if (this.isActionable(heroIndex) == 1) {
               if (this.units[heroIndex].facing == -1 && this.lastCommandType == KEY_LEFT && this.frameTick - this.lastCommandTime < 4) {
                  this.units[heroIndex].nextAction = 5;
                  this.lastCommandTime = 0;
               } else {
                  this.units[heroIndex].nextAction = 1;
                  this.lastCommandType = this.keyCode;
                  this.lastCommandTime = this.frameTick;
               }
            }
            break;
         case KEY_DOWN:
            if (this.isActionable(heroIndex) == 1 && this.units[heroIndex].action != 5) {
               this.units[heroIndex].nextAction = 4;
            }
            break;
         case KEY_UP:
            if (this.isActionable(heroIndex) == 1 && this.units[heroIndex].action != 5) {
               this.units[heroIndex].nextAction = 3;
            }
         }

         switch(this.keyCode) {
         case KEY_POUND:
            if (this.ammo != 0) {
               this.units[heroIndex].nextAction = 17;

               for(int enemy = 0; enemy < heroIndex; ++enemy) {
                  if (this.units[enemy].type != 14) {
                     this.units[enemy].life = 0;
                     this.setAction(enemy, 7);
                  }
               }
            }
         case 36:
         case 37:
         case 38:
         case 39:
         case 40:
         case 41:
         case 42:
         case 43:
         case 44:
         case 45:
         case 46:
         case 47:
         case 48:
         case 50:
         default:
            break;
         case 49:
            if (this.units[heroIndex].life > 0 && this.units[heroIndex].superGauge == this.units[heroIndex].maxSuperGauge) {
               this.units[heroIndex].nextAction = 15;
            }
            break;
         case 51:
            if (this.isActionable(heroIndex) == 1) {
               this.units[heroIndex].nextAction = 17;
            }
         }

      }
   }

   void drawBackground(int stage) {
      switch(stage) {
      case 0:
         this.graphics.setColor(40, 115, 219);
         break;
      case 1:
         this.graphics.setColor(56, 104, 208);
         break;
      case 2:
         this.graphics.setColor(112, 152, 208);
         break;
      case 3:
         this.graphics.setColor(16, 16, 32);
         break;
      case 4:
         this.graphics.setColor(112, 112, 144);
      }

      this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight - 186 + this.shakeY);

      int i;
      for(i = 0; i < cloudCount; ++i) {
         if (this.clouds[i].inUse == 0) {
            this.clouds[i].kind = this.randomRange(0, 100) % 2;
            this.clouds[i].x = this.randomRange(0, this.screenWidth) + this.stageWidth;
            this.clouds[i].y = this.randomRange(0, this.screenHeight - 210);
            this.clouds[i].inUse = 1;
         } else if (this.clouds[i].kind == 0) {
            if (this.clouds[i].x < -171) {
               this.clouds[i].inUse = 0;
            } else {
               this.clouds[i].x -= 5;
            }
         } else if (this.clouds[i].x < -69) {
            this.clouds[i].inUse = 0;
         } else {
            this.clouds[i].x -= 3;
         }

         switch(stage) {
         case 0:
         case 1:
            this.drawImage(this.clouds[i].x - this.scrollX, this.clouds[i].y, this.bgCloudImages[this.clouds[i].kind]);
            break;
         case 2:
            this.drawImage(this.clouds[i].x - this.scrollX, this.clouds[i].y, this.bgCloudImages[2 + this.clouds[i].kind]);
            break;
         case 4:
            this.drawImage(this.clouds[i].x - this.scrollX, this.clouds[i].y, this.bgCloudImages[4 + this.clouds[i].kind]);
         }
      }

      try {
         // keep only the current stage's background in memory
         for(i = 0; i < 5; ++i) {
            if (i != stage && this.stageBgImages[i] != null) {
               this.stageBgImages[i] = null;
            }
         }

         if (this.stageBgImages[stage] == null) {
            this.stageBgImages[stage] = Image.createImage((new StringBuffer()).append("/img/Bg/Bg_00").append(stage).append(".png").toString());
         }
      } catch (Exception ignored) {
      }

      for(i = 0; i <= this.stageWidth; i += 120) {
         this.drawImage(i - this.scrollX % 120, this.screenHeight - 186 + this.shakeY, this.stageBgImages[stage]);
      }

      switch(this.controlMode) {
      case 1:
         ++this.controlMode;
         break;
      case 2:
         this.shakeY = this.shakeSize;
         ++this.controlMode;
         break;
      case 3:
         this.shakeY = 0;
         ++this.controlMode;
         break;
      default:
         this.controlMode = 0;
      }

   }

   void drawUnits() {
      int[] order = new int[heroIndex + 1];
      int count = 0;

      for(int i = 0; i <= heroIndex; ++i) {
         if (this.units[i].type != 14) {
            order[count] = i;
            ++count;
         }
      }

      // sort by vertical position so lower units are drawn on top
      int swaps;
      do {
         swaps = 0;

         for(int i = 0; i < count - 1; ++i) {
            if (this.units[order[i]].y > this.units[order[i + 1]].y) {
               int swap = order[i];
               order[i] = order[i + 1];
               order[i + 1] = swap;
               ++swaps;
            }
         }
      } while(swaps != 0);

      for(int i = 0; i < count; ++i) {
         if (this.units[order[i]].x < this.scrollX - 20) {
            if (this.isAirborne(order[i]) == 1) {
               this.drawImage(1, this.units[order[i]].y, this.battleUiImages[12]);
            } else {
               this.drawImage(1, this.units[order[i]].y, this.battleUiImages[11]);
            }
         } else if (this.units[order[i]].x > this.scrollX + this.screenWidth + 20) {
            if (this.isAirborne(order[i]) == 1) {
               this.drawImage(this.screenWidth - 29, this.units[order[i]].y, this.battleUiImages[8]);
            } else {
               this.drawImage(this.screenWidth - 29, this.units[order[i]].y, this.battleUiImages[7]);
            }
         } else {
            this.drawUnit(order[i]);
         }
      }

   }

   void drawNumber(int x, int y, int value) {
      if (value >= 100) {
         this.drawImage(x - 16, y, this.numberImages[10 + value / 100 % 10]);
      }

      if (value >= 10) {
         this.drawImage(x - 8, y, this.numberImages[10 + value / 10 % 10]);
      }

      if (value >= 0) {
         this.drawImage(x, y, this.numberImages[10 + value % 10]);
      }

   }

   void drawUnit(int unitIndex) {
      this.drawUnit(this.units[unitIndex].type, this.units[unitIndex].frameSprites[this.units[unitIndex].frameIndex], this.units[unitIndex].x - this.scrollX, this.units[unitIndex].y, this.units[unitIndex].facing);
   }

   // Returns the hit type the attacker's current frame deals to the target, or 0 when it misses.
   int checkHit(int attacker, int target) {
      byte noHit = 0;
      int value;
      if (this.units[attacker].type != 14) {
         value = this.units[target].type;
         if (value != 14) {
            int frame = this.units[attacker].frameIndex;
            value = this.units[attacker].frameHits[frame];
            if (value % 100 == 0) {
               return noHit;
            }

            frame = this.units[target].frameIndex;
            value = this.units[target].frameHits[frame];
            if (value >= 100) {
               return noHit;
            }

            frame = this.units[attacker].frameIndex;
            value = this.units[attacker].frameHits[frame];
            if (value % 100 == 19) {
               return 8;
            }

            int reach = this.units[attacker].frameReach[frame];
            if (Math.abs(this.units[attacker].y - this.units[target].y) <= this.laneTolerance) {
               if (this.units[attacker].facing == 1) {
                  if (this.units[target].x >= this.units[attacker].x - this.nearDistance - this.hitMargin && this.units[target].x <= this.units[attacker].x + reach + this.hitMargin) {
                     value = this.units[attacker].frameHits[this.units[attacker].frameIndex];
                     return value % 100;
                  }
               } else if (this.units[target].x >= this.units[attacker].x - reach - this.hitMargin && this.units[target].x <= this.units[attacker].x + this.nearDistance + this.hitMargin) {
                  value = this.units[attacker].frameHits[this.units[attacker].frameIndex];
                  return value % 100;
               }
            }
         }
      }

      return noHit;
   }

   void updateUnit2(int unitIndex) {
      if (this.units[unitIndex].life == 0) {
         this.units[unitIndex].nextAction = -1;
      }

      if (this.units[unitIndex].nextAction != -1 && this.isActionable(unitIndex) == 1) {
         switch(this.units[unitIndex].nextAction) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 10:
         case 15:
         case 16:
         case 17:
            this.setAction(unitIndex, this.units[unitIndex].nextAction);
            this.units[unitIndex].nextAction = -1;
         case 6:
         case 7:
         case 8:
         case 9:
         case 11:
         case 12:
         case 13:
         case 14:
         case 18:
         default:
         }
      }

      if (this.units[unitIndex].frameIndex >= this.units[unitIndex].frameCount) {
         if (this.units[unitIndex].nextAction == -1) {
            switch(this.units[unitIndex].action) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
               this.units[unitIndex].nextAction = this.units[unitIndex].action;
               break;
            case 6:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            default:
               this.units[unitIndex].nextAction = 0;
               break;
            case 7:
            case 8:
            case 9:
               if (this.units[unitIndex].life == 0) {
                  this.units[unitIndex].nextAction = 18;
               } else {
                  this.units[unitIndex].nextAction = 6;
               }
               break;
            case 18:
               this.units[unitIndex].nextAction = 18;
               this.screen = 10007;
               this.frameCounter = 0;
            }
         }

         this.setAction(unitIndex, this.units[unitIndex].nextAction);
         this.units[unitIndex].nextAction = -1;
      }

      if (this.units[unitIndex].frameIndex == 0) {
         switch(this.units[heroIndex].action) {
         case 1:
         case 2:
         case 3:
         case 4:
            this.playSound(10);
            break;
         case 5:
            this.playSound(11);
            break;
         case 7:
            this.playSound(12);
            this.lastCommandTime = 0;
            break;
         case 8:
            this.playSound(19);
            this.lastCommandTime = 0;
            break;
         case 9:
            this.playSound(20);
            this.lastCommandTime = 0;
            break;
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
            if (this.units[unitIndex].skillPoints == 0) {
               this.setAction(unitIndex, 17);
               if (this.controlMode == 0) {
                  this.controlMode = 1;
               }

               this.units[unitIndex].skillPoints = Math.min(this.units[unitIndex].maxSkillPoints, this.units[unitIndex].skillPoints + this.colLimits[this.units[unitIndex].type]);
               this.vibrate(500);
               this.playSound(14);
            } else {
               this.units[unitIndex].skillPoints = Math.max(0, this.units[unitIndex].skillPoints - this.decayRates[this.units[unitIndex].type]);
               this.playSound(18);
            }
            break;
         case 15:
            this.playSound(15);
            this.units[heroIndex].superGauge = 0;
            this.comboTimer = 0;
            this.comboHits = 0;
         case 16:
         default:
            break;
         case 17:
            if (this.controlMode == 0) {
               this.controlMode = 1;
            }

            this.units[unitIndex].skillPoints = Math.min(this.units[unitIndex].maxSkillPoints, this.units[unitIndex].skillPoints + this.colLimits[this.units[unitIndex].type]);
            this.vibrate(500);
            this.playSound(14);
         }
      }

      if (this.units[unitIndex].action == 2) {
         this.units[unitIndex].facing = 1;
      }

      if (this.units[unitIndex].action == 1) {
         this.units[unitIndex].facing = -1;
      }

      if (this.units[unitIndex].action != 3 && this.units[unitIndex].action != 4) {
         if (this.screen != 10008 && this.screen != 400) {
            this.units[unitIndex].x = Math.min(this.stageWidth, Math.max(0, this.units[unitIndex].x + this.units[unitIndex].frameSteps[this.units[unitIndex].frameIndex] * this.units[unitIndex].facing));
         } else {
            this.units[unitIndex].x = this.units[unitIndex].x + this.units[unitIndex].frameSteps[this.units[unitIndex].frameIndex] * this.units[unitIndex].facing;
         }
      }

      if (this.units[unitIndex].action == 3 || this.units[unitIndex].action == 5 && this.keyCode == KEY_UP) {
         this.units[unitIndex].y = Math.max(this.screenHeight - 77 - this.groundOffset, this.units[unitIndex].y - 5);
      }

      if (this.units[unitIndex].action == 4 || this.units[unitIndex].action == 5 && this.keyCode == KEY_DOWN) {
         this.units[unitIndex].y = Math.min(this.screenHeight - 22 - this.groundOffset, this.units[unitIndex].y + 5);
      }

      int hits = 0;

      for(int enemy = 0; enemy < heroIndex; ++enemy) {
         int hitType = this.checkHit(unitIndex, enemy);
         if (hitType != 0) {
            this.targetEnemy = enemy;
            this.hitFlag = 1;
            if (this.units[unitIndex].action != 15) {
               this.units[unitIndex].superGauge = Math.min(this.units[unitIndex].maxSuperGauge, (this.units[unitIndex].superGauge + 1) * 4 / 3);
               ++hits;
            }

            this.units[enemy].hitAction = hitType;
            this.units[enemy].resetScript = 1;
            this.units[enemy].damage = this.units[unitIndex].attack;
            if (this.units[unitIndex].action == 15) {
               this.units[enemy].damage += this.units[unitIndex].attack;
            }

            if (this.rollChance(this.units[unitIndex].critChance) != 0) {
               this.units[enemy].criticalHit = 1;
               this.units[enemy].damage *= 2;
            }

            this.units[enemy].facing = -1 * this.units[unitIndex].facing;
         }
      }

      if (hits != 0) {
         this.comboTimer = this.lifeLimit;
         this.comboHits += hits;
      } else if (this.comboTimer > 0) {
         --this.comboTimer;
      } else if (this.comboHits > 0) {
         this.units[heroIndex].superGauge = Math.min(this.units[heroIndex].maxSuperGauge, (this.units[heroIndex].superGauge + this.angleTable[Math.min(12, this.comboHits)]) * 4 / 3);
         this.comboHits = 0;
      }

      if (this.heroType == 0 && this.units[heroIndex].action == 15 && this.units[heroIndex].frameIndex == 10) {
         this.controlMode = 2;
         this.vibrate(500);
      }

      if (this.heroType == 1 && (this.units[heroIndex].action == 15 || this.units[heroIndex].action == 8 || this.units[heroIndex].action == 14) && this.units[heroIndex].frameIndex == 3) {
         this.controlMode = 2;
         this.vibrate(500);
      }

   }

   void updateTurn() {
      if (this.enemiesOnField == 0) {
         if (this.wave != this.waveCount) {
            ++this.wave;
         }

         if (this.wave == this.waveCount) {
            if (this.screen == 10000) {
               if (this.stageMode != 0 && this.storyStage < 11) {
                  this.screen = 10008;
               } else {
                  this.screen = 10001;
               }

               this.frameCounter = 0;
            } else if (this.screen == 10003) {
               this.goldShown = 0;
               this.screen = 10004;
               this.frameCounter = 0;
            }

            this.setAction(heroIndex, 0);
         } else {
            this.loadLevel();
         }
      }

   }

   void updateEnemy(int unitIndex) {
      if (this.units[unitIndex].frameIndex >= this.units[unitIndex].frameCount) {
         switch(this.units[unitIndex].action) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 6:
            this.updateUnit(unitIndex);
            break;
         case 5:
         default:
            this.setAction(unitIndex, 0);
            break;
         case 7:
         case 8:
         case 9:
            if (this.units[unitIndex].life == 0) {
               this.setAction(unitIndex, 18);
               break;
            }

            this.setAction(unitIndex, 6);
            break;
         case 18:
            this.goldGained += this.units[unitIndex].gold;
            this.money += this.units[unitIndex].gold;
            this.goldShown = 1;
            this.messageTimer = 2;
            if (this.targetEnemy == unitIndex) {
               this.targetEnemy = heroIndex;
            }

            this.resetUnit(unitIndex);
            --this.enemiesOnField;
            --this.enemiesLeft;
            return;
         }
      }

      if (this.units[unitIndex].action == 2) {
         this.units[unitIndex].facing = 1;
      }

      if (this.units[unitIndex].action == 1) {
         this.units[unitIndex].facing = -1;
      }

      int kind = this.units[unitIndex].type;
      if (kind == 6 || this.units[unitIndex].action != 3 && this.units[unitIndex].action != 4) {
         this.units[unitIndex].x = Math.min(this.stageWidth, Math.max(0, this.units[unitIndex].x + this.units[unitIndex].frameSteps[this.units[unitIndex].frameIndex] * this.units[unitIndex].facing));
      }

      if (this.units[unitIndex].action == 3) {
         this.units[unitIndex].y = Math.max(this.screenHeight - 77 - this.groundOffset, this.units[unitIndex].y - 5);
      }

      if (this.units[unitIndex].action == 4) {
         this.units[unitIndex].y = Math.min(this.screenHeight - 22 - this.groundOffset, this.units[unitIndex].y + 5);
      }

      int hitType = this.checkHit(unitIndex, heroIndex);
      if (hitType != 0) {
         this.units[heroIndex].hitAction = hitType;
         // the player's defence reduces the damage taken
         if (this.units[heroIndex].defense > 0) {
            this.units[heroIndex].damage += (this.units[unitIndex].attack * 10 - this.units[unitIndex].attack * 10 / 10 * (this.units[heroIndex].defense / 10)) / 10;
         } else {
            this.units[heroIndex].damage += this.units[unitIndex].attack;
         }

         this.units[heroIndex].facing = -1 * this.units[unitIndex].facing;
      }

   }

   void showDamageEffects() {
      for(int unitIndex = 0; unitIndex <= heroIndex; ++unitIndex) {
         if (this.units[unitIndex].damage > 0) {
            this.units[unitIndex].life = Math.max(0, this.units[unitIndex].life - this.units[unitIndex].damage);
            this.setAction(unitIndex, this.units[unitIndex].hitAction);
            if (this.units[unitIndex].life == 0) {
               this.setAction(unitIndex, 9);
            }

            switch(this.units[unitIndex].action) {
            case 7:
               this.playSound(12);
               break;
            case 8:
               this.playSound(19);
               break;
            case 9:
               this.playSound(20);
            }

            if (unitIndex == heroIndex) {
               this.vibrate(500);
               this.addEffect(-2, this.units[unitIndex].x + this.randomRange(-1, 1) * 7, this.units[unitIndex].y + this.randomRange(0, 2) * 7 - 30);
            } else {
               this.addEffect(-1, this.units[unitIndex].x + this.randomRange(-1, 1) * 7, this.units[unitIndex].y + this.randomRange(0, 2) * 7 - 30);
            }

            if (this.units[unitIndex].criticalHit == 1) {
               this.addEffect(0, this.units[unitIndex].x, this.units[unitIndex].y - 80);
            } else {
               this.addEffect(this.units[unitIndex].damage, this.units[unitIndex].x, this.units[unitIndex].y - 80);
            }

            this.units[unitIndex].damage = 0;
         }
      }

   }

   public void writeIntBE(byte[] buffer, int offset, int value) {
      buffer[offset] = (byte)((value & 0xff000000) >> 24);
      buffer[offset + 1] = (byte)((value & 0xff0000) >> 16);
      buffer[offset + 2] = (byte)((value & 0xff00) >> 8);
      buffer[offset + 3] = (byte)(value & 0xff);
      this.savePos += 4;
   }


	void saveGame() {
		Object dos = null;
		try {
			byte aa[] = new byte[828];
			RecordStore recordStore = RecordStore.openRecordStore("Save", true);
			savePos = 0;

			writeIntBE(aa, savePos, heroType);
			writeIntBE(aa, savePos, progress);
			writeIntBE(aa, savePos, bestRank);
			writeIntBE(aa, savePos, money);

			for (int i = 0; i < 3; i++) {
				writeIntBE(aa, savePos, skillSlots[i][0]);
				writeIntBE(aa, savePos, skillSlots[i][1]);
				writeIntBE(aa, savePos, skillSlots[i][2]);
				writeIntBE(aa, savePos, skillSlots[i][3]);
				writeIntBE(aa, savePos, skillSlots[i][4]);

			}

			for (int i = 0; i < 3; i++) 
			{
				for (int j = 0; j < 10; j++) {
					writeIntBE(aa, savePos, cardSlots[i][j]);
				}
			}

			for (int i = 0; i < 5; i++) 
			{
				writeIntBE(aa, savePos, bonusSlots[i]);
			}

			for (int i = 0; i < 3; i++) 
			{
				for (int j = 0; j < 20; j++) {
					writeIntBE(aa, savePos, skills[i][j]);
				}
			}

			for (int i = 0; i < 20; i++) 
			{
				writeIntBE(aa, savePos, cards[i]);
			}

			for (int i = 0; i < 20; i++) 
			{
				writeIntBE(aa, savePos, bonusCards[i]);
			}

			for (int i = 0; i < 3; i++) 
			{
				for (int j = 0; j < 12; j++) {
					writeIntBE(aa, savePos, missionStates[i][j]);
				}
			}

			writeIntBE(aa, savePos, stageIndex);
			writeIntBE(aa, savePos, sceneMode);
			writeIntBE(aa, savePos, storyStage);
			writeIntBE(aa, savePos, mission);

			writeIntBE(aa, savePos, clearCounts[0]);
			writeIntBE(aa, savePos, clearCounts[1]);
			writeIntBE(aa, savePos, clearCounts[2]);
			
			for (int i = 0; i < 7; i++) 
			{
				writeIntBE(aa, savePos, flags2[i]);
			}

			if (recordStore.getNumRecords() > 0) {
				recordStore.setRecord(1, aa, 0, aa.length);
			} else {
				recordStore.addRecord(aa, 0, aa.length);
			}
			recordStore.closeRecordStore();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public int readInt(byte dat[], int o) {
		int result = 0;
		for (int i = 0; i < 4; i++) {
			result |= ((dat[i + o] & 0xFF) << ((3 - i) * 8));
		}
		savePos += 4;
		return result;
	}
	void loadGame() {
		ByteArrayInputStream is = null;
		DataInputStream dis = null;
		try {
			is = null;
			dis = null;
			RecordStore recordStore = RecordStore.openRecordStore("Save", true);
			savePos = 0;

			if (recordStore.getNumRecords() > 0) {
				is = new ByteArrayInputStream(recordStore.getRecord(1));
				dis = new DataInputStream(is);

				byte values[] = new byte[dis.available()];
				dis.read(values, 0, dis.available());

				heroType = readInt(values, savePos);
				progress = readInt(values, savePos);
				bestRank = readInt(values, savePos);
				money = readInt(values, savePos);

				for (int i = 0; i < 3; i++) {
					skillSlots[i][0] = readInt(values, savePos);
					skillSlots[i][1] = readInt(values, savePos);
					skillSlots[i][2] = readInt(values, savePos);
					skillSlots[i][3] = readInt(values, savePos);
					skillSlots[i][4] = readInt(values, savePos);
				}

				for (int i = 0; i < 3; i++) 
				{
					for (int j = 0; j < 10; j++) {
						cardSlots[i][j] = readInt(values, savePos);
					}
				}

				for (int i = 0; i < 5; i++) 
				{
					bonusSlots[i] = readInt(values, savePos);
				}

				for (int i = 0; i < 3; i++) 
				{
					for (int j = 0; j < 20; j++) {
						skills[i][j] = readInt(values, savePos);
					}
				}

				for (int i = 0; i < 20; i++) 
				{
					cards[i] = readInt(values, savePos);
				}

				for (int i = 0; i < 20; i++) 
				{
					bonusCards[i] = readInt(values, savePos);
				}

				for (int i = 0; i < 3; i++) 
				{
					for (int j = 0; j < 12; j++) {
						missionStates[i][j] = readInt(values, savePos);
					}
				}

				stageIndex = readInt(values, savePos);
				sceneMode = readInt(values, savePos);
				storyStage = readInt(values, savePos);
				mission = readInt(values, savePos);

				clearCounts[0] = readInt(values, savePos);
				clearCounts[1] = readInt(values, savePos);
				clearCounts[2] = readInt(values, savePos);
				// flags2[1] keeps its current value instead of the saved one
				int vv = flags2[1];
				for (int i = 0; i < 7; i++) 
				{
					flags2[i] = readInt(values, savePos);
					if (i == 1) {
						flags2[i] = vv;
					}
				}

				dis.close();
				is.close();
			}
			recordStore.closeRecordStore();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	void updateSplash() 
	{
		int unit2k = 0;
		if (frameCounter == 0) 
		{
			resetItemsLeft();
			onIdle();
			playSound(1);

			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, 240, 320);
			drawImage(0, centerY - 94, background);
		
			frameCounter++;
		}

		dispatchKeyAction(KEY_FIRE);
	}

	void drawStatChange(int image, int sign) 
	{
		drawImage(units[heroIndex].x, units[heroIndex].y - 50 - statChangeStep * 3 * sign, menuUiImages[image], Math.min(statChangeStep, 3), statChangeStep, 0, 0);
	}

	void drawFirstLine(int x1, int x2, String s)
	{
		String s1 = "";
		int i = 0;
		int k = s.length();
		for (; i < k; i++)
		{
			if (s.charAt(i) == '|' || (s.charAt(i)) == 0)
			{
				break;
			}
			s1 = s.substring(0, i + 1);
		}

		graphics.drawString(s1, x1, x2, 0x00);
	}
	void drawMultiline(int x, int y, int spacing, String text) 
	{
		String str = "";
		int startPos = 0;
		int row = 0;

		int length = text.length();
		for (int i = 0; i < length; i++) 
		{
			while (i < length && text.charAt(i) != '|' && (text.charAt(i)) != 0) 
			{
				i++;
			}
		
			str = text.substring(startPos, i);
		
			graphics.drawString(str, x, y + row * spacing, 0x00);
			row++;
			startPos = i + 1;
		}
	}
	
	void drawTypewriterText(int maxWidth) 
	{
		int startPos = 0;
		int lineWidth = 0;
		// menuLabels数组，用于存储每行文本
		int row = 0;
	
		int maxChars = maxWidth * 2;
		int totalChars = textLength = typedText.length();
	
		if (typedChars < totalChars) {
			typedChars++;
		}
	
		int i = 0;
		for (i = 0; i < typedChars; i++) 
		{
			// 如果当前字符是双字节字符，则占用两个宽度
			if (typedText.charAt(i) > 0x7f) 
			{
				lineWidth += 2;
			} 
			else 
			{
				lineWidth++;
			}
	
			// 如果当前行已满
			if ((maxChars - 2) <= lineWidth) {
				textRows[row] = typedText.substring(startPos, i + 1);
				startPos = i + 1;
				lineWidth = 0;
				row++;
			}
		}
	
		// 处理剩余字符
		if (lineWidth > 0) 
		{
			textRows[row++] = typedText.substring(startPos, i);
		}
	
		// 绘制每行文本
		for (i = 0; i < row; i++) 
		{
			graphics.drawString(textRows[i], panelX - 5, centerY + 6 + i * 20, 0x00);
		}
	
	}


	
	void redraw() 
	{
		renderLoading();
	}
	
	void updateIntro() 
	{
		switch (frameCounter) 
		{
			case 0:
			    resetItemsLeft();
				onIdle();
	
				graphics.setColor(0x000000);
				graphics.fillRect(0, 0, screenWidth, screenHeight);
	
				drawImage(0, centerY - 20 - 60, startIntroImages[0]);
				drawImage(centerX, centerY - 20 - 60, startIntroImages[1]);
	
				playSound(4);
				frameCounter++;
			break;
	
			case 1:
				graphics.setColor(0x000000);
				graphics.fillRect(0, centerY - 20, screenWidth, 110);
	
				if (introPage < 0) 
				{
				    introPage = 0;
				}

				if (introPage > 4) 
				{
				    introPage = 4;
				}

				typedText = textData.storyIntro[introPage];
				graphics.setColor(0xffffff);
				drawTypewriterText(6);
			break;
	
			case 2:
				playSound(14);
				sceneStep = 0;
				frameCounter++;
			break;

			case 3:
				graphics.setColor(0x000000);
				graphics.fillRect(0, 0, screenWidth, screenHeight);

				drawImage(-15 + sceneStep * 3, centerY - 44, startIntroImages[2]);
				sceneStep++;

				if (sceneStep == 4) 
				{
				    playSound(14);
				    sceneStep = 0;
				    frameCounter++;
				}
			break;

			case 4:
				drawImage(centerX - 29, centerY - 44, startIntroImages[3]);
				sceneStep++;
				
				if (sceneStep == 4) 
				{
				    playSound(14);
				    sceneStep = 0;
				    frameCounter++;
				}
			break;

			case 5:
				drawImage(centerX + 43 - sceneStep * 3, centerY - 44, startIntroImages[4]);
				sceneStep++;

				if (sceneStep == 4)
				{
				    sceneStep = 0;
				    frameCounter++;
				}
			break;

			case 6:

				if (continueImage == null) {
					try 
					{
						continueImage = Image.createImage("/img/continue.png");
						titleImage = Image.createImage("/img/Title/title.png");
					} 
					catch (IOException ioexception) 
					{
					
					}
				}

				drawImage(screenWidth - continueImage.getWidth() * 2 + 22, screenHeight - 50, continueImage);

				drawImage((screenWidth - titleImage.getWidth())/2, 10, titleImage);

				sceneStep++;
				if (sceneStep == 5) 
				{
				    sceneStep = 96;
				    frameCounter++;
				    frameCounter--;
				}
			break;

			case 7:
				continueImage = null;
				titleImage = null;
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, screenWidth, centerY - sceneStep + 8);
				graphics.fillRect(0, centerY + sceneStep, screenWidth, centerY + sceneStep - 8);
	
				sceneStep -= 4;
				if (sceneStep < 0) {
				    frameCounter = 10;
				}
				
			break;
			case 10:
				if (!musicStopped) 
				{
				    musicStopped = true;

					try {
				        musicPlayer.stop();
				    } 
					catch (Exception e) 
					{
						e.printStackTrace();
					}

				}
	            
				fillBackground(graphics, 0);
	            graphics.setColor(0xffffff);
	            graphics.drawString("资源载入中", designCenterX, designCenterY, Graphics.HCENTER | Graphics.BOTTOM);
				graphics.drawString("请稍候片刻", designCenterX, designCenterY, Graphics.HCENTER | Graphics.TOP);
	            switch (loadProgress) 
				{
	                case 0:
	                    for (int i = 0; i < startIntroImages.length; i++) 
						{
	                        startIntroImages[i] = null;
	                    }

	                    startIntroImages = null;
	                    System.gc();
	                    loadProgress = 1;
	                break;
	                case 1:
	                    menuIndex = 0;
	                    menuRow = 0;
						loadTitleImages();
						loadMenuImages();
						loadOrFreeNumberSet(false, 2);
	                    screen = 20;
						musicStopped = false;
						frameCounter = 0;

	                break;
	            }
		}
	}

	void updateGameStage() 
	{
		switch (frameCounter)
		{
			case 0:
				resetItemsLeft();
				resetHero();
				resetAllUnits();
				resetSlots();
	
				units[heroIndex].type = 2;
				units[heroIndex].life = units[heroIndex].maxLife;
	
				units[heroIndex].x = 16777216;
	
				scrollX = units[heroIndex].x - (screenWidth / 2);
	
				blinkTimer = 0;
				frameCounter++;
			break;
	
			case 1:
				units[heroIndex].nextAction = 0;
				units[heroIndex].superGauge = units[heroIndex].maxSuperGauge;
				if (flags2[6] == 22) 
				{
					units[heroIndex].skillPoints = 1;
				} 
				else 
				{
					units[heroIndex].skillPoints = units[heroIndex].maxSkillPoints;
				}
	
				frameCounter++;
			break;
	
			case 2:
				// 更新单位
				updateUnit2(heroIndex);
	
				scrollX = units[heroIndex].x - (screenWidth / 2);
	
				// 绘制背景
				drawBackground(3);
				// 绘制单位
				drawUnits();
				// 绘制特效
				drawEffects();
				// 绘制状态栏
				drawHud();
	
	
				tickUnitFrames();
				decayEffects();
	
				if (flags2[6] >= 0) {
					drawTextPanel(textData.tutorialSteps[flags2[6]]);
				}
			break;
	
			case 3:
				// 更新单位
				updateUnit2(heroIndex);
				scrollX = units[heroIndex].x - (screenWidth / 2);
	
				// 绘制背景
				drawBackground(3);
				// 绘制单位
				drawUnits();
				// 绘制特效
				drawEffects();
				// 绘制状态栏
				drawHud();
	
				tickUnitFrames();
				decayEffects();
	
				if (units[heroIndex].frameIndex == units[heroIndex].frameCount) 
				{
					playSound(21);
					blinkTimer = 0;
					flags2[6]++;
					frameCounter = 1;
				}
			break;
			default:
			break;
		}
	}

	void handleInput() 
	{

		if (frameCounter == 2) 
		{
			if (units[heroIndex].action == 0 && keyCode == KEY_POUND) 
			{
				flags2[6] = 27;
				screen = 0x20;
				frameCounter = 0;
				return;
			}
	
			switch (flags2[6]) 
			{
			// 左右移动教学
				case 3:
					if (units[heroIndex].action == 0 && keyCode == KEY_SOFT_RIGHT) 
					{
						flags2[6] = 2;
					    frameCounter = 1;
					    break;
					}
		
					if (keyCode == KEY_LEFT || keyCode == KEY_RIGHT || keyCode == KEY_CLEAR) 
					{
					    applyCommand();
					}
		
					if ((units[heroIndex].action == 2 || units[heroIndex].action == 1) && keyCode == KEY_CLEAR) 
					{
					    blinkTimer++;
					}
		
					if (blinkTimer >= 2) 
					{
						frameCounter = 3;
					}
		
				break;
			// 跳跃教学
				case 6:
					if (units[heroIndex].action == 0 && keyCode == KEY_SOFT_RIGHT) 
					{
						flags2[6] = 5;
					    frameCounter = 1;
					    break;
					}
		
					if (keyCode == KEY_UP || keyCode == KEY_DOWN || keyCode == KEY_CLEAR) 
					{
					    applyCommand();
					}
		
					if ((units[heroIndex].action == 4 || units[heroIndex].action == 3) && keyCode == KEY_CLEAR) 
					{
					    blinkTimer++;
					}
		
					if (blinkTimer >= 2) 
					{
						frameCounter = 3;
					}
		
				break;
				case 9:
					if (units[heroIndex].action == 0 && keyCode == KEY_SOFT_RIGHT) 
					{
						flags2[6] = 8;
					    frameCounter = 1;
					    break;
					}
		
					if (keyCode == KEY_RIGHT || keyCode == KEY_LEFT || keyCode == KEY_CLEAR) 
					{
					    applyCommand();
					}
		
					if (keyCode == KEY_CLEAR && units[heroIndex].action == 5) 
					{
					    blinkTimer++;
					}
		
					if (blinkTimer >= 1) 
					{
						frameCounter = 3;
					}
		
				break;
				case 12:
					if (units[heroIndex].action == 0 && keyCode == KEY_SOFT_RIGHT) 
					{
						flags2[6] = 11;
					    frameCounter = 1;
					    break;
					}
		
					if (keyCode == KEY_UP || keyCode == KEY_DOWN || keyCode == KEY_RIGHT || keyCode == KEY_LEFT || keyCode == KEY_CLEAR) 
					{
					    applyCommand();
					}
		
					if (units[heroIndex].action == 5 && (keyCode == KEY_UP || keyCode == KEY_DOWN)) 
					{
					    blinkTimer++;
					}
		
					if (blinkTimer >= 1) 
					{
						frameCounter = 3;
					}
		
				break;

				case 15:
					if (units[heroIndex].action == 0 && keyCode == KEY_SOFT_RIGHT) 
					{
						flags2[6] = 14;
					    frameCounter = 1;
					    break;
					}

					if (keyCode == KEY_FIRE || keyCode == KEY_RIGHT || keyCode == KEY_LEFT || keyCode == KEY_CLEAR) 
					{
					    applyCommand();
					}

					if (keyCode == KEY_CLEAR && units[heroIndex].action == 16) 
					{
					    blinkTimer++;
					}

					if (blinkTimer >= 1) 
					{
						frameCounter = 3;
					}

				break;

				case 18:
					if (units[heroIndex].action == 0 && keyCode == KEY_SOFT_RIGHT) 
					{
						flags2[6] = 17;
					    frameCounter = 1;
					    break;
					}

					if (units[heroIndex].action == 0 && keyCode == KEY_FIRE) 
					{
					    applyCommand();
					}

					if (keyCode == KEY_CLEAR && units[heroIndex].action == 10) 
					{
					    blinkTimer++;
					}

					if (blinkTimer >= 1) 
					{
						frameCounter = 3;
					}

				break;

				case 22:
					if (units[heroIndex].action == 0 && keyCode == KEY_SOFT_RIGHT) 
					{
						flags2[6] = 21;
					    frameCounter = 1;
					    break;
					}

					if (units[heroIndex].action == 0 && keyCode == 51) 
					{
					    applyCommand();
					}

					if (keyCode == KEY_CLEAR && units[heroIndex].action == 17) 
					{
					    blinkTimer++;
					}

					if (blinkTimer >= 2) 
					{
						frameCounter = 3;
					}

				break;

				case 26:
					if (units[heroIndex].action == 0 && keyCode == KEY_SOFT_RIGHT) 
					{
						flags2[6] = 25;
					    frameCounter = 1;
					    break;
					}

					if (units[heroIndex].action == 0 && keyCode == 49) 
					{
					    applyCommand();
					}

					if (keyCode == KEY_CLEAR && units[heroIndex].action == 15) 
					{
					    blinkTimer++;
					}

					if (blinkTimer >= 1) 
					{
						frameCounter = 3;
					}

				break;

				default:
		
					if (units[heroIndex].action == 0 && keyCode == KEY_FIRE) 
					{
						if (flags2[6] >= 0x1b) 
						{
							screen = 0x20;
							frameCounter = 0;
						} 
						else 
						{
						    flags2[6]++;
							frameCounter = 1;
						}
					}
		
				break;
	
			}
	
		}
	
	}

	private void loadLogoImages() 
	{
		backgroundImages = new Image[3];
		for (int i = 0; i < backgroundImages.length; i++) 
		{

			backgroundImages[i] = loadImage("/img/logo/" + i + ".png");

		}
		fadeLevel = 0;
		cursorPos2 = 0;
	}
	
	private void releaseLogoImages() 
	{
		backgroundImages = null;
		System.gc();
	}

	private void renderLoading() {

		graphics.setColor(0x000000);
    	graphics.fillRect(0, 0, screenWidth, screenHeight);
		if(logoOffset<60)
		{
			fillBackground(graphics, 0);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.drawImage(bgImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
		}
		if(logoOffset < 20)
		{
			System.out.println("re_count==================" + logoOffset);
			graphics.drawImage(logoImages[0], centerX - logoImages[0].getWidth() - 2, centerY + 12,Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(logoImages[1], centerX + 2, centerY + 12,Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(logoImages[2], centerX  + logoImages[2].getWidth()+ 6, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (logoOffset < 40)
		{
			graphics.drawImage(logoAnimImages[pendingCount], centerX - logoAnimImages[0].getWidth() - 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(logoAnimImages[counterN], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(logoAnimImages[counterM], centerX + logoAnimImages[0].getWidth() + 6, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
			pendingCount = (pendingCount + 1) % 3;
			if (pendingCount == 0) 
			{
				pendingCount = 0;
			}
			counterN = (counterN + 1) % 3;
			if (counterN == 0) 
			{
				counterN = 0;
			}
			counterM = (counterM + 1) % 3;
			if (counterM == 0) 
			{
				counterM = 0;
			}
		}
		else if (logoOffset < 60)
		{
			graphics.drawImage(logoImages[3], centerX - logoImages[3].getWidth() - 3, centerY + 12,Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(logoImages[0], centerX + 2, centerY + 12,Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(logoImages[4], centerX  + logoImages[4].getWidth()+ 7, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
			
		}
		else if (logoOffset >= 60)
        {
			graphics.setColor(0x000000);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setColor(0xffffff);
            graphics.drawString("加载中", centerX, centerY, Graphics.BASELINE | Graphics.HCENTER);

			fadeLevel = 4;
        }
		logoOffset++;

		switch (fadeLevel) 
		{
            case 4: // 停止音乐并载入标题图片

				if (!musicStopped) 
				{
				    musicStopped = true;
					try 
					{
				        musicPlayer.stop();
				    } 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
		    
				fillBackground(graphics, 0);
	            graphics.setColor(0xffffff);
		    
	            switch (loadProgress) 
				{
					case 0:
						loadProgress = 1;
						advanceLoading();
						return;
					case 1:

						startIntroImages = new Image[5];
		    
						loadImages(startIntroImages, "Title", "img_StartIntro");
						screen = 10;

						musicStopped = false;

						//判断音乐播放
						if (flags2[1] == 1) 
						{
							updateMusic();
						}
						loadProgress = 0;
						return;
					default:

						advanceLoading();
						return;
				}

			default:
				advanceLoading();
				return;
		}

	    }

	private void advanceLoading() {
		if (paused) return;

        switch (fadeLevel) {
            case 0:

                cursorPos2++;

                if (cursorPos2 >= 20) {
                    cursorPos2 = 0;
                    fadeLevel++;
                }
                break;
            case 1:
                cursorPos2++;
                if (cursorPos2 >= 20) {
                    cursorPos2 = 0;
                    fadeLevel++;
                }
                break;
            case 2:
                cursorPos2++;
                if (cursorPos2 >= 20) {
                    cursorPos2 = 0;
                    fadeLevel++;

					loadProgress = 0;
                }
                break;
            default:
                break;
        }
    }

public Image loadImage(String path) {
        Image image = null;

        try {
            image = Image.createImage(path);
        } catch (Exception e) {
            image = null;
            // 记录错误信息并打印堆栈跟踪
            logDebug("图片加载错误");
            logDebug(path);
            e.printStackTrace();
        }
        return image;
    }

    public static void logDebug(String message) {
        if (!LOGGING_DISABLED) {
            System.out.println(message);
        }
    }
	
	public void loadTitleImages() 
    {
        titleMenuImages  = new Image[15];
		loadImages(titleMenuImages , "Title", "img_Title");
    }

	private void loadOrFreeNumberSet(boolean bFree, int i) {
        switch(i) {
            case 0:
                // 加载数字图片

                if (bFree) {

                    freeImages(numberImages0);
                    numberImages0 = null;

                } else {
                    numberImages0 = new Image[10];
                    loadImageSequence(numberImages0 , "/img/UI/img_Number_00");

                }

                break;
            case 1:
                if (bFree) {
                    freeImages(numberImages1);
                    numberImages1 = null;
                } else {
                    numberImages1 = new Image[10];
                    loadImageSequence(numberImages1, "/img/UI/img_Number_01");

                }

                break;
            case 2:


                if (bFree) {
                    freeImages(numberImages2);
                   numberImages2 = null;
                } else {
                    numberImages2 = new Image[10];
                    loadImageSequence(numberImages2, "/img/UI/img_Number_02");

                }
		break;

			case 3:


				if (bFree) {
					freeImages(numberImages3);
					numberImages3 = null;
				} else {
					numberImages3 = new Image[10];
					loadImageSequence(numberImages3 , "/img/UI/img_Number_03");

				}

				break;


            default:
                break;
        }
    }
	private void loadImageSequence(Image[] imageArray, String basePath) {
        for (int i = 0; i < imageArray.length; i++) {
            imageArray[i] = loadImage(basePath + i + ".png");
        }
    }
    private void freeImages(Image[] imageArray) {

        if (imageArray == null) {
            return;
        }

        for (int i = 0; i < imageArray.length; i++) {

            imageArray[i] = null;

        }

    }
    private void loadMenuImages() {


       altMenuImages = new Image[9];

        menuImageNames = new String[]{"016", "017", "018",

                "011", "012",

                "002", "003", "004", "005"};
        int lenght = altMenuImages.length;
        for (int i = 0; i < lenght; i++) {
            altMenuImages[i] = loadImage("/img/UI/img_MenuUI_" + menuImageNames[i] + ".png");
        }

    }

    private void releaseMenuImages() {


        freeImages(altMenuImages);
        altMenuImages = null;

        menuImageNames = null;

        System.gc();

    }

    public void fillBackground(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

    }
}
