/*
 * F1 at the sound prompt sets flags2[1] and creates bgmPlayer, while the game music waits out the
 * logo. The music then plays in the menu and the camp, stops in the pause menu and comes back on
 * F2. Sound turned off in settings keeps it stopped after returning to the camp.
 */
import javax.microedition.media.Player;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

public class SoundTest {
	@Test
	public void soundOnPlaysTheJingleThenLoopsTheGameMusicUntilTurnedOff() throws Exception {
		GameCanvas game = Game.start();
		Game.press(Game.F1);
		assertEquals(1, game.flags2[1]);
		assertNotNull("the G+.mid player", game.bgmPlayer);
		assertNotEquals("no game music during the logo", Player.STARTED, game.musicPlayer.getState());
		// The prompt has already been answered here, so toMainMenu only passes the logo and the
		// intro.
		Game.toMainMenu(Game.F1);
		Game.waitFor("the game music", () -> game.musicPlayer.getState() == Player.STARTED);
		Game.toCamp(1);
		Game.waitFor("the game music in the camp", () -> game.musicPlayer.getState() == Player.STARTED);
		Game.press(Game.F1);
		Game.waitFor("silence in the pause menu", () -> game.musicPlayer.getState() != Player.STARTED);
		Game.press(Game.F2);
		Game.waitFor("the game music again", () -> game.musicPlayer.getState() == Player.STARTED);
		// The keys open the pause menu, enter settings and use RIGHT on the first row to toggle
		// sound.
		Game.press(Game.F1, Game.DOWN, Game.OK, Game.RIGHT);
		assertEquals("sound off", 0, game.flags2[1]);
		Game.press(Game.F2, Game.F2);
		Game.frames(3);
		assertEquals(100, game.screen);
		assertNotEquals(Player.STARTED, game.musicPlayer.getState());
	}
}
