import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class GameCanvas extends Canvas implements Runnable {
   bestking midlet;
   public static int screenSize = 240;
   // 定义双缓冲
   Image backBuffer;
   Graphics graphics;
   int frameTimer;
   static final byte MODE_ON = 1;
   static final byte STATE_PLAY = 5;
   static final byte COLOR_MODE_B = 20;
   static final byte CELL_SIZE = 32;
   final int mapColumns;
   GameText textData;
   GameData gameData;
   static final int KEY_DOWN = -2;
   static final int KEY_RIGHT = -3;
   final int codeFifth;
   final int boardWidth;
   static byte heroIndex = 10;
   byte modeByte;
   byte subModeByte;
   int level;
   int bonus;
   int combo2;
   GameState[] units;
   int[][] collisionMap;
   // 当前按下的游戏按键
   int keyCode;
   int[] flags;
   int[] flags2;
   int scrollX;
   int fadeLevel2;
   int frameCounter;
   int frameTick;
   int levelIndex;
   int focusIndex;
   int lastKey;
   int dialogIndex;
   int ifIndex;
   int lastAction;
   int confirmIndex;
   int attackerIndex;
   int flashTimer2;
   int lastSpawnX;
   int killCount;
   int centerX;
   int centerY;
   int comboHits;
   int menuIndex;
   int confirmChoice;
   int hitCount;
   int pendingAnim;
   int frameCounter2;
   int pendingCount2;
   int animCounter;
   int levelIndex2;
   int messageTimer;
   long startTimeMs;
   long elapsedMs;
   int mana;
   int bonusCount;
   int[] animFrames;
   int[] menuCursors;
   int pendingAction;
   int hintIndex;
   int hitCount2;
   int animTick2;
   int activeTurn;
   int hintY;
   int bestScore;
   int bestTime;
   int musicIndex;
   int liveCount;
   int keyLatch;
   int bgOffsetY;
   int timeLeft;
   int[] cueTimes;
   private boolean needSave;
   int rankTemp;
   int autoFire;
   String errorText;
   int bestRank;
   int bossLevel;
   int elseFlag;
   int explodeTimer;
   int screenWidth;
   int screenHeight;
   Image[] explosionFrames;
   Image titleImage;
   Player bgmPlayer;
   boolean destroyed;
   Image exitImage;
   Image[] numberFrames;
   Player musicPlayer;
   Image[] digitImages;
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
   Image[] qImages;
   Image[] arrowImages2;
   Image[] intImages;
   Image[] auxImages;
   Image[] cloudImages;
   Image background;
   int[] stageValues;
   int[] stageValues2;
   int[][] attackData;
   int[][] cardStats;
   int[][] levelTable;
   byte[][] animationData;
   int[] unitOrder;
   int[] rowValues;
   int[] columnValues;
   int blinkFrame;
   String[] textLines;
   int scrollStep;
   int musicState;
   Font font;
   int fontOffset;
   public static boolean DEBUG = false;
   private Image[] extraImages;
   private int cursorPos2;
   private int cursorPos;
   int counter;
   private int storedCounter;
   private int storedIndex;
   private int flashTimer;
   private int halfHeight;
   private boolean dragFlag;
   private boolean active;
   private int animStep3;

   public void paint(Graphics graphics2) {
      if (DEBUG) {
         graphics2.drawImage(backBuffer, 0, 0, 0);
         graphics2.setColor(0);
         graphics2.fillRect(0, 0, screenWidth, screenHeight);
         graphics2.setColor(0xFFFFFF);
         graphics2.drawString("游戏已暂停", flashTimer, halfHeight, Graphics.BOTTOM | Graphics.HCENTER);
         graphics2.drawString("请按确定键继续", flashTimer, halfHeight, Graphics.TOP | Graphics.HCENTER);
      } else if (dragFlag) {
         fillBackground(graphics2, 0);
         graphics2.setColor(0xFFFFFF);
         String string = "资源载入中" + Math.min(100, animStep3) + "%";
         graphics2.drawString(string, flashTimer, halfHeight, Graphics.BOTTOM | Graphics.HCENTER);
         graphics2.drawString("请稍候片刻", flashTimer, halfHeight, Graphics.TOP | Graphics.HCENTER);
         switch (animStep3) {
            case 0:
               loadOrFreeNumberSet(true, 2);
               releaseMenuImages();
               break;
            case 10:
               loadImages(itemImages2, "Hero", "img_Hero1");
               break;
            case 20:
               loadImages(buttonImages, "Hero", "img_Hero2");
               break;
            case 30:
               loadImages(effectImages, "Hero", "img_Hero3");
               break;
            case 40:
               loadImages(charImages, "Enemy", "img_Enemy1");
               loadImages(caseImages, "Enemy", "img_Enemy2");
               break;
            case 50:
               loadImages(newImages, "Enemy", "img_Enemy3");
               loadImages(forImages, "Enemy", "img_Enemy4");
               break;
            case 60:
               loadImages(doImages, "Enemy", "img_Enemy5");
               loadImages( ifImages, "Enemy", "img_Enemy6");
               break;
            case 70:
               loadImages(qImages, "Enemy", "img_Boss");
               loadImages(itemImages, "Effect", "img_Effect");
               break;
            case 80:
               loadImages(effectImages2, "UI", "img_BattleUI");
               loadImages(uiImages, "UI", "img_MenuUI");
               break;
            case 90:
               loadImages(numberImages, "UI", "img_Number");
               loadImages(arrowImages2, "UI", "img_Tutorial");
               break;
            case 100:
               loadImages(intImages, "Effect", "img_FightEnd");
               loadImages(auxImages, "Bg", "BgCloud");
               break;
            case 110:
               if (flags2[4] != 1) {
                  confirmChoice = 1;
               } else {
                  confirmChoice = 0;
               }

               fadeLevel2 = 30;
               frameCounter = 0;
               dragFlag = false;
               active = false;
               break;
            default:
               break;
         }
         animStep3 += 10;
      } else {
         try {
            graphics.setFont(font);
            if (fadeLevel2 != 500 && fadeLevel2 != 5 && focusIndex < 0) {
               if (fadeLevel2 != 5) {
                  musicState = 0;
                  if (flags2[1] == MODE_ON) {
                     updateMusic();
                  }
               }
            } else {
               musicState = 1;
               if (flags2[1] == MODE_ON) {
                  updateMusic();
               }
            }

            if (lastKey >= 0) {
            	if(fadeLevel2 == COLOR_MODE_B) {
                 drawOptionsMenu(0);
            	}else {
            		drawOptionsMenu(80);
            	}
               frameTick++;
               graphics2.drawImage(backBuffer, 0, 0, 0);
               return;
            }

            if (dialogIndex >= 0) {
            	if(fadeLevel2 == COLOR_MODE_B) {
            	   drawRecordPanel(0);
            	}else {
            		drawRecordPanel(30);
            	}
               frameTick++;
               graphics2.drawImage(backBuffer, 0, 0, 0);
               return;
            }

            if (ifIndex >= 0) {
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
               switch (fadeLevel2) {
                  case 100 :
                     this.graphics.setColor(248, 144, 80);
                     this.graphics.fillRect(0, 30, screenWidth, screenHeight - 191);

                        for (int i = 0; i <= screenWidth; i += 40) {
                           drawImage(i, screenHeight - 191, uiImages[100]);
                        }

                     drawUnit(heroIndex);
                     break;
                  case 10000 :
                  case 10003 :
                     drawBackground(animationData[hintY][3]);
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

            switch (fadeLevel2) {
               case 5 :
                  redraw();
                  break;
               case 10 :
                  drawIntro();
                  break;
               case COLOR_MODE_B:
                  if (cloudImages != null) {
                     cloudImages = (Image[])null;
                  }
                  if (background != null) {
                     background = null;
                  }
                  drawCarousel();
                  break;
               case 30 :
                  if (digitImages != null) {
                     for (int i = 0; i < digitImages.length; i++) {
                        digitImages[i] = null;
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
                  if (pendingAnim == 0) {
                     paintSlotPanel();
                  } else {
                     paintCardPanel();
                  }
                  break;
               case 203 :
                  showCaseScreen();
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
                  this.graphics.drawImage(explosionFrames[0], 0, screenHeight - 55, Graphics.TOP | Graphics.LEFT);
                  this.graphics.drawImage(explosionFrames[1], centerX, screenHeight - 100, Graphics.BOTTOM | Graphics.HCENTER);
                  break;
               case 600 :
                  this.graphics.setColor(0);
                  this.graphics.fillRect(0, 0, screenWidth, screenHeight);
                  this.graphics.setColor(0xFFFFFF);
                  this.graphics.drawString("确认退出", centerX, centerY, Graphics.TOP | Graphics.HCENTER);
                  this.graphics.drawImage(numberFrames[0], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                  this.graphics.drawImage(numberFrames[1], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                  break;
               case 700 :
                  this.graphics.drawImage(exitImage, centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);
                  this.graphics.drawImage(numberFrames[3], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                  this.graphics.drawImage(numberFrames[2], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                  break;
               case 800 :
                  this.graphics.setColor(0);
                  this.graphics.fillRect(0, 0, screenWidth, screenHeight);
                  this.graphics.drawImage(exitImage, centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);
                  this.graphics.drawImage(numberFrames[1], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                  this.graphics.drawImage(numberFrames[0], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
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
      // 数字键映射为方向键和确定键
      switch(this.keyCode) {

      case Canvas.KEY_NUM2:
         this.keyCode = -1;
         break;
      case Canvas.KEY_NUM4:
         this.keyCode = KEY_RIGHT;
         break;
      case Canvas.KEY_NUM5:
         if (fadeLevel2 != 10) {
            this.keyCode = -5;
         }
         break;
      case Canvas.KEY_NUM6:
         this.keyCode = -4;
         break;
      case Canvas.KEY_NUM8:
         this.keyCode = KEY_DOWN;
      }
      if (lastKey >= 0) {
         handleSettingsKey();
      } else if (dialogIndex >= 0) {
         handleLongKey();
      } else if (ifIndex >= 0) {
         checkUnlockCode();
      } else if (lastAction >= 0) {
         handleYesNo();
      } else if (focusIndex >= 0) {
            handleChoiceKey();
      } else if (confirmIndex >= 0) {
        handleOptionKey();
      } else if (autoFire != 0) {
            if (autoFire == 1) {
                  if (this.keyCode == -5) {
                     autoFire = 0;
                  }
            }
      } else if (pendingAction == 1) {

              if (this.keyCode == -5) {
                 pendingAction = 0;
              }
      } else {
         switch(fadeLevel2) {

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

            case -5 :
               this.cueTimes[this.levelIndex]++;
               needSave = true;
               this.menuIndex = 0;
               this.bestScore = 0;
               initReserve();
               if (elseFlag == 0) {
                  saveGame();
               }

               loadTitleImages();
               fadeLevel2 = COLOR_MODE_B;
               frameCounter = 0;
            }
            break;
         case 400:
            this.handleInput();
            break;
         case 500:
            this.flags2[1] = 0;
            switch(this.keyCode) {

            case -7 :
               flags2[1] = 0;
               stopMusic();
               fadeLevel2 = 5;
               break;
            case -6:
               flags2[1] = MODE_ON;
               playMusic();
               fadeLevel2 = 5;
            }
            break;
         case 600:
            switch(this.keyCode) {
            case -7:
               fadeLevel2 = 700;
               break;
            case -6:
               fadeLevel2 = 20;
            }
            break;
         case 700:
            switch(this.keyCode) {
            case -7 :
               midlet.destroyApp(true);
               break;
            case -6:
               destroyed = false;
            }
            break;
         case 800:
            switch(this.keyCode) {

            case -7 :
               fadeLevel2 = COLOR_MODE_B;
               break;
            case -6:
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
      if (DEBUG) {
         if (keyCode == -5) {
            DEBUG = false;
         }

      } else if (!dragFlag) {
         this.keyCode = keyCode;
         flags[3] = flags[2];
         flags[2] = flags[1];
         flags[1] = flags[0];
         flags[0] = keyCode;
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
      if (units[heroIndex].height < scrollX) {
         units[heroIndex].height = scrollX;
      }

      if (units[heroIndex].height > scrollX + screenWidth + 20) {

         fadeScreen();
         bestScore++;

         fadeLevel2 = 10000;
         frameCounter = 0;
      }

      drawBackground(animationData[hintY][3]);
      drawUnits();
      drawHud();
      if (frameTick / 5 % 2 != 0) {
         this.drawImage(screenWidth - 165, units[heroIndex].gravity - 167, effectImages2[34]);
      }

      drawFrameOverlay();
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
         if (units[index].velocity != 14) {
            this.updateEnemy(index);
         }
      }

      this.showDamageEffects();
      if (scrollX + this.screenWidth - bonus < units[heroIndex].height) {
         scrollX += (units[heroIndex].height - (scrollX + this.screenWidth - bonus)) / 2;
         scrollX = Math.min(level - this.screenWidth, scrollX);
      } else if (scrollX + bonus > units[heroIndex].height) {
         scrollX += (units[heroIndex].height - (scrollX + bonus)) / 2;
         scrollX = Math.max(0, scrollX);
      }

      if (units[heroIndex].alpha == 15) {
         setColor(3);
         this.graphics.fillRect(0, 0, this.screenWidth, screenHeight - 17);

         try {
            if (arrowImages[5] == null) {
               arrowImages[5] = Image.createImage("/img/Bg/Bg_005.png");
            }

            if (arrowImages[6] == null) {
               arrowImages[6] = Image.createImage("/img/Bg/Bg_006.png");
            }
         } catch (Exception e) {
         }

         for (int i = 0; i <= level; i += 152) {
            drawImage(i - scrollX, screenHeight - 186 + bgOffsetY, arrowImages[5 + frameTick % 2]);
         }

         if (units[heroIndex].elseCount > 2 && killCount != 0) {
            this.graphics.setColor(255, 32, 32);
            fillRegion(0, 0, this.screenWidth, screenHeight - 17, 1);
         }
      } else {
         this.drawBackground(animationData[hintY][3]);
      }

      killCount = 0;
      this.drawUnits();
      drawEffects();
      drawHud();
      drawScore();
      if (units[heroIndex].timer == units[heroIndex].ifFlag) {

         for (index = 0; index <= this.screenWidth + 64; index += 60) {
            drawImage(index - blinkFrame * 20, 55, uiImages[102]);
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

      if (flashTimer2 != comboHits) {
         if (flashTimer2 > 0) {
            if (comboHits >= 100) {
               drawImage(13, 23, effectImages2[comboHits / 100 + 24], 1, 1, 0, 0);
            }

            if (comboHits >= 10) {
               drawImage(27, 23, effectImages2[comboHits % 100 / 10 + 24], 1, 1, 0, 0);
            }

            if (comboHits > 0) {
               drawImage(43, 23, effectImages2[comboHits % 10 + 24], 1, 1, 0, 0);
            }
         }

         flashTimer2 = comboHits;
      }

      if (elseFlag != 0) {
         startTimeMs = System.currentTimeMillis();
         startTimeMs -= elapsedMs;
         if (startTimeMs >= 1000L) {
            bossLevel++;
            elapsedMs = System.currentTimeMillis();
         }
      }

      if (fadeLevel2 == 10003) {
         startTimeMs = System.currentTimeMillis();
         startTimeMs -= elapsedMs;
         if (startTimeMs >= 1000L) {
            if (timeLeft != 0) {
               timeLeft -= 1;
               elapsedMs = System.currentTimeMillis();
            }
         } else if (timeLeft <= 0) {
            timeLeft = 0;
            fadeLevel2 = 10006;
            frameCounter = 0;
         }
      }

      if (attackerIndex != heroIndex) {

         int iconY;
         int iconX;
         Image iconImg;
         if (units[attackerIndex].longCount > 0) {
            iconImg = effectImages2[23];
            iconX = this.screenWidth - 38;
            iconY = screenHeight - 24;
            this.graphics.drawImage(iconImg, iconX, iconY, Graphics.TOP | Graphics.RIGHT);
            iconImg = effectImages2[13 + units[attackerIndex].velocity - 3];
            iconX = this.screenWidth;
            iconY = screenHeight - 29;
            this.graphics.drawImage(iconImg, iconX, iconY, Graphics.TOP | Graphics.RIGHT);
            this.graphics.setColor(200, 0, 0);
            this.graphics.fillRect(this.screenWidth - 100, screenHeight - 24 + 3, units[attackerIndex].longCount * 70 / units[attackerIndex].energy, 3);
         } else if (frameTick % 2 != 0) {
            iconImg = effectImages2[23];
            iconX = this.screenWidth - 38;
            iconY = screenHeight - 24;
            this.graphics.drawImage(iconImg, iconX, iconY, Graphics.TOP | Graphics.RIGHT);
            iconImg = effectImages2[units[attackerIndex].velocity - 3 + 13];
            iconX = this.screenWidth;
            iconY = screenHeight - 29;
            this.graphics.drawImage(iconImg, iconX, iconY, Graphics.TOP | Graphics.RIGHT);
         }
      }

      drawFrameOverlay();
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
          bestScore = explodeTimer;
            initReserve();
            saveGame();
            loadTitleImages();
            fadeLevel2 = COLOR_MODE_B;
            frameCounter = 0;
            break;
      }

   }

   void updateResultMenu() {
    if (frameCounter == 0) {
       return;
    }

       switch(keyCode) {

    case -5:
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
         hitCount2 = 2;
         animTick2 = 14;
         if (collisionMap[levelIndex][bestScore] == 1) {
            collisionMap[levelIndex][bestScore]++;
            hitCount2 = 0;
         }

         frameCounter++;
      }

      if (hitCount2 >= 2) {

         if (bestScore < cardStats[levelIndex][11]) {
            bestScore++;
         }

         if (levelTable[levelIndex][bestScore] > 0) {
            frameTimer = 3;
            fadeLevel2 = 70;
         } else {
            fadeLevel2 = 100;
         }

         frameCounter = 0;
      } else {
         this.drawStageHint();
         if (animTick2 > 1) {
            animTick2--;
         } else {
            animTick2 = 14;
            hitCount2++;
         }
      }

   }

   void runAttackFrame() {
      if (frameCounter == 0) {
         resetItemsLeft();
         initReserve();
         hitCount2 = 2;
         animTick2 = 14;
         if (collisionMap[levelIndex][bestTime] == 2) {
            for (int i = 0; i < 20; i++) {
               if (attackData[levelIndex][i] != 0) {
                  collisionMap[levelIndex][bestTime] = 3;
                  hitCount2 = 0;
                  break;
               }
            }
         }

         frameCounter++;
      }

      if (frameCounter == 1) {
         if (timeLeft > 0) {
            timeLeft--;
            pendingCount2 += combo2;
            frameCounter2 = 1;
            messageTimer = 4;
            drawScore();
            drawHud();
         } else {
           animCounter+=pendingCount2;
            pendingCount2 = 0;
            frameCounter++;
         }
      }

      if (frameCounter == 2) {
         if (hitCount2 >= 2) {
                  this.saveGame();

            fadeLevel2 = 100;
            frameCounter = 0;
         } else {
          drawModeHint();

            if (animTick2 > 1) {
               animTick2--;
            } else {
               animTick2 = 14;
               hitCount2++;
            }
         }
      }

   }

   void drawNumberBar() {
      setColor(3);
      graphics.fillRect(0, centerY - 13, screenWidth, centerY + 12);

      for (int i = 0; i < centerX / 2; i++) {
         drawImage(centerX - 28 - i * 6, centerY - 5, intImages[5], 0, 0, 0, 2);
         drawImage(centerX - 34 - i * 6 + 7, centerY + 33, intImages[5]);
         drawImage(centerX + 28 + i * 6, centerY - 5, intImages[5], 0, 0, 0, 2);
         drawImage(centerX + 28 + i * 6, centerY + 33, intImages[5]);
      }

      drawImage(centerX + 1, centerY - 5, intImages[6], 0, 0, 0, 2);
      drawImage(centerX - 27, centerY + 33, intImages[6]);
   }
}
