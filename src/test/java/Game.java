import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.concurrent.Callable;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Starts the MIDlet headless in MicroEmulator (once per test JVM) and presses keys on its canvas. */
class Game {
	// MicroEmulator's key codes
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, F1 = -6, F2 = -7, POUND = 35;

	/**
	 * The MIDlet is kept after its canvas, so restart() can reuse it and start() can tell a new
	 * MIDlet from the old one.
	 */
	static bestking midlet;
	static GameCanvas canvas;

	static GameCanvas start() throws Exception {
		if (canvas == null) {
			if (midlet == null)
				Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320", "bestking"});
			// Headless.main runs only once per JVM. Later calls wait for a current MIDlet other
			// than the last one.
			waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof bestking && MIDletBridge.getCurrentMIDlet() != midlet);
			midlet = (bestking) MIDletBridge.getCurrentMIDlet();
			waitFor("the canvas", () -> Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
			canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
			// Waiting a few frames lets the prompt be drawn before the first key.
			waitFor("the sound prompt", () -> canvas.screen == 500 && canvas.frameTick > 2);
		}
		return canvas;
	}

	/** Starts the game again as bestking's constructor does, on the same MIDlet and record store. */
	static GameCanvas restart() throws Exception {
		canvas = new GameCanvas(midlet);
		Display.getDisplay(midlet).setCurrent(canvas);
		// GameCanvas.paused is static, so hiding the old canvas pauses the new one too. OK resumes
		// it.
		waitFor("the old canvas hidden", () -> GameCanvas.paused);
		canvas.keyPressed(OK);
		waitFor("the sound prompt", () -> canvas.screen == 500 && canvas.frameTick > 2);
		return canvas;
	}

	/** Sound off, the logo, the intro skipped: the main menu. */
	static GameCanvas toMainMenu() throws Exception {
		return toMainMenu(F2);
	}

	/** The sound prompt answered with soundKey, the logo, the intro skipped: the main menu. */
	static GameCanvas toMainMenu(int soundKey) throws Exception {
		start();
		// The sound prompt is answered only if it is showing. A later call may find the game
		// already past it.
		if (canvas.screen == 500)
			press(soundKey);
		// Screens 5 and 10 are the logo and the intro. F2 skips to the intro's last frame (6), and
		// OK leaves it.
		if (canvas.screen == 5 || canvas.screen == 10) {
			waitFor("the intro", () -> canvas.screen == 10 && canvas.frameCounter == 1);
			press(F2);
			waitFor("the end of the intro", () -> canvas.frameCounter == 6);
			press(OK);
		}
		waitFor("the main menu", () -> canvas.screen == 20 && canvas.frameCounter > 0);
		return canvas;
	}

	/** From the main menu's first entry: the resource loader, then the title. */
	static GameCanvas toTitle() throws Exception {
		toMainMenu();
		canvas.menuIndex = 0;
		press(OK);
		waitFor("the title", () -> canvas.screen == 30 && canvas.frameCounter > 0);
		return canvas;
	}

	/** A new game from the title, the tutorial left with #, the hero chosen: the story's first scene. */
	static GameCanvas newGame(int hero) throws Exception {
		toTitle();
		press(OK);
		waitFor("the tutorial", () -> canvas.screen == 400 && canvas.frameCounter == 2);
		press(POUND);
		waitFor("the character select", () -> canvas.screen == 32 && canvas.frameCounter > 0);
		// The hero must be 0..2, or this loop never ends.
		while (canvas.heroType != hero)
			press(RIGHT);
		press(OK);
		waitFor("the first scene", () -> canvas.screen == 70 && canvas.frameCounter > 0);
		return canvas;
	}

	/** A new game as hero, its first scene skipped: the camp. */
	static GameCanvas toCamp(int hero) throws Exception {
		newGame(hero);
		press(F2);
		waitFor("the camp", () -> canvas.screen == 100 && canvas.frameCounter > 0);
		return canvas;
	}

	/** Types a code on the about page, from the main menu. */
	static void aboutCode(int... digits) throws Exception {
		toMainMenu();
		canvas.menuIndex = 4;
		press(OK);
		press(digits);
		press(F2);
	}

	/** The scene of a cleared stage, as runStageIntro hands on to it. */
	static void toStageScene(int stage) throws Exception {
		canvas.storyStage = stage;
		// Mode 3 with frameCounter 0 restarts screen 70 as the scene of the stage just cleared.
		canvas.sceneMode = 3;
		canvas.screen = 70;
		canvas.frameCounter = 0;
		waitFor("the scene", () -> canvas.sceneStep > 2);
	}

	/** From the camp's first entry through the stage's story text: the battle. */
	static GameCanvas toBattle() throws Exception {
		canvas.menuRow = 0;
		press(OK);
		waitFor("the story text", () -> canvas.screen == 200 && canvas.frameCounter > 0);
		// Each OK turns one page of the story text until the battle starts.
		while (canvas.screen == 200)
			press(OK);
		waitFor("the battle", () -> canvas.screen == 10000 && canvas.frameCounter > 0);
		return canvas;
	}

