/*
 * Walks all 28 tutorial steps, whose index is flags2[6], waiting before each until screen 400 is
 * on frame 2 and the hero's action is 0. Steps with no entry in MOVES advance on OK. A move step
 * first gets a key that must not advance it, then its own keys. Step 3 also checks that F2 goes
 * back to step 2. The walk ends at the character select, screen 32.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TutorialTest {
	// the keys that do each step's move; the other steps wait for OK
	static final int[][] MOVES = new int[28][];
	static {
		MOVES[3] = new int[] {Game.RIGHT, Game.LEFT};
		MOVES[6] = new int[] {Game.UP, Game.DOWN};
		MOVES[9] = new int[] {Game.RIGHT, Game.RIGHT};
		MOVES[12] = new int[] {Game.RIGHT, Game.RIGHT, Game.UP};
		MOVES[15] = new int[] {Game.RIGHT, Game.RIGHT, Game.OK};
		MOVES[18] = new int[] {Game.OK};
		// A 0 is not pressed; it makes the loop wait until the hero is idle before the next '3'.
		MOVES[22] = new int[] {'3', 0, '3'};
		MOVES[26] = new int[] {'1'};
	}

	@Test
	public void stepsWaitForTheirMovesAndEndAtTheCharacterSelect() throws Exception {
		GameCanvas game = Game.toTitle();
		Game.press(Game.OK);
		for (int step = 0; step < 28; step++) {
			Game.waitFor("the hero idle", () -> game.screen == 400 && game.frameCounter == 2 && game.units[GameCanvas.heroIndex].action == 0);
			assertEquals(step, game.flags2[6]);
			if (MOVES[step] == null) {
				Game.press(Game.OK);
			} else {
				// Step 18's move is OK itself, so LEFT is pressed as the key that must leave the
				// step unchanged.
				Game.press(step == 18 ? Game.LEFT : Game.OK);
				assertEquals("a move step waits for its move", step, game.flags2[6]);
				if (step == 3) {
					Game.press(Game.F2);
					assertEquals("F2 goes back one", 2, game.flags2[6]);
					Game.waitFor("the hero idle", () -> game.frameCounter == 2 && game.units[GameCanvas.heroIndex].action == 0);
					// Passes step 2 again, returning to step 3.
					Game.press(Game.OK);
				}
				Game.waitFor("the hero idle", () -> game.units[GameCanvas.heroIndex].action == 0);
				for (int key : MOVES[step]) {
					if (key == 0)
						Game.waitFor("the hero idle", () -> game.units[GameCanvas.heroIndex].action == 0);
					else
						Game.press(key);
				}
			}
			final int next = step + 1;
			// Screen 32 is also accepted because the last step can leave the tutorial before
			// flags2[6] reaches 28.
			Game.waitFor("step " + next, () -> game.flags2[6] >= next || game.screen == 32);
		}
		Game.waitFor("the character select", () -> game.screen == 32);
	}
}
