import javax.microedition.lcdui.Display;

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
      Headless.main(new String[] {"--usesystemclassloader", "RichMidlet"});
      canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }
    return canvas;
  }

  /** Presses and releases a key, then lets the frame loop run a few ticks. */
  static void press(int keyCode) {
    canvas.keyPressed(keyCode);
    sleep(120);
    canvas.keyReleased(keyCode);
    sleep(120);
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
