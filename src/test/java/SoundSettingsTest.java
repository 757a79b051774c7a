/*
 * The two tests run in name order on one session. The first opens the settings screen from the
 * title menu and changes sound with FIRE, POUND and STAR on each row. The second starts a free
 * game, turns sound off from settings screen 89 under the system menu, then changes it again
 * through choose. Each choose call checks the cursor row and the screen it returns to.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 4: sound on/off from the title (screen 6) and in play (system menu 33 → 89). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundSettingsTest {
  /** Opens the settings screen, moves down the given rows and presses the key. */
  private static void choose(int rows, int key, int back) {
    GameHost.press(GameHost.FIRE);
    assertEquals(0, GameEngine.cursorIndex);
    for (int i = 0; i < rows; i++) {
      GameHost.press(GameHost.DOWN);
    }
    // The settings list has two rows and wraps, so two DOWN presses come back to row 0.
    assertEquals(rows % 2, GameEngine.cursorIndex);
    GameHost.press(key);
    assertEquals(back, GameCanvas.screenState);
  }

  /** On the system menu (33), moves the cursor from the row the settings screen left to 遊戲設置. */
  private static void toRow2() {
    while (GameEngine.cursorIndex != 2) {
      GameHost.press(GameHost.DOWN);
    }
  }

  @Test
  public void a_titleSettings() {
    GameHost.toMainMenu();
    GameHost.press(GameHost.RIGHT);
    GameHost.press(GameHost.RIGHT);
    GameHost.press(GameHost.FIRE);
    assertEquals(6, GameCanvas.screenState);
    GameHost.press(GameHost.POUND);
    assertEquals(3, GameCanvas.screenState);
    choose(2, GameHost.POUND, 3);
    assertFalse(GameEngine.soundEnabled);
    // FIRE on row 0 turns sound on and FIRE on row 1 turns it off, in both the title and in-play
    // versions.
    choose(0, GameHost.FIRE, 3);
    assertTrue(GameEngine.soundEnabled);
    choose(0, GameHost.STAR, 3);
    assertTrue(GameEngine.soundEnabled);
    choose(1, GameHost.FIRE, 3);
    assertFalse(GameEngine.soundEnabled);
  }

  @Test
  public void b_inPlaySettings() {
    // The first test left the title cursor two steps right on the settings entry; two LEFT presses
    // bring it back to tab 1.
    GameHost.press(GameHost.LEFT);
    GameHost.press(GameHost.LEFT);
    assertEquals(1, GameEngine.tabIndex);
    GameHost.startFreeGame();
    // Three LEFT presses on the play screen reach the entry whose FIRE opens the system menu.
    for (int i = 0; i < 3; i++) {
      GameHost.press(GameHost.LEFT);
    }
    GameHost.press(GameHost.FIRE);
    assertEquals(33, GameCanvas.screenState);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.FIRE);
    assertEquals(89, GameCanvas.screenState);
    // Row 1 with POUND turns sound off and returns to 33, the same as FIRE does on that row
    // elsewhere.
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.POUND);
    assertFalse(GameEngine.soundEnabled);
    assertEquals(33, GameCanvas.screenState);
    toRow2();
    choose(0, GameHost.FIRE, 33);
    assertTrue(GameEngine.soundEnabled);
    toRow2();
    choose(1, GameHost.FIRE, 33);
    assertFalse(GameEngine.soundEnabled);
  }
}
