import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 20: the canvas is hidden and shown again (a call, a pause) → 146 → a key resumes the screen. */
public class ResumeTest extends GameHost {
  /** Hides and shows the canvas as the host does, then checks the banner and the running loop. */
  private static void interrupt(int screen) {
    canvas.hideNotify();
    // While hidden the screen is parked at -1.
    assertEquals(-1, GameCanvas.screenState);
    canvas.showNotify();
    assertEquals(146, GameCanvas.screenState);
    int frame = GameCanvas.frameCounter;
    sleep(300);
    // The frame counter must advance after showNotify, which shows the loop thread is running
    // again while 146 stays up.
    assertTrue("the frame loop restarts", GameCanvas.frameCounter > frame);
    assertEquals(146, GameCanvas.screenState);
    assertEquals(screen, GameCanvas.savedScreenState);
  }

  @Test
  public void aKeyResumesTheSavedScreen() {
    toMainMenu();
    startFreeGame();
    interrupt(27);
    press(FIRE);
    assertEquals(27, GameCanvas.screenState);

    openSystemMenu();
    interrupt(33);
    // POUND resumes too, and it brings back the saved 33 rather than 27.
    press(POUND);
    assertEquals(33, GameCanvas.screenState);
    press(POUND); // the restored system menu still takes its keys
    assertTrue(waitFor(27, 2000));
  }
}
