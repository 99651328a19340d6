import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements Runnable {
   Graphics graphics;
   static final byte TOP_LEFT = 20;
   static final byte CELL_SIZE = 32;
   DataBase dataBase;
   static final int KEY_LEFT = -3;
   static byte playerId = 10;
   static byte numObjects = 10;
   byte comboWindow;
   byte ammoLimit;
   byte animFrame;
   byte animSpeed;
   int level;
   int hintY;
   GameState[] units;
   Cursor[] items;
   int[] grid;
   int keyCode;
   int lastCommandType;
   int lastCommandTime;
   int ammo;
   int animLock;
   int selectedUnit;
   int scrollX;
   int fadeLevel2;
   int frameCounter;
   int frameTick;
   int levelIndex;
   int focusIndex;
   int confirmIndex;
   int attackerIndex;
   int lastSpawnX;
   int hitFlag;
   int panelX;
   int centerX;
   int centerY;
   int comboTimer;
   int comboHits;
   int frameCounter2;
   int pendingCount2;
   int animCounter;
   int animCounter2;
   int messageTimer;
   int bonusCount;
   int pendingAction;
   int randomChoice;
   int activeTurn;
   int tick;
   int animCounter3;
   int bestScore;
   int musicIndex;
   int liveCount;
   int keyLatch;
   int controlMode;
   int bgOffsetY;
   int elseFlag;
   int screenWidth;
   int screenHeight;
   Image[] offscreenMarkers;
   Image[] uiImages;
   Image[] arrowImages;
   Image[] numberImages;
   Image[] caseImages;
   Image[] newImages;
   Image[] spriteImages;
   Image[] overlayImages;
   Image[] bannerImages;
   Image[] auxImages;
   int[] angleTable;
   int[] decayRates;
   int[] colLimits;
   byte[][] animationData;
   int[] baseCardId;
   int[] axTable;
   int groundOffset;
   String[] textLines;
   int byteCount;
   private Image[] backgroundImages;
   private int cursorPos2;
   private int flashTimer;
   private boolean active;

   void updateRoundStart() {
      if (this.frameCounter == 0) {
         this.resetItemsLeft();
         this.drawNumberBar();
         this.onAnimTick(5);
      }

      if (this.frameCounter == 12) {
         switch(this.fadeLevel2) {
         case 10001:
            if (this.elseFlag != 0) {
               this.fadeLevel2 = 10009;
            } else {
               this.fadeLevel2 = 10002;
            }
            break;
         case 10004:
            this.fadeLevel2 = 10005;
         }

         this.frameCounter = 0;
      } else {
         this.graphics.setColor(0);
         if (this.frameCounter < 9) {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.frameCounter * this.centerX / 7 - 70, this.centerY - 3, this.bannerImages[1]);
            this.drawImage(this.screenWidth - this.frameCounter * this.centerX / 7 + 10, this.centerY - 3, this.bannerImages[2]);
         } else if (this.frameCounter == 9) {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.centerX - 10 - 70, this.centerY - 3, this.bannerImages[1]);
            this.drawImage(this.centerX + 10 + 10, this.centerY - 3, this.bannerImages[2]);
         } else {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.centerX - 70, this.centerY - 3, this.bannerImages[1]);
            this.drawImage(this.centerX + 10, this.centerY - 3, this.bannerImages[2]);
         }

         this.bgOffsetY = 0;
         if (this.frameCounter == 8 || this.frameCounter == 10) {
            this.bgOffsetY = this.hintY;
         }

         ++this.frameCounter;
      }
   }

   void updateResultIntro() {
      if (this.frameCounter == 0) {
         this.resetItemsLeft();
         this.drawNumberBar();
         this.onAnimTick(6);
      }

      if (this.frameCounter == 17) {
         this.fadeLevel2 = 10007;
         this.frameCounter = 0;
      } else {
         this.graphics.setColor(0);
         if (this.frameCounter < 9) {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.frameCounter * this.centerX / 7 - 70, this.centerY - 3, this.bannerImages[3]);
            this.drawImage(this.screenWidth - this.frameCounter * this.centerX / 7 + 10, this.centerY - 3, this.bannerImages[4]);
         } else if (this.frameCounter == 9) {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.centerX - 10 - 70, this.centerY - 3, this.bannerImages[3]);
            this.drawImage(this.centerX + 10 + 10, this.centerY - 3, this.bannerImages[4]);
         } else {
            this.graphics.fillRect(0, this.centerY - 4, 240, 38);
            this.drawImage(this.centerX - 70, this.centerY - 3, this.bannerImages[3]);
            this.drawImage(this.centerX + 10, this.centerY - 3, this.bannerImages[4]);
         }

         this.bgOffsetY = 0;
         if (this.frameCounter == 8 || this.frameCounter == 10) {
            this.bgOffsetY = this.hintY;
         }

         ++this.frameCounter;
      }
   }

   void showTipScreen() {
      if (this.frameCounter == 0) {
         this.resetItemsLeft();
         this.onIdle();
         this.initReserve();
         if (this.elseFlag == 0) {
            this.saveGame();
         }

         this.loadLevel();
         this.randomChoice = this.randomRange(0, 100) % 3;
         this.onAnimTick(7);
      }

      if (this.frameCounter < 30) {
         this.drawImage(this.centerX - 83, this.centerY - 75, this.bannerImages[0]);
         this.setColor(3);
         this.graphics.fillRect(this.centerX - 105, this.centerY - 2, 210, 107);
         this.graphics.setColor(128, 156, 192);
         this.graphics.fillRect(this.centerX - 105, this.centerY - 2, 210, 87);
         this.drawImage(this.centerX - 40, this.centerY + 90, this.uiImages[15]);
         this.graphics.setColor(0);
         this.drawMultiline(this.panelX - 14, this.screenHeight - 160, 20, "请装备属性能量卡提升攻击和|生命值;属性能量卡可以融合,|高等级属性卡威力更强.更换|技能能量卡可组合新的招式.");
         ++this.frameCounter;
      } else {
         this.dispatchKeyAction(-5);
      }

   }

   int isActionable(int unitIndex) {
      if (this.units[unitIndex].longCount > 0) {
         switch(this.units[unitIndex].alpha) {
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
         case -99:
            switch(this.units[playerId].alpha) {
            case 1:
            case 2:
            case 3:
            case 4:
               this.units[playerId].queueSize = 0;
            default:
               break;
            }
         case -98:
         case -97:
         default:
            break;
         case -6:
            this.focusIndex = 0;
            break;
         case -5:
            if (this.isActionable(playerId) == 1) {
               switch(this.units[playerId].alpha) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
                  this.units[playerId].queueSize = 10;
                  break;
               case 5:
                  this.units[playerId].queueSize = 16;
                  break;
               case 10:
               case 11:
               case 12:
               case 13:
               case 14:
                  switch(this.levelIndex) {
                  case 0:
                     switch(this.units[playerId].alpha) {
                     case 10:
                        this.units[playerId].queueSize = 11;
                        break;
                     case 11:
                        this.units[playerId].queueSize = 12;
                        break;
                     case 12:
                        this.units[playerId].queueSize = 13;
                     }
                     break;
                  case 1:
                     switch(this.units[playerId].alpha) {
                     case 10:
                        this.units[playerId].queueSize = 11;
                        break;
                     case 11:
                        this.units[playerId].queueSize = 12;
                     }
                     break;
                  case 2:
                     switch(this.units[playerId].alpha) {
                     case 10:
                        this.units[playerId].queueSize = 11;
                        break;
                     case 11:
                        this.units[playerId].queueSize = 12;
                        break;
                     case 12:
                        this.units[playerId].queueSize = 13;
                        break;
                     case 13:
                        this.units[playerId].queueSize = 14;
                     }
                  }
               case 6:
               case 7:
               case 8:
               case 9:
               }
            }
            break;
         case -4:
            if (this.isActionable(playerId) == 1) {
               // a second press in the same direction within 4 ticks makes a dash
               if (this.units[playerId].unit == 1 && this.lastCommandType == -4 && this.frameTick - this.lastCommandTime < 4) {
                  this.units[playerId].queueSize = 5;
                  this.lastCommandTime = 0;
               } else {
                  this.units[playerId].queueSize = 2;
                  this.lastCommandType = this.keyCode;
                  this.lastCommandTime = this.frameTick;
               }
            }
            break;
         case -3:
            if (this.isActionable(playerId) == 1) {
               if (this.units[playerId].unit == -1 && this.lastCommandType == -3 && this.frameTick - this.lastCommandTime < 4) {
                  this.units[playerId].queueSize = 5;
                  this.lastCommandTime = 0;
               } else {
                  this.units[playerId].queueSize = 1;
                  this.lastCommandType = this.keyCode;
                  this.lastCommandTime = this.frameTick;
               }
            }
            break;
         case -2:
            if (this.isActionable(playerId) == 1 && this.units[playerId].alpha != 5) {
               this.units[playerId].queueSize = 4;
            }
            break;
         case -1:
            if (this.isActionable(playerId) == 1 && this.units[playerId].alpha != 5) {
               this.units[playerId].queueSize = 3;
            }
         }

         switch(this.keyCode) {
         case 35:
            if (this.ammo != 0) {
               this.units[playerId].queueSize = 17;

               for(int enemy = 0; enemy < playerId; ++enemy) {
                  if (this.units[enemy].velocity != 14) {
                     this.units[enemy].longCount = 0;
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
            if (this.units[playerId].longCount > 0 && this.units[playerId].timer == this.units[playerId].ifFlag) {
               this.units[playerId].queueSize = 15;
            }
            break;
         case 51:
            if (this.isActionable(playerId) == 1) {
               this.units[playerId].queueSize = 17;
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

      this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight - 186 + this.bgOffsetY);

      int i;
      for(i = 0; i < numObjects; ++i) {
         if (this.items[i].height == 0) {
            this.items[i].row = this.randomRange(0, 100) % 2;
            this.items[i].col = this.randomRange(0, this.screenWidth) + this.level;
            this.items[i].width = this.randomRange(0, this.screenHeight - 210);
            this.items[i].height = 1;
         } else if (this.items[i].row == 0) {
            if (this.items[i].col < -171) {
               this.items[i].height = 0;
            } else {
               this.items[i].col -= 5;
            }
         } else if (this.items[i].col < -69) {
            this.items[i].height = 0;
         } else {
            this.items[i].col -= 3;
         }

         switch(stage) {
         case 0:
         case 1:
            this.drawImage(this.items[i].col - this.scrollX, this.items[i].width, this.auxImages[this.items[i].row]);
            break;
         case 2:
            this.drawImage(this.items[i].col - this.scrollX, this.items[i].width, this.auxImages[2 + this.items[i].row]);
            break;
         case 4:
            this.drawImage(this.items[i].col - this.scrollX, this.items[i].width, this.auxImages[4 + this.items[i].row]);
         }
      }

      try {
         // keep only the current stage's background in memory
         for(i = 0; i < 5; ++i) {
            if (i != stage && this.arrowImages[i] != null) {
               this.arrowImages[i] = null;
            }
         }

         if (this.arrowImages[stage] == null) {
            this.arrowImages[stage] = Image.createImage((new StringBuffer()).append("/img/Bg/Bg_00").append(stage).append(".png").toString());
         }
      } catch (Exception ignored) {
      }

      for(i = 0; i <= this.level; i += 120) {
         this.drawImage(i - this.scrollX % 120, this.screenHeight - 186 + this.bgOffsetY, this.arrowImages[stage]);
      }

      switch(this.controlMode) {
      case 1:
         ++this.controlMode;
         break;
      case 2:
         this.bgOffsetY = this.hintY;
         ++this.controlMode;
         break;
      case 3:
         this.bgOffsetY = 0;
         ++this.controlMode;
         break;
      default:
         this.controlMode = 0;
      }

   }

   void drawUnits() {
      int[] order = new int[playerId + 1];
      int count = 0;

      for(int i = 0; i <= playerId; ++i) {
         if (this.units[i].velocity != 14) {
            order[count] = i;
            ++count;
         }
      }

      // sort by vertical position so lower units are drawn on top
      int swaps;
      do {
         swaps = 0;

         for(int i = 0; i < count - 1; ++i) {
            if (this.units[order[i]].gravity > this.units[order[i + 1]].gravity) {
               int swap = order[i];
               order[i] = order[i + 1];
               order[i + 1] = swap;
               ++swaps;
            }
         }
      } while(swaps != 0);

      for(int i = 0; i < count; ++i) {
         if (this.units[order[i]].height < this.scrollX - 20) {
            if (this.isAirborne(order[i]) == 1) {
               this.drawImage(1, this.units[order[i]].gravity, this.offscreenMarkers[12]);
            } else {
               this.drawImage(1, this.units[order[i]].gravity, this.offscreenMarkers[11]);
            }
         } else if (this.units[order[i]].height > this.scrollX + this.screenWidth + 20) {
            if (this.isAirborne(order[i]) == 1) {
               this.drawImage(this.screenWidth - 29, this.units[order[i]].gravity, this.offscreenMarkers[8]);
            } else {
               this.drawImage(this.screenWidth - 29, this.units[order[i]].gravity, this.offscreenMarkers[7]);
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
      this.drawUnit(this.units[unitIndex].velocity, this.units[unitIndex].rowBuffer[this.units[unitIndex].elseCount], this.units[unitIndex].height - this.scrollX, this.units[unitIndex].gravity, this.units[unitIndex].unit);
   }

   // Returns the hit type the attacker's current frame deals to the target, or 0 when it misses.
   int checkHit(int attacker, int target) {
      byte noHit = 0;
      int value;
      if (this.units[attacker].velocity != 14) {
         value = this.units[target].velocity;
         if (value != 14) {
            int frame = this.units[attacker].elseCount;
            value = this.units[attacker].nullBuffer[frame];
            if (value % 100 == 0) {
               return noHit;
            }

            frame = this.units[target].elseCount;
            value = this.units[target].nullBuffer[frame];
            if (value >= 100) {
               return noHit;
            }

            frame = this.units[attacker].elseCount;
            value = this.units[attacker].nullBuffer[frame];
            if (value % 100 == 19) {
               return 8;
            }

            int reach = this.units[attacker].lineBuffer[frame];
            if (Math.abs(this.units[attacker].gravity - this.units[target].gravity) <= this.animFrame) {
               if (this.units[attacker].unit == 1) {
                  if (this.units[target].height >= this.units[attacker].height - this.ammoLimit - this.animSpeed && this.units[target].height <= this.units[attacker].height + reach + this.animSpeed) {
                     value = this.units[attacker].nullBuffer[this.units[attacker].elseCount];
                     return value % 100;
                  }
               } else if (this.units[target].height >= this.units[attacker].height - reach - this.animSpeed && this.units[target].height <= this.units[attacker].height + this.ammoLimit + this.animSpeed) {
                  value = this.units[attacker].nullBuffer[this.units[attacker].elseCount];
                  return value % 100;
               }
            }
         }
      }

      return noHit;
   }

   void updateUnit2(int unitIndex) {
      if (this.units[unitIndex].longCount == 0) {
         this.units[unitIndex].queueSize = -1;
      }

      if (this.units[unitIndex].queueSize != -1 && this.isActionable(unitIndex) == 1) {
         switch(this.units[unitIndex].queueSize) {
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
            this.setAction(unitIndex, this.units[unitIndex].queueSize);
            this.units[unitIndex].queueSize = -1;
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

      if (this.units[unitIndex].elseCount >= this.units[unitIndex].depth2) {
         if (this.units[unitIndex].queueSize == -1) {
            switch(this.units[unitIndex].alpha) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
               this.units[unitIndex].queueSize = this.units[unitIndex].alpha;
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
               this.units[unitIndex].queueSize = 0;
               break;
            case 7:
            case 8:
            case 9:
               if (this.units[unitIndex].longCount == 0) {
                  this.units[unitIndex].queueSize = 18;
               } else {
                  this.units[unitIndex].queueSize = 6;
               }
               break;
            case 18:
               this.units[unitIndex].queueSize = 18;
               this.fadeLevel2 = 10007;
               this.frameCounter = 0;
            }
         }

         this.setAction(unitIndex, this.units[unitIndex].queueSize);
         this.units[unitIndex].queueSize = -1;
      }

      if (this.units[unitIndex].elseCount == 0) {
         switch(this.units[playerId].alpha) {
         case 1:
         case 2:
         case 3:
         case 4:
            this.onAnimTick(10);
            break;
         case 5:
            this.onAnimTick(11);
            break;
         case 7:
            this.onAnimTick(12);
            this.lastCommandTime = 0;
            break;
         case 8:
            this.onAnimTick(19);
            this.lastCommandTime = 0;
            break;
         case 9:
            this.onAnimTick(20);
            this.lastCommandTime = 0;
            break;
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
            if (this.units[unitIndex].color == 0) {
               this.setAction(unitIndex, 17);
               if (this.controlMode == 0) {
                  this.controlMode = 1;
               }

               this.units[unitIndex].color = Math.min(this.units[unitIndex].count, this.units[unitIndex].color + this.colLimits[this.units[unitIndex].velocity]);
               this.clearTimer(500);
               this.onAnimTick(14);
            } else {
               this.units[unitIndex].color = Math.max(0, this.units[unitIndex].color - this.decayRates[this.units[unitIndex].velocity]);
               this.onAnimTick(18);
            }
            break;
         case 15:
            this.onAnimTick(15);
            this.units[playerId].timer = 0;
            this.comboTimer = 0;
            this.comboHits = 0;
         case 16:
         default:
            break;
         case 17:
            if (this.controlMode == 0) {
               this.controlMode = 1;
            }

            this.units[unitIndex].color = Math.min(this.units[unitIndex].count, this.units[unitIndex].color + this.colLimits[this.units[unitIndex].velocity]);
            this.clearTimer(500);
            this.onAnimTick(14);
         }
      }

      if (this.units[unitIndex].alpha == 2) {
         this.units[unitIndex].unit = 1;
      }

      if (this.units[unitIndex].alpha == 1) {
         this.units[unitIndex].unit = -1;
      }

      if (this.units[unitIndex].alpha != 3 && this.units[unitIndex].alpha != 4) {
         if (this.fadeLevel2 != 10008 && this.fadeLevel2 != 400) {
            this.units[unitIndex].height = Math.min(this.level, Math.max(0, this.units[unitIndex].height + this.units[unitIndex].forBuffer[this.units[unitIndex].elseCount] * this.units[unitIndex].unit));
         } else {
            this.units[unitIndex].height = this.units[unitIndex].height + this.units[unitIndex].forBuffer[this.units[unitIndex].elseCount] * this.units[unitIndex].unit;
         }
      }

      if (this.units[unitIndex].alpha == 3 || this.units[unitIndex].alpha == 5 && this.keyCode == -1) {
         this.units[unitIndex].gravity = Math.max(this.screenHeight - 77 - this.groundOffset, this.units[unitIndex].gravity - 5);
      }

      if (this.units[unitIndex].alpha == 4 || this.units[unitIndex].alpha == 5 && this.keyCode == -2) {
         this.units[unitIndex].gravity = Math.min(this.screenHeight - 22 - this.groundOffset, this.units[unitIndex].gravity + 5);
      }

      int hits = 0;

      for(int enemy = 0; enemy < playerId; ++enemy) {
         int hitType = this.checkHit(unitIndex, enemy);
         if (hitType != 0) {
            this.attackerIndex = enemy;
            this.hitFlag = 1;
            if (this.units[unitIndex].alpha != 15) {
               this.units[unitIndex].timer = Math.min(this.units[unitIndex].ifFlag, (this.units[unitIndex].timer + 1) * 4 / 3);
               ++hits;
            }

            this.units[enemy].frame = hitType;
            this.units[enemy].power = 1;
            this.units[enemy].byteCount = this.units[unitIndex].key;
            if (this.units[unitIndex].alpha == 15) {
               this.units[enemy].byteCount += this.units[unitIndex].key;
            }

            if (this.rollChance(this.units[unitIndex].bonus) != 0) {
               this.units[enemy].doCount = 1;
               this.units[enemy].byteCount *= 2;
            }

            this.units[enemy].unit = -1 * this.units[unitIndex].unit;
         }
      }

      if (hits != 0) {
         this.comboTimer = this.comboWindow;
         this.comboHits += hits;
      } else if (this.comboTimer > 0) {
         --this.comboTimer;
      } else if (this.comboHits > 0) {
         this.units[playerId].timer = Math.min(this.units[playerId].ifFlag, (this.units[playerId].timer + this.angleTable[Math.min(12, this.comboHits)]) * 4 / 3);
         this.comboHits = 0;
      }

      if (this.levelIndex == 0 && this.units[playerId].alpha == 15 && this.units[playerId].elseCount == 10) {
         this.controlMode = 2;
         this.clearTimer(500);
      }

      if (this.levelIndex == 1 && (this.units[playerId].alpha == 15 || this.units[playerId].alpha == 8 || this.units[playerId].alpha == 14) && this.units[playerId].elseCount == 3) {
         this.controlMode = 2;
         this.clearTimer(500);
      }

   }

   void updateTurn() {
      if (this.animLock == 0) {
         if (this.musicIndex != this.keyLatch) {
            ++this.musicIndex;
         }

         if (this.musicIndex == this.keyLatch) {
            if (this.fadeLevel2 == 10000) {
               if (this.elseFlag != 0 && this.bestScore < 11) {
                  this.fadeLevel2 = 10008;
               } else {
                  this.fadeLevel2 = 10001;
               }

               this.frameCounter = 0;
            } else if (this.fadeLevel2 == 10003) {
               this.frameCounter2 = 0;
               this.fadeLevel2 = 10004;
               this.frameCounter = 0;
            }

            this.setAction(playerId, 0);
         } else {
            this.advanceTurn();
         }
      }

   }

   void updateEnemy(int unitIndex) {
      if (this.units[unitIndex].elseCount >= this.units[unitIndex].depth2) {
         switch(this.units[unitIndex].alpha) {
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
            if (this.units[unitIndex].longCount == 0) {
               this.setAction(unitIndex, 18);
               break;
            }

            this.setAction(unitIndex, 6);
            break;
         case 18:
            this.pendingCount2 += this.units[unitIndex].tryCount;
            this.animCounter += this.units[unitIndex].tryCount;
            this.frameCounter2 = 1;
            this.messageTimer = 2;
            if (this.attackerIndex == unitIndex) {
               this.attackerIndex = playerId;
            }

            this.resetUnit(unitIndex);
            --this.animLock;
            --this.liveCount;
            return;
         }
      }

      if (this.units[unitIndex].alpha == 2) {
         this.units[unitIndex].unit = 1;
      }

      if (this.units[unitIndex].alpha == 1) {
         this.units[unitIndex].unit = -1;
      }

      int kind = this.units[unitIndex].velocity;
      if (kind == 6 || this.units[unitIndex].alpha != 3 && this.units[unitIndex].alpha != 4) {
         this.units[unitIndex].height = Math.min(this.level, Math.max(0, this.units[unitIndex].height + this.units[unitIndex].forBuffer[this.units[unitIndex].elseCount] * this.units[unitIndex].unit));
      }

      if (this.units[unitIndex].alpha == 3) {
         this.units[unitIndex].gravity = Math.max(this.screenHeight - 77 - this.groundOffset, this.units[unitIndex].gravity - 5);
      }

      if (this.units[unitIndex].alpha == 4) {
         this.units[unitIndex].gravity = Math.min(this.screenHeight - 22 - this.groundOffset, this.units[unitIndex].gravity + 5);
      }

      int hitType = this.checkHit(unitIndex, playerId);
      if (hitType != 0) {
         this.units[playerId].frame = hitType;
         // the player's defence reduces the damage taken
         if (this.units[playerId].index > 0) {
            this.units[playerId].byteCount += (this.units[unitIndex].key * 10 - this.units[unitIndex].key * 10 / 10 * (this.units[playerId].index / 10)) / 10;
         } else {
            this.units[playerId].byteCount += this.units[unitIndex].key;
         }

         this.units[playerId].unit = -1 * this.units[unitIndex].unit;
      }

   }

   void showDamageEffects() {
      for(int unitIndex = 0; unitIndex <= playerId; ++unitIndex) {
         if (this.units[unitIndex].byteCount > 0) {
            this.units[unitIndex].longCount = Math.max(0, this.units[unitIndex].longCount - this.units[unitIndex].byteCount);
            this.setAction(unitIndex, this.units[unitIndex].frame);
            if (this.units[unitIndex].longCount == 0) {
               this.setAction(unitIndex, 9);
            }

            switch(this.units[unitIndex].alpha) {
            case 7:
               this.onAnimTick(12);
               break;
            case 8:
               this.onAnimTick(19);
               break;
            case 9:
               this.onAnimTick(20);
            }

            if (unitIndex == playerId) {
               this.clearTimer(500);
               this.addEffect(-2, this.units[unitIndex].height + this.randomRange(-1, 1) * 7, this.units[unitIndex].gravity + this.randomRange(0, 2) * 7 - 30);
            } else {
               this.addEffect(-1, this.units[unitIndex].height + this.randomRange(-1, 1) * 7, this.units[unitIndex].gravity + this.randomRange(0, 2) * 7 - 30);
            }

            if (this.units[unitIndex].doCount == 1) {
               this.addEffect(0, this.units[unitIndex].height, this.units[unitIndex].gravity - 80);
            } else {
               this.addEffect(this.units[unitIndex].byteCount, this.units[unitIndex].height, this.units[unitIndex].gravity - 80);
            }

            this.units[unitIndex].byteCount = 0;
         }
      }

   }

   public void writeIntBE(byte[] buffer, int offset, int value) {
      buffer[offset + 0] = (byte)((value & -16777216) >> 24);
      buffer[offset + 1] = (byte)((value & 16711680) >> 16);
      buffer[offset + 2] = (byte)((value & '\uff00') >> 8);
      buffer[offset + 3] = (byte)(value & 255);
      this.byteCount += 4;
   }
}
