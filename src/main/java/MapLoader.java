/*
 * Reads a binary map resource with a DataInputStream in a fixed order: image ids, grid size,
 * tiles, blocked cells, objects, frame table, sprite part lists and city points. The read order
 * must match the file exactly, because nothing in the stream marks where fields begin. Results go
 * into this loader's fields and into static tables on MapObject and GameEngine.drawOrder, so every
 * MapObject draws from the most recently loaded map. Any exception is printed and ends loading,
 * which leaves later fields as they were and leaves the stream open.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class MapLoader {
  public short pixelWidth;
  public short pixelHeight;
  public byte columns;
  public byte rows;

  public short[][] tiles;
  public boolean[] passable;
  public CityMap[] points;
  public MapObject[] objects;
  public static byte tileSheetIndex = 0;
  public static byte tileSheetImageId = 0;

  public MapLoader() {
  }

  public MapLoader(String path, short mapId) {
    load(path, mapId);
  }

  public void load(String path, short mapId) {
    DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(path));
    try {
      byte imageCount = in.readByte();
      tileSheetIndex = in.readByte();
      // Images are stored by their position in the list, not by id. Ids of 90 and above, other
      // than 99, leave a null slot.
      MapObject.images = new Image[imageCount];
      int idx;
      for (idx = 0; idx < imageCount; ++idx) {
        byte imageId = in.readByte();
        // The image id at tileSheetIndex is kept for later lookup.
        if (idx == tileSheetIndex) {
          tileSheetImageId = imageId;
        }
        // ids from 90 on, except 99, have no image file
        if (imageId < 90 || imageId == 99) {
          MapObject.images[idx] = this.loadImage("/mapImg/" + (imageId) + ".png");
        }
      }
      this.columns = in.readByte();
      this.rows = in.readByte();  
      // Tiles are 24 px squares, so 10 columns give a map 240 px wide.
      this.pixelWidth = (short) (this.columns * 24);
      this.pixelHeight = (short) (this.rows * 24);
      // Tiles are indexed [row][column] and are read row by row.
      this.tiles = new short[this.rows][this.columns];
      for (idx = 0; idx < this.tiles.length; ++idx) {
        for (int col = 0; col < this.tiles[idx].length; ++col) {
          this.tiles[idx][col] = in.readShort();
        }
      }
      // Cells are stored in a flat array at y * columns + x, so cell (3, 2) on a 10-column map is
      // index 23. Every cell is passable unless it is listed as blocked below.
      this.passable = new boolean[this.rows * this.columns];
      for (idx = 0; idx < this.passable.length; ++idx) {
        this.passable[idx] = true;
      }
      short blockedCount = in.readShort();
      for (idx = 0; idx < blockedCount; ++idx) {
        byte x = in.readByte();
        byte y = in.readByte();
        this.passable[(y * this.columns) + x] = false;
      }
      this.objects = null;
      System.gc();
      short objectCount = in.readShort();
      this.objects = new MapObject[objectCount];
      for (idx = 0; idx < objectCount; ++idx) {
        // Java evaluates the arguments left to right, so the three shorts arrive as the sprite
        // index, gridX and gridY in stream order.
        this.objects[idx] = new MapObject(in.readShort(), in.readShort(), in.readShort());
      }
      short frameCount = in.readShort();
      // Each frame row holds 5 shorts in the order MapObject.draw reads them: image index, x and y
      // draw offsets, width and height.
      MapObject.frameInfo = new short[frameCount][5];
      for (idx = 0; idx < frameCount; ++idx) {
        for (int field = 0; field < 5; ++field) {
          MapObject.frameInfo[idx][field] = in.readShort();
        }
      }
      short spriteCount = in.readShort();
      MapObject.spriteParts = new short[spriteCount][];
      for (idx = 0; idx < spriteCount; ++idx) {
        short partCount = in.readShort();
        // Each part takes 3 shorts: a frame-table row, then the x and y offsets from the tile
        // centre.
        MapObject.spriteParts[idx] = new short[partCount * 3];
        for (int part = 0; part < partCount; ++part) {
          MapObject.spriteParts[idx][(part * 3)] = in.readShort();
          MapObject.spriteParts[idx][(part * 3) + 1] = in.readShort();
          MapObject.spriteParts[idx][(part * 3) + 2] = in.readShort();
        }
      }
      // This byte is read only to advance the stream, and its value is not used.
      in.readByte();
      byte cityCount = in.readByte();
      if (this.points != null) {
        for (idx = 0; idx < this.points.length; ++idx) {
          this.points[idx] = null;
        }
        this.points = null;
      }
      this.points = new CityMap[cityCount];
      for (idx = 0; idx < this.points.length; ++idx) {
        this.points[idx] = new CityMap();
        this.points[idx].nodeId = in.readShort();
        this.points[idx].posX = in.readByte();
        this.points[idx].posY = in.readByte();
        // tile coordinates to pixel centre
        this.points[idx].posX = (short) (this.points[idx].posX * 24 + 12);
        this.points[idx].posY = (short) (this.points[idx].posY * 24 + 12);
      }
      in.readByte();
      // drawOrder gets one slot for each city and each object, plus 5 spare slots.
      GameEngine.drawOrder = new int[cityCount + objectCount + 5];
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when the image cannot be read, which leaves that images slot null.
   */
  private Image loadImage(String path) {
    Image image = null;
    try {
      image = Image.createImage(path);
      return image;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return image;
  }
}
