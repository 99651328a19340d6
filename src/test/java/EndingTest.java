import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EndingTest {
	@Test
	public void okCountsTheClearSavesAndReturnsToTheMainMenu() throws Exception {
		GameCanvas game = Game.newGame(2);
		Game.toStageScene(game.cardStats[2][11]);
		Game.press(Game.F2);
		Game.waitFor("the ending", () -> game.fadeLevel2 == 300 && game.frameCounter > 0);
		Game.frames(3);
		assertEquals("the ending waits for OK", 300, game.fadeLevel2);
		Game.press(Game.OK);
		assertEquals(20, game.fadeLevel2);
		assertEquals(1, game.cueTimes[2]);
		assertEquals("saved", 1, Game.saved(Game.SAVED_CLEARS + 2));
	}
}
