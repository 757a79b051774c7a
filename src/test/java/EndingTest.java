/*
 * Plays whole endings through the running MIDlet. Each test ends the player's turn by setting
 * screen 29, waits for the screen the rules pick, and presses FIRE wherever a screen waits for a
 * key. The tests run in name order on one shared game; most go back to the title with toTitle and
 * start afresh, but f_ begins on the stage screen that e_ leaves behind. giveCities changes owners
 * the way occupying does, startStory opens the first story stage from the main menu, and
 * toStageSeven jumps to a later stage without playing the earlier ones.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 19: victory 97 and defeat 99 in free mode; story stages, the ending 143 and defeat 144. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndingTest {
  @BeforeClass
  public static void start() {
    GameHost.toMainMenu();
  }

  @Test
  public void a_freeModeDefeatWhenAComputerLordHoldsEveryCity() {
    GameHost.startFreeGame();
    // After startFreeGame, the computer lord is second in the party.
    giveCities((Kingdom) GameEngine.party.elementAt(1), -1);
    GameCanvas.setScreen((short) 29);
    assertTrue(GameHost.waitFor(99, 2000));
    // Waiting a little longer checks that no later step replaces the defeat screen.
    GameHost.sleep(300);
    assertEquals("the defeat screen is not overwritten by 97", 99, GameCanvas.screenState);
    toTitle();
  }

  @Test
  public void b_freeModeVictoryWhenThePlayerHoldsEveryCity() {
    GameHost.startFreeGame();
    giveCities(GameEngine.currentLord, -1);
    GameCanvas.setScreen((short) 29);
    assertTrue(GameHost.waitFor(97, 2000));
    toTitle();
  }

  @Test
  public void c_storyVictoryOpensTheNextStageAndStageNineTheEnding() {
    startStory();
    giveCities(GameEngine.currentLord, 36); // stage 1 target of 曹操
    GameCanvas.setScreen((short) 29);
    assertTrue(GameHost.waitFor(97, 2000));
    // FIRE on the victory screen opens the next stage's screen 86; stageIndex counts from 0, so
    // winning the first stage sets it to 1.
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(86, 5000));
    assertEquals(1, GameCanvas.stageIndex);
    // Two more keys get through the stage screens to the command bar.
    GameHost.press(GameHost.FIRE);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(27, 2000));
    // the last stage is won when every other lord is eliminated
    GameCanvas.stageIndex = 9;
    // Each eliminateKingdom call takes the lord out of the party and shows notice 134, which FIRE
    // dismisses; the loop stops when only the player is left.
    while (GameEngine.party.size() > 1) {
      GameCanvas.gameEngine.eliminateKingdom((Kingdom) GameEngine.party.elementAt(1));
      assertEquals(134, GameCanvas.screenState);
      GameHost.press(GameHost.FIRE);
    }
    assertTrue(GameHost.waitFor(97, 2000));
    GameHost.press(GameHost.FIRE);
    assertTrue("ending", GameHost.waitFor(143, 5000));
    toTitle();
  }

  @Test
  public void d_storyDefeatScreen144LeadsBackToTheTitle() {
    startStory();
    Kingdom player = GameEngine.currentLord;
    // The party vector is kept so it can still be checked once the title has been reached.
    Vector party = GameEngine.party;
    // Marking the player eliminated is enough to reach 144 when the turn ends, with no city
    // changing hands.
    player.eliminated = true;
    GameCanvas.setScreen((short) 29);
    assertTrue(GameHost.waitFor(144, 2000));
    GameHost.sleep(500);
    toTitle();
    assertFalse("the fallen lord leaves play", party.contains(player));
  }

  @Test
  public void e_storyStageWithALordTargetIsWonWhenThatLordFalls() {
    startStory();
    Kingdom lord6 = toStageSeven();
    // Lord 2 is read now, before lord 6 leaves and the party indexes shift.
    Kingdom lord2 = (Kingdom) GameEngine.party.elementAt(2);
    GameCanvas.gameEngine.eliminateKingdom(lord6);
    assertEquals(134, GameCanvas.screenState);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(97, 2000));
    assertTrue("lord 2 is still in play", GameEngine.party.contains(lord2));
    assertFalse("the fallen lord leaves play", GameEngine.party.contains(lord6));
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(86, 5000));
    assertEquals(7, GameCanvas.stageIndex);
  }

  @Test
  public void f_storyTargetLordThatFallsOnItsOwnTurnWinsTheStage() {
    // There is no startStory here; the test relies on e_ having left the game on stage screen 86,
    // which toStageSeven needs.
    Kingdom lord6 = toStageSeven();
    GameCanvas.setScreen((short) 29); // the player's turn is over
    long end = System.currentTimeMillis() + 5000;
    // Waits up to 5 s until lord 6 is the current lord and its turn has moved off screen 29.
    while (!(GameEngine.currentLord == lord6 && GameCanvas.screenState != 29) && System.currentTimeMillis() < end) {
      GameHost.sleep(20);
    }
    assertTrue("lord 6's turn has begun", GameEngine.currentLord == lord6);
    GameCanvas.gameEngine.eliminateKingdom(lord6); // as an unpaid toll does
    assertEquals(134, GameCanvas.screenState);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(97, 2000));
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(86, 5000));
  }

  /**
   * From a story screen that waits for a key: opens stage 7 of 曹操 as the victory key does (party:
   * the player, lord 6 and lord 2; goal: defeat lord 6); returns lord 6 on the command bar.
   */
  private static Kingdom toStageSeven() {
    // stageIndex 6 is the seventh stage, counted from 0; e_ checks that winning it moves
    // stageIndex to 7.
    GameCanvas.stageIndex = 6;
    GameCanvas.setScreen((short) 28);
    assertTrue(GameHost.waitFor(86, 5000));
    GameHost.press(GameHost.FIRE);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(27, 2000));
    // Once the stage opens, the player is first in the party and lord 6 second.
    Kingdom lord6 = (Kingdom) GameEngine.party.elementAt(1);
    assertEquals(6, lord6.kingdomId);
    return lord6;
  }

  /** Gives the lord the city with the given id, or every city for -1, as occupying does. */
  private static void giveCities(Kingdom lord, int id) {
    // The list is created when the lord has none yet, so the additions below always have a target.
    if (lord.ownedCities == null) {
      lord.ownedCities = new Vector();
    }
    for (int i = 0; i < GameEngine.renderer.map.points.length; i++) {
      CityMap city = GameEngine.renderer.map.points[i];
      // Points with cityIndex -1 are skipped; an id of -1 matches every real city.
      if (city.cityIndex != -1 && (id == -1 || city.cityIndex == id)) {
        city.profile.ownerId = (byte) lord.kingdomId;
        lord.ownedCities.addElement(city);
      }
    }
  }

  private static void startStory() {
    // Expects the main-menu highlight on the item that opens 18; a second FIRE opens stage screen
    // 86, and two more reach command bar 27.
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(18, 3000));
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(86, 10000));
    GameHost.press(GameHost.FIRE);
    GameHost.press(GameHost.FIRE);
    assertTrue(GameHost.waitFor(27, 3000));
  }

  private static void toTitle() {
    GameHost.press(GameHost.FIRE);
    // Screen 14 comes first; reaching main menu 3 after it can take up to 15 s.
    assertTrue(GameHost.waitFor(14, 2000));
    assertTrue(GameHost.waitFor(3, 15000));
  }
}
