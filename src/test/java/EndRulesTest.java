/*
 * Checks game rules by calling the engine's static methods directly on one running free game,
 * without driving each step by keys. The class setup reaches the command bar once and keeps the
 * player, the computer lord and the map's points in static fields. Before each test, every real
 * city is handed back to owner 7, so no test sees cities that an earlier test gave away. The tests
 * cover the end checks, story stage goals, level gains, monthly experience and city income.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules behind jobs 18 and 19: the end-of-game checks and the month-end upkeep. */
public class EndRulesTest {
  static Kingdom player;
  static Kingdom computer;
  static CityMap[] cities;

  /**
   * Runs once for the whole class; startFreeGame leaves the player first in the party and the
   * computer second.
   */
  @BeforeClass
  public static void startGame() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    player = (Kingdom) GameEngine.party.elementAt(0);
    computer = (Kingdom) GameEngine.party.elementAt(1);
    cities = GameEngine.renderer.map.points;
  }

  @Before
  public void nobodyHoldsACity() {
    for (int i = 0; i < cities.length; i++) {
      // Points with cityIndex -1 are not cities and have no owner to reset.
      if (cities[i].cityIndex != -1) {
        cities[i].profile.ownerId = 7;
      }
    }
  }

  @Test
  public void freeGameGoesOnUntilOneLordHoldsEveryCity() {
    assertFalse("every city unowned, as at the start", GameEngine.checkEndCondition(0));
    int last = -1;
    for (int i = 0; i < cities.length; i++) {
      if (cities[i].cityIndex != -1) {
        cities[i].profile.ownerId = (byte) player.kingdomId;
        last = i;
      }
    }
    // Handing the last city back leaves exactly one city unheld, the smallest gap that must still
    // keep the game going.
    cities[last].profile.ownerId = 7;
    assertFalse(GameEngine.checkEndCondition(0));
    // The screen stays on the command bar (27), so the failed check did not switch screens.
    assertEquals(27, GameCanvas.screenState);
  }

  @Test
  public void eliminatingLordsEndsOnlyWhenNoComputerLordIsLeft() {
    assertFalse(GameEngine.checkEndCondition(1));
    // With the computer removed, only the player is left; the finally block adds it back at the
    // end of the party, so later tests still find it at index 1.
    GameEngine.party.removeElement(computer);
    try {
      assertTrue(GameEngine.checkEndCondition(1));
    } finally {
      GameEngine.party.addElement(computer);
    }
  }

  @Test
  public void storyStageWithTwoTargetCitiesNeedsBoth() {
    // 曹操's second stage lists cities 17 and 43
    assertFalse(GameEngine.checkVictory(player, 1));
    // Holding city 17 alone is not enough; the goal is met only once 43 is held too.
    own(17);
    assertFalse(GameEngine.checkVictory(player, 1));
    own(43);
    assertTrue(GameEngine.checkVictory(player, 1));
  }

  @Test
  public void storyStageAgainstOneLordIsWonWhenThatLordFalls() {
    // 曹操's fifth stage is won by defeating 張角 (3) while another lord is still in play
    Kingdom zhangJiao = MenuController.lords[3];
    // Lord 3 is in the party only for this test; the finally block clears its eliminated flag and
    // removes it, because the same array entry is used by later tests.
    GameEngine.party.addElement(zhangJiao);
    try {
      assertFalse(GameEngine.checkVictory(player, 4));
      zhangJiao.eliminated = true;
      assertTrue(GameEngine.checkVictory(player, 4));
    } finally {
      zhangJiao.eliminated = false;
      GameEngine.party.removeElement(zhangJiao);
    }
  }

  @Test
  public void generalGainsEveryLevelHisExperiencePaysFor() {
    Unit general = Drawer.generalTypes[10];
    general.level = 1;
    general.exp = 500;
    int attack = general.attack;
    assertFalse("500 is not over 1 * 500", Drawer.levelUp(10));
    // With 5000 exp the general climbs three levels in one call, and attack grows by attackGrowth
    // once for each level gained.
    general.exp = 5000;
    assertTrue(Drawer.levelUp(10));
    assertEquals(4, general.level); // 5000 - 1000 - 1500 - 2000
    assertEquals(500, general.exp);
    assertEquals(attack + 3 * general.attackGrowth, general.attack);
    assertEquals("old level kept for the 武將升級 panel", 1, general.oldLevel);
  }

  @Test
  public void sunQuansGuardsGainMoreExperienceEachMonth() {
    Unit guard = Drawer.generalTypes[11];
    guard.exp = 0;
    // The same general gains 40 through the player with 0 and 24 through lords[2] with 1, so the
    // gain depends on both the lord and the last argument.
    Drawer.applyBonus(11, player, 0);
    assertEquals(40, guard.exp);
    Drawer.applyBonus(11, MenuController.lords[2], 1);
    assertEquals(40 + 24, guard.exp);
  }

  @Test
  public void cityIncomeStopsWhenItsTroopsAreFull() {
    CityMap city = null;
    for (int i = 0; city == null; i++) {
      city = cities[i].cityIndex != -1 ? cities[i] : null;
    }
    // Type 1, guard type 12 and a garrison one short of its cap of 1000 make the city pay. The
    // expected income is 15 * defense / 50 + 1 for that guard type; for example, defense 50 gives
    // 15 * 50 / 50 + 1 = 16.
    city.profile.type = 1;
    city.profile.guard1 = 12;
    city.profile.garrisonMax = 1000;
    city.profile.garrison = 999;
    int defense = Drawer.generalTypes[12].defense;
    assertEquals(15 * defense / 50 + 1, Drawer.getBonus(city));
    // With garrison equal to garrisonMax, the income drops to 0.
    city.profile.garrison = 1000;
    assertEquals(0, Drawer.getBonus(city));
  }

  /**
   * Sets only the profile owner of the city with that id; the player's ownedCities list is left
   * untouched.
   */
  private static void own(int id) {
    for (int i = 0; i < cities.length; i++) {
      if (cities[i].cityIndex == id) {
        cities[i].profile.ownerId = (byte) player.kingdomId;
      }
    }
  }
}
