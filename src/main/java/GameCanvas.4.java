import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements Runnable  {

	Graphics graphics;
	GameText textData;
	
	final int codeEighth;
	
	static byte heroIndex = 10;
	static byte handLimit = 40;
	
	GameState[] units;
	int scrollX;
	int frameTick;
	
	int panelX;
	int centerX;
	int animCounter2;
	int pendingCount2;

	
	int levelIndex2;
	
	int[] animFrames;
	int[] menuCursors;
	int currentScene, activeTurn, hintY, bgOffsetY;
	int[] cueTimes;
	int animStep, elseFlag, screenWidth, screenHeight;
	boolean hidden;
	Image[] digitImages;
	Image[] uiImages;
	Image[] numberImages;
	Image[] charImages;
	Image[] caseImages;
	Image[] newImages;
	
	int[] baseCardId;
	
	int groundOffset;

	private Image[] backgroundImages;
	private final int fadeStep;
	
	private int cursorPos2;

	int counterM;
	
	void drawChoiceMenu(int x1, int x2, int y, int count, int selected, int textBase, int labelIndex) {
		int boxLeft = x1 - 30, boxRight = x2 + 30;
		int boxTop = y - 50;
		int midX = (boxRight + boxLeft) / 2;

		if (labelIndex != 6 && labelIndex != 10) {
			drawPanel(boxLeft, boxTop, boxRight, boxTop + 52 + count * 16, 2);
			drawImage(midX - 69, boxTop + 47 + count * 16, uiImages[17]);
			drawImage(midX - 4, boxTop + 50 + count * 16, uiImages[18]);
			drawImage(midX + 3, boxTop + 47 + count * 16, uiImages[16]);
		} else {
			drawPanel(boxLeft, boxTop, boxRight, boxTop + 95 + 48, 2);
			drawImage(midX - 69, boxTop + 90 + 48, uiImages[17]);
			drawImage(midX - 4, boxTop + 93 + 48, uiImages[18]);
			drawImage(midX + 3, boxTop + 90 + 48, uiImages[16]);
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
		drawImage(centerX + parseInt +10, screenHeight - 139, uiImages[101]);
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
		drawImage(x + 120, y + 10 , uiImages[127]);

		String s2 = textData.shopHelp[index].substring(1,
				textData.shopHelp[index].length());

		graphics.setColor(0xffffff);
		drawMultiline(x + 8, y + 7 - 78, 20, s2);	
	}
	
	void advanceSprites() {
		for (int unit = 0; unit <= heroIndex; unit++) {
			if (units[unit].spriteType != 14) {
				drawUnit(unit);
				units[unit].elseCount++;
				if (units[unit].depth2 <= units[unit].elseCount) {
					setAction(unit, 0);
				}
			}

		}
		drawEffects();
		decayEffects();

	}
	
	void runOpening() {

		switch (animStep) {
		case 0:
			resetAllUnits();
			onAnimTick(4);
			currentScene = 4;
			units[heroIndex].spriteType = 0;
			units[heroIndex].unit = 1;
			units[heroIndex].height = -30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 0);
			units[0].spriteType = 1;
			units[0].unit = -1;
			units[0].height = screenWidth + 30;
			units[0].gravity = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			animStep++;
			break;

		case 1:
			if (units[heroIndex].height < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].height += 4;
			} else {
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 2:
			if (units[0].height > centerX + 20) {
				setAction(0, 1);
				units[0].height -= 5;
			} else {
				setAction(0, 0);
				animStep++;
			}
			break;

		case 3:
			setAction(0, 10);
			if (units[0].alpha == 10 && units[0].elseCount == 2) {
				addEffect(-1, units[heroIndex].height,
						units[heroIndex].gravity - 30);
				setAction(heroIndex, 7);
				units[heroIndex].charIndex = 1;
				animStep++;
			}
			break;

		case 4:
			drawDialog(0);
			break;

		case 5:
			drawDialog(1);
			break;

		case 6:
			units[0].unit = 1;
			if (units[0].height < centerX + 40) {
				setAction(0, 2);
				units[0].height += 5;
			} else {
				setAction(0, 0);
				animStep++;
			}
			break;

		case 7:
			drawDialog(2);
			break;
		}
		advanceSprites();
	}

	void runChase() {
		
		switch (animStep) {

		case 0:
			onAnimTick(3);
			currentScene = 3;
			units[heroIndex].spriteType = 0;
			units[heroIndex].unit = 1;
			units[heroIndex].height = -30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 0);
			units[0].spriteType = 2;
			units[0].unit = -1;
			units[0].height = screenWidth + 30;
			units[0].gravity = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			animStep++;
			break;

		case 1:
			if (units[heroIndex].height < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].height += 4;
			} else {
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 2:
			if (units[0].height > centerX + 20) {
				setAction(0, 1);
				units[0].height -= 5;
			} else {
				setAction(0, 0);
				animStep++;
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
		switch (animStep) {

		case 0:
			onAnimTick(4);
			currentScene = 4;
			units[heroIndex].spriteType = 0;
			units[heroIndex].unit = 1;
			units[heroIndex].height = -30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 0);
			units[0].spriteType = 1;
			units[0].unit = -1;
			units[0].height = screenWidth + 30;
			units[0].gravity = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			animStep++;
			break;

		case 1:
			if (units[heroIndex].height < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].height += 4;
			} else {
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 2:
			if (units[0].height > centerX + 20) {
				setAction(0, 1);
				units[0].height -= 5;
			} else {
				setAction(0, 0);
				animStep++;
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
			units[0].elseCount = 1;
			animStep++;
			if (animStep == 9)
				bgOffsetY = 2;
			else if (animStep == 10)
				bgOffsetY = 0;
			else if (animStep == 11)
				bgOffsetY = 2;
			else
				bgOffsetY = 0;
			break;

		case 12:
			setAction(0, 11);
			if (units[0].alpha == 11 && units[0].elseCount == 2) {
				setAction(0, 0);
				animStep++;
			}
			break;

		case 13:
			drawDialog(14);
			break;
		}
		advanceSprites();
	}

	void runTwoEnemies() {

		switch (animStep) {

		case 0:
			onAnimTick(4);
			currentScene = 4;
			units[heroIndex].spriteType = 0;
			units[heroIndex].unit = 1;
			units[heroIndex].height = -30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].spriteType = 4;
			units[0].unit = -1;
			units[0].height = screenWidth + 50;
			units[0].gravity = screenHeight - 50 - groundOffset;
			setAction(0, 0);
			units[1].spriteType = 12;
			units[1].unit = -1;
			units[1].height = screenWidth + 30;
			units[1].gravity = screenHeight - 43 - groundOffset;
			setAction(1, 0);
			units[2].spriteType = 4;
			units[2].unit = -1;
			units[2].height = screenWidth + 50;
			units[2].gravity = screenHeight - 38 - groundOffset;
			setAction(2, 0);
			animStep++;
			break;

		case 1:
			if (units[heroIndex].height < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].height += 4;
			} else {
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 2:
			if (units[0].height > centerX + 49) {
				setAction(0, 1);
				units[0].height -= 5;
			} else {
				setAction(0, 0);
				animStep++;
			}
			if (units[2].height > centerX + 63) {
				setAction(2, 1);
				units[2].height -= 5;
			} else
				setAction(2, 0);

			break;

		case 3:
			if (units[1].height > centerX + 30) {
				setAction(1, 1);
				units[1].height -= 5;
			} else {
				setAction(1, 0);
				animStep++;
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
			units[1].unit = 1;
			if (units[1].height < centerX + 43) {
				setAction(1, 2);
				units[1].height += 5;
			} else {
				setAction(1, 0);
				animStep++;
			}
			break;

		case 10:
			drawDialog(20);
			break;
		}

		advanceSprites();
	}

	void runRetreat() {

		switch (animStep) {

		case 0:
			onAnimTick(3);
			currentScene = 3;
			units[heroIndex].spriteType = 0;
			units[heroIndex].unit = 1;
			units[heroIndex].height = -30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 0);
			units[0].spriteType = 2;
			units[0].unit = -1;
			units[0].height = centerX + 30;
			units[0].gravity = screenHeight - 43 - groundOffset;
			setAction(0, 6);
			animStep++;
			break;

		case 1:
			units[0].elseCount = 0;
			if (units[heroIndex].height < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].height += 4;
			} else {
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 2:
			units[0].elseCount = 0;
			animStep++;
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

		switch (animStep) {

		case 0:
			onAnimTick(3);
			currentScene = 3;
			units[heroIndex].spriteType = 0;
			units[heroIndex].unit = 1;
			units[heroIndex].height = -30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].spriteType = 1;
			units[0].unit = -1;
			units[0].height = screenWidth + 30;
			units[0].gravity = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			animStep++;
			break;

		case 1:
			if (units[heroIndex].height < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].height += 4;
			} else {
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 2:
			if (units[0].height > centerX + 15) {
				setAction(0, 1);
				units[0].height -= 5;
			} else {
				setAction(0, 0);
				animStep++;
			}
			break;

		case 3:
			setAction(heroIndex, 13);
			if (units[heroIndex].alpha == 13 && units[heroIndex].elseCount == 1) {
				addEffect(-1, units[0].height, units[heroIndex].gravity - 30);
				setAction(0, 9);
				units[0].charIndex = 1;
				animStep++;
			}
			break;

		case 4:
			units[0].height += 4;
			if (units[0].elseCount == units[0].depth2 - 1) {
				setAction(0, 0);
				animStep++;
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

	
		switch (animStep) {

		case 0:
			onAnimTick(4);
			currentScene = 4;
			units[heroIndex].spriteType = 1;
			units[heroIndex].unit = 1;
			units[heroIndex].height = -30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].spriteType = 12;
			units[0].unit = -1;
			units[0].height = screenWidth + 30;
			units[0].gravity = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			animStep++;
			break;

		case 1:
			if (units[heroIndex].height < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].height += 4;
			} else {
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 2:
			if (units[0].height > centerX + 30) {
				setAction(0, 1);
				units[0].height -= 5;
			} else {
				setAction(0, 0);
				animStep++;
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
	
		switch (animStep) {

		case 0:
			onAnimTick(4);
			currentScene = 4;
			units[heroIndex].spriteType = 1;
			units[heroIndex].unit = 1;
			units[heroIndex].height = -30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].spriteType = 12;
			units[0].unit = -1;
			units[0].height = screenWidth + 30;
			units[0].gravity = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			animStep++;
			break;

		case 1:
			if (units[heroIndex].height < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].height += 4;
			} else {
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 2:
			if (units[0].height > centerX + 30) {
				setAction(0, 1);
				units[0].height -= 5;
			} else {
				setAction(0, 0);
				animStep++;
			}
			break;

		case 3:
			setAction(0, 10);
			if ((units[0].alpha == 10)
					&& (units[0].elseCount == 1 || units[0].elseCount == 2)) {
				addEffect(-1, units[heroIndex].height,
						units[heroIndex].gravity - 30);
				setAction(heroIndex, 7);
				units[heroIndex].charIndex++;
				if (units[0].elseCount == 2)
					animStep++;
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
		
		switch (animStep) {

		case 0:
			onAnimTick(4);
			currentScene = 4;
			units[heroIndex].spriteType = 1;
			units[heroIndex].unit = 1;
			units[heroIndex].height = -30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].spriteType = 2;
			units[0].unit = -1;
			units[0].height = screenWidth + 30;
			units[0].gravity = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			animStep++;
			break;

		case 1:
			if (units[heroIndex].height < centerX - 30) {
				setAction(heroIndex, 2);
				units[heroIndex].height += 4;
			} else {
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 2:
			if (units[0].height > centerX + 30) {
				setAction(0, 1);
				units[0].height -= 5;
			} else {
				setAction(0, 0);
				animStep++;
			}
			break;

		case 3:
			setAction(heroIndex, 11);
			if (units[heroIndex].alpha == 11 && units[heroIndex].elseCount == 2) {
				addEffect(-1, units[0].height, units[heroIndex].gravity - 30);
				setAction(0, 7);
				units[0].charIndex = 1;
				animStep++;
			}
			break;

		case 4:
			drawDialog(48);
			break;

		case 5:
			drawDialog(49);
			break;

		case 6:
			units[heroIndex].unit = -1;
			if (units[heroIndex].height > -30) {
				setAction(heroIndex, 1);
				units[heroIndex].height -= 5;
			} else {
				units[heroIndex].unit = 1;
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 7:
			drawDialog(50);
			break;
		}

		advanceSprites();

	}

	void runEscape() {

		switch (animStep) {

		case 0:
			onAnimTick(3);
			currentScene = 3;
			units[heroIndex].spriteType = 1;
			units[heroIndex].unit = -1;
			units[heroIndex].height = screenWidth + 30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 1);
			units[0].spriteType = 2;
			units[0].unit = 1;
			units[0].height = -30;
			units[0].gravity = screenHeight - 53 - groundOffset;
			setAction(0, 0);
			units[1].spriteType = 0;
			units[1].unit = 1;
			units[1].height = -30;
			units[1].gravity = screenHeight - 43 - groundOffset;
			setAction(1, 0);
			animStep++;
			break;

		case 1:
			if (units[heroIndex].height > centerX + 40) {
				setAction(heroIndex, 1);
				units[heroIndex].height -= 4;
			} else {
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 2:
			if (units[0].height < centerX - 20) {
				setAction(0, 2);
				units[0].height += 5;
			} else {
				setAction(0, 0);
				animStep++;
			}

			if (units[1].height < centerX - 40) {
				setAction(1, 2);
				units[1].height += 5;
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
			units[0].unit = -1;
			if (units[0].height > centerX - 50) {
				setAction(0, 1);
				units[0].height -= 5;
			} else {
				setAction(0, 0);
				animStep++;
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
	
		switch (animStep) {

		case 0:
			onAnimTick(3);
			currentScene = 3;
			units[heroIndex].spriteType = 2;
			units[heroIndex].unit = 1;
			units[heroIndex].height = -30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			setAction(heroIndex, 2);
			units[0].spriteType = 12;
			units[0].unit = -1;
			units[0].height = screenWidth + 30;
			units[0].gravity = screenHeight - 43 - groundOffset;
			setAction(0, 0);
			animStep++;
			break;

		case 1:
			if (units[heroIndex].height < centerX - 40) {
				setAction(heroIndex, 2);
				units[heroIndex].height += 4;
			} else {
				setAction(heroIndex, 0);
				animStep++;
			}
			break;

		case 2:
			if (units[0].height > centerX + 40) {
				setAction(0, 1);
				units[0].height -= 5;
			} else {
				setAction(0, 0);
				animStep++;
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

		switch (animStep) {

		case 0:
			onAnimTick(4);
			currentScene = 4;
			setAction(heroIndex, 9);
			units[heroIndex].spriteType = 2;
			units[heroIndex].unit = 1;
			units[heroIndex].height = centerX - 30;
			units[heroIndex].gravity = screenHeight - 43 - groundOffset;
			units[heroIndex].elseCount = 6;
			units[0].spriteType = 12;
			setAction(0, 0);
			units[0].unit = -1;
			units[0].height = screenWidth + 30;
			units[0].gravity = screenHeight - 43 - groundOffset;
			animStep++;
			break;

		case 1:
			drawDialog(60);
			break;

		case 2:
			if (units[0].height > centerX + 30) {
				setAction(0, 1);
				units[0].height -= 5;
			} else {
				setAction(0, 0);
				animStep++;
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
		if (animStep < 3) {
			units[heroIndex].height = centerX - 30;
			setAction(heroIndex, 9);
			units[heroIndex].elseCount = 6;
		}

		advanceSprites();
	}
}
