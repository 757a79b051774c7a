/*
 * Walks setup screen 19 by keys. It tries to start with nothing chosen, picks the third map and
 * the second victory condition, tries again without a computer, then places three lords and
 * starts. After load screen 142, it checks the party order, the player flag and the loaded map.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 8: free mode setup. Rows 0-3 are lords (0 = the player), then 選擇關卡, 勝利條件 and start;
 * starting without a player or without a computer shows a notice that returns to the setup.
 */
public class FreeModeSetupTest {
  @Test
  public void setUpMapVictoryAndLordsThenStart() {
    GameHost.toMainMenu();
    GameHost.press(GameHost.RIGHT);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(19, 3000));
    // From the first row, six DOWN presses reach the start row.
    keys(GameHost.DOWN, 6);
    GameHost.press(GameHost.FIRE);
    assertEquals("no player chosen", 90, GameCanvas.screenState);
    // FIRE dismisses the notice and returns to the setup.
    GameHost.press(GameHost.FIRE);
    assertEquals(19, GameCanvas.screenState);

    keys(GameHost.UP, 2);
    GameHost.press(GameHost.FIRE);
    // The map row opens map list 84; two DOWN presses and FIRE pick index 2.
    assertEquals(84, GameCanvas.screenState);
    keys(GameHost.DOWN, 2);
    GameHost.press(GameHost.FIRE);
    assertEquals(19, GameCanvas.screenState);
    assertEquals("third map chosen", 2, GameCanvas.mapId);

    keys(GameHost.DOWN, 5);
    GameHost.press(GameHost.FIRE);
    // The victory row opens list 85; one DOWN picks condition 1.
    assertEquals(85, GameCanvas.screenState);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.FIRE);
    assertEquals(19, GameCanvas.screenState);
    assertEquals("消滅所有主公 chosen", 1, Drawer.winCondition);

    GameHost.press(GameHost.RIGHT);
    keys(GameHost.DOWN, 6);
    GameHost.press(GameHost.FIRE);
    assertEquals("no computer chosen", 91, GameCanvas.screenState);
    // # dismisses this notice just as FIRE dismissed the first one.
    GameHost.press(GameHost.POUND);
    assertEquals(19, GameCanvas.screenState);

    keys(GameHost.UP, 5);
    GameHost.press(GameHost.RIGHT);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.RIGHT);
    GameHost.press(GameHost.RIGHT);
    keys(GameHost.DOWN, 4);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(142, 10000));
    // Three lords are in the party, with the player first and holding id 0.
    assertEquals(3, GameEngine.party.size());
    Kingdom player = (Kingdom) GameEngine.party.elementAt(0);
    assertEquals(0, player.kingdomId);
    assertTrue(player.isPlayer);
    assertEquals(1, ((Kingdom) GameEngine.party.elementAt(1)).kingdomId);
    assertEquals("already placed lords are skipped", 3, ((Kingdom) GameEngine.party.elementAt(2)).kingdomId);
    assertFalse(((Kingdom) GameEngine.party.elementAt(2)).isPlayer);
    // The map picked on 84 is the one the renderer has loaded.
    assertEquals("the chosen map is loaded", 2, GameEngine.renderer.mapId);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(27, 3000));
  }

  /**
   * Presses the key the given number of times; a count of zero presses nothing.
   */
  private static void keys(int code, int times) {
    for (int i = 0; i < times; i++) {
      GameHost.press(code);
    }
  }

}
