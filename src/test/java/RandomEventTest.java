/*
 * Starts a free game, cuts the event table down to one entry of kind 2, and lands the current lord
 * on point 0 with 100 gold. It checks that the drawn amount stays inside the entry's bounds, that
 * gold ends at exactly 0, and that FIRE closes screen 133.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Random event: landing on an event point applies an entry of the event table and shows it on 133. */
public class RandomEventTest {
  @Test
  public void lostGoldEventStopsAtZero() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    Kingdom lord = GameEngine.currentLord;
    ItemInfo lostGold = null;
    // No break, so if several entries have kind 2 the last one is kept.
    for (int i = 0; i < Drawer.events.length; i++) {
      if (Drawer.events[i].kind == 2) {
        lostGold = Drawer.events[i];
      }
    }
    assertNotNull(lostGold);
    // With a one-entry table, index 0 is the only event landing can pick, which the eventIndex
    // check relies on.
    Drawer.events = new ItemInfo[] {lostGold};
    lord.gold = 100;
    GameHost.landOn(0);
    assertTrue(GameHost.waitFor(133, 3000));
    assertEquals(0, GameEngine.eventIndex);
    assertTrue(lostGold.amount >= lostGold.minAmount && lostGold.amount <= lostGold.maxAmount);
    assertEquals(0, lord.gold);
    assertNotNull(Drawer.cardEventImages[lostGold.pictureIndex + 12]);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameCanvas.screenState != 133);
  }
}
