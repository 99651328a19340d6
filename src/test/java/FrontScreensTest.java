/*
 * Drives each main menu entry by keys: the carousel's wrap and what each entry opens, the sound
 * and speed settings with their save, the help pages' wrap, and the about page's two codes.
 * @Before reuses any canvas an earlier test left and waits until the menu is on screen 20 and the
 * carousel has stopped.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main menu and what it opens, played by keys from the main menu. */
public class FrontScreensTest {
	GameCanvas game;

	@Before
	public void atTheMainMenu() throws Exception {
		// The MIDlet is started once per JVM, so later tests continue on the same canvas.
		game = Game.canvas == null ? Game.toMainMenu() : Game.canvas;
		Game.waitFor("the main menu at rest", () -> game.screen == 20 && game.frameCounter > 0 && game.slideStep == 0);
	}

	/**
	 * menuIndex is read only after the slide has settled.
	 */
	void move(int key) throws Exception {
		Game.press(key);
		Game.waitFor("the carousel to stop", () -> game.slideStep == 0);
	}

	@Test
	public void carouselWrapsAndOpensItsEntries() throws Exception {
		// The entries in order are: start 0, help 1, link 2, settings 3, about 4 and exit 5.
		game.menuIndex = 0;
		move(Game.LEFT);
		assertEquals("left from the first entry wraps to exit", 5, game.menuIndex);
		move(Game.RIGHT);
		move(Game.RIGHT);
		assertEquals(1, game.menuIndex);
		Game.press(Game.OK);
		assertEquals("help opens", 0, game.dialogIndex);
		Game.press(Game.F2);
		move(Game.RIGHT);
		Game.press(Game.OK);
		assertEquals("the link screen", 800, game.screen);
		Game.press(Game.F2);
		assertEquals(20, game.screen);
		move(Game.RIGHT);
		Game.press(Game.OK);
		// lastKey also serves as the settings row: 0 on opening, 1 on the speed row, -1 once
		// closed.
		assertEquals("settings open", 0, game.lastKey);
		Game.press(Game.F2);
		move(Game.RIGHT);
		Game.press(Game.OK);
		assertEquals("about opens", 0, game.creditsPage);
		Game.press(Game.F2);
		move(Game.RIGHT);
		Game.press(Game.OK);
		assertEquals("exit asks", 600, game.screen);
		Game.press(Game.F1);
		Game.waitFor("the main menu", () -> game.screen == 20 && game.frameCounter > 0);
		move(Game.RIGHT);
		assertEquals(0, game.menuIndex);
		// The first start runs the resource loader. Its loading flag turns true and loadProgress
		// passes 100 before the title appears. A second start skips the loader.
		game.keyPressed(Game.OK);
		Game.waitFor("the resource loader", () -> Game.field("loading").equals(true));
		Game.waitFor("the title", () -> game.screen == 30);
		assertTrue("the loader counted to 110", (Integer) Game.field("loadProgress") > 100);
		Game.press(Game.F2);
		Game.waitFor("the main menu", () -> game.screen == 20);
		Game.press(Game.OK);
		assertEquals("the second start goes straight to the title", 30, game.screen);
		Game.press(Game.F2);
	}

	/**
	 * Counts the frames drawn during the given wall-clock time, which is how the speed setting is
	 * measured.
	 */
	int framesIn(long millis) throws Exception {
		int start = game.frameTick;
		Thread.sleep(millis);
		return game.frameTick - start;
	}

	@Test
	public void settingsChangeSoundAndSpeedAndSave() throws Exception {
		game.menuIndex = 3;
		Game.press(Game.OK);
		assertEquals(0, game.lastKey);
		int sound = game.flags2[1];
		Game.press(Game.RIGHT);
		assertEquals(1 - sound, game.flags2[1]);
		Game.press(Game.OK);
		assertEquals(sound, game.flags2[1]);
		Game.press(Game.DOWN);
		assertEquals("speed row", 1, game.lastKey);
		// Speed starts at 2 here, and two LEFT presses bring it to 0, one step each.
		game.flags2[2] = 2;
		int fast = framesIn(1500);
		Game.press(Game.LEFT, Game.LEFT);
		assertEquals("slow", 0, game.flags2[2]);
		int slow = framesIn(1500);
		assertTrue("slow " + slow + " frames against fast " + fast, slow < fast);
		Game.press(Game.UP);
		assertEquals(0, game.lastKey);
		Game.press(Game.F2);
		assertEquals("closed", -1, game.lastKey);
		// The saved record holds flags2[2] at SAVED_FLAGS2 + 2.
		assertEquals("the speed is saved", 0, Game.saved(Game.SAVED_FLAGS2 + 2));
	}

	@Test
	public void helpPagesWrapAndClose() throws Exception {
		game.menuIndex = 1;
		Game.press(Game.OK);
		assertEquals(0, game.dialogIndex);
		Game.press(Game.RIGHT);
		assertEquals(1, game.dialogIndex);
		Game.press(Game.LEFT, Game.LEFT);
		assertEquals("left from the first page wraps to the last", game.textData.stories.length - 1, game.dialogIndex);
		Game.press(Game.F2);
		assertEquals(-1, game.dialogIndex);
		assertEquals(20, game.screen);
	}

	@Test
	public void aboutPageTakesTheTwoCodes() throws Exception {
		game.menuIndex = 4;
		Game.press(Game.OK);
		assertEquals(0, game.creditsPage);
		// Code 0825 sets all three clear counts to 1. Code 1248 sets ammo to 1, after which #
		// knocks out enemies in the battle tests.
		Game.press('0', '8', '2', '5');
		assertArrayEquals(new int[] {1, 1, 1}, game.clearCounts);
		Game.press('1', '2', '4', '8');
		assertEquals(1, game.ammo);
		Game.press(Game.F2);
		assertEquals(-1, game.creditsPage);
		assertEquals(20, game.screen);
	}
}
