import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts RichMidlet once per JVM in MicroEmulator's headless host and drives its canvas
 * with the raw key codes a phone sends.
 */
public class GameHost {
  /**
   * These are the keypad's character codes: '2', '4', '5', '6', '8', '*' and '#'. The arrow digits
   * move and 5 fires.
   */
  static final int UP = 50, LEFT = 52, FIRE = 53, RIGHT = 54, DOWN = 56, STAR = 42, POUND = 35;

  static GameCanvas canvas;

  static GameCanvas start() {
    // The MIDlet is started only once per JVM, so game state carries over between test classes.
    if (canvas == null) {
      Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "RichMidlet"});
      // Headless.main can return before the canvas is shown, so this polls until it becomes the
      // current displayable.
      while (canvas == null) {
        sleep(10);
        canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
      }
    }
    return canvas;
  }

  /** Starts the game and answers the sound question with no; returns on the main menu (3). */
  static GameCanvas toMainMenu() {
    start();
    waitFor(1, 10000);
    // # answers the sound question with no.
    press(POUND);
    waitFor(3, 15000);
    return canvas;
  }

  /**
   * From the main menu: free mode with the first lord as the player and the next one as the
   * computer, on the first map; returns on the command bar (27).
   */
  static void startFreeGame() {
    press(RIGHT);
    press(FIRE);
    waitFor(19, 3000);
    // The first RIGHT sets lord row 0 as the player. DOWN and RIGHT set row 1 as the computer, and
    // five downs reach the start row.
    press(RIGHT);
    press(DOWN);
    press(RIGHT);
    for (int i = 0; i < 5; i++) {
      press(DOWN);
    }
    press(FIRE);
    waitFor(142, 10000);
    press(FIRE);
    waitFor(27, 3000);
  }

  /** Stands the lord on the first free point of the given type and lets the walk's arrival land it. */
  static void landOn(int type) {
    Kingdom lord = GameEngine.currentLord;
    CityMap[] points = GameEngine.renderer.map.points;
    for (int i = 0; i < points.length; i++) {
      if (points[i] == null || points[i].typeCode != type) {
        continue;
      }
      Coord3 node = lord.nearestNode(points[i]);
      // A node another lord stands on is skipped, so two lords never share a spot.
      if (!taken(node)) {
        lord.currentNode = node;
        // Display and screen positions are both set so the lord is drawn where it lands. moveDone
        // and screen 20 let the arrival handle the landing.
        lord.displayX = lord.screenX = node.x;
        lord.displayY = lord.screenY = node.y;
        lord.target = points[i];
        lord.moveDone = true;
        GameCanvas.setScreen((short) 20);
        return;
      }
    }
  }

  private static boolean taken(Coord3 node) {
    for (int i = 0; i < GameEngine.party.size(); i++) {
      Kingdom other = (Kingdom) GameEngine.party.elementAt(i);
      // This compares against every party member, the moving lord included.
      if (other.displayX == node.x && other.displayY == node.y) {
        return true;
      }
    }
    return false;
  }

  /** The empty cities (type 5, owner 7) of the loaded map, in map order. */
  static Vector emptyCities() {
    Vector empty = new Vector();
    for (CityMap city : GameEngine.renderer.map.points) {
      if (city.typeCode == 5 && city.profile.ownerId == 7) {
        empty.addElement(city);
      }
    }
    return empty;
  }

  /**
   * Gives the lord what a save must keep: gold, troops, a stand on the node and the map's first city
   * as its only one; returns that city.
   */
  static CityMap giveSavedState(Kingdom lord, int gold, int troops, Coord3 node) {
    CityMap city = GameEngine.renderer.map.points[0];
    // This assumes the map holds at least one real city.
    for (int i = 0; city.cityIndex == -1; i++) {
      city = GameEngine.renderer.map.points[i];
    }
    lord.gold = gold;
    lord.troops = troops;
    lord.moveTo(node.x, node.y);
    lord.ownedCities = new Vector();
    lord.ownedCities.addElement(city);
    city.profile.ownerId = (byte) lord.kingdomId;
    return city;
  }

  /** Puts the command bar on the system icon and opens the system menu (33). */
  static void openSystemMenu() {
    while (GameEngine.tabIndex != 3) {
      press(RIGHT);
    }
    press(FIRE);
    assertTrue(waitFor(33, 2000));
  }

  /**
   * From the command bar: saves in the given slot (0 = the first) by keys, 33 → 42 → 45 saving →
   * 47 saved; returns back on the save list (42).
   */
  static void saveInSlot(int slot) {
    openSystemMenu();
    press(FIRE);
    assertTrue(waitFor(42, 2000));
    for (int i = 0; i < slot; i++) {
      press(DOWN);
    }
    press(FIRE);
    // A fixed pause covers 45, 47 and the return to 42. A previous screen of 47 proves the save
    // finished.
    sleep(1000);
    assertEquals(42, GameCanvas.screenState);
    assertEquals(47, GameCanvas.previousScreenState);
  }

  /**
   * Presses and releases a key through the host's display, which queues it with the paints as a
   * phone does; returns once the game has handled both.
   */
  static void press(int keyCode) {
    DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
    display.keyPressed(keyCode);
    // The key is held for 100 ms before release. The empty action is queued behind both key
    // events, so its end means both were handled.
    sleep(100);
    display.keyReleased(keyCode);
    onEventThread(new Runnable() {
      public void run() {
      }
    });
  }

  /**
   * Runs the action on the host's event thread, where keys are handled and frames painted, waits
   * for it, then lets a few ticks run.
   */
  static void onEventThread(final Runnable action) {
    final Object done = new Object();
    // The lock is taken before the action is queued, so its notify cannot come before wait starts.
    // Without that the wait would miss it and sit out the full 10 s.
    synchronized (done) {
      Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
        public void run() {
          action.run();
          synchronized (done) {
            done.notify();
          }
        }
      });
      try {
        // After 10 s this returns quietly even if the action has not run.
        done.wait(10000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    sleep(100);
  }

  /** Waits until the canvas shows the given screen, up to timeout ms; returns whether it did. */
  static boolean waitFor(int screen, long timeout) {
    long end = System.currentTimeMillis() + timeout;
    while (GameCanvas.screenState != screen && System.currentTimeMillis() < end) {
      sleep(20);
    }
    return GameCanvas.screenState == screen;
  }

  static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
