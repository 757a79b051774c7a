/*
 * Walks the command bar by keys after a free game starts: LEFT steps forward through the four
 * icons, RIGHT steps back, both wrap, and FIRE opens each icon's screen, with POUND returning to
 * 27.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: the command bar's four icons (dice, cards, info, system) open their screens. */
public class CommandBarTest {
  @Test
  public void eachIconOpensItsScreen() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    assertEquals(0, GameEngine.tabIndex);
    int[] screens = {31, 32, 33};
    for (int tab = 1; tab <= 3; tab++) {
      GameHost.press(GameHost.LEFT);
      assertEquals(tab, GameEngine.tabIndex);
      // The chosen icon shows frame 2 * tab + 1 and the one just left drops to 2 * (tab - 1).
      assertEquals("the chosen icon is lit", 2 * tab + 1, Kingdom.menuGraphics[tab].currentFrame);
      assertEquals(2 * (tab - 1), Kingdom.menuGraphics[tab - 1].currentFrame);
      GameHost.press(GameHost.FIRE);
      assertEquals(screens[tab - 1], GameCanvas.screenState);
      GameHost.press(GameHost.POUND);
      assertEquals(27, GameCanvas.screenState);
    }
    GameHost.press(GameHost.LEFT);
    assertEquals("wraps to the dice", 0, GameEngine.tabIndex);
    GameHost.press(GameHost.RIGHT);
    assertEquals("right steps back", 3, GameEngine.tabIndex);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.DOWN);
    GameHost.press(GameHost.UP);
    // From 3, DOWN steps back twice and UP forward once, ending on 2.
    assertEquals(2, GameEngine.tabIndex);
    GameHost.press(GameHost.RIGHT);
    GameHost.press(GameHost.RIGHT);
    assertEquals(0, GameEngine.tabIndex);
    GameHost.press(GameHost.FIRE);
    // FIRE on the dice icon leads to screen 72 or 20, with a roll from 1 to 6.
    assertTrue("the dice roll", GameCanvas.screenState == 72 || GameCanvas.screenState == 20);
    assertTrue(GameEngine.diceRoll >= 1 && GameEngine.diceRoll <= 6);
  }

}
