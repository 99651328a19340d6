/*
 * The first new game from the title shows the tutorial, which # leaves for the character select
 * (32). LEFT wraps from hero 0 to 2, and the chosen hero walks in with action 5 until it stands
 * still near the centre. OK on hero 1 starts the story and saves the hero along with flags2[4] set
 * to 1.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SelectTest {
	@Test
	public void firstTimeTutorialThenHeroesWalkInAndOkStartsTheStory() throws Exception {
		GameCanvas game = Game.toTitle();
		Game.press(Game.OK);
		Game.waitFor("the tutorial first", () -> game.screen == 400 && game.frameCounter == 2);
		Game.press(Game.POUND);
		Game.waitFor("the character select", () -> game.screen == 32 && game.frameCounter > 0);
		Game.press(Game.LEFT);
		assertEquals("left from the first hero wraps", 2, game.heroType);
		Game.frames(2);
		assertEquals("the chosen hero is shown", 2, game.units[GameCanvas.heroIndex].type);
		assertEquals("walking in", 5, game.units[GameCanvas.heroIndex].action);
		Game.waitFor("the hero in place", () -> game.units[GameCanvas.heroIndex].action == 0);
		assertTrue(game.units[GameCanvas.heroIndex].x >= game.centerX - 18);
		Game.press(Game.RIGHT, Game.RIGHT);
		assertEquals(1, game.heroType);
		Game.press(Game.OK);
		assertEquals("the story starts", 70, game.screen);
		assertEquals("saved", 1, Game.saved(Game.SAVED_FLAGS2 + 4));
		assertEquals("as this hero", 1, Game.saved(Game.SAVED_HERO));
	}
}
