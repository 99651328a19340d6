/*
 * Plays a stage battle by keys after the about page's code 1248. The hero moves toward the nearest
 * enemy and attacks until the wave counter reaches 1. By then gold must have grown and the next
 * wave must be on the field. Once the hero can act, # knocks out the rest, and the round's end and
 * the stage hint lead to the next story scene.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BattleTest {
	@Test
	public void aWaveWonByKeysBringsTheNextAndPoundKnocksOutTheRest() throws Exception {
		Game.aboutCode('1', '2', '4', '8');
		GameCanvas game = Game.toCamp(1);
		Game.toBattle();
		assertEquals("the stage's waves", game.stageData[game.stageIndex][1], game.waveCount);
		int gold = game.money;
		Game.press(Game.F1);
		assertEquals("F1 pauses", 0, game.focusIndex);
		Game.press(Game.F2);
		Game.fight(() -> game.wave == 1);
		assertTrue("gold for each enemy", game.money > gold);
		assertTrue("the next wave came", game.enemiesOnField > 0);
		Game.waitFor("the hero idle", () -> game.isActionable(GameCanvas.heroIndex) == 1);
		Game.press(Game.POUND);
		Game.waitFor("the round's end", () -> game.screen == 10001);
		Game.waitFor("the stage hint", () -> game.screen == 10002);
		Game.press(Game.OK);
		Game.waitFor("the next scene", () -> game.screen == 70);
		assertEquals(1, game.storyStage);
	}
}
