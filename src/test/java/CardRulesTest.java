/*
 * Calls Kingdom.applyCard directly on hand-built cities after a free game has started, checking
 * where card effects stop or are refused. hold empties the player's hand and gives it the one card
 * under test, so each call can spend it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Kingdom.applyCard: the limits and refusals inside the card effects. */
public class CardRulesTest {
  static Kingdom player;

  @BeforeClass
  public static void startGame() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    player = GameEngine.currentLord;
  }

  /**
   * troops fills profile.score and stock fills profile.garrison, with stockLimit as garrisonMax.
   */
  private static CityMap city(int owner, int troops, int stock, int stockLimit) {
    CityMap city = new CityMap();
    city.cityIndex = 0;
    city.profile = new Profile();
    city.profile.ownerId = (byte) owner;
    city.profile.type = 3;
    city.profile.score = troops;
    city.profile.garrison = (short) stock;
    city.profile.garrisonMax = (short) stockLimit;
    city.profile.guard1 = 0;
    return city;
  }

  private static UnitInfo hold(int card) {
    player.cards.removeAllElements();
    player.cards.addElement(Drawer.cardTypes[card]);
    return Drawer.cardTypes[card];
  }

  @Test
  public void stockCardStopsAtTheCityLimit() {
    CityMap own = city(player.kingdomId, 0, 1900, 2000);
    player.applyCard(hold(6), own, null);
    // Whatever card 6 adds to 1900, the garrison ends at the city's limit of 2000.
    assertEquals(2000, own.profile.garrison);
  }

  @Test
  public void enemyCardsNeverTakeTroopsOrStockBelowZero() {
    // Each value starts at half the effect of the card that lowers it, so the full effect would
    // pass zero; both must stop at 0.
    CityMap enemy = city(1, Drawer.cardTypes[10].effectValue / 2, Drawer.cardTypes[11].effectValue / 2, 4000);
    player.applyCard(hold(10), enemy, null);
    player.applyCard(hold(11), enemy, null);
    assertEquals(0, enemy.profile.score);
    assertEquals(0, enemy.profile.garrison);
  }

  @Test
  public void tollWaiverIsOfferedOnlyOnAnEnemyCity() {
    player.target = city(player.kingdomId, 1000, 0, 2000);
    GameCanvas.setScreen((short) 27);
    player.applyCard(hold(4), null, null);
    // On the player's own city the card changes nothing and the screen stays 27.
    assertEquals(27, GameCanvas.screenState);
    player.target = city(1, 1000, 0, 2000);
    // Cleared first so the positive value below comes from this card.
    player.tollPrice = 0;
    player.applyCard(hold(4), null, null);
    assertEquals(94, GameCanvas.screenState);
    assertTrue(player.tollPrice > 0);
    // The waiver card is still held after being offered.
    assertEquals(1, player.cards.size());
  }

  @Test
  public void cardSevenOffACityIsSpentWithoutEffectScreen() {
    CityMap plain = city(7, 0, 0, 0);
    plain.cityIndex = -1;
    player.target = plain;
    GameCanvas.setScreen((short) 27);
    player.applyCard(hold(7), null, null);
    // With cityIndex -1 the card is taken from the hand while the screen stays 27.
    assertEquals(27, GameCanvas.screenState);
    assertFalse(player.cards.contains(Drawer.cardTypes[7]));
  }
}
