/*
 * Ends the player's turn and waits through the other turns until the player is back on the command
 * bar, answering notices along the way. The first test watches a general level up at month end,
 * and the second watches the year change. The tests share one game and run in name order, so the
 * second starts where the first left off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 18: month end levels generals up (128), and the year end shows 129, 130 (年終獎) and 131. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MonthEndTest {
  static Kingdom player;

  @BeforeClass
  public static void startGame() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    // Seed 18 makes Drawer's random choices repeat on every run.
    Drawer.random = new Random(18);
    player = GameEngine.currentLord;
  }

  @Test
  public void a_generalOverHisExperienceLevelsUpAtMonthEnd() {
    Unit general = (Unit) player.troopSlots.elementAt(0);
    int level = general.level;
    int attack = general.attack;
    // One point over level * 500 is enough for one level.
    general.exp = level * 500 + 1;
    int month = GameEngine.month;
    GameCanvas.setScreen((short) 29);
    boolean shown = false;
    long end = System.currentTimeMillis() + 25000;
    while (!(GameCanvas.screenState == 27 && GameEngine.currentLord == player)
        && System.currentTimeMillis() < end) {
      // Records whether screen 128 ever showed this general while the turns ran.
      shown |= GameCanvas.screenState == 128 && GameEngine.focusUnit == general;
      ComputerTurnTest.answerNotice(27);
    }
    assertTrue("武將升級 shows the general", shown);
    assertEquals(level + 1, general.level);
    assertEquals(attack + general.attackGrowth, general.attack);
    assertEquals("old level kept for the panel", level, general.oldLevel);
    assertEquals(27, GameCanvas.screenState);
    assertTrue("the month advanced", GameEngine.month > month);
  }

  @Test
  public void b_yearEndRanksLordsAndPaysTheBonus() {
    int year = GameEngine.year;
    GameEngine.month = 12;
    CityMap city = null;
    // Finds the first real city with owner 7 to hand to the player.
    for (int i = 0; city == null; i++) {
      if (GameEngine.renderer.map.points[i].cityIndex != -1
          && GameEngine.renderer.map.points[i].profile.ownerId == 7) {
        city = GameEngine.renderer.map.points[i];
      }
    }
    // the player holds a city that has taken 1000 this year
    city.profile.ownerId = (byte) player.kingdomId;
    if (player.ownedCities == null) {
      player.ownedCities = new java.util.Vector();
    }
    player.ownedCities.addElement(city);
    // Setting profile.gold to 1000 makes the year's city income 1000.
    city.profile.gold = 1000;
    GameCanvas.setScreen((short) 29);
    long end = System.currentTimeMillis() + 25000;
    while (GameCanvas.screenState != 129 && System.currentTimeMillis() < end) {
      ComputerTurnTest.answerNotice(129);
    }
    assertEquals("year notice", 129, GameCanvas.screenState);
    // The year notice arrives with the year advanced and the month back at 1.
    assertEquals(year + 1, GameEngine.year);
    assertEquals(1, GameEngine.month);
    GameHost.press(GameHost.FIRE);
    assertTrue("年終獎", GameHost.waitFor(130, 2000));
    assertEquals("the bonus is the year's city income", 1000, player.cityIncome);
    int gold = player.gold;
    GameHost.press(GameHost.FIRE);
    assertTrue("lord review", GameHost.waitFor(131, 2000));
    // Leaving 130 adds cityIncome to gold and resets cityIncome to 0.
    assertEquals(gold + 1000, player.gold);
    assertEquals(0, player.cityIncome);
    Kingdom shown = GameEngine.focusKingdom;
    GameHost.press(GameHost.RIGHT);
    // RIGHT on 131 moves focusKingdom to another lord.
    assertNotSame("directions cycle the lords", shown, GameEngine.focusKingdom);
    GameHost.press(GameHost.FIRE);
    end = System.currentTimeMillis() + 25000;
    while (!(GameCanvas.screenState == 27 && GameEngine.currentLord == player)
        && System.currentTimeMillis() < end) {
      ComputerTurnTest.answerNotice(27);
    }
    assertEquals(27, GameCanvas.screenState);
    // After the player's turn comes back, the month is still 1.
    assertEquals("the review does not count another month", 1, GameEngine.month);
  }
}
