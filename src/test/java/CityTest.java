/*
 * Plays city landings by keys on three empty cities chosen at class setup as the farthest from the
 * computer lord. The tests run in name order and share those cities: a takes far[1] from the
 * computer and gives it up, b garrisons far[0] for the player, c pays toll on far[2] after handing
 * it to the computer, d gives far[0] up again, and e lets the computer land on far[2] and on
 * far[0] after handing that city to the player. giveToAi mirrors what the computer's landing
 * leaves in a city.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Cities (J18, J19), played by keys. The landing is started as the walk ends it
 * (Kingdom.moveTo, checkEncounter, then performAction); the computer lord's city is set up as its own landing
 * code leaves one. The cities are the empty ones farthest from the computer lord, out of its reach
 * in one turn.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CityTest extends GameHost {
  static Kingdom me;
  static Kingdom ai;
  static CityMap[] far = new CityMap[3];

  @BeforeClass
  public static void startGame() {
    toMainMenu();
    startFreeGame();
    me = GameEngine.currentLord;
    ai = (Kingdom) GameEngine.party.elementAt(1);
    Vector empty = emptyCities();
    // Three passes each take the farthest city left and remove it, so far[0] is farthest, then
    // far[1], then far[2]; the strict > keeps the earlier city on a tie.
    for (int i = 0; i < far.length; i++) {
      for (int j = 0; j < empty.size(); j++) {
        if (far[i] == null || distanceToAi((CityMap) empty.elementAt(j)) > distanceToAi(far[i])) {
          far[i] = (CityMap) empty.elementAt(j);
        }
      }
      empty.removeElement(far[i]);
    }
  }

  private static int distanceToAi(CityMap city) {
    // Manhattan distance from the computer lord's display position at setup time.
    return Math.abs(city.posX - ai.displayX) + Math.abs(city.posY - ai.displayY);
  }

  private static void land(CityMap city) {
    me.moveTo(city.posX, city.posY);
    // No other lord stands there, so no battle starts and the landing action runs.
    assertFalse(me.checkEncounter(me.currentNode, me.target));
    me.performAction(me.currentNode, me.target);
  }

  private static void giveToAi(CityMap city, int troops) {
    // The guard leaves the computer's troopSlots, is placed at nodeId - 15 and named as guard1;
    // ownedCities is created only if still null.
    Unit guard = (Unit) ai.troopSlots.lastElement();
    ai.troopSlots.removeElement(guard);
    guard.location = (byte) (city.nodeId - 15);
    city.profile.guard1 = guard.code;
    city.profile.garrison = (short) troops;
    city.profile.ownerId = (byte) ai.kingdomId;
    if (ai.ownedCities == null) {
      ai.ownedCities = new Vector();
    }
    ai.ownedCities.addElement(city);
  }

  @Test
  public void a_enemyCityIsTakenOverWithGoldAndTroopsThenGivenUp() {
    CityMap city = far[1];
    giveToAi(city, 500);
    Unit aiGuard = Drawer.generalTypes[city.profile.guard1];
    int gold = me.gold;
    // With 100 gold the first deal is refused on screen 122 and play returns to 49; the real gold
    // is put back before the second deal.
    me.gold = 100;
    land(city);
    assertEquals(49, GameCanvas.screenState);
    press(DOWN);
    press(FIRE);
    assertEquals(122, GameCanvas.screenState);
    press(FIRE);
    assertEquals(49, GameCanvas.screenState);
    me.gold = gold;
    int troopsBefore = me.troops;
    press(DOWN);
    press(FIRE);
    assertEquals(101, GameCanvas.screenState);
    press(FIRE);
    // The gold and troops spent are the amounts the lord records for the capture.
    assertEquals(gold - me.captureGold, me.gold);
    assertEquals(troopsBefore - me.captureTroops, me.troops);
    assertFalse(ai.ownedCities.contains(city));
    // The old guard goes back to the computer lord's generals.
    assertTrue(ai.troopSlots.contains(aiGuard));
    assertTrue(waitFor(48, 5000));
    // POUND on screen 48 opens 110, whose FIRE gives the city up, leaving owner code 7.
    press(POUND);
    assertEquals(110, GameCanvas.screenState);
    press(FIRE);
    assertEquals(7, city.profile.ownerId);
  }

  @Test
  public void b_emptyCityIsTakenWithTroopsAndAGuard() {
    toPlayerTurn();
    CityMap city = far[0];
    int troopsBefore = me.troops;
    land(city);
    assertTrue(waitFor(48, 5000));
    press(FIRE);
    assertEquals(106, GameCanvas.screenState);
    // This key sequence leaves 110 troops in the garrison, taken from the lord's own troops.
    press(RIGHT);
    press(RIGHT);
    press(LEFT);
    press(UP);
    assertEquals(110, city.profile.garrison);
    assertEquals(troopsBefore - 110, me.troops);
    press(FIRE);
    press(DOWN);
    press(FIRE);
    assertEquals(107, GameCanvas.screenState);
    // The first selected general is recorded before confirming, to check it becomes guard1.
    Unit guard = (Unit) GameEngine.selectedUnits.elementAt(0);
    press(FIRE);
    press(POUND);
    assertEquals(48, GameCanvas.screenState);
    assertEquals(guard.code, city.profile.guard1);
    assertFalse(me.troopSlots.contains(guard));
    press(POUND);
    assertEquals(123, GameCanvas.screenState);
    assertEquals(me.kingdomId, city.profile.ownerId);
    assertTrue(me.ownedCities.contains(city));
  }

  @Test
  public void c_tollGoesFromThePlayerToTheOwner() {
    CityMap city = far[2];
    giveToAi(city, 500);
    land(city);
    press(DOWN);
    press(DOWN);
    press(FIRE);
    assertEquals(102, GameCanvas.screenState);
    int toll = me.tollPrice;
    int gold = me.gold;
    int aiGold = ai.gold;
    // The toll must be positive and below the player's gold so it is paid in full.
    assertTrue(toll > 0 && toll < gold);
    // Pressed and released separately so both purses can be read after the payment.
    canvas.keyPressed(FIRE);
    assertEquals(gold - toll, me.gold);
    assertEquals(aiGold + toll, ai.gold);
    canvas.keyReleased(FIRE);
  }

  @Test
  public void d_givingUpAnOwnCityEmptiesIt() {
    toPlayerTurn();
    CityMap city = far[0];
    land(city);
    assertEquals(48, GameCanvas.screenState);
    press(DOWN);
    press(FIRE);
    assertEquals(107, GameCanvas.screenState);
    Unit guard = Drawer.generalTypes[city.profile.guard1];
    press(FIRE);
    press(POUND);
    // Removing the guard sets guard1 to -1 and returns the general to the player.
    assertEquals(-1, city.profile.guard1);
    assertTrue(me.troopSlots.contains(guard));
    int troopsBefore = me.troops;
    int troops = city.profile.garrison;
    press(POUND);
    assertEquals(110, GameCanvas.screenState);
    press(FIRE);
    assertEquals(7, city.profile.ownerId);
    assertFalse(me.ownedCities.contains(city));
    // Giving the city up returns its whole garrison to the lord's troops and empties it.
    assertEquals(troopsBefore + troops, me.troops);
    assertEquals(0, city.profile.garrison);
  }

  @Test
  public void e_computerLordGarrisonsThreeDifferentGenerals() {
    toPlayerTurn();
    // its own city, then one the player holds and it buys out
    CityMap[] cities = {far[2], far[0]};
    // Hands far[0] to the player with a guard, as a landing would, so the computer must buy it
    // out.
    Unit guard = (Unit) me.troopSlots.lastElement();
    me.troopSlots.removeElement(guard);
    guard.location = (byte) (far[0].nodeId - 15);
    far[0].profile.guard1 = guard.code;
    far[0].profile.ownerId = (byte) me.kingdomId;
    me.ownedCities.addElement(far[0]);
    ai.cards.removeAllElements();
    GameEngine.currentLord = ai;
    for (CityMap city : cities) {
      // Tops the computer lord up to nine generals from unhired ones at location 100, skipping
      // index 191, marking each hired.
      for (int i = 0; ai.troopSlots.size() < 9; i++) {
        Unit unit = Drawer.generalTypes[i];
        if (unit.location == 100 && !unit.hired && i != 191) {
          unit.location = -1;
          unit.hired = true;
          ai.troopSlots.addElement(unit);
        }
      }
      // Enough gold and troops that no cost can stop the landing.
      ai.gold = ai.troops = 100000;
      // the same general comes up again and again in the garrison draws
      Drawer.random = new Random() {
        int calls;

        @Override
        public int nextInt() {
          // The first 50 draws return 3 and later ones 4, so the guard picks must skip repeats.
          return calls++ < 50 ? 3 : 4;
        }
      };
      ai.moveTo(city.posX, city.posY);
      ai.performAction(ai.currentNode, ai.target);
      // A fresh source, so later play is no longer fixed.
      Drawer.random = new Random();
      assertEquals(ai.kingdomId, city.profile.ownerId);
      assertNotEquals(city.profile.guard1, city.profile.guard2);
      assertNotEquals(city.profile.guard2, city.profile.guard3);
      assertNotEquals(city.profile.guard1, city.profile.guard3);
    }
  }

  /** Lets the computer lord play its turn, answering its notices, up to the player's command bar. */
  private static void toPlayerTurn() {
    // Gives up after 30 seconds; screens in the case list are left to run on their own, and any
    // other screen is answered with FIRE.
    long end = System.currentTimeMillis() + 30000;
    while (!(GameCanvas.screenState == 27 && GameEngine.currentLord == me) && System.currentTimeMillis() < end) {
      switch (GameCanvas.screenState) {
        case 20:
        case 27:
        case 29:
        case 72:
        case 105:
        case 120:
        case 137:
          sleep(50);
          break;
        default:
          press(FIRE);
      }
    }
    assertEquals(27, GameCanvas.screenState);
  }
}
