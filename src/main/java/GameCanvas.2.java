import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

class GameCanvas extends Canvas implements Runnable {
    bestking midlet = null;
    Image backBuffer;
    Graphics graphics;
    final int fixedWidth = 100;
    final int fixedHeight = 200;
    final int stateSettings = 201;
    final int gameMode = 202;
    final int mapColumns = 203;
    final int mapRows = 204;
    final int cameraX = 300;
    final int cameraY = 400;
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
    static byte maxMonsters = 10;
    static byte handLimit = 40;
    static byte bubbleCount = 10;
    byte lifeLimit = 5;
    byte ammoLimit = 15;
    byte animFrame = 10;
    byte animSpeed = 10;
    byte direction = 10;
    byte facing = 2;
    int score = 200;
    int highScore = 10;
    int level = 480;
    int bonus = 100;
    int hudHeight = 80;
    int difficultyLevel = 5;
    int combo2 = 5;
    int[][] collisionMap = {{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0}, {1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0}};
    int[] board = new int[20];
    int[] boardB = new int[20];
    int[][] actionTable = {{7, 8, 14, 17, 0}, {7, 12, 13, 0, 0}, {16, 7, 15, 9, 18}};
    int[][] jumpTable2 = {{1, 1, 1, 1, 0, 0, 0, 0, 0, 0}, {1, 1, 1, 1, 0, 0, 0, 0, 0, 0},
            {1, 1, 1, 1, 0, 0, 0, 0, 0, 0}};
    int[] bonusSlots = new int[5];
    int[] flags = {0, 0, 0, 0};
    int ammo = 0;
    int[] flags2 = new int[16];
    String statusText = "";
    String[] menuLabels = {"", "", "", ""};
    int frameTick = 0;
    int waitTime;
    int frameCounter;
    int focusIndex = 0;
    int lastKey = 0;
    int dialogIndex = -1;
    int ifIndex = -1;
    int lastAction = -1;
    int confirmIndex = -1;
    int costPrice = -1;
    int attackerIndex = -1;
    int flashTimer2 = -1;
    int lastSpawnX = maxMonsters;
    int roadOffset = 0;
    int worldWidth = 0;
    int tick = 0;
    int combo = 0;
    int panelX;
    int centerX;
    int centerY;
    int confirmChoice = 0;
    int elapsedTicks = 0;
    int pendingCount2;
    int animCounter = 100000;
    int levelIndex2 = 0;
    String hintText = "";
    int[] hitCounts = new int[4];
    int mana = 0;
    int buyStep = 0;
    int[] bgLayerX = {1, 1, 1};
    int[] baseValues = {0, 0, 0};
    int[] animFrames = {0, 0, 0};
    int[] menuCursors = {0, 0, 0, 0, 0};
    int pendingAction;
    int hitCount2 = 0;
    int activeTurn = 0;
    int[] cueTimes = new int[3];
    private boolean needSave = false;
    int animStep = 0;
    int autoFire = 0;
    String errorText = "";

    int bestRank = 3600;
    int bossLevel = 0;

    int elseFlag = 0;
    int explodeTimer = 0, blinkTimer = 0;

    int screenWidth, screenHeight;

    Image[] explosionFrames;
    Image bgImage, titleImage, exitImage;
    Image[] enemyFrames, bulletFrames, numberFrames;
    int logoOffset;

    boolean destroyed = true;
    boolean hidden = false;

    Player musicPlayer = null;
    Thread gameThread;
    Image[] effectImages2;
    Image[] uiImages;
    Image[] itemImages;
    Image[] itemImages2;
    Image[] buttonImages;
    Image[] arrowImages;
    Image[] effectImages;
    Image[] numberImages;
    Image[] charImages;
    Image[] caseImages;
    Image[] newImages;
    Image[] forImages;
    Image[] doImages;
    Image[] ifImages;
    Image[] extraImages;
    Image[] arrowImages2;
    Image[] intImages;
    Image[] auxImages;
    int[] defaultGoto = {0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 8, 8};
    int[] enemySpeeds = {80, 80, 80, 65, 42, 44, 99, 65, -50, 80, 80, 80, 80};
    int[][] jumpTable = {
            {0, 3, 5, 7, 9, 11, 13, 15, 17, 18, 20, 22, 26},
            {26, 28, 30, 31, 33, 34, 36, 38, 40, 42, 44, 44, 44},
            {44, 45, 47, 49, 51, 53, 55, 57, 59, 61, 62, 63, 63}
    };
    int[] angleTable = {0, 1, 3, 6, 10, 15, 21, 28, 36, 45, 55, 66, 70};
    int[] decayRates = {1, 1, 1};
    int[] colLimits = {4, 3, 5};
    int[][] attackData = {
            {7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 4, 5, 9, 6, 0, 0, 0, 0, 0, 0},
            {7, 8, 9, 10, 11, 12, 13, 14, 15, 6, 4, 5, 0, 0, 0, 0, 0, 0, 0, 0},
            {6, 9, 10, 11, 12, 13, 14, 16, 17, 18, 4, 5, 8, 7, 15, 0, 0, 0, 0, 0}
    };
    int[][] cardStats = {
            {0, 4, 120, 3, 10, 0, 20, 3, 0, 10, 2, 12, 2},
            {1, 3, 150, 8, 5, 0, 15, 2, 0, 10, 1, 10, 1},
            {2, 5, 140, 5, 15, 0, 10, 1, 0, 10, 3, 11, -1},
    };
    int[] cardOrder = {
            0, 12, 22, 33, 43, 52, 62,
    };
    int[][] levelTable = {
            {12, 0, 0, 21, 0, 0, 30, 0, 0, 43, 0, 51, 64},
            {72, 82, 12, 0, 91, 0, 0, 64, 0, 0, 104, 0, 0},
            {110, 120, 0, 91, 0, 133, 0, 0, 21, 0, 0, 51, 0},
    };

