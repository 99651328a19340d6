import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

class GameCanvas
    extends Canvas
    implements Runnable {

  int frameTimer;
  static final byte COLOR_MODE_B = 20;
  final int configValue;
  GameData gameData;
  static final int KEY_DOWN = -2;
  static byte heroIndex = 10;
  static byte handLimit = 40;
  static byte bubbleCount = 10;
  byte direction;
  byte facing;
  int combo2;
  GameState[] units;
  Bounds[] bullets;
  Cursor[] items;
  int[][] collisionMap;
  int[] board;
  int[] boardB;
  int[][] actionTable;
  int[][] jumpTable2;
  int[] bonusSlots;
  int keyCode;
  int selectedIndex;
  int[] flags;
  int animLock;
  int lastItem;
  int scrollX;
  int fadeLevel2;
  int frameCounter;
  int levelIndex;
  int totalScore;
  int costPrice;
  int flashTimer2;
  int animStep2;
  int debrisCount;
  int cursorPos;
  int comboHits;
  int colPos;
  int hitCount;
  int cursorRow;
  int cursorCol;
  int animCounter2;
  int elapsedTicks;
  int pendingAction;
  int frameCounter2;
  int pendingCount2;
  int animCounter;
  int progress;
  long elapsedMs;
  int buyStep;
  int bonusCount;
  int[] bgLayerX;
  int[] baseValues;
  int[] animFrames;
  int[] menuCursors;
  int pickedSlot;
  int warnPrompt;
  int hitCount2;
  int retryCount;
  int modeFlag;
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
  int[] cueTimes;
  String errorText;
  int elseFlag;
  int screenWidth;
  int screenHeight;
  Player musicPlayer;
  Image[] charImages2;
  Image[] newImages2;
  Image[] forImages2;
  int[] rowOffsets;
  int[][] attackData;
  int[][] slotCounts;
  int[] cardOrder;
  byte[][] animationData;
  int[] cTable;
  int[] arTable;
  int[] baseChances;
  Random random;
  int groundOffset;
  int[][] cardStats;
  int loadTotal;
  private int halfHeight;
  private boolean dragFlag;
  private boolean musicStopped;
  private boolean suspended;

  void navigateMenu() {
    if (frameCounter == 0) {
      return;
    }
    switch (pendingAction) {
      case 0: {
        switch (keyCode) {
          case -6:
          case -5: {
            onAnimTick(17);
            setAction(heroIndex, 0);
            if (debrisCount == 0) {
              if (jumpTable2[levelIndex][cursorPos] != 0) {
                pendingAction = 1;
              }
            }
            else if (cursorPos >= 0 && cursorPos <= 4) {
              if (actionTable[levelIndex][cursorPos] != 0) {
                pendingAction = 2;
              }
            }
            else if (cursorPos >= 6 && cursorPos <= 9) {
              pendingAction = 3;
            }
            break;
          }
          case -2:
          case -1: {
            onAnimTick(16); // 上下按键
            debrisCount = (debrisCount + 1) % 2;
            if (debrisCount == 1 && cursorPos == 5) {
              cursorPos = 6;
            }
            break;
          }
          case -4: {
            onAnimTick(16); // 方向键
            cursorPos = (cursorPos + 1) % 10;
            if (debrisCount == 1 && cursorPos == 5) {
              cursorPos = 6;
            }
            break;
          }
          case -3: {
            onAnimTick(16);
            cursorPos = (cursorPos + 9) % 10;
            if (debrisCount == 1 && cursorPos == 5) {
              cursorPos = 4;
            }
            break;
          }
          case -7: { // 右功能键
            if (canPlaceRow() != 0) {
              if (elseFlag == 0) {
                saveGame();
              }
              fadeLevel2 = 100;
              frameCounter = 0;
            }
            else {
              warnPrompt = 1;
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
          case -7: { // 右功能键：退回
            pendingAction = 0;
            cursorCol = 0;
            cursorRow = 0;
            break;
          }
          case -6:
          case -5: {
            onAnimTick(17);
            switch (pendingAction) {
              case 1: {
                int shift = cursorRow * 10 + cursorCol;
                if (board[shift] != 0 && jumpTable2[levelIndex][cursorPos] != 0) {
                  lastItem = jumpTable2[levelIndex][cursorPos];
                  jumpTable2[levelIndex][cursorPos] = board[shift];
                  board[shift] = lastItem;
                  animStep2 = 0;
                }
                break;
              }
              case 2: {
                int shift = cursorRow * 10 + cursorCol;
                if (attackData[levelIndex][shift] != 0 && actionTable[levelIndex][cursorPos] != 0) {
                  lastItem = actionTable[levelIndex][cursorPos];
                  actionTable[levelIndex][cursorPos] = attackData[levelIndex][shift];
                }
                break;
              }
              case 3: {
                int shift = cursorRow * 10 + cursorCol;
                if (boardB[shift] != 0 && bonusSlots[cursorPos - 6] != 0) {
                  lastItem = bonusSlots[cursorPos - 6];
                  bonusSlots[cursorPos - 6] = boardB[shift];
                  boardB[shift] = lastItem;
                  animStep2 = 0;
                }
                break;
              }
            }
            pendingAction = 0;
            cursorCol = 0;
            cursorRow = 0;
            break;
          }
          case -4: {
            onAnimTick(16); // 方向键
            cursorCol = (cursorCol + 1) % 10;
            break;
          }
          case -3: {
            onAnimTick(16);
            cursorCol = (cursorCol + 9) % 10;
            break;
          }
          case -2:
          case -1: {
            onAnimTick(16); // 上下按键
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
      case -5:
      {
        loadTitleImages();
        fadeLevel2 = 20;
        frameCounter = 0;
        break;
      }
    }
  }

  // 兵营前几格中没有值为1的格子时返回1，否则返回0
  int canPlaceRow() {
    for (int i = 0; i < slotCounts[levelIndex][1]; ++i) {
      if (actionTable[levelIndex][i] == 1) {
        return 0;
      }
    }
    return 1;
  }

  /**
   * 核心购买流程：
   * buyStep=99 表示整个购买操作被取消，恢复所有变量，回到初始状态
   */
  void handleSelection() {
    switch (keyCode) {
      case -7: { // 右功能键：退回
        if (buyStep == 1 && bgLayerX[0] != 1) {
          board[pickedSlot] = bgLayerX[0]; // 恢复原来位置
          bgLayerX[0] = 1;
        }
        if (buyStep != 2 && buyStep != 3 && buyStep != 4 && buyStep != 5 && buyStep != 6 && buyStep != 99) {
          if (elseFlag == 0) {
            saveGame();
          }
          buyStep = 0;
          cursorCol = 0;
          cursorRow = 0;
          pendingAction = 0;
          fadeLevel2 = 100;
          frameCounter = 0;
        }
        break;
      }
      case -6:
      case -5: {
        int slot = cursorRow * 10 + cursorCol;
        if (buyStep == 0) {
          onAnimTick(17);
          if (board[slot] == 44 || board[slot] == 53) {
            buyStep = 99;
          }
          else if (board[slot] >= 36 && board[slot] <= 53) {
            pickedSlot = cursorRow * 10 + cursorCol;
            bgLayerX[0] = board[slot];
            board[slot] = 1;
            buyStep = 1;
          }
        }
        else if (buyStep == 1) {
          onAnimTick(17);
          if (board[slot] == 44 || board[slot] == 53) {
            buyStep = 99;
          }
          else if (board[slot] >= 36 && board[slot] <= 53) {
            bgLayerX[1] = board[slot];
            board[slot] = 1;
            buyStep = 2;

            if (bgLayerX[0] >= 36 && bgLayerX[0] <= 44) {
              baseValues[0] = bgLayerX[0] - 35;
              animFrames[0] = 1;
            }
            else if (bgLayerX[0] >= 45 && bgLayerX[0] <= 53) {
              baseValues[0] = bgLayerX[0] - 44;
              animFrames[0] = 2;
            }
            if (bgLayerX[1] >= 36 && bgLayerX[1] <= 44) {
              baseValues[1] = bgLayerX[1] - 35;
              animFrames[1] = 1;
            }
            else if (bgLayerX[1] >= 45 && bgLayerX[1] <= 53) {
              baseValues[1] = bgLayerX[1] - 44;
              animFrames[1] = 2;
            }
            baseValues[2] = Math.min(9, baseValues[0] + baseValues[1]);
            menuCursors[0] = baseChances[baseValues[2]];
            menuCursors[1] = Math.abs(baseValues[0] - baseValues[1]) * 20;
            menuCursors[2] = (baseValues[0] + baseValues[1]) * 2;
            menuCursors[3] = menuCursors[0] - menuCursors[1] + menuCursors[2];

            if (rollChance(menuCursors[3]) == 1) {
              buyStep = 3;
              if (elseFlag == 0) {
                saveGame();
              }
            }
            else {
              buyStep = 4;
              if (elseFlag == 0) {
                saveGame();
              }
            }
          }
        }
        else if (buyStep == 99 || buyStep == 5 || buyStep == 6) {
          if (buyStep == 99 && bgLayerX[0] != 1) {
            board[pickedSlot] = bgLayerX[0]; // 恢复原来位置
          }
          baseValues[0] = 0;
          baseValues[1] = 0;
          baseValues[2] = 0;
          bgLayerX[0] = 1;
          bgLayerX[1] = 1;
          bgLayerX[2] = 1;
          animFrames[0] = 0;
          animFrames[1] = 0;
          animFrames[2] = 0;
          menuCursors[0] = 0;
          menuCursors[1] = 0;
          menuCursors[2] = 0;
          menuCursors[3] = 0;
          menuCursors[4] = 0;
          bonusCount = 0;
          pickedSlot = 0;
          buyStep = 0;
        }
        break;
      }
      case -4: { // 方向键
        if (buyStep <= 1) {
          onAnimTick(16);
          cursorCol = (cursorCol + 1) % 10;
        }
        break;
      }
      case -3: {
        if (buyStep <= 1) {
          onAnimTick(16);
          cursorCol = (cursorCol + 9) % 10;
        }
        break;
      }
      case -2:
      case -1: { // 上下按键
        if (buyStep <= 1) {
          onAnimTick(16);
          cursorRow = (cursorRow + 1) % 2;
        }
        break;
      }
    }
  }

  void addPurchasedItems() {
    int type = cTable[animCounter2 + 10];
    int qty = arTable[animCounter2 + 10]; // 购买数量
    while (qty > 0) {
      switch (type) {
        case 36:
        case 45: {
          for (int k = 0; k < 20; ++k) {
            if (board[k] == 1) {
              board[k] = type;
              --qty;
              break;
            }
          }
          break;
        }
        case 54:
        case 55: {
          for (int k = 0; k < 20; ++k) {
            if (boardB[k] == 1) {
              boardB[k] = type;
              --qty;
              break;
            }
          }
          break;
        }
        case 120: {
          for (int k = 4; k < 10; ++k) {
            if (jumpTable2[levelIndex][k] == 0) {
              jumpTable2[levelIndex][k] = 1;
              --qty;
              break;
            }
          }
          break;
        }
      }
    }
    errorText = "购买成功! 库存增加";
    elapsedTicks = 1;
  }

  void updateMenu() {
    switch (frameCounter) {

      case 1: {
        if (elapsedTicks == 1) { // 提示显示中，按确认键关闭
          if (keyCode == -5) {
            elapsedTicks = 0;
          }
        }
        else if (elapsedTicks == 2) {
        }
        else {
          switch (keyCode) {
            case -4: {
              onAnimTick(16); // 方向键
              animCounter2 = (animCounter2 + 1) % 10;
              break;
            }
            case -3: {
              onAnimTick(16);
              animCounter2 = (animCounter2 + 9) % 10;
              break;
            }
            case -6:
            case -5: {
              onAnimTick(17);
              frameCounter = 2;
              break;
            }
            case -7: {
              // 右功能键：退回
              if (elseFlag == 0) {
                saveGame();
              }
              hitCount = 0;
              colPos = 0;
              cursorCol = 0;
              cursorRow = 0;
              pendingAction = 0;
              animCounter2 = 0;
              fadeLevel2 = 100;
              frameCounter = 0;
              break;
            }
          }
        }
        break;
      }

      case 3: {
        switch (keyCode) {
          case -6:
          case -5: {
            if (costPrice == 0) {
            }
            frameCounter = 1;
            break;
          }
          case -4:
          case -3: {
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
      case -6:
      case -5: {
        ++hitCount2;
        break;
      }
    }
  }

  void applyScore() {
    if (frameCounter == 0) {
      return;
    }
    switch (keyCode) {
      case -5: {
        if (frameCounter == 1) {
          pendingCount2 += (killCount - 1) * combo2;
          killCount = 1;
        }
        if (frameCounter == 2) {
          ++hitCount2;
        }
        break;
      }
    }
  }

  void clearTimer(int arg) {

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
    units[index].velocity = 14;
    units[index].alpha = 0;
    units[index].queueSize = 0;
    units[index].longCount = 100;
    units[index].key = 0;
    units[index].height = screenWidth / 2;
    units[index].gravity = screenHeight - 50 - groundOffset;
    units[index].unit = 1;
    units[index].charIndex = 0;
    units[index].byteCount = 0;
    units[index].frame = -1;
    units[index].elseCount = 0;
    units[index].depth2 = 0;
    units[index].rowBuffer[0] = 0;
    units[index].forBuffer[0] = 0;
    units[index].nullBuffer[0] = 0;
    units[index].lineBuffer[0] = 0;
    units[index].energy = 100;
    units[index].ifFlag = 70;
    units[index].timer = 0;
    units[index].count = 10;
    units[index].color = 10;
    units[index].index = 0;
    units[index].bonus = 0;
    units[index].tryCount = 0;
    units[index].doCount = 0;
    units[index].offset = 0;
    units[index].newCount = 0;
    units[index].jump = 0;
    units[index].caseIndex = 0;
    units[index].mass = 0;
    units[index].score = 0;
    units[index].power = 0;
  }

  void resetAllUnits() {
    for (int i = 0; i < heroIndex; ++i) {
      resetUnit(i);
    }
  }

  void spawnUnit(int kind, int slot, int column) {
    // 关卡刷兵
    units[slot].velocity = kind;
    if (kind >= 9 && kind <= 12) {
      units[slot].longCount = gameData.unitStats[units[slot].velocity][0] * 10 + column * direction;
    }
    else {
      units[slot].longCount = gameData.unitStats[units[slot].velocity][0] + column * direction;
    }
    units[slot].energy = units[slot].longCount;
    units[slot].key = gameData.unitStats[units[slot].velocity][1] + column * facing;
    units[slot].tryCount = gameData.unitStats[units[slot].velocity][2];
    units[slot].unit = rollChance(60); // 出场方向
    units[slot].height = units[slot].unit != 0 ? scrollX - 30 : scrollX + screenWidth + 30;
    units[slot].gravity = randomRange(screenHeight - 80 - groundOffset, screenHeight - 11 - groundOffset);
    setAction(slot, 0);
    units[slot].charIndex = 0;
    units[slot].mass = gameData.unitStats[units[slot].velocity][3];
    units[slot].caseIndex = gameData.unitStats[units[slot].velocity][4];
    units[slot].offset = gameData.unitStats[units[slot].velocity][5];
    units[slot].newCount = gameData.unitStats[units[slot].velocity][6];
    units[slot].jump = gameData.unitStats[units[slot].velocity][7];
    units[slot].score = gameData.unitStats[units[slot].velocity][8];
    units[slot].doCount = 0;
    setTarget(slot, -1);

    ++animLock;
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
    int monsters = rowTotal / keyLatch;
    // 跳过已刷出的批次
    int typeHit = 0;
    while (typeHit < musicIndex * monsters) {
      typeHit += animationData[hintY][dataPos + 1];
      dataPos += 3;
    }
    for (; totalHit < monsters; dataPos += 3) {
      int type = animationData[hintY][dataPos] + 3;
      int pack = animationData[hintY][dataPos + 1]; // 数量
      byte lane = animationData[hintY][dataPos + 2];
      for (int slot = 0; slot < heroIndex; ++slot) {
        if (units[slot].velocity == 14) {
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
    int base = units[heroIndex].longCount;
    resetUnit(heroIndex);
    units[heroIndex].velocity = levelIndex;
    recalcStats();

    // 读档且已有进度时，体力在原值基础上恢复30%
    if (elseFlag != 0 && bestScore > 0) {
      units[heroIndex].longCount = Math.min(units[heroIndex].energy, base + units[heroIndex].energy * 3 / 10);
    }
    else {
      units[heroIndex].longCount = units[heroIndex].energy;
    }
  }

  void resetSlots() {
    for (int i = 0; i < handLimit; ++i) {
      bullets[i].bottom = 0;
    }
  }

  void initGame() {
    actionTable = new int[][] {
        {
          7,8,14,17,0}, {
          7,12,13,0,0}, {
          16,7,15,9,18}}
    ;
    jumpTable2 = new int[][] {
        {1,1,1,1,0,0,0,0,0,0}, {1,1,1,1,0,0,0,0,0,0}, {1,
        1,1,1,0,0,0,0,0,0}}
    ;
    collisionMap = new int[][] {
        {
          1,1,1,1,1,1,1,1,1,1,0,0
    }, {1,1,1,1,1,1,1,1,1,0,0,0}, {1,1,1,1,1,1,1,1,1,1,0,0}}
    ;
    for (int i = 0; i < 20; ++i) {
      board[i] = 1;
      boardB[i] = 1;
    }
    for (int i = 0; i < 5; ++i) {
      bonusSlots[i] = 1;
      menuCursors[i] = 0;
      if (i < 4) {
        flags[i] = 0;
      }
    }
    for (int i = 0; i < 3; ++i) {
      bgLayerX[i] = 1;
      baseValues[i] = 0;
      animFrames[i] = 0;
      cueTimes[i] = 0;
    }
    for (int i = 0; i < bubbleCount; ++i) {
      items[i].height = 0;
    }
    for (int i = 0; i < handLimit; ++i) {
      bullets[i].bottom = 0;
    }
    for (int i = 0; i <= heroIndex; ++i) {
      resetUnit(i);
    }

    levelIndex = 0;
    hintY = 0;
    frameTimer = 0;
    bestScore = 0;
    bestTime = 0;
    animCounter = 1500;
    progress = 0;
  }

  void startLevel() {
    resetHero();
    resetAllUnits();
    resetSlots();

    frameTimer = 0;

    musicIndex = 0;
    controlMode = 0;
    bgOffsetY = 0;
    cursorX = 0;
    animLock = 0;
    pendingCount2 = 0;
    frameCounter2 = 0;
    flashTimer2 = 0;
    comboHits = 0;

    switch (fadeLevel2) {
      case 10000: {
        if (elseFlag != 0) {
          hintY = bestScore + cardOrder[6];
        }
        else {
          hintY = bestScore + cardOrder[levelIndex];
        }
        break;
      }
      case 10003: {
        hintY = bestTime + cardOrder[3 + levelIndex];
        break;
      }
    }

    rowTotal = animationData[hintY][0];
    keyLatch = animationData[hintY][1];
    killCount = animationData[hintY][2] * 10;
    elapsedMs = System.currentTimeMillis();
    liveCount = rowTotal;
    loadLevel();
  }

  void updateMusic() {
    try {
      if (musicStopped || dragFlag) return;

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

  void onAnimTick(int arg) {

  }

  void onIdle() {

  }

  void onKeyRepeat(int arg) {
  }
}
