import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

class GameCanvas extends Canvas implements Runnable
{


	Graphics graphics;
	int screenWidth;
	int screenHeight;
	int frameCounter;
	int frameCounter3;
	int activeTurn;
	int keyCode;
	int keyLatch;
	int frameTimer;
	int hintY;
	int statusTimer;
	int statusHideOffset;
	String statusText;
	int statusCurveIndex;
	int angleTable[];

	static final byte COLOR_MODE_A = 10;
	static final byte COLOR_MODE_B = 20;
	static final byte CELL_SIZE = 32;

	GameState units[];

	int[][] collisionMap;
	int colLimits[];

	int board[];
	int boardB[];
	int angleTable_copy[];
	int[][] actionTable;
	int flags2[];

	int[][] attackData;
	int[] bonusSlots;
	int[][] jumpTable2;

	int itemsLeft;

	static byte heroIndex = 10;

	int[] animFrames;
	byte[][] animationData;

	byte animFrame;

	int blinkTimer;

	GameText textData;

	int animTick;
	private Image[] backgroundImages;
	private int fadeLevel = 0;
	private int cursorPos2 = 0;
	int animStep;
	int animStep2;
	int pendingCount;
		
	int fadeLevel2;
	static final int KEY_DOWN = -2;
	Image enemyFrames[];
	Image bulletFrames[];
	Image bgImage;
	int counterN;
	int counterM;
	int[] cueTimes;
	int rank;
	int bestRank;
	int panelX;
	int centerX;
	int centerY;
	public static boolean LOGGING_DISABLED = false;
	public static boolean DEBUG = false;
	Image[] uiImages;
	Image itemImages[];
	Image caseImages[];
	Image[] digitImages;
	Image background;
	private Image[] altMenuImages;
	private String[] menuImageNames;
	Image cloudImages[];
	private Image[] hudImages;
	int[] defaultGoto;
	private Image[] menuBackImages;
	String[] menuLabels;
	int levelIndex;
	int levelIndex2;
	int animCounter;
	int bestScore;
	int bestTime;
	int byteCount;
	
	int[] flags;
	int hitFlash;
	
	private Image[] altNumberImages;
	private Image[] numberImagesD;
	
	int menuIndex;
	int menuRow;
	
	private int canvasWidth;
	private int canvasHeight;

	int collisionMap2[][];

	int scrollX;
	private int flashTimer;
	private int halfHeight;
	private boolean musicStopped;
	Image titleImage;
	private int animStep3;
	int logoOffset;
	Image continueImage;
	
	Player musicPlayer;

