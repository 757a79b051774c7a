/*
 * Unit tests for Drawer's toll, troop cap, troop ordering and city damage, run on hand-built lords
 * and one shared city rather than through play. The class setup replaces Drawer's random source
 * and general table and fills the shared city's profile; each test then sets the owner and battle
 * fields it reads, since they stay changed from test to test.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Toll and battle rules of Drawer. The host is started only so that Drawer's font loads (it then
 * waits on the sound question and touches nothing here); the random source is fixed, so randomRange(8, 12) gives 10 and randomRange(9, 11) gives 9.
 */
public class BattleRulesTest {
  static CityMap city = new CityMap();

  @BeforeClass
  public static void fixRandomAndCity() {
    GameHost.start();
    GameHost.waitFor(1, 10000);
    // Only nextInt() is overridden, so any draw made through it always yields 2.
    Drawer.random = new Random() {
      @Override
      public int nextInt() {
        return 2;
      }
    };
    Unit guard = new Unit();
    guard.defense = 50;
    // Replaces the static general table for the whole JVM; guard1 = 0 below picks this one guard
    // of defense 50.
    Drawer.generalTypes = new Unit[] {guard};
    city.cityIndex = 0;
    city.profile = new Profile();
    city.profile.type = 3;
    city.profile.score = 30000;
    city.profile.guard1 = 0;
    city.profile.garrison = 300;
  }

  /**
   * The same three Unit objects, codes 10 to 12 and defense 50, go into both troopSlots and
   * battleReserve, so reordering one vector leaves the other's order as it was.
   */
  private static Kingdom lord(int id, int troops) {
    Kingdom lord = new Kingdom(id);
    lord.kingdomId = (short) id;
    lord.troops = troops;
    lord.troopSlots = new Vector();
    lord.battleReserve = new Vector();
    for (int i = 0; i < 3; i++) {
      Unit unit = new Unit();
      unit.code = (short) (10 + i);
      unit.defense = 50;
      lord.troopSlots.addElement(unit);
      lord.battleReserve.addElement(unit);
    }
    return lord;
  }

  @Test
  public void tollIsOneFifthHigherInCitiesOfKingdomSix() {
    city.profile.ownerId = 1;
    // (30000 / 10 + 500) * 50 * 10 * 10 / 5000
    assertEquals(3500, Drawer.calcTradePrice(city));
    // The same toll raised by one fifth: 3500 * 6 / 5 = 4200.
    city.profile.ownerId = 6;
    assertEquals(4200, Drawer.calcTradePrice(city));
  }

  @Test
  public void stormedCityDefendsWithItsGarrisonAndTheAttackerWithItsTroops() {
    Kingdom attacker = lord(0, 500);
    Kingdom defender = lord(1, 5000);
    GameEngine.currentLord = attacker;
    attacker.target = city;
    // 1000 + 150 * 10 * 9 / 100 = 1135, capped by troops or by the garrison (300)
    GameEngine.battleKind = 1;
    // In battle kind 1 the defender stops at the city garrison of 300, and the attacker at its own
    // 500 troops, both below 1135.
    assertEquals(300, Drawer.calcTroopCap(defender));
    assertEquals(500, Drawer.calcTroopCap(attacker));
    GameEngine.battleKind = 0;
    // In battle kind 0 the defender's 5000 troops are above the formula value, so 1135 is the cap.
    assertEquals(1135, Drawer.calcTroopCap(defender));
  }

  @Test
  public void troopsAreSortedStrongestFirst() {
    Kingdom lord = lord(0, 500);
    Unit weak = (Unit) lord.troopSlots.elementAt(0);
    Unit strong = (Unit) lord.troopSlots.elementAt(1);
    Unit middle = (Unit) lord.troopSlots.elementAt(2);
    weak.attack = 10;
    strong.attack = 30;
    middle.attack = 20;
    GameEngine.currentLord = lord;
    // Sorts the troopSlots of GameEngine.currentLord, which is why the lord is made current first.
    Drawer.sortTroopsByAttack();
    assertEquals(Arrays.asList(strong, middle, weak), lord.troopSlots);
    // against a city on frame 0, attack + speed
    weak.speed = 100;
    Drawer.sortTargets(lord, city);
    assertEquals(Arrays.asList(weak, strong, middle), lord.troopSlots);
  }

  @Test
  public void cityLosesMoreValueWhenItsDefendersLose() {
    Kingdom owner = lord(1, 5000);
    city.profile.ownerId = 1;
    owner.victory = true;
    // toll 3500 * 50 * 2 / 50
    assertEquals(7000, Drawer.getDamageTo(city, owner));
    owner.victory = false;
    // A losing owner costs the city half as much again as a winning one: 7000 * 3 / 2 = 10500.
    assertEquals(10500, Drawer.getDamageTo(city, owner));
  }
}
