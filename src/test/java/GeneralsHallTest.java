import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Generals hall 聚賢莊: reserve (58), hire (57 → 61) and the one-hire-per-visit notice (73). */
public class GeneralsHallTest {
  @Test
  public void reserveAndHireGenerals() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    Kingdom lord = GameEngine.currentUnit;
    landOn(1);
    assertTrue(GameHost.waitFor(23, 3000));

    GameHost.press(GameHost.FIRE);
    assertEquals(58, GameCanvas.screenState);
    int team = lord.troopSlots.size();
    Unit benched = (Unit) lord.troopSlots.elementAt(1);
    GameHost.press(GameHost.FIRE);
    GameHost.press(GameHost.POUND);
    assertEquals(23, GameCanvas.screenState);
    assertEquals(team - 1, lord.troopSlots.size());
    assertTrue(lord.waitingList.contains(benched));

    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.FIRE);
    assertEquals(57, GameCanvas.screenState);
    GameHost.press(GameHost.DOWN);
    Unit hired = (Unit) GameEngine.unitPool.elementAt(1);
    int gold = lord.gold;
    GameHost.press(GameHost.FIRE);
    assertEquals(61, GameCanvas.screenState);
    assertTrue(lord.troopSlots.contains(hired));
    assertEquals(team, lord.troopSlots.size());
    assertEquals(gold - hired.getMaxHp(), lord.gold);

    GameHost.press(GameHost.FIRE);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.FIRE);
    assertEquals(73, GameCanvas.screenState);
    assertEquals(gold - hired.getMaxHp(), lord.gold);
    GameHost.press(GameHost.FIRE);
    assertEquals(23, GameCanvas.screenState);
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
