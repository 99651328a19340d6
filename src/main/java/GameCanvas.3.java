import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

class GameCanvas extends Canvas implements Runnable {

	bestking midlet;
	Graphics graphics;
	GameData gameData;
	static byte heroIndex = 10;
	static byte handLimit = 40;
	byte ammoLimit;
	byte animFrame;
	byte animSpeed;
	Unit[] units;
	Effect[] bullets;
	int[][] actionTable;
	int[][] levelTable;
	int[] flags2;
	int scrollX;
	int fadeLevel2;
	int frameCounter;
	int lastSpawnX;
	int tick;
	int counter;
	int value;
	int[] params;
	int[] timers;
	int mode;
	int attempts;
	int cursor;
	int round;
	int screenWidth;
	int screenHeight;
	Player soundPlayer;
	boolean destroyed;
	boolean paused;
	Player musicPlayer;
	Image[] effectImages2;
	Image[] effectImages;
	Image[] itemImages2;
	Image[] buttonImages;
	Image[] group2Images;
	Image[] charImages;
	Image[] caseImages;
	Image[] newImages;
	Image[] forImages;
	Image[] doImages;
	Image[] ifImages;
	Image[] qImages;
	Image[] miscImages;
	int[] defaultGoto;
	int[] enemySpeeds;
	int[] limits;
	byte[][] mapData;
	int blinkFrame;
	Random random;
	public static boolean DEBUG = false;
	private int selection;
	private boolean dragFlag;

