/*
 * Drives the game from launch through the sound prompt, logo and intro to the main menu, checking
 * screen codes and state fields on the way. F2 at the sound prompt leaves sound off, so there is
 * no jingle player and the music player is not started. The intro's first line is replaced so the
 * test can wait until the typed rows spell it out, then OK, F2 and OK finish the intro.
 */
import javax.microedition.media.Player;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class StartupTest {
	@Test
	public void soundPromptLogoAndIntroLeadToTheMainMenu() throws Exception {
		GameCanvas game = Game.start();
		assertEquals(500, game.screen);
		Game.press(Game.F2);
		assertEquals(5, game.screen);
		assertEquals("sound off", 0, game.flags2[1]);
		assertNull("no jingle player", game.bgmPlayer);
		assertNotEquals(Player.STARTED, game.musicPlayer.getState());
		String line = "新的传说即将开始"; // its last character has bit 7 set
		// Set before the intro's first frame, so the rows typed out on screen 10 come from this
		// line.
		game.textData.storyIntro[0] = line;
		Game.waitFor("the intro", () -> game.screen == 10 && game.frameCounter == 1);
		Game.waitFor("the intro's line typed out", () -> String.join("", game.textRows).equals(line));
		Game.press(Game.OK, Game.OK);
		// Two OKs give page 1: the first pages on from the typed line, and the second only
		// completes the new page's text.
		assertEquals("OK pages the intro's text, then completes the next page", 1, game.introPage);
		Game.press(Game.F2);
		Game.waitFor("the end of the intro", () -> game.frameCounter == 6);
		Game.press(Game.OK);
		Game.waitFor("the main menu", () -> game.screen == 20);
	}
}
