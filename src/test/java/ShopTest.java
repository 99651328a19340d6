/*
 * The shop (204) opens with its cursor on item 10. RIGHT and OK buy item 11 at prices[11], laying
 * life cards into the list up to index 4. Item 9 is refused for lack of gold. With all twenty
 * bonusCards slots filled, item 6 is refused for stock. Each message stays until OK, and F2 saves
 * the lower gold.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShopTest {
	@Test
	public void buyingTakesThePriceAndLaysTheItemsInOrRefuses() throws Exception {
		GameCanvas game = Game.toCamp(1);
		Game.press(Game.UP, Game.OK);
		Game.waitFor("the shop", () -> game.screen == 204 && game.frameCounter == 1);
		int gold = game.money;
		Game.press(Game.RIGHT, Game.OK);
		Game.waitFor("the purchase", () -> game.frameCounter == 1 && game.shopMessage == 1);
		assertEquals(gold - game.gameData.prices[11], game.money);
		assertEquals("five life cards", 36, game.cards[4]);
		assertEquals(1, game.cards[5]);
		Game.press(Game.OK);
		assertEquals("OK closes the message", 0, game.shopMessage);
		Game.press(Game.LEFT, Game.LEFT);
		assertEquals(9, game.shopCursor);
		Game.press(Game.OK);
		Game.waitFor("the refusal", () -> game.shopMessage == 1);
		assertEquals("金钱不足.", game.errorText);
		Game.press(Game.OK);
		for (int slot = 0; slot < 20; slot++)
			game.bonusCards[slot] = 54;
		Game.press(Game.LEFT, Game.LEFT, Game.LEFT, Game.OK);
		Game.waitFor("the refusal", () -> game.shopMessage == 1);
		assertEquals("购买失败! 库存不足.", game.errorText);
		Game.press(Game.OK, Game.F2);
		assertEquals(100, game.screen);
		assertEquals("saved", gold - game.gameData.prices[11], Game.saved(Game.SAVED_GOLD));
	}
}
