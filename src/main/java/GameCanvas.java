import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

class GameCanvas extends Canvas implements Runnable {

	bestking mMidlet;
	public static int screenSize = 240;
	Image backBuffer;
	Graphics graphics;
	int frameTimer;

	static final byte MODE_ON = 1;
	static final byte STATE_PLAY = 5;
	static final byte COLOR_MODE_A = 10;
	static final byte COLOR_MODE_B = 20;
	static final byte STATE_HELP = 30;
	static final byte CELL_SIZE = 32;
	static final byte STATE_EXIT = 70;

	final int fixedWidth;
	final int fixedHeight;
	final int stateSettings;
	final int gameMode;
	final int mapColumns;
	final int mapRows;
	final int cameraX;
	final int cameraY;

	GameText textData;
	GameData gameData;

	static final int KEY_SOFT_LEFT = -7;
	static final int KEY_SOFT_RIGHT = -6;
	static final int KEY_CLEAR = -99;
	static final int KEY_FIRE = -5;
	static final int KEY_POUND = 35;
	static final int KEY_UP = -1;
	static final int KEY_DOWN = -2;
	static final int KEY_LEFT = -4;
	static final int KEY_RIGHT = -3;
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

	final int codeFirst;
	final int codeSecond;
	final int codeThird;
	final int bottomBound;
	final int codeFifth;
	final int codeSixth;
	final int codeSeventh;
	final int codeEighth;
	final int boardWidth;
	final int codeTenth;

	static byte heroIndex = 10;
	static byte playerStartY = 18;
	static byte handLimit = 40;
	static byte bubbleCount = 10;
	byte lifeLimit;
	byte ammoLimit;
	byte animFrame;
	byte animSpeed;
	byte direction;
	byte facing;
	int score;
	int highScore;
	int level;
	int bonus;
	int hudHeight;
	int difficultyLevel;
	int combo2;

	Cursor[] units;
	Bounds[] bullets;
	Item[] items;

	int[][] collisionMap;
	int[] board;
	int[] boardB;
	int[][] actionTable;
	int[][] jumpTable2;
	int[] bonusSlots;

	int keyCode;

	int lastCommandType;
	int lastCommandTime;
	int[] flags;

	int ammo;
	int animLock;
	int[] flags2;
	int lastItem;
	int animTick;
	int frameCounter3;

	String statusText;
	String[] menuLabels;

	int scrollX;
	int fadeLevel2;
	int frameCounter;
	int frameTick;
	int levelIndex;
	int focusIndex;
	int lastKey;

	int dialogIndex;
	int optionIndex;
	int lastAction;
	int confirmIndex;
	int costPrice;
	int attackerIndex;
	int flashTimer2;
	int lastSpawnX;
	int animStep2;
	int debrisCount;
	int cursorPos;

	int tick;
	int combo;
	int panelX;
	int centerX;
	int centerY;
	int comboTimer;
	int comboHits;
	int menuIndex;
	int confirmChoice;
	int menuRow;
	int colPos;
	int hitCount;
	int cursorRow;
	int cursorCol;
	int animCounter2;
	int elapsedTicks;

	int pendingAnim;
	int deathTimer;
	int respawnTimer;
	int frameCounter2;
	int pendingCount2;
	int animCounter;
	int levelIndex2;
	String hintText;
	int messageTimer;
	int[] hitCounts;
	long startTimeMs;
	long elapsedMs;
	int mana;
	int buyStep;
	int bonusCount;
	int[] bgLayerX;
	int[] baseValues;
	int[] animFrames;
	int[] menuCursors;
	int pickedSlot;
	int pendingAction;
	int currentScene;

	int hintIndex;
	int randomChoice;
	int hitCount2;
	int animTick2;
	int hitFlash;
	int activeTurn;
	int hintY;
	int bestScore;
	int bestTime;
	int musicIndex;
	int liveCount;
	int rowTotal;
	int keyLatch;
	int controlMode;
	int bgOffsetY;
	int killCount;
	int cursorX;
	int cursorY;

	int[] cueTimes;

	private boolean needSave;

	int animStep;
	int rowCounter;
	int idleTimer;
	int autoFire;
	String errorText;
	int bestRank;
	int bossLevel;
	int stageFlag;

	int explodeTimer;
	int blinkTimer;
	int screenWidth;
	int screenHeight;

	Image explosionFrames[];
	Image bgImage;
	Image enemyFrames[];
	Image bulletFrames[];
	Image titleImage;
	int logoOffset;

	Player bgmPlayer;
	boolean destroyed;
	Image exitImage;
	Image numberFrames[];
	Image continueImage;
	Image aboutImage;

	boolean hidden;
	Player musicPlayer;
	Thread gameThread;

	Image digitImages[];
	Image effectImages2[];
	Image uiImages[];
	Image itemImages[];
	Image itemImages2[];
	Image buttonImages[];
	Image arrowImages[];
	Image effectImages[];
	Image numberImages[];
	Image characterImages[];
	Image frameImages[];
	Image overlayImages[];
	Image foregroundImages[];
	Image decorImages[];
	Image iconImages[];
	Image panelImages[];
	Image arrowImages2[];
	Image indicatorImages[];
	Image auxImages[];
	Image cloudImages[];
	Image background;

	int defaultGoto[];
	int enemySpeeds[];
	int jumpTable[][];

	int angleTable[];
	int decayRates[];
	int colLimits[];
	int attackData[][];
	int cardStats[][];
	int cardOrder[];
	int levelTable[][];
	byte animationData[][];
	int baseCardId[];
	int valueTable[];
	int rangeTable[];
	int bonusTable[];
	int blinkFrame;
	Random random;
	int groundOffset;
	int costTable[][];
	String labelsA[];
	String labelsB[];
	String infoTexts[];
	String menuTitles[];

	int loadStep;
	int loadTotal;
	int lastSettingIndex;
	int lastMenuIndex;
	Font font;

	int byteCount;

	public static boolean DEBUG = false;
	private Image backgroundImages[];
	private int fadeLevel;
	private final int fadeStep;
	private int cursorPos2;
	private final int fadeDelay;
	int pendingCount;
	int counterN;
	int counterM;

	public static boolean LOGGING_DISABLED = false;

	private Image altMenuImages[];
	private String menuImageNames[];

	private Image hudImages[];
	private Image menuBackImages[];
	private Image altNumberImages[];
	private Image numberImagesD[];

	private int panelOffset;
	private int panelTarget;
	private int flashTimer;

	private int halfHeight;
	private boolean musicStopped;
	private boolean dragFlag;
	private boolean active;
	private int animStep3;
}
