/*
 * Runs the fusion screen (203) with fixed dice. Roll 0 fuses two level-1 life cards (36) into one
 * level-2 card (37). Roll 98 makes both cards vanish. A top-level card (44) is refused with step
 * 99 and stays in place. OK after each result sets fusionStep back to 0, and F2 back in the camp
 * saves the card list.
 */
import java.util.Random;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FusionTest {
	/** Dice that always roll the same. */
	static Random dice(final int roll) {
		// Only the no-argument nextInt is overridden; other Random methods still draw from the
		// real generator.
		return new Random() {
			public int nextInt() {
				return roll;
			}
		};
	}

	static int count(int[] cards, int card) {
		int n = 0;
		for (int c : cards)
			if (c == card)
				n++;
		return n;
	}

	@Test
	public void twoCardsFuseOrVanishAndTheTopLevelIsRefused() throws Exception {
		GameCanvas game = Game.toCamp(1);
		// cards as bought or fused before: two life cards of level 1, one of the top level
		game.cards[0] = 36;
		game.cards[1] = 36;
		game.cards[2] = 44;
		Game.press(Game.UP, Game.UP, Game.OK);
		assertEquals(203, game.screen);
		game.random = dice(0);
		Game.press(Game.OK, Game.RIGHT, Game.OK);
		// Step 3 is the filling bar, which ends at 5 on success and at 6 on failure.
		assertEquals("fusing", 3, game.fusionStep);
		Game.waitFor("the bar to fill", () -> game.fusionStep == 5);
		assertEquals("a life card of level 2", 1, count(game.cards, 37));
		assertEquals(0, count(game.cards, 36));
		Game.press(Game.OK);
		assertEquals(0, game.fusionStep);
		game.cards[1] = 36;
		game.random = dice(98);
		game.cursorCol = 0;
		// Columns 0 and 1 now hold the new level-2 card and the refilled 36, since both are
		// counted gone afterwards.
		Game.press(Game.OK, Game.RIGHT, Game.OK);
		Game.waitFor("the bar to fill", () -> game.fusionStep == 6);
		assertEquals("both cards gone", 0, count(game.cards, 37) + count(game.cards, 36));
		Game.press(Game.OK, Game.RIGHT);
		assertEquals(2, game.cursorCol);
		Game.press(Game.OK);
		assertEquals("the top level is refused", 99, game.fusionStep);
		Game.press(Game.OK);
		assertEquals(0, game.fusionStep);
		assertEquals(44, game.cards[2]);
		Game.press(Game.F2);
		assertEquals(100, game.screen);
		assertEquals("saved", 44, Game.saved(Game.SAVED_CARDS + 2));
	}
}
