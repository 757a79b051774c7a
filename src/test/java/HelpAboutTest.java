/*
 * Opens the help screen from the main menu and turns pages by keys. It compares painted pixels, so
 * each page is shown to change the display and not just the page index. It then opens the about
 * screen and checks that only # leaves it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.device.DeviceFactory;

/** Job 5: help pages 0..6 turned with left/right (clamped), and the about screen left only by #. */
public class HelpAboutTest {
  /** The text part of the help page as painted on the phone display (left of the arrows, above them). */
  private static int[] helpText() {
    // The pause lets the frame for the last key be painted before the display is read.
    GameHost.sleep(200);
    Image display = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
    int[] pixels = new int[150 * 110];
    // Copies a 150 by 110 pixel block starting at x 15, y 40, with a row stride of 150.
    display.getRGB(pixels, 0, 150, 15, 40, 150, 110);
    return pixels;
  }

  @Test
  public void helpPagesAndAbout() {
    GameHost.toMainMenu();
    for (int i = 0; i < 3; i++) {
      GameHost.press(GameHost.RIGHT);
    }
    // Three RIGHT presses from item 1 reach item 4, which opens help screen 7.
    GameHost.press(GameHost.FIRE);
    assertEquals(7, GameCanvas.screenState);
    assertEquals(0, GameEngine.cursorIndex);
    int[] first = helpText();
    // On page 0, LEFT and UP both leave the index at 0.
    GameHost.press(GameHost.LEFT);
    GameHost.press(GameHost.UP);
    assertEquals(0, GameEngine.cursorIndex);
    int[] previous = first;
    for (int page = 1; page <= 6; page++) {
      GameHost.press(GameHost.RIGHT);
      assertEquals(page, GameEngine.cursorIndex);
      int[] text = helpText();
      assertFalse("page " + page, Arrays.equals(previous, text));
      // Each page is compared with both the page before it and page 0.
      assertFalse("page " + page, Arrays.equals(first, text));
      previous = text;
    }
    GameHost.press(GameHost.RIGHT);
    assertEquals(6, GameEngine.cursorIndex);
    assertEquals(7, GameCanvas.screenState);
    GameHost.press(GameHost.POUND);
    assertEquals(3, GameCanvas.screenState);

    GameHost.press(GameHost.RIGHT);
    assertEquals(5, GameEngine.tabIndex);
    GameHost.press(GameHost.FIRE);
    assertEquals(8, GameCanvas.screenState);
    GameHost.press(GameHost.FIRE);
    // Neither FIRE nor * moves off about screen 8.
    GameHost.press(GameHost.STAR);
    assertEquals(8, GameCanvas.screenState);
    GameHost.press(GameHost.POUND);
    assertTrue(GameHost.waitFor(3, 1000));
  }
}
