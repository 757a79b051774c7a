import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Card shop 卡片屋: buy (50), sell (51) and the full-hand notice 空間不足 (52). */
public class CardShopTest {
  @Test
  public void buyAndSellCards() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    Kingdom lord = GameEngine.currentUnit;
    landOn(2);
    assertTrue(GameHost.waitFor(22, 3000));

    GameHost.press(GameHost.FIRE);
    assertEquals(50, GameCanvas.screenState);
    for (int bought = 0; bought < 2; bought++) {
      int gold = lord.gold;
      int hand = lord.officers.size();
      UnitInfo card = (UnitInfo) GameEngine.cardDeck.elementAt(GameEngine.cursorIndex);
      GameHost.press(GameHost.FIRE);
      assertEquals(hand + 1, lord.officers.size());
      assertTrue(lord.officers.contains(card));
      assertEquals(gold - card.power, lord.gold);
      GameHost.press(GameHost.DOWN);
    }
    while (lord.officers.size() < 6) {
      GameHost.press(GameHost.FIRE);
    }
    int gold = lord.gold;
    GameHost.press(GameHost.FIRE);
    assertEquals(52, GameCanvas.screenState);
    assertEquals(6, lord.officers.size());
    assertEquals(gold, lord.gold);
    GameHost.press(GameHost.FIRE);
    assertEquals(50, GameCanvas.screenState);

    GameHost.press(GameHost.POUND);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.FIRE);
    assertEquals(51, GameCanvas.screenState);
    UnitInfo sold = (UnitInfo) lord.officers.elementAt(0);
    GameHost.press(GameHost.FIRE);
    assertEquals(5, lord.officers.size());
    assertEquals(gold + sold.power / 2, lord.gold);
  }

  /** Stands the lord on the first free point of the given type and lets the walk's arrival land it. */
  private static void landOn(int type) {
    Kingdom lord = GameEngine.currentUnit;
    CityMap[] points = GameEngine.renderer.map.cities;
    for (int i = 0; i < points.length; i++) {
      if (points[i] == null || points[i].typeCode != type) {
        continue;
      }
      Coord3 node = lord.nearestNode(points[i]);
      if (!taken(node)) {
        lord.currentNode = node;
        lord.displayX = lord.screenX = node.x;
        lord.displayY = lord.screenY = node.y;
        lord.target = points[i];
        lord.retreating = true;
        GameCanvas.setScreen((short) 20);
        return;
      }
    }
  }

  private static boolean taken(Coord3 node) {
    for (int i = 0; i < GameEngine.party.size(); i++) {
      Kingdom other = (Kingdom) GameEngine.party.elementAt(i);
      if (other.displayX == node.x && other.displayY == node.y) {
        return true;
      }
    }
    return false;
  }
}
