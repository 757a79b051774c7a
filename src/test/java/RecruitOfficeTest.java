/*
 * Drives the recruit office by key presses after landing on point 3. It first starts recruiting
 * with nobody marked, then marks the first two troop slots and shows that gold equal to the cost
 * is refused. It then recruits with the lord's real gold and compares the reported troops and gold
 * against the formula, recomputed here from each unit's attack.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Recruit office 募兵處: 24 → 62 → 67 pays gold for troops; nobody marked gives 招募失敗 (65). */
public class RecruitOfficeTest {
  @Test
  public void recruitTroops() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    Kingdom lord = GameEngine.currentLord;
    GameHost.landOn(3);
    assertTrue(GameHost.waitFor(24, 3000));
    GameHost.press(GameHost.FIRE);
    assertEquals(62, GameCanvas.screenState);

    GameHost.press(GameHost.FIRE);
    toStartButton();
    GameHost.press(GameHost.FIRE);
    assertEquals(65, GameCanvas.screenState);
    GameHost.press(GameHost.FIRE);
    assertEquals(62, GameCanvas.screenState);

    GameHost.press(GameHost.FIRE);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.FIRE);
    int troops = 0;
    int cost = 0;
    // Troops are attack * 15 * recruitRate / 10, and cost divides that by troopsPerGold,
    // truncating at each step; attack 40, rate 10 and 2 troops per gold give 600 troops for 300
    // gold.
    for (int i = 0; i < 2; i++) {
      Unit unit = (Unit) lord.troopSlots.elementAt(i);
      assertTrue(unit.selected);
      troops += unit.attack * 15 * GameEngine.recruitRate / 10;
      cost += unit.attack * 15 * GameEngine.recruitRate / 10 / GameEngine.troopsPerGold;
    }
    int gold = lord.gold;
    // The gold is saved here and restored after the refusal, so the final payment is checked
    // against the real balance.
    lord.gold = cost; // equal gold is not enough
    toStartButton();
    GameHost.press(GameHost.FIRE);
    assertEquals(65, GameCanvas.screenState);
    GameHost.press(GameHost.FIRE);
    assertEquals(62, GameCanvas.screenState);
    lord.gold = gold;
    GameHost.press(GameHost.FIRE);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.FIRE);
    toStartButton();
    GameHost.press(GameHost.FIRE);
    assertEquals(67, GameCanvas.screenState);
    assertEquals(troops, lord.recruitTroops);
    assertEquals(cost, lord.recruitGold);

    // Troops and gold change only on the FIRE that leaves 67, not when 67 appears.
    int troopsBefore = lord.troops;
    GameHost.press(GameHost.FIRE);
    assertEquals(troopsBefore + troops, lord.troops);
    assertEquals(gold - cost, lord.gold);
  }

  /** Moves the cursor down past the last row onto 開始招募. */
  private static void toStartButton() {
    // confirmIndex equal to the number of selected units is the row after the last unit; the
    // 10-press cap ends the loop even if that row is never reached.
    for (int i = 0; i < 10 && GameEngine.confirmIndex != GameEngine.selectedUnits.size(); i++) {
      GameHost.press(GameHost.DOWN);
    }
  }
}