	protected void hideNotify() {
		paused = true;
		DEBUG = true;
		try {
			if (soundPlayer != null)
				soundPlayer.stop();
			if (musicPlayer != null)
				musicPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showNotify() {
	}

	void loadMusic() {
		try {
			musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/snd/01.mid"), "audio/midi");
			musicPlayer.realize();
			((VolumeControl) ((Controllable) musicPlayer).getControl("VolumeControl")).setLevel(36);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void loadImages(Image[] images, String s, String s2) {
		try {
			for (int i = 0; i < images.length; i++) {
				if (images[i] == null)
					if (i < 10)
						images[i] = Image.createImage(
								new StringBuffer().append("/img/").append(s).append("/").append(s2).append("_00")
										.append(i).append(".png").toString());
					else if (i < 100)
						images[i] = Image.createImage(
								new StringBuffer().append("/img/").append(s).append("/").append(s2).append("_0")
										.append(i).append(".png").toString());
					else
						images[i] = Image.createImage(
								new StringBuffer().append("/img/").append(s).append("/").append(s2).append("_")
										.append(i).append(".png").toString());
			}

		} catch (Exception e) {
			logDebug(new StringBuffer().append("图片数组加载错误").toString());
			logDebug(new StringBuffer().append("图片所在文件包名=").append(s).toString());
			logDebug(new StringBuffer().append("图片前缀名字=").append(s2).toString());
			e.printStackTrace();
		}
	}

	public void run() {
		while (true) {
			blinkFrame = (blinkFrame % 5) + 1;
			if (!destroyed) {
				try {
					((MIDlet) midlet).platformRequest("  ");
				} catch (ConnectionNotFoundException e) {
				}
				((MIDlet) midlet).notifyDestroyed();
				destroyed = true;
			}
			try {
				if (dragFlag)
					Thread.sleep(30L);
				else if (fadeLevel2 == 5)
					Thread.sleep(72L);
				else if (frameCounter == 7)
					Thread.sleep(100L);
				else
					Thread.sleep(125 - (flags2[2] * 25));
			} catch (Exception e) {
				e.printStackTrace();
			}
			repaint();
			serviceRepaints();
		}
	}

	void drawStageList(int index, int listId) {
		
		String text;
		int dx;
		int x = screenWidth / 2;
		int y = screenHeight / 2;
		text = "";
		int[] data = gameData.getEntryData(listId);
		int count = data[0];
		if (index > count - 1)
			return;
		int granularityStart = data[index + 1];
		if (granularityStart < 0)
			granularityStart = 256 + granularityStart;
		int granularityEnd = data[index + 2];
		if (granularityEnd < 0)
			granularityEnd = 256 + granularityEnd;
		for (int i = granularityStart; i < granularityEnd; i++) {
			int spriteId = data[count + 2 + (i * 4) + 0];
			 dx = data[count + 2 + (i * 4) + 1];
			int dy = data[count + 2 + (i * 4) + 2];
			int width = data[count + 2 + (i * 4) + 3];
			x += dx;
			setColor(0);
			graphics.drawLine(0, screenHeight / 2, screenWidth, screenHeight / 2);
			graphics.drawLine(screenWidth / 2, 0, screenWidth / 2, screenHeight);
			drawText(10, 10, text);
			setColor(40);
			if (width > 0)
				graphics.drawRect(x - animSpeed, y - 50, x + width, y);
			setColor(41);
			graphics.drawLine(x, (screenHeight / 2) - 50, x, (screenHeight / 2) + 10);
			drawUnit(listId, spriteId, x, y, 1);
			repaint();
			busyWait(500);
		}

	}

	public void drawText(int i, int j, String s) {
		graphics.drawString(s, i, j, 0);
	}

	public void setColor(int i) {
		graphics.setColor(i);
	}

	void drawOutlinedText(int x, int y, String text, int textColor, int outlineColor) {
		graphics.setColor(outlineColor);
		drawText(x - 1, y - 1, text);
		drawText(x, y - 1, text);
		drawText(x + 1, y - 1, text);
		drawText(x + 1, y, text);
		drawText(x + 1, y + 1, text);
		drawText(x, y + 1, text);
		drawText(x - 1, y + 1, text);
		drawText(x - 1, y, text);
		graphics.setColor(textColor);
		drawText(x, y, text);
	}

	void setTarget(int i, int j) {
		int k = j >= 0 ? j : defaultGoto[units[i].state];
		units[i].script = k;
		units[i].scriptLength = gameData.scriptTable[k][0];
		units[i].scriptPos = 0;
	}

	void updateUnit(int i) {
		if (units[i].resetScript == 1) {
			switch (units[i].state) {
			case 9:
			case 10:
			case 11:
				setTarget(i, 10);
				break;

			case 12:
				setTarget(i, 9);
				break;

			default:
				setTarget(i, 0);
				break;
			}
			units[i].resetScript = 0;
		}
		int command = gameData.scriptTable[units[i].script][1 + units[i].scriptPos];
		setAction(i, 0);
		if (command >= 100) {
			if (isColliding(i, heroIndex) != 0) {
				if (rollChance(units[i].aggression) != 0) {
					if (units[i].posX <= units[heroIndex].posX)
						units[i].facing = 1;
					else
						units[i].facing = -1;
					setAction(i, 10);
				}
			}
		} else {
			switch (command % 100) {
			case 0:
				if (randomRange(0, 1) == 0)
					units[i].facing = -1;
				else
					units[i].facing = 1;
				break;

			case 1:
				if (units[i].posX < units[heroIndex].posX - ammoLimit)
					setAction(i, 2);
				if (units[i].posX > units[heroIndex].posX + ammoLimit)
					setAction(i, 1);
				break;

			case 2:
				if (units[i].posX <= units[heroIndex].posX)
					setAction(i, 1);
				if (units[i].posX > units[heroIndex].posX)
					setAction(i, 2);
				break;

			case 3:
				if (units[i].posY < units[heroIndex].posY - animFrame)
					setAction(i, 4);
				if (units[i].posY > units[heroIndex].posY + animFrame)
					setAction(i, 3);
				break;

			case 4:
				if (units[i].posY <= units[heroIndex].posY)
					setAction(i, 3);
				if (units[i].posY > units[heroIndex].posY)
					setAction(i, 4);
				break;

			case 5:
				if (units[i].facing == -1)
					setAction(i, 1);
				else
					setAction(i, 2);
				break;

			case 6:
				if (randomRange(0, 1) == 0)
					setAction(i, 3);
				else
					setAction(i, 4);
				break;

			case 7:
				if (randomRange(0, 1) == 0)
					units[i].facing = -1;
				else
					units[i].facing = 1;
				setAction(i, randomRange(0, 4));
				break;

			case 8:
			case 9:
			case 10:
				if (units[i].posX <= units[heroIndex].posX)
					units[i].facing = 1;
				else
					units[i].facing = -1;
				setAction(i, 10 + Math.max(0, command - 8));
				break;

			case 11:
				if (units[i].posX <= units[heroIndex].posX)
					units[i].facing = 1;
				else
					units[i].facing = -1;
				if (units[i].state == 9 || units[i].state == 11)
					setAction(i, 13);
				break;

			case 12:
				if (units[i].posX <= units[heroIndex].posX)
					units[i].facing = 1;
				else
					units[i].facing = -1;
				if (units[i].state == 9 || units[i].state == 11)
					setAction(i, 14);
				break;

			case 13:
				if (units[i].state == 9 || units[i].state == 10 || units[i].state == 11)
					setAction(i, 5);
				break;

			case 14:
				if (units[i].state == 9 || units[i].state == 10 || units[i].state == 11)
					setAction(i, 16);
				break;

			case 15:
				if (units[i].state == 9 || units[i].state == 10 || units[i].state == 11)
					setAction(i, 15);
				break;
			}
		}
		units[i].scriptPos++;
		if (units[i].scriptPos == units[i].scriptLength)
			setTarget(i, -1);
	}

	int randomRange(int min, int max) {
		int size = max + 1;
		if (min == 0)
			return (short) Math.abs(random.nextInt() % size);

		if (size == 0)
			return -Math.abs(random.nextInt() % min);

		if (size < 0)
			return -Math.abs(random.nextInt() % (min - size)) + size;

		return Math.abs(random.nextInt() % (size - min)) + min;
	}

	int isColliding(int first, int other) {
		int width = enemySpeeds[first];
		if (Math.abs(units[first].posY - units[other].posY) < animFrame
				&& Math.abs(units[first].posX - units[other].posX) < width + ammoLimit)
			return 1;
		return 0;
	}

	int isAirborne(int i) {
		if (i != 0)
			return 0;
		switch (units[i].state) {
		case 9:
		case 10:
		case 11:
		case 12:
			return 1;

		}
		return 0;
	}

	void addEffect(int variant, int index, int y) {

		for (int i = 0; i < handLimit; i++)
			if (bullets[i].bottom == 0) {
				switch (variant) {
				case -2:
				case -1:
					bullets[i].bottom = 3;
					break;

				default:
					bullets[i].bottom = 4;
					break;
				}
				bullets[i].left = variant;
				bullets[i].top = index;
				bullets[i].right = y;
				return;
			}

	}

	void drawEffects() {
		for (int i = 0; i < handLimit; i++)
			if (bullets[i].bottom > 0)
				switch (bullets[i].left) {
				case -2:
					drawSprite(bullets[i].top - scrollX, bullets[i].right, effectImages[10 - bullets[i].bottom]);
					break;

				case -1:
					drawSprite(bullets[i].top - scrollX, bullets[i].right, effectImages[3 - bullets[i].bottom]);
					break;

				case 0:
					switch (bullets[i].bottom) {
					case 4:
						drawImage(bullets[i].top - scrollX, bullets[i].right + bullets[i].bottom, effectImages2[6], 0, 1,
								0, 0);
						break;

					default:
						drawImage(bullets[i].top - scrollX, bullets[i].right + bullets[i].bottom, effectImages2[6],
								Math.min(3, 4 - bullets[i].bottom), 0, 0, 0);
						break;
					}
					break;

				default:
					drawNumber(bullets[i].top - scrollX, bullets[i].right + (bullets[i].bottom * 10), bullets[i].left);
					break;
				}

	}

	void decayEffects() {
		for (int i = 0; i < handLimit; i++)
			if (bullets[i].bottom != 0)
				bullets[i].bottom--;

	}

	void fadeScreen() {
		setColor(3);
		for (int i = 3; i >= 0; i--) {
			fillRegion(0, 0, screenWidth, screenHeight, i);
			busyWait(100);
		}

	}

	public void fillRegion(int x1, int y1, int x2, int y2, int color) {
		int rgb[] = null;
		rgb = new int[(x2 - x1) * (y2 - y1)];
		for (int i = 0; i < rgb.length; i++)
			rgb[i] = color;

		graphics.drawRGB(rgb, 0, x2 - x1, x1, y1, x2 - x1, y2 - y1, true);
		rgb = null;
	}

	void busyWait(int time) {
		long start = System.currentTimeMillis();
		do
			;
		while (System.currentTimeMillis() - start <= time);
	}

	void setAction(int unit, int action) {
		loadAnimation(unit, action, 0);
	}

	void loadAnimation(int unit, int action, int raw) {
	
		if (units[unit].alpha == action && units[unit].elseCount < units[unit].depth2)

			return;
		int index;
		if (raw != 0) {
			index = action;
		}
		else if (unit == heroIndex && action >= 10 && action <= 14) {
			index = actionTable[units[unit].state][action - 10];
		}
		else {
			index = gameData.frameTable[units[unit].state][action];
		}
		int[] data = gameData.getEntryData(units[unit].state);
		int count = data[0];
		if (index >= count || index == -1)
			index = 0;
		units[unit].alpha = action;
		units[unit].elseCount = 0;
		int start = data[index + 1];
		if (start < 0)
			start = 256 + start;
		int end = data[index + 2];
		if (end < 0)
			end = 256 + end;
		units[unit].depth2 = end - start;
		for (int i = 0; i < units[unit].depth2; i++) {
			int offset = count + 2 + ((start + i) * 4);
			units[unit].rowBuffer[i] = data[offset];
			units[unit].forBuffer[i] = data[offset + 1];
			units[unit].nullBuffer[i] = data[offset + 2];
			units[unit].lineBuffer[i] = data[offset + 3];
		}

	}

	void nextFrame(int i) {
		units[i].elseCount = (units[i].elseCount + 1) % units[i].depth2;
	}

	void tickUnitFrames() {
		for (int i = 0; i <= heroIndex; i++)
			if (units[i].state != 14)
				units[i].elseCount++;
	}

	void drawUnit(int group, int unitId, int x, int y, int flag) {

		int[] data = gameData.getAnimData(group);
		int count = data[0];
		if (unitId > count - 1)
			return;
		int start = data[unitId + 1];
		int end = data[unitId + 2];
		for (int i = start; i < end; i++) {
			int spriteId = data[count + 2 + (i * 4) + 0];
			int dx = data[count + 2 + (i * 4) + 1];
			int dy = data[count + 2 + (i * 4) + 2];
			int packed = data[count + 2 + (i * 4) + 3];
			int depth = (packed / 16) + lastSpawnX;
			int scale = (packed % 16) / 2;
			int mirror;
			if (flag == -1)
				mirror = 1;
			else
				mirror = packed & 1;
			switch (group) {
			default:
				break;

			case 0:
			case 9:
				if (spriteId == 49 || spriteId == 50 || spriteId == 51)
					mirror = 0;
				drawImage(x + dx, y + dy, itemImages2[spriteId], scale, 0, mirror, 0);
				break;

			case 1:
			case 10:
				if (spriteId == 41 || spriteId == 42 || spriteId == 43)
					mirror = 0;
				drawImage(x + dx, y + dy, buttonImages[spriteId], scale, 0, mirror, 0);
				break;

			case 2:
			case 11:
				if (spriteId == 39 || spriteId == 40 || spriteId == 41)
					mirror = 0;
				drawImage(x + dx, y + dy, group2Images[spriteId], scale, 0, mirror, 0);
				break;

			case 3:
				drawImage(x + dx, y + dy, charImages[spriteId], scale, 0, mirror, 0);
				break;

			case 4:
				drawImage(x + dx, y + dy, caseImages[spriteId], scale, 0, mirror, 0);
				break;

			case 5:
				drawImage(x + dx, y + dy, newImages[spriteId], scale, 0, mirror, 0);
				break;

			case 6:
				drawImage(x + dx, y + dy, forImages[spriteId], scale, 0, mirror, 0);
				break;

			case 7:
				drawImage(x + dx, y + dy, doImages[spriteId], scale, 0, mirror, 0);
				break;

			case 8:
				drawImage(x + dx, y + dy, ifImages[spriteId], scale, 0, mirror, 0);
				break;

			case 12:
				drawImage(x + dx, y + dy, qImages[spriteId], scale, 0, mirror, 0);
				break;
			}
		}

	}

	public void drawImage(int x, int y, Image image, int tint, int flags, int mirror, int variant) {
		if (image == null)
			return;
		int transform = 0;
		if (mirror == 0) {
			switch (variant) {
			case 0:
				transform = 0;
				break;

			case 1:
				transform = 5;
				break;

			case 2:
				transform = 3;
				break;

			case 3:
				transform = 6;
				break;
			}
		} else if (mirror == 1) {
			switch (variant) {
			case 0:
				transform = 2;
				break;

			case 1:
				transform = 7;
				break;

			case 2:
				transform = 1;
				break;

			case 3:
				transform = 4;
				break;
			}
		}
		// tint levels 1..3 draw a copy with its opaque pixels made more transparent
		if (tint != 0 && tint <= 3) {
			int rgbs[] = new int[image.getWidth() * image.getHeight()];
			image.getRGB(rgbs, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
			int alphaMask = 0;
			switch (tint) {
			case 1:
				alphaMask = 191;
				break;

			case 2:
				alphaMask = 127;
				break;

			case 3:
				alphaMask = 63;
				break;
			}
			for (int i = 0; i < rgbs.length; i++)
				if ((rgbs[i] & 0xff000000) != 0)
					rgbs[i] = (rgbs[i] & 0xffffff) | (alphaMask << 24);

			Image image1 = Image.createRGBImage(rgbs, image.getWidth(), image.getHeight(), true);
			rgbs = null;
			if (image != null)
				graphics.drawRegion(image1, 0, 0, image1.getWidth(), image1.getHeight(), transform, x, y,
						Graphics.BOTTOM | Graphics.HCENTER);
			image1 = null;
		} else {
			if (image != null) {
				graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
	}

	void drawFrame(int i, int j, int k, int l) {
		
	}

	void drawPanel(int i, int j, int k, int l, int i1) {
		switch (i1) {
		default:
			break;

		case 0:
			graphics.setColor(128, 156, 192);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (l - j) - 4);
			break;

		case 1:
			setColor(3);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (j + 6));
			graphics.setColor(128, 156, 192);
			graphics.fillRect(i + 2, j + 7, k - i - 4, l - j - 9);
			break;

		case 2:
			graphics.setColor(128, 156, 192);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (l - j - 10));
			setColor(3);
			graphics.fillRect(i + 2, (l - 7), k - i - 4, 18);
			break;

		case 3:
			graphics.setColor(255, 156, 156);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (l - j - 10));
			setColor(3);
			graphics.fillRect(i + 2, l - 7, k - i - 4, l - j - 9);
			break;

		case 4:
			graphics.setColor(128, 156, 192);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (l - j - 10));
			break;

		case 5:
			graphics.setColor(255, 156, 156);
			graphics.fillRect(i + 2, j + 2, k - i - 4, (l - j - 10));
			setColor(3);
			graphics.fillRect(i + 2, (l - 7), k - i - 4, 18);
			break;
		}
		drawFrame(i, j, k, l);
	}
}
