/*
 * Opens the card list once, then runs ordered tests on the shared game. Each test sets the
 * player's hand from Drawer.cardTypes, presses FIRE through the target screens and checks the
 * effect on cities, gold or the dice. Cities given in one test stay owned in the next, so the
 * order matters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J21: the card list (31), each kind of target (34, 35, 37, 79) and the refusals (56, 92). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UseCardTest {
  static Kingdom player;
  static Kingdom rival;

  @BeforeClass
  public static void openCardList() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    player = GameEngine.currentLord;
    rival = (Kingdom) GameEngine.party.elementAt(1);
    GameHost.press(GameHost.LEFT);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(31, 2000));
  }

  /** Puts the given cards of the game's own card list in the player's hand. */
  private static void hand(int... cards) {
    player.cards.removeAllElements();
    for (int card : cards) {
      // The hand holds the shared card-type objects themselves, since Vector.addElement stores the
      // reference.
      player.cards.addElement(Drawer.cardTypes[card]);
    }
    // The cursor is reset so the first FIRE uses the first card of the new hand.
    GameEngine.cursorIndex = 0;
  }

  /** The n-th real city of the map, given to the lord as occupying it does. */
  private static CityMap giveCity(Kingdom lord, int n) {
    CityMap[] cities = GameEngine.renderer.map.points;
    for (int i = 0, found = 0; i < cities.length; i++) {
      // found++ == n compares before counting, so n = 0 returns the first point whose cityIndex is
      // not -1. With cityIndex values -1, 4, -1, 7 and n = 1, it returns the point with 7.
      if (cities[i].cityIndex != -1 && found++ == n) {
        cities[i].profile.ownerId = (byte) lord.kingdomId;
        if (lord.ownedCities == null) {
          lord.ownedCities = new Vector();
        }
        lord.ownedCities.addElement(cities[i]);
        return cities[i];
      }
    }
    throw new AssertionError("map has fewer than " + (n + 1) + " cities");
  }

  private static void pressAndExpect(int key, int screen) {
    GameHost.press(key);
    // waitFor polls for up to 2 s, and the message reports the screen actually reached.
    assertTrue("expected screen " + screen + ", got " + GameCanvas.screenState, GameHost.waitFor(screen, 2000));
  }

  @Test
  public void a_refusedCardAndMissingTargetShowNotices() {
    // Before any city is given, cards 5 and 10 end on 56 and card 4 on 92. FIRE on each notice
    // returns to 31, and the final size check shows no card was spent.
    hand(5, 10, 4);
    pressAndExpect(GameHost.FIRE, 56);
    pressAndExpect(GameHost.FIRE, 31);
    GameHost.press(GameHost.DOWN);
    pressAndExpect(GameHost.FIRE, 56);
    pressAndExpect(GameHost.FIRE, 31);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.DOWN);
    pressAndExpect(GameHost.FIRE, 92);
    pressAndExpect(GameHost.FIRE, 31);
    assertEquals(3, player.cards.size());
  }

  @Test
  public void b_troopCardOnOwnCity() {
    CityMap own = giveCity(player, 0);
    // profile.score is the value the troop card raises by its effectValue.
    int troops = own.profile.score;
    hand(5);
    pressAndExpect(GameHost.FIRE, 34);
    pressAndExpect(GameHost.FIRE, 54);
    assertEquals(troops + Drawer.cardTypes[5].effectValue, own.profile.score);
    assertEquals(0, player.cards.size());
    pressAndExpect(GameHost.FIRE, 31);
  }

  @Test
  public void c_goldCardOnRivalLord() {
    int gold = player.gold;
    int rivalGold = rival.gold;
    // The amount taken is the rival's gold times effectValue / 100, truncated; 1000 gold at 20
    // takes 200. taken > 0 makes sure the transfer can be seen.
    int taken = rivalGold * Drawer.cardTypes[9].effectValue / 100;
    hand(9);
    pressAndExpect(GameHost.FIRE, 35);
    assertEquals(rival, GameEngine.focusKingdom);
    pressAndExpect(GameHost.FIRE, 54);
    assertTrue(taken > 0);
    assertEquals(rivalGold - taken, rival.gold);
    assertEquals(gold + taken, player.gold);
    pressAndExpect(GameHost.FIRE, 31);
  }

  @Test
  public void d_stockCardOnSecondEnemyCity() {
    // Indexes 1 and 2 are used because city 0 went to the player in the troop-card test.
    CityMap first = giveCity(rival, 1);
    CityMap second = giveCity(rival, 2);
    first.profile.garrison = 1500;
    second.profile.garrison = 1500;
    hand(11);
    pressAndExpect(GameHost.FIRE, 37);
    // DOWN moves the target from the first rival city to the second.
    GameHost.press(GameHost.DOWN);
    assertEquals(second, GameEngine.selectedCity);
    pressAndExpect(GameHost.FIRE, 54);
    assertEquals(1500 - Drawer.cardTypes[11].effectValue, second.profile.garrison);
    // Only the chosen city loses effectValue of garrison; the other keeps 1500.
    assertEquals(1500, first.profile.garrison);
    pressAndExpect(GameHost.FIRE, 31);
  }

  @Test
  public void e_diceCardWalksTheChosenFace() {
    // The dice card needs no target, so it goes straight to 54 and then the face picker (79). Two
    // DOWN presses from the first face choose 3, which diceRoll holds when 72 appears.
    hand(2);
    pressAndExpect(GameHost.FIRE, 54);
    pressAndExpect(GameHost.FIRE, 79);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.DOWN);
    pressAndExpect(GameHost.FIRE, 72);
    assertEquals(3, GameEngine.diceRoll);
    assertEquals(0, player.cards.size());
  }
}
