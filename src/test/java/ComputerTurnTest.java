import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/** Job 17: after the player's turn the computer lord rolls, walks, acts, and play returns to 27. */
public class ComputerTurnTest {
  @Test
  public void computerLordTakesItsTurnsAndHandsBackTheCommandBar() {
    GameHost.toMainMenu();
    GameHost.startFreeGame();
    // Fixed seed so the computer's rolls repeat from run to run.
    Drawer.random = new Random(17);
    Kingdom player = GameEngine.currentLord;
    Kingdom computer = (Kingdom) GameEngine.party.elementAt(1);
    boolean walked = false;
    for (int round = 0; round < 2; round++) {
      int month = GameEngine.month;
      Coord3 start = computer.currentNode;
      // Negative gold that the end-of-turn step must raise to at least 0.
      computer.gold = -300;
      // the player's turn is over: the game's end-of-turn step runs
      GameCanvas.setScreen((short) 29);
      // Gives the end-of-turn step up to about 2 s to hand the turn over.
      for (int i = 0; i < 100 && GameEngine.currentLord != computer; i++) {
        GameHost.sleep(20);
      }
      assertSame("the computer lord's turn", computer, GameEngine.currentLord);
      assertTrue("negative gold is clamped at the end of a turn", computer.gold >= 0);
      boolean sawWalk = false;
      long end = System.currentTimeMillis() + 20000;
      while (!(GameCanvas.screenState == 27 && GameEngine.currentLord == player)
          && System.currentTimeMillis() < end) {
        // A walk counts only while it is the computer's turn on screen 20.
        sawWalk |= GameEngine.currentLord == computer && GameCanvas.screenState == 20;
        answerNotice(27);
      }
      assertEquals("back on the command bar", 27, GameCanvas.screenState);
      assertSame(player, GameEngine.currentLord);
      assertTrue("a round passed", GameEngine.month > month);
      walked |= sawWalk && computer.currentNode != start;
    }
    assertTrue("the computer lord rolled and walked", walked);
  }

  /** Dismisses the notice on screen; screens that run on their own are left alone. */
  static void answerNotice(int stopAt) {
    int s = GameCanvas.screenState;
    // If the screen changed during the 100 ms, it is moving on its own and is left alone.
    GameHost.sleep(100);
    if (s != GameCanvas.screenState || s == stopAt || s == 20 || s == 29 || s == 72 || s == 105 || s == 120
        || s == 137 || s == 27) {
      return;
    }
    if (s == 103) { // the computer attacks the player: send one general into the fight
      GameHost.press(GameHost.FIRE);
      // At most 12 steps down to the confirm entry at index menuList.size().
      for (int i = 0; i < 12 && GameEngine.confirmIndex != GameEngine.menuList.size(); i++) {
        GameHost.press(GameHost.DOWN);
      }
    }
    GameHost.press(GameHost.FIRE);
  }
}
