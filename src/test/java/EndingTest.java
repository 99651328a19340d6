/*
 * Jumps hero 2's story to the scene of its last stage, heroStats[2][11]. Skipping it with F2 plays
 * the ending, which counts the clear and saves it.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EndingTest {
	@Test
	public void theEndingCountsTheClearSavesAndReturnsToTheMainMenu() throws Exception {
		GameCanvas game = Game.newGame(2);
		Game.toStageScene(game.heroStats[2][11]);
		Game.press(Game.F2);
		Game.waitFor("the ending, then the main menu", () -> game.screen == 20);
		assertEquals("the ending counts the clear", 1, game.clearCounts[2]);
		assertEquals("saved", 1, Game.saved(Game.SAVED_CLEARS + 2));
	}
}
