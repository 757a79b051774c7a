import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 9: the command bar's four icons (dice, cards, info, system) open their screens. */
public class CommandBarTest {
  @Test
  public void eachIconOpensItsScreen() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    assertEquals(0, GameEngine.tabIndex);
    int[] screens = {31, 32, 33};
    for (int tab = 1; tab <= 3; tab++) {
      key(GameHost.LEFT);
      assertEquals(tab, GameEngine.tabIndex);
      assertEquals("the chosen icon is lit", 2 * tab + 1, Kingdom.menuGraphics[tab].currentFrame);
      assertEquals(2 * (tab - 1), Kingdom.menuGraphics[tab - 1].currentFrame);
      key(GameHost.FIRE);
      assertEquals(screens[tab - 1], GameCanvas.screenState);
      key(GameHost.POUND);
      assertEquals(27, GameCanvas.screenState);
    }
    key(GameHost.LEFT);
    assertEquals("wraps to the dice", 0, GameEngine.tabIndex);
    key(GameHost.RIGHT);
    assertEquals("right steps back", 3, GameEngine.tabIndex);
    key(GameHost.DOWN);
    key(GameHost.DOWN);
    key(GameHost.UP);
    assertEquals(2, GameEngine.tabIndex);
    key(GameHost.RIGHT);
    key(GameHost.RIGHT);
    assertEquals(0, GameEngine.tabIndex);
    key(GameHost.FIRE);
    assertTrue("the dice roll", GameCanvas.screenState == 72 || GameCanvas.screenState == 20);
    assertTrue(GameEngine.randomRoll >= 1 && GameEngine.randomRoll <= 6);
  }

  /** Presses and releases a key on the event thread, as the phone delivers it, then lets a few frames run. */
  private static void key(final int code) {
    final AtomicBoolean done = new AtomicBoolean();
    Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
      public void run() {
        GameHost.canvas.keyPressed(code);
        GameHost.canvas.keyReleased(code);
        done.set(true);
      }
    });
    while (!done.get()) {
      GameHost.sleep(10);
    }
    GameHost.sleep(150);
  }
}
