/*
 * Hero 0's opening is stage kind 12. Its dialogues run from step 4 to step 7 on OK and then reach
 * the camp. A middle stage's scene skipped with F2 also returns to the camp, while the last
 * stage's scene leads to the ending, which counts the clear.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SceneTest {
	@Test
	public void okAdvancesTheDialoguesF2SkipsAndTheLastStageEndsTheStory() throws Exception {
		GameCanvas game = Game.newGame(0);
		assertEquals("the opening", 12, game.stageKinds[0][game.storyStage]);
		Game.waitFor("the first dialogue", () -> game.sceneStep == 4);
		Game.press(Game.OK);
		assertEquals(5, game.sceneStep);
		Game.press(Game.OK);
		Game.waitFor("the last dialogue", () -> game.sceneStep == 7);
		Game.press(Game.OK);
		Game.waitFor("the camp", () -> game.screen == 100);
		Game.toStageScene(3);
		Game.press(Game.F2);
		Game.waitFor("the camp", () -> game.screen == 100);
		Game.toStageScene(game.heroStats[0][11]);
		Game.press(Game.F2);
		Game.waitFor("the ending, which counts the clear", () -> game.clearCounts[0] == 1);
	}
}
