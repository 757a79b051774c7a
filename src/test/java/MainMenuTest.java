import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2: the seven main-menu icons; the highlight wraps and each icon opens its screen. */
public class MainMenuTest {
  /** Opens the highlighted item, checks the screen it shows and goes back with #. */
  private static void openAndBack(int screen) {
    GameHost.press(GameHost.FIRE);
    assertEquals(screen, GameCanvas.screenState);
    GameHost.press(GameHost.POUND);
    assertTrue(GameHost.waitFor(3, 2000));
  }

  @Test
  public void highlightWrapsAndItemsOpen() {
    GameHost.toMainMenu();
    // The highlight starts on icon 1.
    assertEquals(1, GameEngine.tabIndex);
    // Up moves like left and wraps. From 0, left goes to 6 and right comes back to 0.
    GameHost.press(GameHost.UP);
    assertEquals(0, GameEngine.tabIndex);
    GameHost.press(GameHost.LEFT);
    assertEquals(6, GameEngine.tabIndex);
    GameHost.press(GameHost.RIGHT);
    assertEquals(0, GameEngine.tabIndex);
    // # on the main menu changes neither the screen nor the icon.
    GameHost.press(GameHost.POUND);
    assertEquals(3, GameCanvas.screenState);
    assertEquals(0, GameEngine.tabIndex);
    openAndBack(5);
    // Down moves like right.
    GameHost.press(GameHost.DOWN);
    openAndBack(18);
    GameHost.press(GameHost.RIGHT);
    assertEquals(2, GameEngine.tabIndex);
    openAndBack(19);
    GameHost.press(GameHost.DOWN);
    openAndBack(6);
    GameHost.press(GameHost.DOWN);
    // * opens the highlighted icon as the key does. Here icon 4 opens help (7).
    GameHost.press(GameHost.STAR);
    assertEquals(7, GameCanvas.screenState);
  }
}
