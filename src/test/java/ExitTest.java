/*
 * Moves the main-menu highlight to the exit item, then checks that FIRE sets exitRequested, that
 * the MIDlet leaves the host and that the canvas stops counting frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 6: 退出遊戲 on the main menu ends the MIDlet at once. */
public class ExitTest {
  @Test
  public void exitEndsTheMidlet() {
    GameHost.toMainMenu();
    // Two LEFT presses from item 1 wrap past 0 to 6.
    GameHost.press(GameHost.LEFT);
    GameHost.press(GameHost.LEFT);
    assertEquals(6, GameEngine.tabIndex);
    assertFalse(GameCanvas.exitRequested);
    assertTrue(MIDletBridge.getCurrentMIDlet() instanceof RichMidlet);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameCanvas.exitRequested);
    GameHost.sleep(300);
    assertFalse(MIDletBridge.getCurrentMIDlet() instanceof RichMidlet);
    // An unchanged frameCounter across 300 ms shows the game loop has stopped.
    int frames = GameCanvas.frameCounter;
    GameHost.sleep(300);
    assertEquals(frames, GameCanvas.frameCounter);
  }
}
