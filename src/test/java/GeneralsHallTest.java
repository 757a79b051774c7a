/*
 * Lands the player on the hall, moves one general from the team to the waiting list, hires the
 * second general of the pool, then tries a second hire in the same visit. It checks the team size,
 * the waiting list, the hired flag and the gold paid.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Generals hall 聚賢莊: reserve (58), hire (57 → 61) and the one-hire-per-visit notice (73). */
public class GeneralsHallTest {
  @Test
  public void reserveAndHireGenerals() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    Kingdom lord = GameEngine.currentLord;
    // landOn(1) puts the lord on the first free type-1 point, and arriving there opens hall 23.
    GameHost.landOn(1);
    assertTrue(GameHost.waitFor(23, 3000));

    GameHost.press(GameHost.FIRE);
    assertEquals(58, GameCanvas.screenState);
    int team = lord.troopSlots.size();
    // The general at index 1 is the one that the reserve screen's first FIRE benches.
    Unit benched = (Unit) lord.troopSlots.elementAt(1);
    GameHost.press(GameHost.FIRE);
    GameHost.press(GameHost.POUND);
    assertEquals(23, GameCanvas.screenState);
    assertEquals(team - 1, lord.troopSlots.size());
    assertTrue(lord.waitingList.contains(benched));

    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.FIRE);
    assertEquals(57, GameCanvas.screenState);
    GameHost.press(GameHost.DOWN);
    Unit hired = (Unit) GameEngine.unitPool.elementAt(1);
    int gold = lord.gold;
    GameHost.press(GameHost.FIRE);
    assertEquals(61, GameCanvas.screenState);
    assertTrue(lord.troopSlots.contains(hired));
    assertTrue("the hired general stays taken", hired.hired);
    assertEquals(team, lord.troopSlots.size());
    // The gold drops by exactly the hired general's getPrice.
    assertEquals(gold - hired.getPrice(), lord.gold);

    GameHost.press(GameHost.FIRE);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.FIRE);
    assertEquals(73, GameCanvas.screenState);
    // The refused second hire costs no gold.
    assertEquals(gold - hired.getPrice(), lord.gold);
    GameHost.press(GameHost.FIRE);
    assertEquals(23, GameCanvas.screenState);
  }
}
