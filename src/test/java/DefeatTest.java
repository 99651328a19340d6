/*
 * Clears the first stage with code 1248 and #, then enters the timed mission without attacking. It
 * waits up to 150 seconds for the enemies to kill the hero, and OK on the tip leads to the main
 * menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DefeatTest {
	@Test
	public void theHeroBeatenInAMissionWhileEnemiesStandGetsTheTipThenTheMainMenu() throws Exception {
		Game.aboutCode('1', '2', '4', '8'); // # knocks out a wave
		GameCanvas game = Game.toCamp(1);
		Game.toBattle();
		Game.knockOutUntil(10002);
		Game.toMission();
		Game.waitFor("the hero's death in the mission", () -> game.screen == 10003 && game.units[GameCanvas.heroIndex].life == 0, 150);
		Game.waitFor("the tip", () -> game.screen == 10007 && game.frameCounter > 0);
		Game.press(Game.OK);
		assertEquals(20, game.screen);
	}
}
