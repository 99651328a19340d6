/*
 * missionStates[1][0] goes from 1 (shut) to 2 when the first stage is cleared, and to 3 when the
 * chapter is won. The mission clock starts at ten times stageData[stageIndex][2] and runs down.
 * The tally adds timeLeft times goldPerSecond to the gold, and the camp saves it. For example,
 * 1000 gold with 40 left at 5 each gives 1250.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MissionTest {
	@Test
	public void aClearedStageOpensAChapterWhoseTallyTurnsTimeLeftIntoGold() throws Exception {
		Game.aboutCode('1', '2', '4', '8');
		GameCanvas game = Game.toCamp(1);
		assertEquals("chapter 1 not open yet", 1, game.missionStates[1][0]);
		Game.toBattle();
		Game.knockOutUntil(10002);
		Game.waitFor("the cleared stage's first frame", () -> game.frameCounter == 1); // not the 12 that updateRoundStart leaves until it resets it
		assertEquals("the cleared stage opens chapter 1", 2, game.missionStates[1][0]);
		Game.toMission();
		int time = game.timeLeft;
		assertEquals(game.stageData[game.stageIndex][2] * 10, time);
		Game.waitFor("the clock", () -> game.timeLeft < time);
		Game.knockOutUntil(10004);
		int gold = game.money + game.goldGained, timeLeft = game.timeLeft; // the tally adds up from the score shown
		Game.waitFor("the tally", () -> game.screen == 10005 && game.frameCounter == 1);
		Game.press(Game.OK);
		Game.waitFor("the hints", () -> game.frameCounter == 2);
		assertEquals("time left turned into gold", gold + timeLeft * game.goldPerSecond, game.money);
		assertEquals("the chapter is cleared", 3, game.missionStates[1][0]);
		Game.press(Game.OK, Game.OK);
		Game.waitFor("the camp", () -> game.screen == 100);
		assertEquals("saved", gold + timeLeft * game.goldPerSecond, Game.saved(Game.SAVED_GOLD));
	}
}