	/** From a cleared stage's result, its scene skipped: the camp, its missions, the first chapter's details, the timed battle. */
	static GameCanvas toMission() throws Exception {
		while (canvas.screen == 10002)
			press(OK);
		press(F2);
		waitFor("the camp", () -> canvas.screen == 100 && canvas.frameCounter > 0);
		press(DOWN, OK);
		waitFor("the missions", () -> canvas.screen == 201 && canvas.frameCounter == 1);
		press(OK);
		waitFor("the chapter's details", () -> canvas.frameCounter == 2);
		press(OK);
		waitFor("the timed battle", () -> canvas.screen == 10003 && canvas.frameCounter > 0);
		return canvas;
	}

	/** Plays the battle as a player would, by keys, until done says so: to the nearest enemy's lane, up to it, facing it, OK. */
	static void fight(Callable<Boolean> done) throws Exception {
		GameState hero = canvas.units[GameCanvas.heroIndex];
		// A fight that takes longer than 150 seconds fails.
		long end = System.currentTimeMillis() + 150000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				fail("the fight went on too long");
			GameState enemy = null;
			// Units below heroIndex are enemies. Type 14 and those with no life are skipped.
			for (int i = 0; i < GameCanvas.heroIndex; i++) {
				GameState unit = canvas.units[i];
				if (unit.type != 14 && unit.life > 0 && (enemy == null || distance(unit, hero) < distance(enemy, hero)))
					enemy = unit;
			}
			if (enemy == null) {
				frames(1);
				continue;
			}
			int dx = enemy.x - hero.x, dy = enemy.y - hero.y;
			// The hero first moves into the enemy's lane (within 8). It then moves to within 35
			// along it, turning to face the enemy, and only then attacks. With dx = -20 while
			// facing right, it presses LEFT to turn.
			if (Math.abs(dy) > 8)
				press(dy < 0 ? UP : DOWN);
			else if (Math.abs(dx) > 35 || (dx < 0) != (hero.facing < 0))
				press(dx < 0 ? LEFT : RIGHT);
			else
				press(OK);
		}
	}

	/** Presses # (after the about page's code 1248) and lets the knocked out fall, until the game shows screen. */
	static void knockOutUntil(int screen) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (canvas.screen != screen) {
			// The message shows where the game is stuck when the 60 seconds run out.
			assertTrue("still on screen " + canvas.screen + " wave " + canvas.wave + " live " + canvas.enemiesOnField, System.currentTimeMillis() < end);
			press(POUND);
			// After each # the knocked-out enemies must be gone before the next press, or the
			// target screen must have come.
			waitFor("the knocked out to fall", () -> fallen() || canvas.screen == screen);
		}
	}

	/** No enemy lies knocked out and not yet gone. */
	static boolean fallen() {
		for (int i = 0; i < GameCanvas.heroIndex; i++)
			if (canvas.units[i].type != 14 && canvas.units[i].life == 0)
				return false;
		return true;
	}

	/** How far a unit is from the hero, a lane counting three times a step along it. */
	static int distance(GameState unit, GameState hero) {
		// A lane step weighs three steps along the lane. dx 20 and dy 8 give 20 + 24 = 44.
		return Math.abs(unit.x - hero.x) + 3 * Math.abs(unit.y - hero.y);
	}

	/** Presses a key a frame after the last and holds it for a frame, as the player does. */
	static void press(int key) throws Exception {
		// The frame before the press keeps two presses of the same key from landing in one frame.
		frames(1);
		canvas.keyPressed(key);
		frames(1);
		canvas.keyReleased(key);
	}

	static void press(int... keys) throws Exception {
		for (int key : keys)
			press(key);
	}

	// where saveGame writes in the record, counted in ints: the hero, the gold, skillSlots, the card list, clearCounts, flags2
	static final int SAVED_HERO = 0, SAVED_GOLD = 3, SAVED_SKILLS = 4, SAVED_CARDS = 114, SAVED_CLEARS = 194, SAVED_FLAGS2 = 197;

	/** The index-th int of the saved game. */
	static int saved(int index) throws Exception {
		RecordStore store = RecordStore.openRecordStore("Save", false);
		byte[] record = store.getRecord(1);
		store.closeRecordStore();
		// The record is read from record 1 of the "Save" store, as a big-endian int at byte index
		// * 4.
		return new DataInputStream(new ByteArrayInputStream(record, index * 4, 4)).readInt();
	}

	/** A private field of the canvas. */
	static Object field(String name) throws Exception {
		// Reflection reads private fields such as loading and loadProgress.
		java.lang.reflect.Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(canvas);
	}

	static void frames(int n) throws Exception {
		// This counts the game's frames, not time, so it holds at any speed setting.
		int end = canvas.frameTick + n;
		waitFor(n + " frames", () -> canvas.frameTick >= end);
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The default wait is 30 seconds, polled every 20 ms.
		waitFor(what, condition, 30);
	}

	static void waitFor(String what, Callable<Boolean> condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("waited in vain for " + what + " (screen " + (canvas == null ? -1 : canvas.screen) + ")");
			Thread.sleep(20);
		}
	}
}
