/*
 * Opens the link screen (800) from the main menu and backs out with F2. Reopened, F1 makes the
 * platform request and ends the MIDlet, after which run() sets destroyed.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

public class LinkTest {
	@Test
	public void linkScreenGoesBackOrMakesThePlatformRequestAndEnds() throws Exception {
		GameCanvas game = Game.toMainMenu();
		game.menuIndex = 2;
		Game.press(Game.OK);
		assertEquals(800, game.screen);
		Game.press(Game.F2);
		assertEquals("back to the menu", 20, game.screen);
		Game.press(Game.OK);
		game.keyPressed(Game.F1);
		Game.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Game.midlet);
		Game.waitFor("run() to mark it done", () -> game.destroyed);
	}
}
