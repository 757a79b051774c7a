import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: save in slot 2, quit to the title, then load that slot from the title menu (5). */
public class LoadFromTitleTest extends GameHost {
  @Test
  public void loadFromTitleRestoresTheSavedGame() {
    toMainMenu();
    startFreeGame();
    Kingdom player = (Kingdom) GameEngine.party.elementAt(0);
    Coord3 node = (Coord3) GameEngine.coords.elementAt(GameEngine.coords.size() - 1);
    // Gold, troops, month and stand are set to values a new game would not have, so the load has
    // to be what brings them back.
    CityMap city = giveSavedState(player, 4321, 765, node);
    GameEngine.month = 6;
    short map = GameEngine.renderer.mapId;

    // Slot 1 is the second slot.
    saveInSlot(1);
    // # goes back from the save list to the system menu, and three downs reach 退出遊戲.
    press(POUND);
    press(DOWN);
    press(DOWN);
    press(DOWN);
    press(FIRE); // 退出遊戲
    assertTrue(waitFor(3, 15000));

    Kingdom fresh = MenuController.lords[player.kingdomId]; // the title reloaded the lords
    // These values are overwritten on the reloaded lord and globals, so only the load can bring
    // back the saved ones.
    fresh.gold = 0;
    fresh.troops = 0;
    GameEngine.month = 1;
    GameCanvas.mapId = (short) (map + 1);

    // Left moves from icon 1 to the load icon, 0.
    press(LEFT);
    press(FIRE);
    assertTrue(waitFor(5, 2000));
    assertEquals(0, GameEngine.cursorIndex);
    press(FIRE); // slot 1 is empty: ignored
    assertEquals(5, GameCanvas.screenState);
    press(DOWN);
    press(FIRE);
    assertTrue(waitFor(27, 10000));
    // A previous screen of 28 shows the load went through 28 on its way to the command bar.
    assertEquals(28, GameCanvas.previousScreenState);

    // The title screen reloads the lords and the load reloads the map: compare by id.
    short id = player.kingdomId;
    player = (Kingdom) GameEngine.party.elementAt(0);
    assertEquals(id, player.kingdomId);
    assertEquals(2, GameEngine.party.size());
    assertEquals(4321, player.gold);
    assertEquals(765, player.troops);
    assertEquals(node.x, player.displayX);
    assertEquals(node.y, player.displayY);
    assertEquals(1, player.ownedCities.size());
    CityMap owned = (CityMap) player.ownedCities.elementAt(0);
    assertEquals(city.cityIndex, owned.cityIndex);
    assertEquals(id, owned.profile.ownerId);
    assertEquals(6, GameEngine.month);
    assertEquals(map, GameEngine.renderer.mapId);
    assertTrue(player.isPlayer);
    assertTrue(player.onTurn); // the lord on the move: its first walk must not meet itself
  }
}
