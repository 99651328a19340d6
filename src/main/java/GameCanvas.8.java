import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

// The game's main Canvas: menu, story and tutorial screens and their key handling.
class GameCanvas extends Canvas implements Runnable {
    Graphics graphics;
    int stageMode;
    static final byte COLOR_MODE_B = 20;
    static final byte CELL_SIZE = 32;
    final int gameMode;
    GameText textData;
    static final int KEY_FIRE = -5;
    static final int KEY_STAR = -2;
    final int codeFifth;
    final int boardWidth;
    static byte heroIndex = 10;
    byte animSpeed;
    GameState units[];
    int[][] collisionMap;
    int jumpTable2[][];
    int keyCode; // 当前的按键状态
    int flags[];
    int ammo;
    int flags2[];
    int animTick;
    int frameCounter3;
    int scrollX;
    int fadeLevel2;
    int frameCounter;
    int frameTick;   // 用来控制帧的切换
    int levelIndex;
    int focusIndex;
    int lastKey;
    int dialogIndex;
    int ifIndex;
    int lastAction;
    int confirmIndex;
    int animStep2;
    int debrisCount;
    int cursorPos;
    int tick;
    int combo;
    int panelX;
    int centerX;
    int menuIndex;
    int confirmChoice;
    int menuRow;
    int colPos;
    int hitCount;
    int elapsedTicks;
    int pendingAnim;
    int deathTimer;
    int pendingCount2;
    int hitCounts[];
    int buyStep;
    int pendingAction;
    int hitFlash;
    int activeTurn;
    int hintY;
    int bestScore;
    int bestTime;
    int liveCount;
    int keyLatch;
    int[] cueTimes;
    private boolean needSave;
    int animStep;
    int textOffset;
    int idleTimer;
    int bossLevel;
    int elseFlag;
    int screenWidth;
    int screenHeight;
    Player soundPlayer;
    Image aboutImage;
    Player musicPlayer;
    Image[] effectImages2;
    Image[] uiImages;
    Image[] numberImages;
    Image[] caseImages;
    Image[] newImages;
    Image[] qImages;
    int[] spawnCounts;
    int[][] jumpTable;
    int[] cardOrder;
    byte[][] animationData;
    int[] baseCardId;
    int[] arTable;
    int groundOffset;
    int[][] costTable;
    private Image[] backgroundImages;
    private int cursorPos2;
    int counterN;
    private int privateP;
    private boolean notPaused;
    private boolean active;
    private int animStep3;

