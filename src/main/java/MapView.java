import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Board renderer: holds the loaded map and draws its tile layer under the camera. Tile t >= 0 is
 * the 24 pixel cell t, row-major, of the tile sheet MapObject.images[MapLoader.tileSheetIndex]
 * (kept in tileSheet); t < 0 leaves the cell empty.
 */
public class MapView {
  MapLoader map;
  short mapId;
  short mapIndex;
  Object tileSheet;

  MapView(GameEngine engine) {
  }

  public void load(short mapId) {
    this.mapId = this.mapIndex = mapId;
    this.map = new MapLoader("/mapDat/" + mapId + ".map", mapId);
  }

  public void prepare() {
    this.tileSheet = MapObject.images[MapLoader.tileSheetIndex];
  }

  public void drawTiles(int x, int y) {
    Graphics g = GameCanvas.graphics;
    Image sheet = (Image) this.tileSheet;
    // Tiles per sheet row. A 240-pixel-wide sheet gives 10, so tile 13 sits at row 1, column 3.
    int perRow = sheet.getWidth() / 24;
    // Only cells overlapping the 240x320 view that starts at camera x, y are visited.
    for (int row = y / 24; row < this.map.rows && row * 24 < y + 320; ++row) {
      for (int col = x / 24; col < this.map.columns && col * 24 < x + 240; ++col) {
        short tile = this.map.tiles[row][col];
        if (tile >= 0) {
          g.setClip(col * 24 - x, row * 24 - y, 24, 24);
          // The clip is the cell, and the whole sheet is shifted so the tile's pixels land in it.
          // Tile 13 with 10 per row shifts the sheet 72 left and 24 up.
          g.drawImage(sheet, col * 24 - x - tile % perRow * 24, row * 24 - y - tile / perRow * 24, 0);
        }
      }
    }
  }
}
