import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts RichMidlet once per JVM in MicroEmulator's headless host and drives its canvas
 * with the raw key codes a phone sends.
 */
public class GameHost {
  static final int UP = 50, LEFT = 52, FIRE = 53, RIGHT = 54, DOWN = 56, STAR = 42, POUND = 35;

  static GameCanvas canvas;

  static GameCanvas start() {
    if (canvas == null) {
      Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "RichMidlet"});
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

  /**
   * Presses and releases a key through the host's display, which queues it with the paints as a
   * phone does; returns once the game has handled both.
   */
  static void press(int keyCode) {
    DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
    display.keyPressed(keyCode);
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
