import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements Runnable {

    final int gameMode;

    GameText textData;
    GameData gameData;
    int[][] collisionMap;
    int[] flags2;

    GameState[] units;

    Graphics graphics;

    int frameTimer;

    int fadeLevel2;

    int centerY;

    int frameCounter;
    int panelX;
    String hintText;

    int currentScene;
    int menuRow;
    int colPos;

    int mode;
    int groundOffset;

    static final byte COLOR_MODE_B = 20;

    static final int KEY_FIRE = -5;
    int ammo;

    int messageTimer;

    int colorMode;
    int scrollX;
    int screenWidth;
    int screenHeight;

    int pendingCount2;

    int respawnTimer;
    int keyLatch;
    int tone;

    int centerX;

    int menuIndex;

    Image background;

    Image[] digitImages;

    int cursorCol;

    int cursorRow;

    void pauseGame() {

    }

    /** 忙等待指定的毫秒数 */
    void delay(int duration) {
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < duration) {

        }
    }

    int deathTimer;

    private Image[] altMenuImages;
    private Image[] altNumberImages;

    /** 画游戏状态栏 */
    void drawHud() {
        // ===== 信息栏 =====
        setColor(3);
        graphics.fillRect(0, screenHeight - 17, screenWidth, 17);
        drawImage(0, 3, effectImages2[0]);

        switch (fadeLevel2) {
            case 400:
                drawImage(screenWidth - 67, screenHeight - 15, arrowImages2[7]);
                drawImage(2, screenHeight - 15, arrowImages2[8]);
                break;

            case 10000:
            case 10001:
                if (stageMode != 0) {
                    drawImage(2, screenHeight - 11, effectImages2[35]);
                    drawImage(38, screenHeight - 14, numberImages[(bestScore + 1) / 10 % 10]);
                    drawImage(53, screenHeight - 14, numberImages[(bestScore + 1) % 10]);
                } else {
                    drawImage(2, screenHeight - 14, effectImages2[2]);
                    drawImage(28, screenHeight - 14, effectImages2[3]);
                }
                break;

            case 10003:
            case 10004:
            case 10005:
            case 10006:
                drawImage(2, screenHeight - 14, effectImages2[2]);
                drawImage(28, screenHeight - 14, numberImages[killCount / 100]);
                drawImage(43, screenHeight - 14, numberImages[killCount % 100 / 10]);
                drawImage(58, screenHeight - 14, numberImages[killCount % 10]);
                break;
        }

        if (fadeLevel2 != 400) {
            drawImage(screenWidth - 75, screenHeight - 14, effectImages2[4]);
            drawImage(screenWidth - 32, screenHeight - 14, numberImages[liveCount / 10]);
            drawImage(screenWidth - 16, screenHeight - 14, numberImages[liveCount % 10]);
        }

        if (units[heroIndex].longCount > 0) {
            int hp = Math.min(128, Math.max(1,
                    100 * units[heroIndex].longCount * 128 / units[heroIndex].energy / 100));

            graphics.setColor(254, 0, 0);
            graphics.fillRect(28, 9, 1 + hp, 3);
        }

        if (units[heroIndex].timer > 0) {

            graphics.setColor(252, 216, 0);
            graphics.fillRect(80, 16, units[heroIndex].timer - 1, 2);
        }

        if (fadeLevel2 == 400
                && flags2[6] == 24) {
            drawImage(80, 16, arrowImages2[3 + frameTick / 2 % 2]);
        }

        if (units[heroIndex].color > 0) {

            graphics.setColor(0, 254, 254);

            for (int i = 0; i < units[heroIndex].color; i++) {
                drawImage(101 + 5 * i, 22, effectImages2[37]);
            }
        }

        if (fadeLevel2 == 400
                && flags2[6] == 20) {
            drawImage(101, 22, arrowImages2[5 + frameTick / 2 % 2]);
        }
    }

    /** 计数器 */
    int killCount;

    public static int screenSize = 240;

    int liveCount;
    int stageMode;
    Image aboutImage;

    int hitCount;

    int activeTurn;

    String[] menuTitles;

    int item;

    int[] cueTimes;
    int animStep;
    int confirmChoice;
    Image[] effectImages2;

    int frameTick;

    Image[] uiImages;
    Image[] numberImages;
    Image[] extraImages;
    int[][] cardStats;
    int[] cardOrder;
    byte[][] animationData;
    int blinkFrame;
    Image[] miscImages;
    Image[] arrowImages2;
    int bestScore;

    static byte heroIndex = 10;
    int levelIndex;

    int hintIndex;

    int lastKey;

    int hitCount2;
    int[][] jumpTable2;

    int level;

    int dialogIndex;

    int tick;
    Image[] arrowImages;

    String[] labelsA;
    String[] labelsB;
    String[] labelsC;

    /**
     * 开场动画的逐步推进
     */
    void stepIntro() {
        switch (animStep) {
            case 0: // 两个角色出场
                onAnimTick(4);

                currentScene = 4;
                units[heroIndex].velocity = 2;
                units[heroIndex].unit = 1;
                units[heroIndex].height = -30;
                units[heroIndex].gravity = screenHeight - 43 - groundOffset;
                setAction(heroIndex, 2);

                units[0].velocity = 12;
                units[0].unit = -1;
                units[0].height = screenWidth + 30;
                units[0].gravity = screenHeight - 43 - groundOffset;
                setAction(0, 0);

                animStep++;
                break;

            case 1: // 玩家没有到达指定位置就继续行走 否则停立 并进入下一步
                if (units[heroIndex].height < (centerX - 40)) {
                    setAction(heroIndex, 2);

                    units[heroIndex].height += 4;
                } else {
                    setAction(heroIndex, 0);
                    animStep++;
                }
                break;

            case 2: // 敌人 同上
                if (units[0].height > (centerX + 40)) {
                    setAction(0, 1);

                    units[0].height -= 5;
                } else {
                    setAction(0, 0);
                    animStep++;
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
                drawDialog(animStep + 60);
                break;
        }
        advanceSprites();
    }

    /**
     * 进入下一步并让两个角色停立
     */
    void advanceStep() {
        animStep++;
        setAction(heroIndex, 0);
        setAction(0, 0);
    }

    /**
     * 根据进度选择下一个画面状态
     */
    void startLevel2() {
        frameTimer = 0;

        if (bestScore == cardStats[levelIndex][11]) {
            try {
                if (background == null) {
                    background = Image.createImage("/img/Title/img_StartIntro_005.png");
                }
            } catch (Exception ex) {

            }
            fadeLevel2 = 300;
            frameCounter = 0;
        } else {
            menuIndex = 0;
            fadeLevel2 = 100;
            frameCounter = 0;
        }
    }

    private Image[] auxImages;

    private int blinkPhase;

    /**
     * 显示分数数字 计时结束后隐藏
     */
    void drawScore() {
        if (hintIndex == 1) {

            setColor(3);
            drawImage(2, 36, effectImages2[1]);
            if (pendingCount2 >= 1000) {
                drawImage(31, 36, numberImages[0 + 30 + pendingCount2 % 10000 / 1000]);
            }
            if (pendingCount2 >= 100) {
                drawImage(38, 36, numberImages[0 + 30 + pendingCount2 % 1000 / 100]);
            }
            if (pendingCount2 >= 10) {
                drawImage(45, 36, numberImages[0 + 30 + pendingCount2 % 100 / 10]);
            }
            drawImage(52, 36, numberImages[0 + 30 + pendingCount2 % 10]);
            if (messageTimer-- <= 0) {
                hintIndex = 0;
                pendingCount2 = 0;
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
        drawImage(centerX - 102, height - 64, arrowImages2[0]);
        drawImage(centerX - 120, height - 20, arrowImages2[1]);
        drawImage(centerX - 120, height, arrowImages2[2]);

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
        drawImage(panelX + 55, centerY + 43, uiImages[17]);
    }

    // 画模式文本 --------------------------------------
    void drawModeIcon() {
        if (hitCount2 == 0 || hitCount2 == 1) {
            drawPanel();
            setColor(0);
            drawMultiline(centerX - 70, centerY - 10, 16, textData.hints[4 + hitCount2]);
        }
    }

    void drawModeHint() {
        if (hitCount2 == 0 || hitCount2 == 1) {
            drawPanel();
            setColor(0);
            drawMultiline(centerX - 70, centerY - 10, 16, textData.hints[6 + hitCount2]);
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
        drawFrame(panelX + 7, 114 + centerY - 144, panelX + 168, 104 + centerY - 116 + 14 * lines + 20, 5);
        switch (i) {
            case 0:
                drawImage(panelX + 55, centerY + 114 - 122 + 14 * lines + 15, uiImages[14]);
                break;

            case 1:
                drawImage(centerX - 63, centerY + 114 - 122 + 14 * lines + 15, uiImages[15]);
                drawImage(centerX - 9, centerY + 114 - 119 + 14 * lines + 15, uiImages[18]);
                drawImage(centerX - 1, centerY + 114 - 122 + 14 * lines + 15, uiImages[16]);
                break;

            case 99:
                drawImage(panelX + 55, centerY + 114 - 122 + 14 * lines + 15, uiImages[128]);
                break;
        }
        graphics.setColor(0xffffff);
        drawMultiline(panelX + 14, 104 + centerY - 127, 15, s);
    }


    void drawYesNoDialog(String s1, int i) {
        int s = 106;
        int j = countLines(s1) + 1;
        drawFrame(panelX + 7, centerY + s - 134, panelX + 168, centerY + s - 116 + 14 * j, 3);
        drawImage(panelX + 55, centerY + s - 122 + 14 * j, uiImages[17]);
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

            onAnimTick(1);
            fadeScreen();

            // 初始化卷轴
            menuRow = 0;
            colPos = 0;
            hitCount = 0;
            cursorRow = 0;
            cursorCol = 0;
            scrollX = 0;
            frameCounter++;
        }
        if (screenSize == 320) {
            drawImage(0, screenHeight - 240, digitImages[12]);
        } else if (screenSize == 240) {
            drawImage(0, screenHeight - 320, digitImages[12]);
        } else if (screenSize == 176) {
            drawImage(0, screenHeight - 220, digitImages[12]);
        }

        // 绘制底栏
        setColor(2);
        graphics.fillRect(0, screenHeight - 50, screenWidth, 19);
        setColor(3);
        graphics.fillRect(0, screenHeight - 49, screenWidth, 17);

        switch (deathTimer) {
            case -5:
            case 0:
            case 5:
                // 静止状态
                drawImage(centerX - 36, screenHeight - 45, digitImages[13]);
                drawImage(centerX + 28, screenHeight - 45, digitImages[14]);

                drawImage(centerX - digitImages[menuIndex].getWidth() / 2, screenHeight - 46, digitImages[menuIndex]);

                if (menuIndex - 1 < 0) {
                    drawImage(2, screenHeight - 46, digitImages[11]);
                } else {
                    drawImage(2, screenHeight - 46, digitImages[(5 + menuIndex)]);
                }

                if (menuIndex < 5) {
                    drawImage(screenWidth - digitImages[(6 + menuIndex)].getWidth() - 2, screenHeight - 46, digitImages[(7 + menuIndex)]);
                } else {
                    drawImage(screenWidth - digitImages[5].getWidth() - 2, screenHeight - 46, digitImages[6]);
                }
                respawnTimer = 0;
                deathTimer = 0;
                break;
            case -4:
            case -3:
            case -2:
            case -1:
                // 向右滚动
                respawnTimer += Math.abs(centerX / 9 * deathTimer);
                if (respawnTimer > centerX) {
                    respawnTimer = centerX - 2;
                }
                if (menuIndex - 1 < 0) {
                    drawImage(2 - centerX + respawnTimer, screenHeight - 46, digitImages[10]);
                } else {
                    drawImage(2 - centerX + respawnTimer, screenHeight - 46, digitImages[(6 + (menuIndex - 1))]);
                }
                drawImage(2 + respawnTimer, screenHeight - 46, digitImages[(6 + menuIndex)]);

                if (menuIndex + 1 < 6) {
                    drawImage(centerX - digitImages[(menuIndex + 6)].getWidth() + respawnTimer, screenHeight - 46, digitImages[(menuIndex + 7)]);
                } else {
                    drawImage(centerX - digitImages[5].getWidth() + respawnTimer, screenHeight - 46, digitImages[6]);
                }
                deathTimer--;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                // 向左滚动
                respawnTimer += centerX / 9 * deathTimer;
                if (respawnTimer > centerX) {
                    respawnTimer = centerX - 2;
                }

                if (menuIndex - 1 < 0) {
                    drawImage(centerX - respawnTimer, screenHeight - 46, digitImages[11]);
                } else {
                    drawImage(centerX - respawnTimer, screenHeight - 46, digitImages[(6 + (menuIndex - 1))]);
                }

                drawImage(screenWidth - digitImages[(5 + menuIndex)].getWidth() / 2 - respawnTimer, screenHeight - 46, digitImages[(6 + menuIndex)]);

                if (menuIndex < 3) {
                    drawImage(screenWidth + centerX - digitImages[(menuIndex + 6)].getWidth() - 2, screenHeight - 46, digitImages[(menuIndex + 5)]);
                } else {
                    drawImage(screenWidth + centerX - digitImages[5].getWidth() - 2, screenHeight - 46, digitImages[6]);
                }
                deathTimer++;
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

        drawImage(centerX - 116, centerY - 48 + 40 + offsetY, altMenuImages != null ? altMenuImages[3] : uiImages[11]);
        drawImage(centerX + 108, centerY - 48 + 40 + offsetY, altMenuImages != null ? altMenuImages[4] : uiImages[12]);
        drawImage(centerX - 40, centerY + 3 + 110 + offsetY, altMenuImages != null ? altMenuImages[0] : uiImages[16]);

        if (dialogIndex >= 9) {
            drawImage(centerX - 28, centerY - 97 + offsetY, altNumberImages != null ? altNumberImages[(dialogIndex + 1) / 10] : numberImages[20 + (dialogIndex + 1) / 10]);
        }

        drawImage(centerX - 20, centerY - 97 + offsetY, altNumberImages != null ? altNumberImages[(dialogIndex + 1) % 10] : numberImages[20 + (dialogIndex + 1) % 10]);
        drawImage(centerX - 10, centerY - 97 + offsetY, altMenuImages != null ? altMenuImages[2] : uiImages[18]);
        drawImage(centerX - 3, centerY - 97 + offsetY, altNumberImages != null ? altNumberImages[textData.stories.length / 10] : numberImages[20 + textData.stories.length / 10]);
        drawImage(centerX + 5, centerY - 97 + offsetY, altNumberImages != null ? altNumberImages[textData.stories.length % 10] : numberImages[20 + textData.stories.length % 10]);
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
            drawFrame(centerX - 103, centerY - 77 + offsetY, centerX + 100, centerY + 40 + offsetY, 2);
            drawImage(centerX - 72, centerY + 35 + offsetY, altMenuImages == null ? uiImages[17] : altMenuImages[1]);
            drawImage(centerX - 7, centerY + 38 + offsetY, altMenuImages == null ? uiImages[18] : altMenuImages[2]);
            drawImage(centerX, centerY + 35 + offsetY, altMenuImages == null ? uiImages[16] : altMenuImages[0]);
        } else {
            drawFrame(centerX - 117, centerY - 77 + offsetY, centerX + 115, centerY + 67 + offsetY, 2);
            drawImage(centerX - 72, centerY + 61 + offsetY, uiImages[17]);
            drawImage(centerX - 7, centerY + 64 + offsetY, uiImages[18]);
            drawImage(centerX, centerY + 61 + offsetY, uiImages[16]);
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
        drawText(centerX - 20, centerY - 71 + offsetY, labelsA[flags2[1]]);
        drawText(centerX - 20, centerY - 46 + offsetY, labelsB[flags2[2]]);
        graphics.setColor(0);
        graphics.drawString(menuTitles[lastKey], centerX, centerY + 5 + offsetY, 1 | 0x10);
    }


    /** 画章节选择画面 */
    void drawMissionScreen() {
        if (frameCounter == 0) {
            resetItemsLeft();
            onIdle();

            units[heroIndex].unit = 1;
            units[heroIndex].height = centerX;
            units[heroIndex].gravity = (screenHeight - 122) - groundOffset;

            setAction(heroIndex, 2);

            hitCount = 0;
            colPos = 0;
            frameCounter++;
        }

        // 绘制背景
        graphics.setColor(248, 144, 80);
        graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
        for (int i = 0; i <= screenWidth; i += 40) {
            drawImage(i - (frameTick % 8) * 5, screenHeight - 191, uiImages[100]);
        }

        drawUnit(heroIndex);
        nextFrame(heroIndex);
        drawStats();

        setColor(0);
        graphics.fillRect(0, screenHeight - 118, screenWidth, screenHeight);

        int index = cardOrder[3 + levelIndex] + colPos + hitCount * 6;
        applyAnimFrame(animationData[index][3]);
        drawImage(panelX + 2, screenHeight - 116, uiImages[2]);
        drawImage(panelX + 170, screenHeight - 116, uiImages[3]);
        drawImage(panelX + 2, screenHeight - 5, uiImages[4]);
        drawImage(panelX + 170, screenHeight - 5, uiImages[5]);


        // 绘制对话框及菜单
        setColor(3);
        graphics.fillRect(panelX + 2, screenHeight - 114, 171, 110);
        graphics.fillRect(panelX + 6, screenHeight - 116, 163, 114);
        graphics.setColor(128, 156, 192);
        graphics.fillRect(panelX + 4, screenHeight - 104, 167, 99);
        drawImage(panelX + 51, screenHeight - 117, uiImages[20]);
        drawImage(panelX + 110, screenHeight - 115, uiImages[18]);
        drawImage(panelX + 101, screenHeight - 115, numberImages[21 + hitCount]);
        drawImage(panelX + 115, screenHeight - 115, numberImages[22]);


        for (int i = 0; i < 6; i++) {
            drawImage(panelX + 9, screenHeight - 102 + i * 16, uiImages[6]);
            drawImage(panelX + 163, screenHeight - 102 + i * 16, uiImages[7]);
            graphics.setColor(72, 92, 136);
            graphics.fillRect(panelX + 13, screenHeight - 102 + i * 16, 150, 15);
        }

        drawImage(panelX + 2, screenHeight - 67, uiImages[11]);
        drawImage(panelX + 168, screenHeight - 67, uiImages[12]);
        drawImage(panelX + 9, screenHeight - 102 + colPos * 16, uiImages[8]);
        drawImage(panelX + 163, screenHeight - 102 + colPos * 16, uiImages[9]);

        setColor(3);
        graphics.fillRect(panelX + 13, screenHeight - 102 + colPos * 16, 150, 15);

        graphics.setColor(0xffffff);
        graphics.drawLine(panelX + 3, screenHeight - 118, panelX + 3, screenHeight);
        graphics.drawLine(panelX + 172, screenHeight - 118, panelX + 172, screenHeight);
        graphics.drawLine(0, screenHeight - 118, 240, screenHeight - 118);
        graphics.drawLine(0, screenHeight - 1, 240, screenHeight - 1);

        for (int i = 0; i < 6; i++) {
            switch (collisionMap[levelIndex][hitCount * 6 + i]) {
                case 1:
                    drawText(centerX - 67, screenHeight - 105 + i * 16, "-----");
                    break;
                case 2: // 第i章
                    hintText = new StringBuffer()
                            .append("\u7b2c ")
                            .append(hitCount * 6 + i + 1)
                            .append(" \u7ae0")
                            .toString();
                    drawText(centerX - 67, screenHeight - 105 + i * 16, hintText);
                    break;
                case 3: // 第i章 完成
                    hintText = new StringBuffer()
                            .append("\u7b2c ")
                            .append(hitCount * 6 + i + 1)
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
                    .append(animationData[hitCount * 6 + colPos + cardOrder[3 + levelIndex]][2] * 10)
                    .append("\u79d2]|\u654c\u6570 [")
                    .append(animationData[hitCount * 6 + colPos + cardOrder[3 + levelIndex]][0])
                    .append("\u540d]")
                    .toString();
            drawMenuWindow(hintText, 1);
        }

        drawImage(2, screenHeight - 17, uiImages[26]);
        drawImage(screenWidth - 28, screenHeight - 17, uiImages[27]);
    }
}
