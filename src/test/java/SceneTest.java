import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SceneTest {
	@Test
	public void okAdvancesTheDialoguesF2SkipsAndTheLastStageEndsTheStory() throws Exception {
		GameCanvas game = Game.newGame(0);
		assertEquals("the opening", 12, game.levelTable[0][game.bestScore]);
		Game.waitFor("the first dialogue", () -> game.animStep == 4);
		Game.press(Game.OK);
		assertEquals(5, game.animStep);
		Game.press(Game.OK);
		Game.waitFor("the last dialogue", () -> game.animStep == 7);
		Game.press(Game.OK);
		Game.waitFor("the camp", () -> game.fadeLevel2 == 100);
		// as runStageIntro hands on to the scene of a cleared stage
		game.bestScore = 3;
		game.frameTimer = 3;
		game.fadeLevel2 = 70;
		game.frameCounter = 0;
		Game.waitFor("the scene", () -> game.animStep > 2);
		Game.press(Game.F2);
		Game.waitFor("the camp", () -> game.fadeLevel2 == 100);
		game.bestScore = game.cardStats[0][11];
		game.frameTimer = 3;
		game.fadeLevel2 = 70;
		game.frameCounter = 0;
		Game.waitFor("the scene", () -> game.animStep > 2);
		Game.press(Game.F2);
		Game.waitFor("the ending", () -> game.fadeLevel2 == 300);
	}
}
