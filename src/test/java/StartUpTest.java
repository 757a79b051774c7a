/*
 * Ordered startup checks. The first starts the app and follows it from the logo (0) to the sound
 * question (1), answers yes, and waits through loading (14, 140) to the main menu (3) on tab 1.
 * The second reopens the question and answers no.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 1: logo, the sound question, loading and the title animation lead to the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartUpTest {
  @Test
  public void a_yesTurnsSoundOnAndReachesMainMenu() {
    GameHost.start();
    assertTrue(GameHost.waitFor(0, 3000));
    assertTrue(GameCanvas.logoImage != null);
    assertTrue(GameHost.waitFor(1, 5000));
    // RIGHT neither answers nor changes sound; only FIRE answers yes.
    GameHost.press(GameHost.RIGHT);
    assertEquals(1, GameCanvas.screenState);
    assertFalse(GameEngine.soundEnabled);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameEngine.soundEnabled);
    assertEquals(14, GameCanvas.screenState);
    assertTrue(GameHost.waitFor(140, 5000));
    assertTrue(MenuController.emptyLord != null);
    assertTrue(GameHost.waitFor(3, 10000));
    assertEquals(1, GameEngine.tabIndex);
  }

  @Test
  public void b_noTurnsSoundOff() {
    // setScreen jumps back to the question without restarting, reusing everything the first test
    // loaded.
    GameCanvas.setScreen((short) 1);
    GameHost.press(GameHost.POUND);
    assertFalse(GameEngine.soundEnabled);
    assertEquals(14, GameCanvas.screenState);
    assertTrue(GameHost.waitFor(3, 10000));
  }
}
