/*
 * F1 on the exit question returns to the main menu. OK and F2 then reach screen 700, where a
 * further F2, sent straight to keyPressed, ends the MIDlet.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

public class ExitTest {
	@Test
	public void exitAsksThenTheLastScreenEndsTheMidlet() throws Exception {
		GameCanvas game = Game.toMainMenu();
		game.menuIndex = 5;
		Game.press(Game.OK);
		assertEquals(600, game.screen);
		Game.press(Game.F1);
		assertEquals("back to the menu", 20, game.screen);
		Game.press(Game.OK, Game.F2);
		assertEquals(700, game.screen);
		game.keyPressed(Game.F2);
		Game.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Game.midlet);
	}
}
