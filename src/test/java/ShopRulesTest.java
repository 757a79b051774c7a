/*
 * Calls the buying, selling, hiring and recruit-price methods directly on lords built by lord().
 * The cursor, deck and pool are set by hand, so each price rule is checked without menus. A free
 * game is started once first so that screen state and a current lord exist.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Price rules of the card shop, the generals hall and the recruit office, on the game's own methods. */
public class ShopRulesTest {
  @BeforeClass
  public static void startGame() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
  }

  @Test
  public void dongZhuoPaysThreeQuartersOfACardButNeedsTheFullPrice() {
    // Kingdom 4 pays three quarters: a 2000 card leaves 500 of 2000 gold. Yet 1999 gold is refused
    // with 53 and nothing changes, so the affordability check uses the full price.
    Kingdom dongZhuo = lord(4, 1999);
    UnitInfo card = new UnitInfo();
    card.price = 2000;
    GameEngine.cardDeck = new Vector();
    GameEngine.cardDeck.addElement(card);
    GameEngine.cursorIndex = 0;
    dongZhuo.buyCard();
    assertEquals(53, GameCanvas.screenState);
    assertEquals(1999, dongZhuo.gold);
    assertEquals(0, dongZhuo.cards.size());
    dongZhuo.gold = 2000;
    dongZhuo.buyCard();
    assertEquals(500, dongZhuo.gold);
    assertTrue(dongZhuo.cards.contains(card));
    assertEquals(0, GameEngine.cardDeck.size());
  }

  @Test
  public void sellingRefundsHalfThePriceRoundedDown() {
    // 75 / 2 truncates to 37. Selling index 1 of two cards moves the cursor back to 0, and selling
    // from an empty hand leaves gold as it was.
    Kingdom seller = lord(0, 0);
    UnitInfo card = new UnitInfo();
    card.price = 75;
    seller.cards.addElement(new UnitInfo());
    seller.cards.addElement(card);
    GameEngine.cursorIndex = 1;
    seller.sellCard();
    assertEquals(37, seller.gold);
    assertEquals(1, seller.cards.size());
    assertEquals(0, GameEngine.cursorIndex);
    seller.cards.removeAllElements();
    seller.sellCard();
    assertEquals(37, seller.gold);
  }

  @Test
  public void hallRefusesAFullTeamAndChargesDongZhuoThreeQuarters() {
    Kingdom dongZhuo = lord(4, 5000);
    Unit general = new Unit();
    general.basePrice = 1000;
    general.level = 6;
    GameEngine.unitPool = new Vector();
    GameEngine.unitPool.addElement(general);
    GameEngine.cursorIndex = 0;
    // Nine generals fill the team, so hiring shows 59 and charges nothing.
    for (int i = 0; i < 9; i++) {
      dongZhuo.troopSlots.addElement(new Unit());
    }
    dongZhuo.hireUnit();
    assertEquals(59, GameCanvas.screenState);
    assertEquals(5000, dongZhuo.gold);
    dongZhuo.troopSlots.removeElementAt(8);
    dongZhuo.hireUnit();
    // At level 6 getPrice equals basePrice (see UnitTest), and three quarters of 1000 is 750,
    // leaving 4250.
    assertEquals(4250, dongZhuo.gold);
    assertTrue(dongZhuo.troopSlots.contains(general));
    assertEquals(0, GameEngine.unitPool.size());
  }

  @Test
  public void recruitingCostsLiuBeiLess() {
    Unit general = new Unit();
    general.attack = 40;
    GameEngine.recruitRate = 10;
    GameEngine.troopsPerGold = 2;
    short id = GameEngine.currentLord.kingdomId;
    try {
      GameEngine.currentLord.kingdomId = 0;
      // Attack 40 at rate 10 gives 40 * 15 * 10 / 10 = 600 troops; at 2 troops per gold kingdom 0
      // pays 300, while kingdom 1 pays 200.
      assertEquals(600, Drawer.getRecruitTroops(general));
      assertEquals(300, Drawer.getRecruitCost(general));
      GameEngine.currentLord.kingdomId = 1;
      assertEquals(200, Drawer.getRecruitCost(general));
    } finally {
      // The current lord is shared with other tests, so its id is restored even if an assertion
      // fails.
      GameEngine.currentLord.kingdomId = id;
    }
  }

  private static Kingdom lord(int id, int gold) {
    Kingdom lord = new Kingdom(id);
    // The id and fresh empty card and troop vectors are set explicitly, so each test starts from a
    // known hand and team whatever the constructor fills in.
    lord.kingdomId = (short) id;
    lord.gold = gold;
    lord.cards = new Vector();
    lord.troopSlots = new Vector();
    return lord;
  }
}
