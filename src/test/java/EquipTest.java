/*
 * Places two cards in hero 1's card list and opens the equip screen (202). OK swaps the first card
 * into slot 0 and raises maxLife by heroStats[1][6]. The second card, in slot 1, changes attack by
 * heroStats[1][7] minus heroStats[1][12]. In the skill list, the hovered skill plays on the hero
 * before OK fits it. F2 is refused with a notice while a usable slot is empty, and once the slot
 * is filled, F2 leaves and saves.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EquipTest {
	@Test
	public void cardsAndSkillsSwapIntoTheSlotsAndTheStatsFollow() throws Exception {
		GameCanvas game = Game.toCamp(1);
		GameState hero = game.units[GameCanvas.heroIndex];
		// two cards bought, as the shop's addPurchasedItems lays them in the card list
		game.cards[0] = 36;
		game.cards[1] = 45;
		Game.press(Game.DOWN, Game.DOWN, Game.OK);
		Game.waitFor("the equip screen", () -> game.screen == 202 && game.frameCounter > 0);
		int life = hero.maxLife, attack = hero.attack;
		Game.press(Game.OK);
		assertEquals("the card list", 1, game.pickMode);
		Game.press(Game.OK);
		assertEquals(36, game.cardSlots[1][0]);
		// The value 1 that slot 0 held before moves into the list place the card came from.
		assertEquals(1, game.cards[0]);
		Game.frames(2);
		assertEquals("life follows the card", life + game.heroStats[1][6], hero.maxLife);
		Game.press(Game.RIGHT, Game.OK, Game.RIGHT, Game.OK);
		assertEquals(45, game.cardSlots[1][1]);
		Game.frames(2);
		assertEquals("attack follows the card", attack + game.heroStats[1][7] - game.heroStats[1][12], hero.attack);
		Game.press(Game.DOWN, Game.OK);
		assertEquals("the skill list", 2, game.pickMode);
		Game.press(Game.RIGHT, Game.RIGHT);
		Game.frames(2);
		assertEquals("the hero shows the chosen skill", game.skills[1][2], hero.action);
		Game.press(Game.OK);
		assertEquals(game.skills[1][2], game.skillSlots[1][1]);
		// a usable skill slot left empty
		game.skillSlots[1][0] = 1;
		Game.press(Game.F2);
		assertEquals("the notice instead", 1, game.slotNotice);
		Game.press(Game.OK);
		assertEquals(0, game.slotNotice);
		// With the skill restored, F2 can leave; the picked skill is then saved at SAVED_SKILLS +
		// 5 + 1.
		game.skillSlots[1][0] = game.skills[1][0];
		Game.press(Game.F2);
		assertEquals(100, game.screen);
		assertEquals("saved", game.skills[1][2], Game.saved(Game.SAVED_SKILLS + 5 + 1));
	}
}
