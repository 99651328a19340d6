/*
 * Sound turned on with F1 starts the game music. Showing a Form hides the canvas, which sets the
 * static paused flag and stops the music. Back on the canvas, frames stand still and keys other
 * than OK are ignored. OK clears paused, and the menu and music resume.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class PauseTest {
	@Test
	public void hidingTheCanvasPausesUntilOk() throws Exception {
		GameCanvas game = Game.toMainMenu(Game.F1);
		Game.waitFor("the game music", () -> game.musicPlayer.getState() == Player.STARTED);
		Display display = Display.getDisplay(Game.midlet);
		display.setCurrent(new Form("call"));
		Game.waitFor("the pause", () -> GameCanvas.paused);
		assertNotEquals("the music stops", Player.STARTED, game.musicPlayer.getState());
		display.setCurrent(game);
		int frame = game.frameTick;
		Thread.sleep(500);
		assertEquals("the game stands still", frame, game.frameTick);
		// Keys go straight to keyPressed, because press first waits for a frame, and frameTick
		// does not move while paused.
		game.keyPressed(Game.RIGHT);
		assertEquals("keys but OK are ignored", 0, game.menuIndex);
		assertTrue(GameCanvas.paused);
		game.keyPressed(Game.OK);
		assertFalse(GameCanvas.paused);
		Game.frames(2);
		assertEquals(20, game.screen);
		Game.waitFor("the game music again", () -> game.musicPlayer.getState() == Player.STARTED);
	}
}
