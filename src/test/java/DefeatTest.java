import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DefeatTest {
	@Test
	public void theHeroLeftStandingDiesThenTheTipThenTheMainMenu() throws Exception {
		GameCanvas game = Game.toCamp(1);
		Game.toBattle();
		Game.waitFor("the hero's death", () -> game.fadeLevel2 == 10007, 150);
		assertEquals(0, game.units[GameCanvas.heroIndex].longCount);
		Game.press(Game.OK);
		assertEquals(20, game.fadeLevel2);
	}
}
