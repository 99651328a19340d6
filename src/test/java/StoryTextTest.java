/*
 * Enters camp 2's story text (screen 200), checks F2 returns to the camp (screen 100), then
 * re-enters and pages through with OK until the battle (screen 10000) starts.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StoryTextTest {
	@Test
	public void okPagesTheBackstoryThenStartsTheBattle() throws Exception {
		GameCanvas game = Game.toCamp(2);
		Game.press(Game.OK);
		Game.waitFor("the story text", () -> game.screen == 200 && game.frameCounter > 0);
		Game.press(Game.F2);
		assertEquals("F2 back to the camp", 100, game.screen);
		Game.waitFor("the camp", () -> game.frameCounter > 0);
		Game.press(Game.OK);
		Game.waitFor("the story text", () -> game.screen == 200 && game.frameCounter > 0);
		// For example, jumpTable[2] of {5, 8} gives 3 pages: two OKs set textOffset to 1 and 2 on
		// screen 200, and the third starts the battle.
		int pages = game.jumpTable[2][1] - game.jumpTable[2][0];
		for (int page = 1; page < pages; page++) {
			Game.press(Game.OK);
			assertEquals(page, game.textOffset);
			assertEquals(200, game.screen);
		}
		Game.press(Game.OK);
		assertEquals("the battle", 10000, game.screen);
	}
}
