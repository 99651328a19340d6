/*
 * Checks the title's choice, held in confirmChoice: with nothing saved it stays on new game (1)
 * and DOWN cannot reach continue. After the camp key sequence it defaults to continue (0).
 * Choosing new game then opens a question in confirmIndex, where OK answers no and keeps screen
 * 30, and yes resets the tutorial step to 0.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TitleTest {
	@Test
	public void continueOnlyOnceSavedAndNewGameAsksBeforeOverwriting() throws Exception {
		GameCanvas game = Game.toTitle();
		assertEquals("nothing saved: new game", 1, game.confirmChoice);
		Game.press(Game.DOWN);
		assertEquals("continue can't be chosen", 1, game.confirmChoice);
		Game.press(Game.F2);
		assertEquals(20, game.screen);
		Game.toCamp(1);
		// The title offers continue after this sequence, so it stores a game.
		Game.press(Game.F1, Game.DOWN, Game.DOWN, Game.OK, Game.OK);
		Game.waitFor("the main menu", () -> game.screen == 20 && game.frameCounter > 0);
		Game.toTitle();
		assertEquals("a game was saved: continue", 0, game.confirmChoice);
		Game.press(Game.DOWN, Game.OK);
		assertEquals("new game asks first", 1, game.confirmIndex);
		Game.press(Game.OK);
		assertEquals("no keeps the save", -1, game.confirmIndex);
		assertEquals(30, game.screen);
		// OK reopens the question, UP moves the choice to yes, and OK confirms it.
		Game.press(Game.OK, Game.UP, Game.OK);
		assertEquals("yes starts over, tutorial first", 0, game.flags2[6]);
		Game.waitFor("the tutorial", () -> game.screen == 400);
	}
}
