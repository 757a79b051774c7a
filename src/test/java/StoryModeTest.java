/*
 * From the main menu, FIRE opens the story lord choice (18). RIGHT, RIGHT, LEFT leaves the cursor
 * on index 1, and confirming loads the first stage as kingdom 1 in game mode 1, with opponents
 * added and map points present. Two FIRE presses pass the intro (86) and briefing (142) to play
 * screen 27 with the player as current lord.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: story mode, choose the second of three lords, read the chapter intro and briefing. */
public class StoryModeTest {
  @Test
  public void chosenLordStartsTheFirstStage() {
    GameHost.toMainMenu();
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(18, 3000));
    GameHost.press(GameHost.RIGHT);
    GameHost.press(GameHost.RIGHT);
    GameHost.press(GameHost.LEFT);
    assertEquals(1, GameEngine.cursorIndex);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(86, 10000));
    Kingdom player = (Kingdom) GameEngine.party.elementAt(0);
    assertEquals("the second story lord is the player", 1, player.kingdomId);
    assertTrue(player.isPlayer);
    assertEquals(1, GameEngine.gameMode);
    assertTrue("the stage adds its opponents", GameEngine.party.size() > 1);
    assertTrue(GameEngine.renderer.map.points.length > 0);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(142, 3000));
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(27, 3000));
    assertEquals(player, GameEngine.currentLord);
  }

}