    byte animationData[][] = {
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
    int sizeTable[] = {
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
    int pairTable[] = {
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
    int rateTable[] = {
            0, 0, 85, 80, 75, 70, 65, 60, 55, 50
    };
    Random random = new Random();
    int randomValue = 0;
    int[][] stageTable = {{1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6},
            {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 3, 2, 1, 0, 0, 0, 0, 0}};
    String[] soundOptions = {"<   \u5173   >", "<   \u5f00   >"};
    String[] speedOptions = {"<   \u6162   >", "<  \u4e00\u822c  >", "<   \u5feb   >"};
    String[] vibrationOptions = {"<   \u5f00   >", "<   \u5173   >"};
    String[] settingTitles = {"\u97f3\u91cf\u8bbe\u7f6e", "\u6e38\u620f\u901f\u5ea6\u8bbe\u7f6e",
            "\u9707\u52a8\u6548\u679c\u8bbe\u7f6e"};
    int loadTotal;
    int lastSelection = -1;
    int prevSelection = -1;
    Font smallFont = Font.getFont(0, 0, 8);


    public GameCanvas(bestking midlet2) {
        super();
        try {
            loadTotal = 1;
            explosionFrames = new Image[2];
            enemyFrames = new Image[5];
            bulletFrames = new Image[3];
            numberFrames = new Image[4];
            for (int i = 0; i < 2; i++)
                explosionFrames[i] = Image.createImage("/img/logo/s" + i + ".png");
            for (int i = 0; i < enemyFrames.length; i++)
                enemyFrames[i] = Image.createImage("/img/logo/" + i + ".png");
            for (int i = 0; i < bulletFrames.length; i++)
                bulletFrames[i] = Image.createImage("/img/logo/" + (i + 5) + ".png");
            for (int i = 0; i < 4; i++)
                numberFrames[i] = Image.createImage("/img/logo/0" + i + ".png");
            bgImage = Image.createImage("/img/logo/bg.png");
            titleImage = Image.createImage("/img/Title/title.png");
            exitImage = Image.createImage("/img/logo/exit.png");
            midlet = midlet2;
            setFullScreenMode(true);
            textData = new GameText();
            gameData = new GameData();
            bounds = new Bound[handLimit];
            items = new Item[bubbleCount];
            units = new Unit[maxMonsters + 1];
            for (int i = 0; i < handLimit; ++i)
                bounds[i] = new Bound();
            for (int i = 0; i < bubbleCount; ++i)
                items[i] = new Item();
            for (int i = 0; i < maxMonsters + 1; ++i)
                units[i] = new Unit();
            effectImages2 = new Image[38];
            uiImages = new Image[129];
            itemImages = new Image[10];
            itemImages2 = new Image[52];
            buttonImages = new Image[44];
            arrowImages = new Image[7];
            effectImages = new Image[42];
            numberImages = new Image[40];
            charImages = new Image[19];
            caseImages = new Image[21];
            newImages = new Image[20];
            forImages = new Image[19];
            doImages = new Image[18];
            ifImages = new Image[16];
            extraImages = new Image[26];
            arrowImages2 = new Image[9];
            intImages = new Image[7];
            auxImages = new Image[6];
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
            waitTime = 500;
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

    GameText textData;
    GameData gameData;
    Bound[] bounds;
    Item[] items;
    Unit[] units;
    private int fadeLevel = 0;
    private final int fadeStep = 4;
    private final int fadeDelay = 20;
    int pendingCount = 0;
    int stepCount = 1;
    int stepLimit = 2;
    private int designWidth = 240;
    private int designHeight = 320;
    private int designCenterX = 120;
    private int designCenterY = 160;

    private boolean paused = false;
    private boolean musicStopped = false;
    private boolean active = true;
    private int buttonState = 0;

}
