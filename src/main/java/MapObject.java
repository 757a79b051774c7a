/*
 * Represents a map decoration placed on the 24 px grid. draw walks the object's part list, looks
 * up each part's row in the shared frame table, positions the part around the tile centre, and
 * skips it if it lies outside the 240x320 view at Kingdom.mapOffsetX/Y. The part fields are
 * scratch values overwritten for each part.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MapObject {
  public static Image[] images;
  public static short[][] frameInfo;
  public static short[][] spriteParts;
  int spriteIndex;
  int gridX;
  int gridY;
  int infoIndex;
  int partX;
  int partY;
  int imageIndex;
  int drawOffsetX;
  int drawOffsetY;
  int partWidth;
  int partHeight;
  int screenX;
  int screenY;

  MapObject(short spriteIndex, int gridX, int gridY) {
    this.gridX = gridX;
    this.gridY = gridY;
    this.spriteIndex = spriteIndex;
  }

  public void draw(Graphics g) {
    for (int i = 0; i < spriteParts[spriteIndex].length / 3; ++i) {
      infoIndex = spriteParts[spriteIndex][(i * 3)];
      partX = spriteParts[spriteIndex][(i * 3) + 1];
      partY = spriteParts[spriteIndex][(i * 3) + 2];
      imageIndex = frameInfo[infoIndex][0];
      drawOffsetX = frameInfo[infoIndex][1];
      drawOffsetY = frameInfo[infoIndex][2];
      partWidth = frameInfo[infoIndex][3];
      partHeight = frameInfo[infoIndex][4];
      // Centres the part on the tile and then applies its offset. gridX 3, width 20 and partX 4
      // give 72 - 10 + 4 + 12 = 78.
      screenX = (gridX * 24) - partWidth / 2 + partX + 12;
      screenY = (gridY * 24) - partHeight / 2 + partY + 12;
      // The view is widened by one part size on each side, so parts that only partly overlap the
      // screen are still drawn.
      if (screenX > Kingdom.mapOffsetX - partWidth && screenX < (Kingdom.mapOffsetX + 240 + partWidth) && screenY > Kingdom.mapOffsetY - partHeight && screenY < (Kingdom.mapOffsetY + 320 + partHeight)) {
        g.setClip(screenX - Kingdom.mapOffsetX, screenY - Kingdom.mapOffsetY, partWidth, partHeight);
        // The sheet is shifted by the draw offsets so the clip window shows only this frame's
        // rectangle of the image.
        g.drawImage(images[imageIndex], screenX - Kingdom.mapOffsetX - drawOffsetX, (screenY - Kingdom.mapOffsetY) - drawOffsetY, 0);
      }
    }
  }
}
