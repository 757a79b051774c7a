import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 7: story mode, choose the second of three lords, read the chapter intro and briefing. */
public class StoryModeTest {
  @Test
  public void chosenLordStartsTheFirstStage() {
    GameHost.toMainMenu();
    key(GameHost.FIRE);
    assertTrue(GameHost.waitFor(18, 3000));
    key(GameHost.RIGHT);
    key(GameHost.RIGHT);
    key(GameHost.LEFT);
    assertEquals(1, GameEngine.cursorIndex);
    key(GameHost.FIRE);
    assertTrue(GameHost.waitFor(86, 10000));
    Kingdom player = (Kingdom) GameEngine.party.elementAt(0);
    assertEquals("the second story lord is the player", 1, player.kingdomId);
    assertTrue(player.isPlayer);
    assertEquals(1, GameEngine.battlePhase);
    assertTrue("the stage adds its opponents", GameEngine.party.size() > 1);
    assertTrue(GameEngine.renderer.map.cities.length > 0);
    key(GameHost.FIRE);
    assertTrue(GameHost.waitFor(142, 3000));
    key(GameHost.FIRE);
    assertTrue(GameHost.waitFor(27, 3000));
    assertEquals(player, GameEngine.currentUnit);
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
