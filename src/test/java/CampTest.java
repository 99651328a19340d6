/*
 * Hero 0's first camp shows a hint. Until OK is pressed, other keys are ignored; OK shows the
 * stage's second hint, and a further OK clears it. The five menu rows then wrap from the top and
 * open screens 200..204, with F2 returning to the camp from each. In the pause menu, the leave
 * question is first answered no, then yes, which ends at the main menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CampTest {
	@Test
	public void entriesOpenTheirScreensAndThePauseMenuReturnsToTheTitle() throws Exception {
		GameCanvas game = Game.toCamp(0);
		assertEquals("the first hero is shown a hint", 1, game.campHintShown);
		assertEquals(0, game.flags2[5]);
		Game.press(Game.DOWN);
		assertEquals("keys wait for the hint", 0, game.menuRow);
		Game.press(Game.OK);
		Game.frames(2);
		assertEquals("then the stage's second hint", 1, game.flags2[5]);
		assertEquals(1, game.campHintShown);
		Game.press(Game.OK);
		Game.frames(2);
		assertEquals("no more at this stage", 0, game.campHintShown);
		Game.press(Game.UP);
		assertEquals("up from the first entry wraps", 4, game.menuRow);
		Game.press(Game.DOWN);
		// Before each OK, the loop waits for the camp to draw a frame, and each DOWN then moves to
		// the next row.
		for (int row = 0; row < 5; row++) {
			Game.waitFor("the camp", () -> game.screen == 100 && game.frameCounter > 0);
			assertEquals(row, game.menuRow);
			Game.press(Game.OK);
			assertEquals(200 + row, game.screen);
			Game.frames(2);
			Game.press(Game.F2);
			Game.waitFor("the camp", () -> game.screen == 100);
			Game.press(Game.DOWN);
		}
		Game.press(Game.F1);
		assertEquals("the pause menu", 0, game.focusIndex);
		Game.press(Game.DOWN, Game.DOWN, Game.OK);
		assertEquals("asks", 0, game.lastAction);
		Game.press(Game.DOWN, Game.OK);
		assertEquals("no: back in the camp", 100, game.screen);
		assertEquals(-1, game.focusIndex);
		// This time OK accepts the question's default answer instead of DOWN, OK, so the game
		// leaves for the main menu.
		Game.press(Game.F1, Game.UP, Game.OK, Game.OK);
		Game.waitFor("the main menu", () -> game.screen == 20);
	}
}
