/*
 * Checks the dice walk in two ways. The first test feeds Kingdom.updateMovement single-point paths
 * through stepTo, to see that only board points count as steps and that the walk ends on the
 * roll-th one. The second places the current lord one edge before a type 4 board point, rolls by
 * key, and checks the gold taken there and that the walk's length matches the roll. city, node,
 * edge and distance look up board points, graph nodes and edges in GameEngine's lists.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 10: roll the dice, walk the board and take the 行宮 gold on the way. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiceWalkTest {
  @BeforeClass
  public static void startGame() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
  }

  /** Rules: only board points count as steps, and the walk stops on the roll-th one. */
  @Test
  public void a_walkStopsOnTheRollthPoint() {
    // The first two board points of type 5 serve as the two steps.
    CityMap first = city(5, 0);
    CityMap second = city(5, 1);
    Kingdom lord = new Kingdom(0);
    lord.target = first;
    GameEngine.diceRoll = 2;
    GameEngine.stepsMoved = 0;
    GameEngine.pathStep = 0;
    Coord3 waypoint = new Coord3();
    // A position matching no board point, so reaching it must not count.
    waypoint.x = -1000;
    waypoint.y = -1000;
    stepTo(lord, waypoint);
    assertEquals("a waypoint is no step", 0, GameEngine.stepsMoved);
    stepTo(lord, node(first));
    assertEquals(1, GameEngine.stepsMoved);
    // One step of a roll of 2 leaves the walk unfinished, with the path still set.
    assertFalse(lord.moveDone);
    assertNotNull(GameEngine.pathPoints);
    stepTo(lord, node(second));
    assertTrue("the second point ends a roll of 2", lord.moveDone);
    // At the end the path is cleared, the step count reset, and the lord stands on the second
    // point.
    assertNull(GameEngine.pathPoints);
    assertEquals(0, GameEngine.stepsMoved);
    assertEquals(second, lord.target);
    assertEquals(second.posX, lord.displayX);
  }

  @Test
  public void b_rollWalksPastTheCampAndTakesItsGold() {
    Kingdom lord = GameEngine.currentLord;
    Coord3 camp = node(city(4, 0));
    // Face the lord along an edge towards the 行宮, one step before it.
    Combatant toCamp = edge(camp, null);
    // Takes the end of the edge that is not the camp: second when the edge starts at the camp,
    // first otherwise.
    Coord3 start = toCamp.fromId == camp.nodeId ? toCamp.second : toCamp.first;
    // A second edge at the start node becomes the lord's last edge, so it faces along toCamp
    // towards the camp.
    Combatant behind = edge(start, toCamp);
    lord.currentNode = start;
    lord.previousNode = behind.fromId == start.nodeId ? behind.second : behind.first;
    lord.displayX = lord.screenX = start.x;
    lord.displayY = lord.screenY = start.y;
    lord.previousEdge = lord.lastEdge = behind;
    lord.nodeCandidates.removeAllElements();
    lord.nodeCandidates.addElement(behind);
    lord.selectionRound = 1;
    assertEquals(27, GameCanvas.screenState);
    assertEquals(0, GameEngine.tabIndex);

    // FIRE on the dice tab rolls and starts the walk; screen 82 comes up on the camp.
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(82, 8000));
    assertEquals("the lord walked onto the 行宮", camp, lord.currentNode);
    // The camp gold must lie between 540 and 600 times the lord's speed.
    assertTrue(lord.campGold >= lord.speed * 540 && lord.campGold <= lord.speed * 600);
    int expected = lord.gold + lord.campGold;
    final AtomicInteger gold = new AtomicInteger();
    // Pressing and releasing on the event thread lets the gold be read right after the press pays
    // it.
    GameHost.onEventThread(new Runnable() {
      public void run() {
        GameHost.canvas.keyPressed(GameHost.FIRE);
        gold.set(GameEngine.currentLord.gold);
        GameHost.canvas.keyReleased(GameHost.FIRE);
      }
    });
    assertEquals("the camp bonus is paid", expected, gold.get());

    long end = System.currentTimeMillis() + 10000;
    // Waits until the walk has finished and screen 20 is gone, for at most 10 seconds.
    while (!lord.moveDone || GameCanvas.screenState == 20) {
      assertTrue(System.currentTimeMillis() < end);
      GameHost.sleep(20);
    }
    // Compares the roll with the fewest edges from start, which matches only if the walk took no
    // detour.
    assertEquals("the walk is as long as the roll", GameEngine.diceRoll, distance(start, lord.currentNode));
    assertTrue("the lord does not meet itself", Kingdom.rival != lord);
  }

  /** Puts the lord on the way to the node and runs Kingdom.updateMovement to its end. */
  private static void stepTo(Kingdom lord, Coord3 to) {
    // A one-point path to the node, so a single updateMovement call reaches it.
    lord.currentNode = to;
    GameEngine.pathPoints = new int[][] {{to.x, to.y}};
    GameEngine.pathLength = 1;
    lord.updateMovement();
  }

  /** The n-th board point of the given type. */
  private static CityMap city(int type, int n) {
    for (CityMap c : GameEngine.renderer.map.points) {
      // Only points of the wanted type count n down, so n = 1 returns the second one.
      if (c.typeCode == type && n-- == 0) {
        return c;
      }
    }
    throw new AssertionError("no point of type " + type);
  }

  private static Coord3 node(CityMap city) {
    for (int i = 0; i < GameEngine.coords.size(); i++) {
      Coord3 c = (Coord3) GameEngine.coords.elementAt(i);
      if (c.x == city.posX && c.y == city.posY) {
        return c;
      }
    }
    throw new AssertionError("no node at " + city.label);
  }

  /** An edge touching the node, other than the one given. */
  private static Combatant edge(Coord3 at, Combatant not) {
    for (int i = 0; i < GameEngine.links.size(); i++) {
      Combatant e = (Combatant) GameEngine.links.elementAt(i);
      if ((e.fromId == at.nodeId || e.toId == at.nodeId) && e != not) {
        return e;
      }
    }
    throw new AssertionError("no edge at node " + at.nodeId);
  }

  /** Fewest edges between two nodes. */
  private static int distance(Coord3 from, Coord3 to) {
    // Breadth-first search with the vector as queue; node ids must be below 1000, and -1 marks
    // unvisited, which is also what an unreachable node returns.
    Vector<Integer> ring = new Vector<Integer>();
    ring.addElement(from.nodeId);
    int[] steps = new int[1000];
    java.util.Arrays.fill(steps, -1);
    steps[from.nodeId] = 0;
    for (int k = 0; k < ring.size(); k++) {
      int z = ring.elementAt(k);
      for (int i = 0; i < GameEngine.links.size(); i++) {
        Combatant e = (Combatant) GameEngine.links.elementAt(i);
        // The edge's other end when it touches z, else -1.
        int other = e.fromId == z ? e.toId : e.toId == z ? e.fromId : -1;
        if (other >= 0 && steps[other] < 0) {
          steps[other] = steps[z] + 1;
          ring.addElement(other);
        }
      }
    }
    return steps[to.nodeId];
  }

}
