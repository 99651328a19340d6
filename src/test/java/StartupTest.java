import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartupTest {
	@Test
	public void soundPromptLogoAndIntroLeadToTheMainMenu() throws Exception {
		GameCanvas game = Game.start();
		assertEquals(500, game.fadeLevel2);
		Game.press(Game.F2);
		assertEquals(5, game.fadeLevel2);
		Game.waitFor("the intro", () -> game.fadeLevel2 == 10 && game.frameCounter == 1);
		Game.press(Game.OK, Game.OK);
		assertEquals("OK completes, then pages the intro's text", 1, game.hitFlash);
		Game.press(Game.F2);
		Game.waitFor("the end of the intro", () -> game.frameCounter == 6);
		Game.press(Game.OK);
		Game.waitFor("the main menu", () -> game.fadeLevel2 == 20);
	}
}