	void saveGame() {
		Object dos = null;
		try {
			byte aa[] = new byte[828];
			RecordStore recordStore = RecordStore.openRecordStore("Save", true);
			byteCount = 0;

			writeIntBE(aa, byteCount, levelIndex);
			writeIntBE(aa, byteCount, levelIndex2);
			writeIntBE(aa, byteCount, bestRank);
			writeIntBE(aa, byteCount, animCounter);

			for (int i = 0; i < 3; i++) {
				writeIntBE(aa, byteCount, actionTable[i][0]);
				writeIntBE(aa, byteCount, actionTable[i][1]);
				writeIntBE(aa, byteCount, actionTable[i][2]);
				writeIntBE(aa, byteCount, actionTable[i][3]);
				writeIntBE(aa, byteCount, actionTable[i][4]);

			}

			for (int i = 0; i < 3; i++) 
			{
				for (int j = 0; j < 10; j++) {
					writeIntBE(aa, byteCount, jumpTable2[i][j]);
				}
			}

			for (int i = 0; i < 5; i++) 
			{
				writeIntBE(aa, byteCount, bonusSlots[i]);
			}

			for (int i = 0; i < 3; i++) 
			{
				for (int j = 0; j < 20; j++) {
					writeIntBE(aa, byteCount, attackData[i][j]);
				}
			}

			for (int i = 0; i < 20; i++) 
			{
				writeIntBE(aa, byteCount, board[i]);
			}

			for (int i = 0; i < 20; i++) 
			{
				writeIntBE(aa, byteCount, boardB[i]);
			}

			for (int i = 0; i < 3; i++) 
			{
				for (int j = 0; j < 12; j++) {
					writeIntBE(aa, byteCount, collisionMap[i][j]);
				}
			}

			writeIntBE(aa, byteCount, hintY);
			writeIntBE(aa, byteCount, frameTimer);
			writeIntBE(aa, byteCount, bestScore);
			writeIntBE(aa, byteCount, bestTime);

			writeIntBE(aa, byteCount, cueTimes[0]);
			writeIntBE(aa, byteCount, cueTimes[1]);
			writeIntBE(aa, byteCount, cueTimes[2]);
			
			for (int i = 0; i < 7; i++) 
			{
				writeIntBE(aa, byteCount, flags2[i]);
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
		byteCount += 4;
		return result;
	}
	void loadGame() {
		ByteArrayInputStream is = null;
		DataInputStream dis = null;
		try {
			is = null;
			dis = null;
			RecordStore recordStore = RecordStore.openRecordStore("Save", true);
			byteCount = 0;

			if (recordStore.getNumRecords() > 0) {
				is = new ByteArrayInputStream(recordStore.getRecord(1));
				dis = new DataInputStream(is);

				byte values[] = new byte[dis.available()];
				dis.read(values, 0, dis.available());

				levelIndex = readInt(values, byteCount);
				levelIndex2 = readInt(values, byteCount);
				bestRank = readInt(values, byteCount);
				animCounter = readInt(values, byteCount);

				for (int i = 0; i < 3; i++) {
					actionTable[i][0] = readInt(values, byteCount);
					actionTable[i][1] = readInt(values, byteCount);
					actionTable[i][2] = readInt(values, byteCount);
					actionTable[i][3] = readInt(values, byteCount);
					actionTable[i][4] = readInt(values, byteCount);
				}

				for (int i = 0; i < 3; i++) 
				{
					for (int j = 0; j < 10; j++) {
						jumpTable2[i][j] = readInt(values, byteCount);
					}
				}

				for (int i = 0; i < 5; i++) 
				{
					bonusSlots[i] = readInt(values, byteCount);
				}

				for (int i = 0; i < 3; i++) 
				{
					for (int j = 0; j < 20; j++) {
						attackData[i][j] = readInt(values, byteCount);
					}
				}

				for (int i = 0; i < 20; i++) 
				{
					board[i] = readInt(values, byteCount);
				}

				for (int i = 0; i < 20; i++) 
				{
					boardB[i] = readInt(values, byteCount);
				}

				for (int i = 0; i < 3; i++) 
				{
					for (int j = 0; j < 12; j++) {
						collisionMap[i][j] = readInt(values, byteCount);
					}
				}

				hintY = readInt(values, byteCount);
				frameTimer = readInt(values, byteCount);
				bestScore = readInt(values, byteCount);
				bestTime = readInt(values, byteCount);

				cueTimes[0] = readInt(values, byteCount);
				cueTimes[1] = readInt(values, byteCount);
				cueTimes[2] = readInt(values, byteCount);
				// flags2[1] keeps its current value instead of the saved one
				int vv = flags2[1];
				for (int i = 0; i < 7; i++) 
				{
					flags2[i] = readInt(values, byteCount);
					if (i == 1) {
						flags2[i] = vv;
					}
				}

				dis.close();
				is.close();
				recordStore.closeRecordStore();
			}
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
			onAnimTick(1);

			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, 240, 320);
			drawImage(0, centerY - 94, background);
		
			frameCounter++;
		}

		dispatchKeyAction(-5);
	}

	void static_frameStatusHint(int k, int l2) 
	{
		drawImageFrame(units[heroIndex].height, units[heroIndex].gravity - 50 - animStep2 * (3) * l2, uiImages[k], Math.min(animStep2, 3), animStep2, 0, 0);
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
		int totalChars = animTick = statusText.length();
	
		if (frameCounter3 < totalChars) {
			frameCounter3++;
		}
	
		int i = 0;
		for (i = 0; i < frameCounter3; i++) 
		{
			// 如果当前字符是双字节字符，则占用两个宽度
			if ((statusText.charAt(i) & 0x80) != 0) 
			{
				lineWidth += 2;
				i++;
			} 
			else 
			{
				lineWidth++;
			}
	
			// 如果当前行已满
			if ((maxChars - 2) <= lineWidth) {
				menuLabels[row] = statusText.substring(startPos, startPos + lineWidth);
				startPos += lineWidth;
				lineWidth = 0;
				row++;
			}
		}
	
		// 处理剩余字符
		if (lineWidth > 0) 
		{
			menuLabels[row++] = statusText.substring(startPos, startPos + lineWidth);
		}
	
		// 绘制每行文本
		for (i = 0; i < row; i++) 
		{
			graphics.drawString(menuLabels[i], panelX - 5, centerY + 6 + i * 20, 0x00);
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
	
				drawImage(0, centerY - 20 - 60, cloudImages[0]);
				drawImage(centerX, centerY - 20 - 60, cloudImages[1]);
	
				onAnimTick(4);
				frameCounter++;
			break;
	
			case 1:
				graphics.setColor(0x000000);
				graphics.fillRect(0, centerY - 20, screenWidth, 110);
	
				if (hitFlash < 0) 
				{
				    hitFlash = 0;
				}

				if (hitFlash > 4) 
				{
				    hitFlash = 4;
				}

				statusText = textData.storyIntro[hitFlash];
				graphics.setColor(0xffffff);
				drawTypewriterText(6);
			break;
	
			case 2:
				onAnimTick(14);
				animStep = 0;
				frameCounter++;
			break;

			case 3:
				graphics.setColor(0x000000);
				graphics.fillRect(0, 0, screenWidth, screenHeight);

				drawImage(-15 + animStep * 3, centerY - 44, cloudImages[2]);
				animStep++;

				if (animStep == 4) 
				{
				    onAnimTick(14);
				    animStep = 0;
				    frameCounter++;
				}
			break;

			case 4:
				drawImage(centerX - 29, centerY - 44, cloudImages[3]);
				animStep++;
				
				if (animStep == 4) 
				{
				    onAnimTick(14);
				    animStep = 0;
				    frameCounter++;
				}
			break;

			case 5:
				drawImage(centerX + 43 - animStep * 3, centerY - 44, cloudImages[4]);
				animStep++;

				if (animStep == 4)
				{
				    animStep = 0;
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

				animStep++;
				if (animStep == 5) 
				{
				    animStep = 96;
				    frameCounter++;
				    frameCounter--;
				}
			break;

			case 7:
				continueImage = null;
				titleImage = null;
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, screenWidth, centerY - animStep + 8);
				graphics.fillRect(0, centerY + animStep, screenWidth, centerY + animStep - 8);
	
				animStep -= 4;
				if (animStep < 0) {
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
	            graphics.drawString("资源载入中", flashTimer, halfHeight, Graphics.HCENTER | Graphics.BOTTOM);
				graphics.drawString("请稍候片刻", flashTimer, halfHeight, Graphics.HCENTER | Graphics.TOP);
	            switch (animStep3) 
				{
	                case 0:
	                    for (int i = 0; i < cloudImages.length; i++) 
						{
	                        cloudImages[i] = null;
	                    }

	                    cloudImages = null;
	                    System.gc();
	                    animStep3 = 1;
	                break;
	                case 1:
	                    menuIndex = 0;
	                    menuRow = 0;
						loadTitleImages();
						loadMenuImages();
						loadOrFreeNumberSet(false, 2);
	                    fadeLevel2 = 20;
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
	
				units[heroIndex].velocity = 2;
				units[heroIndex].longCount = units[heroIndex].energy;
	
				units[heroIndex].height = 16777216;
	
				scrollX = units[heroIndex].height - (screenWidth / 2);
	
				blinkTimer = 0;
				frameCounter++;
			break;
	
			case 1:
				units[heroIndex].queueSize = 0;
				units[heroIndex].timer = units[heroIndex].ifFlag;
				if (flags2[6] == 22) 
				{
					units[heroIndex].color = 1;
				} 
				else 
				{
					units[heroIndex].color = units[heroIndex].count;
				}
	
				frameCounter++;
			break;
	
			case 2:
				// 更新单位
				updateUnit2(heroIndex);
	
				scrollX = units[heroIndex].height - (screenWidth / 2);
	
				// 绘制背景
				drawBackground(3);
				// 绘制单位
				drawUnits();
				// 绘制特效
				drawEffects();
				// 绘制状态栏
				drawHud();
	
	
				drawStatus();
				decayEffects();
	
				if (flags2[6] >= 0) {
					drawTextPanel(textData.tutorialSteps[flags2[6]]);
				}
			break;
	
			case 3:
				// 更新单位
				updateUnit2(heroIndex);
				scrollX = units[heroIndex].height - (screenWidth / 2);
	
				// 绘制背景
				drawBackground(3);
				// 绘制单位
				drawUnits();
				// 绘制特效
				drawEffects();
				// 绘制状态栏
				drawHud();
	
				drawStatus();
				decayEffects();
	
				if (units[heroIndex].elseCount == units[heroIndex].depth2) 
				{
					onAnimTick(21);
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
			if (units[heroIndex].alpha == 0 && keyCode == 35) 
			{
				flags2[6] = 27;
				fadeLevel2 = 0x20;
				frameCounter = 0;
				return;
			}
	
			switch (flags2[6]) 
			{
			// 左右移动教学
				case 3:
					if (units[heroIndex].alpha == 0 && keyCode == -7) 
					{
						flags2[6] = 2;
					    frameCounter = 1;
					    break;
					}
		
					if (keyCode == -3 || keyCode == -4 || keyCode == -99) 
					{
					    applyCommand();
					}
		
					if ((units[heroIndex].alpha == 2 || units[heroIndex].alpha == 1) && keyCode == -99) 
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
					if (units[heroIndex].alpha == 0 && keyCode == -7) 
					{
						flags2[6] = 5;
					    frameCounter = 1;
					    break;
					}
		
					if (keyCode == -1 || keyCode == -2 || keyCode == -99) 
					{
					    applyCommand();
					}
		
					if ((units[heroIndex].alpha == 4 || units[heroIndex].alpha == 3) && keyCode == -99) 
					{
					    blinkTimer++;
					}
		
					if (blinkTimer >= 2) 
					{
						frameCounter = 3;
					}
		
				break;
				case 9:
					if (units[heroIndex].alpha == 0 && keyCode == -7) 
					{
						flags2[6] = 8;
					    frameCounter = 1;
					    break;
					}
		
					if (keyCode == -4 || keyCode == -3 || keyCode == -99) 
					{
					    applyCommand();
					}
		
					if (keyCode == -99 && units[heroIndex].alpha == 5) 
					{
					    blinkTimer++;
					}
		
					if (blinkTimer >= 1) 
					{
						frameCounter = 3;
					}
		
				break;
				case 12:
					if (units[heroIndex].alpha == 0 && keyCode == -7) 
					{
						flags2[6] = 11;
					    frameCounter = 1;
					    break;
					}
		
					if (keyCode == -1 || keyCode == -2 || keyCode == -4 || keyCode == -3 || keyCode == -99) 
					{
					    applyCommand();
					}
		
					if (units[heroIndex].alpha == 5 && (keyCode == -1 || keyCode == -2)) 
					{
					    blinkTimer++;
					}
		
					if (blinkTimer >= 1) 
					{
						frameCounter = 3;
					}
		
				break;

				case 15:
					if (units[heroIndex].alpha == 0 && keyCode == -7) 
					{
						flags2[6] = 14;
					    frameCounter = 1;
					    break;
					}

					if (keyCode == -5 || keyCode == -4 || keyCode == -3 || keyCode == -99) 
					{
					    applyCommand();
					}

					if (keyCode == -99 && units[heroIndex].alpha == 16) 
					{
					    blinkTimer++;
					}

					if (blinkTimer >= 1) 
					{
						frameCounter = 3;
					}

				break;

				case 18:
					if (units[heroIndex].alpha == 0 && keyCode == -7) 
					{
						flags2[6] = 17;
					    frameCounter = 1;
					    break;
					}

					if (units[heroIndex].alpha == 0 && keyCode == -5) 
					{
					    applyCommand();
					}

					if (keyCode == -99 && units[heroIndex].alpha == 10) 
					{
					    blinkTimer++;
					}

					if (blinkTimer >= 1) 
					{
						frameCounter = 3;
					}

				break;

				case 22:
					if (units[heroIndex].alpha == 0 && keyCode == -7) 
					{
						flags2[6] = 21;
					    frameCounter = 1;
					    break;
					}

					if (units[heroIndex].alpha == 0 && keyCode == 51) 
					{
					    applyCommand();
					}

					if (keyCode == -99 && units[heroIndex].alpha == 17) 
					{
					    blinkTimer++;
					}

					if (blinkTimer >= 2) 
					{
						frameCounter = 3;
					}

				break;

				case 26:
					if (units[heroIndex].alpha == 0 && keyCode == -7) 
					{
						flags2[6] = 25;
					    frameCounter = 1;
					    break;
					}

					if (units[heroIndex].alpha == 0 && keyCode == 49) 
					{
					    applyCommand();
					}

					if (keyCode == -99 && units[heroIndex].alpha == 15) 
					{
					    blinkTimer++;
					}

					if (blinkTimer >= 1) 
					{
						frameCounter = 3;
					}

				break;

				default:
		
					if (units[heroIndex].alpha == 0 && keyCode == -5) 
					{
						if (flags2[6] >= 0x1b) 
						{
							fadeLevel2 = 0x20;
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
			graphics.drawImage(enemyFrames[0], centerX - enemyFrames[0].getWidth() - 2, centerY + 12,Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(enemyFrames[1], centerX + 2, centerY + 12,Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(enemyFrames[2], centerX  + enemyFrames[2].getWidth()+ 6, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (logoOffset < 40)
		{
			graphics.drawImage(bulletFrames[pendingCount], centerX - bulletFrames[0].getWidth() - 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(bulletFrames[counterN], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(bulletFrames[counterM], centerX + bulletFrames[0].getWidth() + 6, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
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
			graphics.drawImage(enemyFrames[3], centerX - enemyFrames[3].getWidth() - 3, centerY + 12,Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(enemyFrames[0], centerX + 2, centerY + 12,Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(enemyFrames[4], centerX  + enemyFrames[4].getWidth()+ 7, centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
			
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
		    
	            switch (animStep3) 
				{
					case 0:
						animStep3 = 1;
						advanceLoading();
						return;
					case 1:

						cloudImages = new Image[5];
		    
						loadImages(cloudImages, "Title", "img_StartIntro");
						fadeLevel2 = 10;

						musicStopped = false;

						//判断音乐播放
						if (flags2[1] == 1) 
						{
							updateMusic();
						}
						animStep3 = 0;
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
		if (DEBUG) return;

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

					animStep3 = 0;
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
        digitImages  = new Image[15];
		loadImages(digitImages , "Title", "img_Title");
    }

	private void loadOrFreeNumberSet(boolean bFree, int i) {
        switch(i) {
            case 0:
                // 加载数字图片

                if (bFree) {

                    freeImages(hudImages);
                    hudImages = null;

                } else {
                    hudImages = new Image[10];
                    loadImageSequence(hudImages , "/img/UI/img_Number_00");

                }

                break;
            case 1:
                if (bFree) {
                    freeImages(menuBackImages);
                    menuBackImages = null;
                } else {
                    menuBackImages = new Image[10];
                    loadImageSequence(menuBackImages, "/img/UI/img_Number_01");

                }

                break;
            case 2:


                if (bFree) {
                    freeImages(altNumberImages);
                   altNumberImages = null;
                } else {
                    altNumberImages = new Image[10];
                    loadImageSequence(altNumberImages, "/img/UI/img_Number_02");

                }
		break;

			case 3:


				if (bFree) {
					freeImages(numberImagesD);
					numberImagesD = null;
				} else {
					numberImagesD = new Image[10];
					loadImageSequence(numberImagesD , "/img/UI/img_Number_03");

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
