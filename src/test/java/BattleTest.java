/*
 * Drives the running game through GameHost key presses to play lord battles. The tests run in name
 * order and share the two lords and the list of empty cities, so each one starts from the screen
 * and holdings the previous test leaves. Places are reached with Kingdom.moveTo, and the computer
 * lord's city is stocked by hand before the player lands.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Battles (J20, J19 闖關), played by keys. The lords are placed with Kingdom.moveTo and the
 * meeting is found by checkEncounter, as the end of a walk does; the computer lord's city is set
 * up as its own landing code leaves one.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest extends GameHost {
  static Kingdom me;
  static Kingdom ai;
  static Vector empty;

  @BeforeClass
  public static void startGame() {
    toMainMenu();
    startFreeGame();
    me = GameEngine.currentLord;
    ai = (Kingdom) GameEngine.party.elementAt(1);
    empty = emptyCities();
  }

  /** Marks the first n generals on 103 and moves on to 開始戰鬥. */
  private static void sendGenerals(int n) {
    // FIRE marks the highlighted general and DOWN moves to the next one.
    for (int i = 0; i < n; i++) {
      press(FIRE);
      press(DOWN);
    }
    // Steps down to the confirm entry, whose index equals menuList.size(), trying at most five
    // times; the FIRE below is pressed either way.
    for (int i = 0; i < 5 && GameEngine.confirmIndex != GameEngine.menuList.size(); i++) {
      press(DOWN);
    }
    press(FIRE);
  }

  @Test
  public void a_lordBattleCostsTheLoser2000() {
    CityMap city = (CityMap) empty.elementAt(0);
    me.moveTo(city.posX, city.posY);
    ai.moveTo(city.posX, city.posY);
    // Hiring one shop unit brings the player to four generals before the meeting.
    GameEngine.rollShopUnits();
    GameEngine.cursorIndex = 0;
    me.hireUnit();
    assertEquals(4, me.troopSlots.size());
    // Both lords stand on the same city, so checkEncounter reports a meeting and opens screen 121
    // with the computer lord as rival.
    assertTrue(me.checkEncounter(me.currentNode, me.target));
    assertEquals(121, GameCanvas.screenState);
    assertSame(ai, Kingdom.rival);
    press(FIRE);
    assertEquals(103, GameCanvas.screenState);
    // Marking all four generals leads to screen 115; leaving it returns to 103 with the reserve
    // emptied.
    for (int i = 0; i < 4; i++) {
      press(FIRE);
      press(DOWN);
    }
    assertEquals(115, GameCanvas.screenState);
    press(FIRE);
    assertEquals(103, GameCanvas.screenState);
    assertEquals(0, me.battleReserve.size());
    sendGenerals(3);
    assertEquals(116, GameCanvas.screenState);
    assertEquals(3, me.battleReserve.size());
    assertEquals(3, ai.battleReserve.size());
    press(FIRE);
    assertTrue(waitFor(118, 30000));
    assertNotEquals(me.victory, ai.victory);
    press(FIRE);
    assertEquals(125, GameCanvas.screenState);
    Kingdom loser = me.victory ? ai : me;
    Kingdom winner = me.victory ? me : ai;
    int loserGold = loser.gold;
    int winnerGold = winner.gold;
    // The key is pressed and released separately so the gold can be read in between, after the
    // payment has been made on the press.
    canvas.keyPressed(FIRE);
    assertEquals(loserGold - 2000, loser.gold);
    assertEquals(winnerGold, winner.gold);
    canvas.keyReleased(FIRE);
  }

  @Test
  public void b_stormedCityLosesItsGarrisonAndValue() {
    // Waits for the game to settle on screen 48 after the previous test's released key.
    assertTrue(waitFor(48, 5000));
    CityMap city = (CityMap) empty.elementAt(1);
    // Garrisons the city the way the computer lord's landing does: its last general is taken out
    // of troopSlots, placed at nodeId - 15 and named as guard1.
    Unit guard = (Unit) ai.troopSlots.lastElement();
    ai.troopSlots.removeElement(guard);
    guard.location = (byte) (city.nodeId - 15);
    city.profile.guard1 = guard.code;
    city.profile.garrison = 100;
    city.profile.ownerId = (byte) ai.kingdomId;
    ai.ownedCities = new Vector();
    ai.ownedCities.addElement(city);
    me.moveTo(city.posX, city.posY);
    me.performAction(me.currentNode, me.target);
    assertEquals(49, GameCanvas.screenState);
    press(FIRE);
    assertEquals(103, GameCanvas.screenState);
    sendGenerals(3);
    assertEquals(116, GameCanvas.screenState);
    // The player's first general leads its reserve, and the city's guard leads the defenders.
    assertSame(me.troopSlots.elementAt(0), me.battleReserve.elementAt(0));
    assertSame(guard, ai.battleReserve.elementAt(0));
    assertSame(Drawer.generalTypes[191], ai.battleReserve.elementAt(2));
    press(FIRE);
    assertTrue(waitFor(118, 30000));
    // With only 100 garrison troops against three generals, the test counts on the player winning.
    assertTrue(me.victory);
    int value = city.profile.score;
    press(FIRE);
    assertEquals(132, GameCanvas.screenState);
    assertEquals(0, city.profile.garrison);
    assertTrue(city.profile.score < value);
  }

  @Test
  public void c_aLoserShortOfGoldGivesUpItsGoldAndAGeneral() {
    // Setting the result and the screen in one step on the event thread keeps the game loop from
    // seeing them half-done.
    onEventThread(new Runnable() {
      public void run() {
        Kingdom.rival = ai;
        ai.victory = true;
        me.victory = false;
        me.gold = 500;
        GameCanvas.setScreen((short) 125);
      }
    });
    int generals = me.troopSlots.size();
    canvas.keyPressed(FIRE);
    // With 500 gold, below the 2000 loss, all of it is taken and a general goes too, leading to
    // screen 135.
    assertEquals(0, me.gold);
    assertEquals(135, GameCanvas.screenState);
    assertEquals(generals - 1, me.troopSlots.size());
    canvas.keyReleased(FIRE);
  }
}
