/*
 * With hero 2's gold, stage and first card changed, the pause menu's settings lower the speed and
 * save. A restart on the same record store then continues from the title into the camp with all of
 * it restored, gold being 1500 plus the 845 added.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SaveTest {
	@Test
	public void continueAfterARestartBringsBackWhatWasSaved() throws Exception {
		GameCanvas game = Game.toCamp(2);
		game.money += 845;
		game.storyStage = 3;
		game.cards[0] = 38;
		// The sequence is: F1 to pause, DOWN and OK into settings, DOWN to speed, LEFT to lower
		// it, and F2 to close and save.
		Game.press(Game.F1, Game.DOWN, Game.OK, Game.DOWN, Game.LEFT, Game.F2);
		assertEquals("speed changed and saved", 1, game.flags2[2]);
		GameCanvas again = Game.restart();
		Game.toTitle();
		assertEquals("continue", 0, again.confirmChoice);
		Game.press(Game.OK);
		Game.waitFor("the camp", () -> again.screen == 100);
		assertEquals("hero", 2, again.heroType);
		assertEquals("gold", 1500 + 845, again.money);
		assertEquals("stage", 3, again.storyStage);
		assertEquals("cards", 38, again.cards[0]);
		assertEquals("speed", 1, again.flags2[2]);
	}
}
