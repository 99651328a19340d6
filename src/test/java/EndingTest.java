import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EndingTest {
	@Test
	public void okCountsTheClearSavesAndReturnsToTheMainMenu() throws Exception {
		GameCanvas game = Game.newGame(2);
		// the last stage's scene, as runStageIntro hands on to it
		game.bestScore = game.cardStats[2][11];
		game.frameTimer = 3;
		game.fadeLevel2 = 70;
		game.frameCounter = 0;
		Game.waitFor("the scene", () -> game.animStep > 2);
		Game.press(Game.F2);
		Game.waitFor("the ending", () -> game.fadeLevel2 == 300 && game.frameCounter > 0);
		Game.frames(3);
		assertEquals("the ending waits for OK", 300, game.fadeLevel2);
		Game.press(Game.OK);
		assertEquals(20, game.fadeLevel2);
		assertEquals(1, game.cueTimes[2]);
		assertEquals("saved", 1, Game.saved(196));
	}
}
