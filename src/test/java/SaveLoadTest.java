/*
 * The tests run in name order and share the started game through static fields. The first saves to
 * slot 0, scrambles gold, troops, position, cities, date and map, loads slot 0 through the menu
 * and checks that each value returns. The second quits to the title and checks that its menu works
 * again. The third overwrites record 2 with a truncated save and expects loading slot 1 to fail.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 16: save (33 → 42 → 45 → 47) and load (43) during play, then quit to the title (33 → 3). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveLoadTest extends GameHost {
  static Kingdom player;
  static CityMap city;
  static Coord3 node;

  @BeforeClass
  public static void startGame() {
    toMainMenu();
    startFreeGame();
    // The player is party element 0, which the load test later checks is still the same object.
    player = (Kingdom) GameEngine.party.elementAt(0);
  }

  @Test
  public void a_saveThenChangeThenLoadRestores() throws Exception {
    node = (Coord3) GameEngine.coords.elementAt(GameEngine.coords.size() - 1);
    // Fixed values (12345 gold, 678 troops, the last coordinate) give the load something exact to
    // compare against.
    city = giveSavedState(player, 12345, 678, node);
    GameEngine.year = 2;
    GameEngine.month = 7;
    short map = GameEngine.renderer.mapId;

    saveInSlot(0);
    // Slot n is kept in record n + 1, which the third test relies on when it writes record 2 and
    // loads slot 1.
    RecordStore rs = RecordStore.openRecordStore("rm", false);
    assertTrue(rs.getRecordSize(1) > 1);
    // the state record keeps the 1 the new store was given
    assertEquals(1, new DataInputStream(new ByteArrayInputStream(rs.getRecord(7))).readInt());
    rs.closeRecordStore();

    player.gold = 1;
    player.troops = 2;
    Coord3 other = (Coord3) GameEngine.coords.elementAt(0);
    player.moveTo(other.x, other.y);
    player.ownedCities.removeAllElements();
    city.profile.ownerId = 7;
    GameEngine.year = 5;
    GameEngine.month = 11;
    GameCanvas.mapId = (short) (map + 1);

    press(POUND);
    press(DOWN);
    press(FIRE);
    assertTrue(waitFor(43, 2000));
    // The load list opens with the cursor on slot 0, so UP from slot 1 returns to the saved slot.
    assertEquals(0, GameEngine.cursorIndex);
    press(DOWN);
    press(FIRE); // slot 2 is empty: ignored
    assertEquals(43, GameCanvas.screenState);
    press(UP);
    press(FIRE);
    assertTrue(waitFor(27, 10000));
    assertEquals(28, GameCanvas.previousScreenState);

    // assertSame shows loading writes into the existing Kingdom instead of replacing party element
    // 0.
    assertSame(player, GameEngine.party.elementAt(0));
    assertEquals(12345, player.gold);
    assertEquals(678, player.troops);
    assertEquals(node.x, player.displayX);
    assertEquals(node.y, player.displayY);
    assertEquals(node.x, player.currentNode.x);
    assertEquals(node.y, player.currentNode.y);
    // The load leaves exactly one owned city, the one given before saving, with its owner set back
    // to the player.
    assertEquals(1, player.ownedCities.size());
    CityMap owned = (CityMap) player.ownedCities.elementAt(0);
    assertEquals(city.cityIndex, owned.cityIndex);
    assertEquals(player.kingdomId, owned.profile.ownerId);
    assertEquals(2, GameEngine.year);
    assertEquals(7, GameEngine.month);
    assertEquals(map, GameEngine.renderer.mapId);
  }

  @Test
  public void b_quitToTitle() {
    openSystemMenu();
    press(DOWN);
    press(DOWN);
    press(DOWN);
    press(FIRE);
    assertTrue(waitFor(14, 2000));
    assertTrue(waitFor(3, 15000));
    press(LEFT);
    press(FIRE); // the title menu works again: item 0 opens the load list
    assertTrue(waitFor(5, 2000));
  }

  @Test
  public void c_aSlotCutShortDoesNotLoad() throws Exception {
    RecordStore rs = RecordStore.openRecordStore("rm", false);
    byte[] cut = new byte[12];
    // Only the first 12 bytes of a valid save are kept, so the record starts correctly but ends
    // early, and loadSlot(1) returns false.
    System.arraycopy(rs.getRecord(1), 0, cut, 0, cut.length);
    rs.setRecord(2, cut, 0, cut.length);
    rs.closeRecordStore();
    assertFalse(Drawer.loadSlot(1));
  }
}