    void drawBattle() {
        int i;
        int x;

        if(combo == 0 && levelIndex == 0) {
            switch(flags2[5]) {
            case -1:
            case 0:
                if(bestScore == 0) {
                    flags2[5]++;
                    combo = 1;
                }
                break;
            case 1:
            case 2:
            case 3:
                if(bestScore == 1) {
                    flags2[5]++;
                    combo = 1;
                }
                break;
            case 4:
            case 5:
                if(bestScore >= 1 && collisionMap[0][0] == 3) {
                    flags2[5]++;
                    combo = 1;
                }
                break;
            case 6:
            case 7:
            case 8:
                if(bestScore >= 2 && collisionMap[0][0] == 3) {
                    flags2[5]++;
                    combo = 1;
                }
                break;
            }
        }
        if(frameCounter == 0) {
            resetItemsLeft();
            onIdle();
            if (elseFlag == 0) {
                saveGame();
            }
            fadeScreen();
            recalcStats();
            animStep2 = 0;
            debrisCount = 0;
            cursorPos = 0;
            tick = 0;
            units[heroIndex].velocity = levelIndex;
            units[heroIndex].unit = 1;
            units[heroIndex].height = centerX;
            units[heroIndex].gravity = screenHeight - 122 - groundOffset;
            setAction(heroIndex, 2);
            scrollX = 0;
            frameCounter++;
        }
        graphics.setColor(248, 144, 80);
        graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
        setColor(0);
        graphics.fillRect(0, screenHeight - 118, screenWidth, screenHeight);
        for(x = 0; x <= screenWidth; x += 40) {
            drawImage(x - frameTick % 8 * 5, screenHeight - 191, uiImages[100]);
        }

        drawUnit(heroIndex);
        nextFrame(heroIndex);
        drawStats();
        if(elseFlag != 0) {
            drawAnimData(animationData[cardOrder[6] + bestScore][3]);
        }
        else {
            drawAnimData(animationData[cardOrder[levelIndex] + bestScore][3]);
        }

        drawPanel(panelX + 2 - 30, screenHeight - 116 - 40, panelX + 173 + 30, screenHeight + 10, 0);

        drawPanel(panelX + 2 - 30, screenHeight - 27 - 15, panelX + 173 + 30, screenHeight - 3 - 10, 2);
        for(i = 0; i < 5; i++) {
            if(i == menuRow) {
                drawImage(panelX + 9, screenHeight - 112 + menuRow * 22 - 40, uiImages[8]);
                drawImage(panelX + 163, screenHeight - 112 + menuRow * 22 - 40, uiImages[9]);
                setColor(3);
                graphics.fillRect(panelX + 13 - 30, screenHeight - 112 + menuRow * 22 - 40, 210, 20);
                graphics.setColor(0xffffff);
                // 绘制菜单的选项
                if(elseFlag != 0) {
                    drawText(centerX - 20, screenHeight - 112 + menuRow * 22 - 37, textData.modeMenuLabels[menuRow]);
                }
                else {
                    graphics.drawString(textData.menuCategories[menuRow], centerX, screenHeight - 112 + menuRow * 22 - 40, Graphics.TOP | Graphics.HCENTER);
                }
            }
            else {
                drawImage(panelX + 9, screenHeight - 112 + i * 22 - 40, uiImages[6]);
                drawImage(panelX + 163, screenHeight - 112 + i * 22 - 40, uiImages[7]);
                graphics.setColor(72, 92, 136);
                graphics.fillRect(panelX + 13 - 30, screenHeight - 112 + i * 22 - 40, 210, 20);
                graphics.setColor(0xffffff);
                if(elseFlag != 0) {
                    drawText(centerX - 20, screenHeight - 112 + i * 22 - 37, textData.modeMenuLabels[i]);
                }
                else {
                    graphics.drawString(textData.menuCategories[i], centerX, screenHeight - 112 + i * 22 - 40, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        if(combo != 0) {
            drawHint(flags2[5]);
        }
        graphics.setColor(0);
        if(elseFlag != 0) {
            drawText(centerX - 100, screenHeight - 40, textData.menuHints[menuRow]);
        }
        else {
            graphics.drawString(textData.categoryHints[menuRow], centerX, screenHeight - 40, Graphics.TOP | Graphics.HCENTER);
        }
        drawImage(centerX - 30, screenHeight - 8 - 10, uiImages[17]);
    }

    void drawDialog() {
        if(frameCounter == 0) {
            resetItemsLeft();
            textOffset = 0;
            onAnimTick(0);
            setAction(heroIndex, 5);
            units[heroIndex].height = screenWidth / 2;
            units[heroIndex].gravity = screenHeight - 122 - groundOffset;
            frameCounter++;
        }
        graphics.setColor(248, 144, 80);
        graphics.fillRect(0, 0, screenWidth, screenHeight - 191);
        setColor(3);
        graphics.fillRect(0, screenHeight - 118, screenWidth, screenHeight);
        for(int x = 0; x <= screenWidth; x += 40) {
            drawImage(x - frameTick % 4 * 10, screenHeight - 191, uiImages[100]);
        }

        drawUnit(heroIndex);
        units[heroIndex].elseCount = (units[heroIndex].elseCount + 1) % units[heroIndex].depth2;
        drawImage(panelX + 39, screenHeight - 115, effectImages2[5]);
        drawImage(panelX + 110, screenHeight - 115, numberImages[(bestScore + 1) / 10]);
        drawImage(panelX + 127, screenHeight - 115, numberImages[(bestScore + 1) % 10]);
        graphics.setColor(0xffffff);
        if(elseFlag != 0) {
            drawMultiline(centerX - 90, screenHeight - 100, 20, "我是想要挑战" + "自己的极限才来参加战斗的。" + "没有人比我更想早点儿结束战斗了！！");
        }
        else {
            drawMultiline(centerX - 90, screenHeight - 100, 20, textData.backstoryText[jumpTable[levelIndex][bestScore] + textOffset]);
        }
        drawImage(panelX, screenHeight - 15, uiImages[13]);
        drawImage(panelX + 76, screenHeight - 12, uiImages[18]);
        drawImage(panelX + 91, screenHeight - 15, uiImages[16]);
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
            case -7:
                break;
            case -5:
            case 53: // KEY_NUM5
                if(hitFlash < 4) {
                    if(frameCounter3 == animTick) {
                        hitFlash++;
                        frameCounter3 = 0;
                    }
                    else {
                        frameCounter3 = animTick;
                    }
                    return;
                }
            }

            frameCounter = 2;
        }
        else if(frameCounter == 6) {
            switch(keyCode) {
            case -5:
                frameCounter = 7;
                break;

            default:
                return;
            }
        }
    }

    void handlePauseKey() {
        if(frameCounter == 0 || deathTimer != 0) {
            return;
        }
        switch(keyCode) {
        default:
            return;

        case -3:
            onAnimTick(16);
            deathTimer = -1;
            menuIndex = (menuIndex + 5) % 6;
            break;

        case -4:
            onAnimTick(16);
            deathTimer = 1;
            menuIndex = (menuIndex + 1) % 6;
            break;

        case -6:
        case -5:
            onAnimTick(17);
            switch(menuIndex) {
            case 0: {
                if (active) {
                    notPaused = true;
                    animStep3 = 0;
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

                    fadeLevel2 = 30;
                    frameCounter = 0;
                }
                break;
            }
            case 1:
                dialogIndex = 0;
                break;
            case 2:
                fadeLevel2 = 800;
                break;
            case 3:
                lastKey = 0;
                break;
            case 4:
                ifIndex = 0;
                break;
            case 5:
                fadeLevel2 = 600;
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
        case -7:
            loadTitleImages();
            fadeLevel2 = 20;
            break;
        case -5:
            onAnimTick(17);
            switch(confirmChoice) {
            case 0:
                elseFlag = 0;
                loadGame();
                if(bestScore == 0 && needSave) {
                    needSave = false;
                    initGame();
                    saveGame();
                    fadeLevel2 = 32;
                    frameCounter = 0;
                }
                else {
                    fadeLevel2 = 100;
                    frameCounter = 0;
                }
                break;
            case 1:
                elseFlag = 0;
                if(flags2[4] != 1) {
                    initGame();
                    saveGame();
                    fadeLevel2 = 32;
                    frameCounter = 0;
                }
                else {
                    confirmIndex = 1;
                }
                break;
            }
            break;
        case -2:
            onAnimTick(16);
            confirmChoice = (confirmChoice + 1) % 2;
            if(confirmChoice == 0 && flags2[4] != 1) {
                confirmChoice = 1;
            }
            break;
        case -1:
            onAnimTick(16);
            confirmChoice = (confirmChoice + 1) % 2;
            if(confirmChoice == 0 && flags2[4] != 1) {
                confirmChoice = 1;
            }
            break;
        }
    }

    void handleYesNo() {
        switch(keyCode) {
        case -2:
        case -1:
            lastAction = (lastAction + 1) % 2;
            break;
        case -5:
            if(lastAction == 0) {
                resetHero();
                resetAllUnits();
                resetSlots();
                loadTitleImages();
                fadeLevel2 = 20;
                frameCounter = 0;
            }
            lastAction = -1;
            focusIndex = -1;
            break;
        case -7:
            lastAction = -1;
            break;
        }
    }

    void handleOptionKey() {
        switch(keyCode) {
        case -2:
        case -1:
            confirmIndex = (confirmIndex + 1) % 2;
            break;
        case -5:
            if(confirmIndex == 0) {
                flags2[6] = 0;
                initGame();
                saveGame();
                fadeLevel2 = 32;
                frameCounter = 0;
            }
        case -7:
            confirmIndex = -1;
            break;
        }
    }

    void handleChoiceKey() {
        switch(keyCode) {
        default:
            return;
        case -1:
            onAnimTick(16);
            focusIndex = (focusIndex + 2) % 3;
            break;
        case -2:
            onAnimTick(16);
            focusIndex = (focusIndex + 1) % 3;
            break;
        case -5:
            onAnimTick(17);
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
        case -7:
            focusIndex = -1;
            break;
        }
    }

    void handleLongKey() {
        switch(keyCode) {
        default:
            return;
        case -4:
            onAnimTick(16);
            dialogIndex = (dialogIndex + 1) % textData.controlsHelp.length;
            break;
        case -3:
            onAnimTick(16);
            dialogIndex = (dialogIndex + (textData.controlsHelp.length - 1)) %
                textData.controlsHelp.length;
            break;
        case -7:
            dialogIndex = -1;
            break;
        }
    }

    void checkUnlockCode() {
        // Secret key sequences held in flags unlock extras
        if(flags[3] == 48 && flags[2] == 56
           && flags[1] == 50 && flags[0] == 53) {
            cueTimes[0] = 1;
            cueTimes[1] = 1;
            cueTimes[2] = 1;
            onAnimTick(17);
        }
        if(flags[3] == 49 && flags[2] == 50
           && flags[1] == 52 && flags[0] == 56) {
            ammo = 1;
            onAnimTick(17);
        }
        switch(keyCode) {
        default:
            break;
        case -3:
            onAnimTick(16);
            ifIndex = (ifIndex + (textData.creditsText.length - 1)) %
                textData.creditsText.length;
            break;
        case -4:
            onAnimTick(16);
            ifIndex = (ifIndex + 1) % textData.creditsText.length;
            break;
        case -7:
            ifIndex = -1;
            aboutImage = null;
            break;
        }
    }

    void handleSettingsKey() {
        switch(keyCode) {
        case -2:
        case -1:
            onAnimTick(16);
            lastKey = (lastKey + 1) % 2;
            break;
        case -7:
            lastKey = -1;
            saveGame();
            break;
        case -5:
        case -4:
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
                onAnimTick(16);
                break;
            case 1:
                flags2[2] = (flags2[2] + 1) % 3;
                break;
            case 2:
                flags2[3] = (flags2[3] + 1) % 2;
                clearTimer(500);
                break;
            }
            break;
        case -3:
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
                onAnimTick(16);
                break;
            case 1:
                flags2[2] = (flags2[2] + 2) % 3;
                break;
            case 2:
                flags2[3] = (flags2[3] + 1) % 2;
                clearTimer(500);
                break;
            }
            break;
        }
    }

    void handleStageSelect() {
        if(frameCounter == 0) {
            return;
        }
        if(elapsedTicks > 0) {
            if(keyCode == -5) {
                elapsedTicks = 0;
            }
            return;
        }
        switch(keyCode) {
        default:
            return;

        case -3:
            levelIndex = (levelIndex + 2) % 3;
            frameCounter = 0;
            break;

        case -4:
            levelIndex = (levelIndex + 1) % 3;
            frameCounter = 0;
            break;

        case -5:
            onAnimTick(17);
            flags2[4] = 1;
            saveGame();
            if(elseFlag != 0) {
                fadeLevel2 = 100;
            }
            else {
                fadeLevel2 = 70;
            }
            frameCounter = 0;
            break;
        }
    }

    void handleBoardKey() {
        if(frameCounter == 0) {
            return;
        }
        switch(stageMode) {
        default:
            break;

        case 0:
            switch(keyCode) {
            default:
                break;

            case -7:
                startLevel2();
                break;

            case -5:
		switch(levelIndex) {
                case 1:
		case 2:
                    if(bestScore == 0) {
                        if(animStep == 3) {
                            advanceStep();
                        }
                        else if(animStep == 4) {
                            startLevel2();
                        }
                    }
                    break;

                case 0:
                    if(bestScore == 0) {
                        if(animStep == 4 || animStep == 5) {
                            advanceStep();
                        }
                        else if(animStep == 7) {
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

            case -7:
                startLevel2();
                break;

            case -5:
                switch(levelIndex) {
                case 1:
                    switch(bestScore) {
                    case 1:
                        if(animStep >= 4 && animStep <= 10) {
                            advanceStep();
                        }
                        else if(animStep == 11) {
                            startLevel2();
                        }
                        break;

                    case 7:
                        if(animStep >= 5 && animStep <= 12) {
                            advanceStep();
                        }
                        else if(animStep == 13) {
                            startLevel2();
                        }
                        break;

                    case 10:
                        if(animStep >= 3 && animStep <= 7 || animStep == 9) {
                            advanceStep();
                        }
                        else if(animStep == 10) {
                            startLevel2();
                        }
		        break;
                    case 2:
                    case 4:
                        if(animStep == 4 || animStep == 5) {
                            advanceStep();
                        }
                        else if(animStep == 7) {
                            startLevel2();
                        }
                        break;
                    }
		    break;
                case 0:
                    switch(bestScore) {
                    case 11:
                        if(animStep >= 3 && animStep <= 9) {
                            advanceStep();
                        }
                        else if(animStep == 10) {
                            startLevel2();
                        }
                        break;

                    case 3:
                        if(animStep >= 3 && animStep <= 7) {
                            advanceStep();
                        }
                        else if(animStep == 8) {
                            startLevel2();
                        }
                        break;

                    case 6:
                        if(animStep >= 3 && animStep <= 7) {
                            advanceStep();
                        }
                        else if(animStep == 13) {
                            startLevel2();
                        }
                        break;

                    case 9:
                        if(animStep >= 4 && animStep <= 8) {
                            advanceStep();
                        }
                        else if(animStep == 10) {
                            startLevel2();
                        }
                        break;
                    case 12:
                        if(animStep >= 5 && animStep <= 12) {
                            advanceStep();
                        }
                        else if(animStep == 13) {
                            startLevel2();
                        }
                        break;
                    }
                    break;
                case 2:
                    switch(bestScore) {
                    case 5:
                        if(animStep >= 3 && animStep <= 10) {
                            advanceStep();
                        }
                        else if(animStep == 11) {
                            startLevel2();
                        }
                        break;

                    case 8:
                        if(animStep >= 3 && animStep <= 7) {
                            advanceStep();
                        }
                        else if(animStep == 8) {
                            startLevel2();
                        }
                        break;

                    case 3:
                        if(animStep == 4 || animStep == 5) {
                            advanceStep();
                        }
                        else if(animStep == 7) {
                            startLevel2();
                        }
                        break;

                    case 1:
                        if(animStep == 1 || animStep == 3) {
                            advanceStep();
                        }
                        else if(animStep == 4) {
                            startLevel2();
                        }
                        break;

                    case 11:
                        if(animStep >= 3 && animStep <= 9) {
                            advanceStep();
                        }
                        else if(animStep == 10) {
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
        if(combo != 0) {
            if(keyCode == -5) {
                combo = 0;
            }
            return;
        }
        switch(keyCode) {
        default:
            return;

        case -6:
            focusIndex = 0;
            break;

        case -2:
            onAnimTick(16);
            menuRow = (menuRow + 1) % 5;
            break;

        case -1:
            onAnimTick(16);
            menuRow = (menuRow + 4) % 5;
            break;

        case -5:
            switch(menuRow) {
            default:
                break;

            case 0:
                onAnimTick(17);
                fadeLevel2 = 200;
                frameCounter = 0;
                break;

            case 1:
                if(elseFlag == 0) {
                    onAnimTick(17);
                    fadeLevel2 = 201;
                    frameCounter = 0;
                }
                break;

            case 4:
                if(elseFlag == 0) {
                    onAnimTick(17);
                    fadeLevel2 = 204;
                    frameCounter = 0;
                }
                break;

            case 3:
                if(elseFlag == 0) {
                    onAnimTick(17);
                    fadeLevel2 = 203;
                    frameCounter = 0;
                }
                break;
            case 2:
                onAnimTick(17);
                fadeLevel2 = 202;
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

        case -7:
            textOffset = 0;
            fadeLevel2 = 100;
            frameCounter = 0;
            break;

        case -5: // 确认键
            if(elseFlag != 0) {
                textOffset = idleTimer;
                bossLevel = 0;
            } else {
                idleTimer = jumpTable[levelIndex][bestScore + 1] - jumpTable[levelIndex][bestScore];
                textOffset++;
            }

            if(textOffset >= idleTimer) {
                fadeLevel2 = 10000;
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

            case -4:
            case -3:
                if(hitCount == 0) {
                    if(collisionMap[levelIndex][6] >= 1) {
                        onAnimTick(16);
                        hitCount = 1;
                        colPos = 0;
                    }
                }
                else {
                    hitCount = 0;
                    colPos = 0;
                    onAnimTick(16);
                }
                break;

            case -6:
            case -5:
                bestTime = hitCount * 6 + colPos;
                if(collisionMap[levelIndex][bestTime] >= 2) {
                    frameCounter = 2;
                    onAnimTick(17);
                }
                break;

            case -2:
                if(colPos < 5 && collisionMap[levelIndex][hitCount * 6 + colPos + 1] >= 1) {
                    colPos++;
                    onAnimTick(16);
                }
                break;

            case -1:
                if(colPos > 0 && collisionMap[levelIndex][hitCount * 6 + colPos - 1] >= 1) {
                    colPos--;
                    onAnimTick(16);
                }
                break;

            case -7:
                fadeLevel2 = 100;
                frameCounter = 0;
                break;
            }
            break;

        case 2:
            switch(keyCode) {
            default:
                return;

            case -6:
            case -5:
                onAnimTick(17);
                fadeLevel2 = 10003;
                frameCounter = 0;
                break;

            case -7:
                frameCounter = 1;
                break;
            }
            break;
        }
    }
}
