/*
 * Plays the card shop by keys on a board point of type 2: buys two cards checking hand and price,
 * buys until the hand holds six, sees a seventh refused, then sells one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Card shop 卡片屋: buy (50), sell (51) and the full-hand notice 空間不足 (52). */
public class CardShopTest {
  @Test
  public void buyAndSellCards() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    Kingdom lord = GameEngine.currentLord;
    GameHost.landOn(2);
    assertTrue(GameHost.waitFor(22, 3000));

    GameHost.press(GameHost.FIRE);
    assertEquals(50, GameCanvas.screenState);
    for (int bought = 0; bought < 2; bought++) {
      int gold = lord.gold;
      int hand = lord.cards.size();
      // The card under the cursor is read before FIRE so the purchase can be matched against it.
      UnitInfo card = (UnitInfo) GameEngine.cardDeck.elementAt(GameEngine.cursorIndex);
      GameHost.press(GameHost.FIRE);
      assertEquals(hand + 1, lord.cards.size());
      assertTrue(lord.cards.contains(card));
      assertEquals(gold - card.price, lord.gold);
      GameHost.press(GameHost.DOWN);
    }
    // Keeps buying until six cards are held; the loop has no other limit.
    while (lord.cards.size() < 6) {
      GameHost.press(GameHost.FIRE);
    }
    int gold = lord.gold;
    // A seventh buy opens screen 52 and charges no gold.
    GameHost.press(GameHost.FIRE);
    assertEquals(52, GameCanvas.screenState);
    assertEquals(6, lord.cards.size());
    assertEquals(gold, lord.gold);
    GameHost.press(GameHost.FIRE);
    assertEquals(50, GameCanvas.screenState);

    // POUND leaves the buy list; DOWN and FIRE open the selling screen 51.
    GameHost.press(GameHost.POUND);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.FIRE);
    assertEquals(51, GameCanvas.screenState);
    UnitInfo sold = (UnitInfo) lord.cards.elementAt(0);
    GameHost.press(GameHost.FIRE);
    assertEquals(5, lord.cards.size());
    // A sale returns half the price, rounded down by integer division.
    assertEquals(gold + sold.price / 2, lord.gold);
  }
}
