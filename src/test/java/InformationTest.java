/*
 * Opens info menu 32 from the command bar once; the tests, run in name order, then open each row
 * and go back with #. open counts DOWN presses from the first row, so it needs # to bring the menu
 * back with the cursor there. The map test calls the canvas directly, so a key stays held for a
 * set time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J22: the info menu (32), its four screens (38-41) and the map scroll (98). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InformationTest {
  @BeforeClass
  public static void openInfoMenu() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    // Two LEFT presses on the command bar select the icon that opens 32.
    GameHost.press(GameHost.LEFT);
    GameHost.press(GameHost.LEFT);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(32, 2000));
  }

  /** From 32 (cursor on the first row) opens the given row and checks the screen. */
  private static void open(int row, int screen) {
    for (int i = 0; i < row; i++) {
      GameHost.press(GameHost.DOWN);
    }
    GameHost.press(GameHost.FIRE);
    assertTrue("expected screen " + screen + ", got " + GameCanvas.screenState, GameHost.waitFor(screen, 2000));
  }

  private static void back() {
    GameHost.press(GameHost.POUND);
    assertTrue(GameHost.waitFor(32, 2000));
  }

  @Test
  public void a_stageLordAndGeneralScreens() {
    open(0, 38);
    back();
    open(1, 39);
    // The lord screen starts on the first party lord, and RIGHT moves to the next one.
    assertEquals(GameEngine.party.elementAt(0), GameEngine.focusKingdom);
    GameHost.press(GameHost.RIGHT);
    assertEquals(GameEngine.party.elementAt(1), GameEngine.focusKingdom);
    back();
    open(2, 40);
    GameHost.press(GameHost.DOWN);
    // DOWN moves the general screen to the second general in partyGenerals.
    assertEquals(GameEngine.partyGenerals.elementAt(1), GameEngine.focusUnit);
    back();
  }

  @Test
  public void b_cityListScrollsOverEmptyCities() {
    open(3, 41);
    GameHost.press(GameHost.DOWN);
    assertEquals(41, GameCanvas.screenState);
    assertEquals(GameEngine.cityList.elementAt(1), GameEngine.selectedCity);
    back();
  }

  @Test
  public void c_heldArrowScrollsMapUntilReleased() {
    open(4, 98);
    assertEquals(0, Kingdom.mapOffsetY);
    // Calling keyPressed on the canvas holds the arrow down until keyReleased, rather than for
    // press's fixed 100 ms.
    GameHost.canvas.keyPressed(GameHost.DOWN);
    GameHost.sleep(300);
    GameHost.canvas.keyReleased(GameHost.DOWN);
    GameHost.sleep(100);
    int y = Kingdom.mapOffsetY;
    assertTrue("no scroll: " + y, y > 20);
    GameHost.sleep(300);
    // The offset stays put once the key is released.
    assertEquals(y, Kingdom.mapOffsetY);
    GameHost.canvas.keyPressed(GameHost.RIGHT);
    GameHost.sleep(600);
    GameHost.canvas.keyReleased(GameHost.RIGHT);
    // Holding RIGHT for 600 ms scrolls to the right edge, which is the map width less the
    // 240-pixel screen width the host sets.
    assertEquals(GameEngine.renderer.map.pixelWidth - 240, Kingdom.mapOffsetX);
    back();
    // Leaving the map resets the vertical offset to 0.
    assertEquals(0, Kingdom.mapOffsetY);
  }
}
