import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements Runnable {
    Graphics graphics;
    static final byte STATE_PLAY = 5;
    static final byte COLOR_MODE_B = 20;
    final int gameMode;
    //所有文本内容
    TextData textData;
    //游戏数据
    GameData gameData;
    final int codeEighth;
    //主角在units中的位置
    static byte heroIndex = 10;
    static byte handLimit = 40;
    //游戏角色数据
    Unit[] units;
    int[] board;
    int[] boardB;
    int[][] jumpTable2;
    int[] bonusSlots;
    int[] flags2;
    int animTick;
    int scrollX;
    int fadeLevel2;
    int frameCounter;
    int frameTick;
    int levelIndex;
    int focusIndex;
    //交易物价格
    int costPrice;
    int animStep2;
    int panelX;
    //中心位置
    int centerX;
    int cursorRow;
    int cursorCol;
    int shopCursor;
    int elapsedTicks;
    int pendingAnim;
    int pendingCount2;
    int money;
    String hintText;
    int mana;
    int buyStep;
    int bonusCount;
    int[] bgLayerX;
    int[] baseValues;
    int[] animFrames;
    int[] menuCursors;
    int pendingAction;
    int activeTurn;
    int bestScore;
    int keyLatch;
    int animStep;
    String errorText;
    int screenWidth;
    int screenHeight;
    boolean hidden;
    Image[] digitImages;
    Image[] effectImages2;
    Image[] uiImages;
    Image[] numberImages;
    Image[] charImages;
    Image[] caseImages;
    Image[] newImages;
    Image background;
    int[][] cardStats;
    int[] cardOrder;
    int[][] levelTable;
    byte[][] animationData;
    //当前技能卡列表
    int[] cTable;
    int[] arTable;
    int blinkFrame;
    int groundOffset;
    private Image[] backgroundImages;
    private final int fadeStep;
    int counterM;

    //目的:融合
    void drawFusion() {
        int offsetY = 20;
        int inset = 5;
        graphics.setColor(248, 144, 80);
        graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
        for (int i = 0; i < screenWidth; i += 40)
            drawImage(i, screenHeight - 191, uiImages[100]);
        units[heroIndex].height = centerX;
        setAction(heroIndex, 0);
        drawUnit(heroIndex);
        drawStats();
        nextFrame(heroIndex);
        setColor(0);
        graphics.fillRect(0, screenHeight - 118, screenWidth, 118);
        drawCardPair(animationData[cardOrder[levelIndex] + bestScore][3]);
        setColor(3);
        graphics.fillRect(panelX + 2, screenHeight - 115, 83, 37);
        graphics.fillRect(panelX + 3, screenHeight - 116, 81, 39);
        graphics.setColor(128, 156, 192);
        graphics.fillRect(panelX + 4, screenHeight - 109, 79, 29);
        drawImage(panelX + 35, screenHeight - 115, uiImages[28]);
        if (bgLayerX[0] == 1)
            drawImage(panelX + 43 - 6, screenHeight - 105, uiImages[30]);
        else
            drawImage(panelX + 43 - 6, screenHeight - 105, uiImages[bgLayerX[0]]);
        setColor(3);
        graphics.fillRect(panelX + 90, screenHeight - 115, 83, 37);
        graphics.fillRect(panelX + 91, screenHeight - 116, 81, 39);
        graphics.setColor(128, 156, 192);
        graphics.fillRect(panelX + 92, screenHeight - 109, 79, 29);
        drawImage(panelX + 123, screenHeight - 115, uiImages[29]);
        if (bgLayerX[1] == 1)
            drawImage(panelX + 133 - 8, screenHeight - 105, uiImages[30]);
        else
            drawImage(panelX + 133 - 8, screenHeight - 105, uiImages[bgLayerX[1]]);
        graphics.setColor(16777215);
        graphics.drawLine(panelX + 88, screenHeight - 117, panelX + 88, screenHeight - 78);
        graphics.drawLine(panelX + 86, screenHeight - 117, panelX + 86, screenHeight - 78);
        graphics.drawLine(panelX + 87, screenHeight - 117, panelX + 87, screenHeight - 78);
        graphics.drawLine(panelX + 85, screenHeight - 117, panelX + 85, screenHeight - 78);
        drawImage(centerX - 87, screenHeight - 106, uiImages[103]);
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
        drawImage(panelX + 5, screenHeight - 73, uiImages[22]);
        drawImage(panelX + 35, screenHeight - 73, uiImages[25]);
        for (int i = 0; i < 20; i++)
            if (board[i] == 1)
                drawImage(panelX + 9 + i % 10 * 16, screenHeight - 58 + i / 10 * 27, uiImages[30]);
            else
                drawImage(panelX + 9 + i % 10 * 16, screenHeight - 58 + i / 10 * 27, uiImages[board[i]]);
        drawImage(panelX + 8 + cursorCol * 16, screenHeight - 61 + cursorRow * 27, uiImages[32 + blinkFrame / 3]);
        switch (buyStep) {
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
                    if (buyStep == 3) {
                        buyStep = 5;
                        if (menuCursors[2] == 2)
                            menuCursors[4] = rollChance(50) + 1;
                        else
                            menuCursors[4] = animFrames[0];
                        if (menuCursors[4] == 1) //血卡
                            bgLayerX[2] = baseValues[2] + 35;
                        else if (menuCursors[4] == 2) //攻击卡
                            bgLayerX[2] = baseValues[2] + 44;
                        for (int slot = 0; slot < 20; slot++)
                            if (board[slot] == 1) {
                                board[slot] = bgLayerX[2];
                                break;
                            }

                        setAction(heroIndex, 17);
                        animStep2 = 0;
                        onAnimTick(8);
                    } else if (buyStep == 4) {
                        buyStep = 6;
                        onAnimTick(9);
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
                drawImage(screenWidth / 2 - 13, screenHeight - 133 + offsetY, uiImages[25]);
                graphics.setColor(16777215);
                if (menuCursors[4] == 1) { //血卡
                    hintText = "[生命卡" + baseValues[2] + "级]";
                    graphics.drawString(hintText, centerX, screenHeight - 118 + offsetY, 1 | 0x10);
                } else if (menuCursors[4] == 2) { //攻击卡
                    hintText = "[攻击卡" + baseValues[2] + "级]";
                    graphics.drawString(hintText, centerX, screenHeight - 118 + offsetY, 1 | 0x10);
                }
                graphics.drawString("融合成功", centerX, screenHeight - 101 + offsetY, 1 | 0x10);
                if (animStep2 < 4) {
                    drawSprite(119, 1);
                    animStep2++;
                }
                break;
            case 6:
                setColor(3);
                graphics.fillRect(panelX + 2 + inset, screenHeight - 134 + offsetY, 171 - 2 * inset, 56);
                graphics.fillRect(panelX + 3 + inset, screenHeight - 135 + offsetY, 169 - 2 * inset, 58);
                graphics.setColor(180, 156, 192);
                graphics.fillRect(panelX + 4 + inset, screenHeight - 117 + offsetY, 167 - 2 * inset, 33);
                graphics.drawLine(panelX + 5 + inset, screenHeight - 82 + offsetY, panelX + 170 - inset, screenHeight - 79 + offsetY);
                drawImage(screenWidth / 2 - 13, screenHeight - 133 + offsetY, uiImages[25]);
                graphics.setColor(16777215);
                graphics.drawString("融合失败，两个", centerX, screenHeight - 118 + offsetY, 1 | 0x10);
                graphics.drawString("能量卡消失  ", centerX, screenHeight - 101 + offsetY, 1 | 0x10);
                break;
            case 99:
                drawMenuWindow("已经是最高等级，|无法继续融合。", 0);
                break;
        }
        drawImage(2, screenHeight - 17, uiImages[26]);
        drawImage(screenWidth - 28, screenHeight - 17, uiImages[27]);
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
                units[heroIndex].velocity = levelIndex;
                units[heroIndex].height = centerX;
                setAction(heroIndex, 0);
                frameCounter++;
                break;
            case 1:
                graphics.setColor(248, 144, 80);
                graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
                for (int i = 0; i < screenWidth; i += 40)
                    drawImage(i, screenHeight - 191, uiImages[100]);
                drawStats();
                drawUnit(heroIndex);
                nextFrame(heroIndex);
                setColor(0);
                graphics.fillRect(0, screenHeight - 118, screenWidth, 118);
                drawCardPair(animationData[cardOrder[levelIndex] + bestScore][3]);
                setColor(3);
                graphics.fillRect(panelX + 2, screenHeight - 115, 171, 32);
                graphics.fillRect(panelX + 3, screenHeight - 116, 169, 34);
                graphics.setColor(128, 156, 192);
                graphics.fillRect(panelX + 4, screenHeight - 105, 167, 28);
                setColor(16777215);
                graphics.drawLine(panelX + 5, screenHeight - 76, panelX + 170, screenHeight - 76);
                drawImage(panelX + 5, screenHeight - 116, effectImages2[1]);
                setColor(0);
                graphics.fillRect(panelX + 20, screenHeight - 116, 8, 9);
                graphics.fillRect(panelX + 2, screenHeight - 73, 171, 70);
                graphics.fillRect(panelX + 3, screenHeight - 74, 169, 76);
                drawFourDigits(panelX + 144, screenHeight - 113, gameData.prices[10 + shopCursor]);
                drawImage(panelX + 2, screenHeight - 42, uiImages[2]);
                drawImage(panelX + 170, screenHeight - 42, uiImages[3]);
                drawImage(panelX + 2, screenHeight - 5, uiImages[4]);
                drawImage(panelX + 170, screenHeight - 5, uiImages[5]);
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
                    drawImage(panelX + 9 + i * 16, screenHeight - 102, uiImages[cTable[i]]);
                    drawText(centerX - 78, screenHeight - 68, textData.rewardItems[10 + shopCursor]);
                    drawMultiline(centerX - 78, screenHeight - 50, 18, textData.cardDescriptions[10 + shopCursor]);
                }
                drawImage(panelX + 8 + shopCursor * 16, screenHeight - 105, uiImages[32 + blinkFrame / 3]);
                if (elapsedTicks == 1)
                    drawMenuWindow(errorText, 0);
                if (elapsedTicks == 2)
                    drawMenuWindow(errorText, 99);
                break;
            case 2:
                int item = cTable[shopCursor + 10];
                int required = arTable[shopCursor + 10];
                int price = gameData.prices[shopCursor + 10];
                int missing = required;
                switch (item) {
                    case 36:
                    case 45:
                        for (int s = 0; s < 20; s++)
                            if (board[s] == 1)
                                missing--;

                        break;
                    case 54:
                    case 55:
                        for (int s = 0; s < 20; s++)
                            if (boardB[s] == 1)
                                missing--;

                        break;
                    case 120:
                        for (int s = 4; s < 10; s++)
                            if (jumpTable2[levelIndex][s] == 0)
                                missing--;

                        break;
                }
                if (missing > 0) {
                    errorText = "购买失败! 库存不足.";
                    elapsedTicks = 1;
                } else if (price > money) {
                    errorText = "金钱不足.";
                    elapsedTicks = 1;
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
        drawImage(2, screenHeight - 17, uiImages[26]);
        drawImage(screenWidth - 28, screenHeight - 17, uiImages[27]);
    }


    //目的:绘制图片
    void drawImage(int x, int y, Image image) {
        graphics.drawImage(image, x, y, 0);
    }

    //目的:绘制血量、能量、金币
    void drawStats() {
        int[] digits = new int[8];
        int energy = units[heroIndex].energy;
        int key = units[heroIndex].key;
        int money = this.money;
        drawImage(2, 4, uiImages[0]);
        drawImage(screenWidth - 102, 4, uiImages[1]);
        digits[0] = energy / 1000;
        digits[1] = energy % 1000 / 100;
        digits[2] = energy % 100 / 10;
        digits[3] = energy % 10;
        for (int n = 0; n < 4; n++)
            drawImage(35 + 7 * n, 8, numberImages[20 + digits[n]]);

        digits[0] = key / 1000;
        digits[1] = key % 1000 / 100;
        digits[2] = key % 100 / 10;
        digits[3] = key % 10;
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
        drawImage(panelX - 40, screenHeight - 116, uiImages[104 + i * 2]);
        drawImage(panelX + 175 - 40, screenHeight - 116, uiImages[105 + i * 2]);
    }

    //目的:绘制人物选择界面的渲染
    void drawStageSelect() {
        String text = "";
        if (flags2[6] == 0) {
            fadeLevel2 = 400;
            frameCounter = 0;
            return;
        }
        if (frameCounter == 0) {
            resetItemsLeft();
            onAnimTick(2);
            units[heroIndex].velocity = levelIndex;
            units[heroIndex].height = 0;
            units[heroIndex].gravity = screenHeight - 122 - groundOffset;
            units[heroIndex].unit = 1;
            scrollX = 0;
            recalcStats();
            setAction(heroIndex, 5);
            frameCounter++;
        }
        graphics.setColor(248, 144, 80);
        graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
        for (int i = 0; i <= screenWidth; i += 40)
            drawImage(i, screenHeight - 191, uiImages[100]);
        drawUnit(heroIndex);
        if (units[heroIndex].alpha == 5) {
            if (units[heroIndex].height < centerX - 18)
                units[heroIndex].height += units[heroIndex].forBuffer[units[heroIndex].elseCount] * 2;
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
        drawImage(panelX + 6, screenHeight - 115, uiImages[19]);
        drawPanel(panelX + 2, screenHeight - 45, panelX + 173, screenHeight + 7, 2); //头像边框
        for (int j = 0; j < 3; j++)
            drawImage(panelX + 9 + 57 * j, screenHeight - 100, uiImages[97 + j]);

        drawImage(panelX + 8 + levelIndex * 57, screenHeight - 103, uiImages[34 + frameTick / 3 % 2]);

        //右侧白框
        setColor(16777215);
        graphics.fillRect(panelX + 170, screenHeight - 118, 2, screenHeight);
        graphics.drawLine(panelX + 3, screenHeight - 118, panelX + 3, screenHeight);
        graphics.drawLine(0, screenHeight - 118, 240, screenHeight - 118); //下白线
        graphics.drawLine(0, screenHeight - 1, 240, screenHeight - 1);
        graphics.setColor(0);
        switch (levelIndex) {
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
        if (elapsedTicks > 0)
            drawMenuWindow(errorText, 0);
    }

    //目的:状态栏的渲染
    void drawFrame() {
        setColor(3);
        graphics.fillRect(0, 0, screenWidth, 33);
        setColor(3);
        graphics.fillRect(0, screenHeight - 320, screenWidth, screenHeight - 289);
        graphics.fillRect(0, screenHeight - 19, screenWidth, screenHeight);
        drawImage(centerX - 75, screenHeight - 12, uiImages[13]);
        drawImage(centerX - 5, screenHeight - 9, uiImages[18]);
        drawImage(centerX + 3, screenHeight - 12, uiImages[16]);
    }

    void runStage() {
        if (frameCounter == 0) {
            resetItemsLeft();
            onIdle();
            resetAllUnits();
            scrollX = 0;
            animStep = 0;
            frameCounter++;
        }
        drawBackground(levelTable[levelIndex][bestScore] % 10);
        drawFrame();
        switch (levelTable[levelIndex][bestScore] / 10) { //这里决定是哪种战斗模式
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
        units[heroIndex].energy = cardStats[levelIndex][2] * 6;
        units[heroIndex].key = cardStats[levelIndex][3] * 9;
        units[heroIndex].bonus = cardStats[levelIndex][4];
        units[heroIndex].index = cardStats[levelIndex][8];
        for (int i = 0; i < 10; i++) //技能卡
            if ((jumpTable2[levelIndex][i] >= 36) && (jumpTable2[levelIndex][i] <= 44))
                units[heroIndex].energy += (jumpTable2[levelIndex][i] - 36 + 1) * cardStats[levelIndex][6]; //补血
            else if ((jumpTable2[levelIndex][i] >= 45) && (jumpTable2[levelIndex][i] <= 53))
                units[heroIndex].key += (jumpTable2[levelIndex][i] - 45 + 1) * cardStats[levelIndex][7] - cardStats[levelIndex][12]; //攻击
        for (int j = 0; j < 5; j++) //突破技能
            switch (bonusSlots[j]) {
                case 54:
                    units[heroIndex].index += cardStats[levelIndex][9];
                    break;
                case 55:
                    units[heroIndex].bonus += cardStats[levelIndex][10];
                    break;
            }
    }
}
