import javax.microedition.lcdui.Image;

public class Drawer
{
  static Image[] images;
  public static Unit[] cardTypes2;
  static Image[] iconImages;
  static Image[] cardImages;
  static int visibleCount;
  static int highlightInset;
  static int rowOffset;
  static short panelWidth;
  static short panelHeight;
  static short panelX;
  static short panelY;
  static short innerX;
  static short innerWidth;
  public static Panel[] armies;
  /**
   * The value is narrowed to byte, so the font height must stay under 128.
   */
  static final byte fontHeight = (byte)textFont.getHeight();
  /**
   * This is the width of one CJK glyph. Titles are centred as glyph count × this width, which
   * assumes every glyph in them is this wide.
   */
  static final byte charWidth = (byte)textFont.charWidth('正');
  /**
   * One list row is the font height plus 2 px.
   */
  static final byte rowHeight = (byte)(fontHeight + 2);
  /**
   * These are parallel per-slot arrays, indexed by slot number (row + scrollOffset).
   */
  static byte[] recordFirstBytes = new byte[recordCount];
  static byte[] recordFlags = new byte[recordCount];
  static byte[] buffer = new byte[recordCount];
  static byte[][] recordPairs = new byte[recordCount][2];

  static short scrollOffset;
  static String[] messages = { "主公又來抓炮灰了？", "小女子只賣卡片不賣身，主公請自重！" };
  static String resPrefix = "rm";

  public static void drawCityInfo()
  {
    int value = 0;
    drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
    fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4);
    fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4), innerWidth, 43);
    // Subtracting four glyph widths and halving centres the four-character title horizontally.
    // Vertically it is centred in the title bar image.
    drawText("城池資訊", panelX + (panelWidth - charWidth * 4) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
    for (int stat = 0; stat < 4; stat++)
    {
      int rowShift;
      if (stat > 1) {
        rowShift = 15;
      } else {
        rowShift = 0;
      }
      switch (stat)
      {
        case 0:
          // With id -1 every stat shows 0 and stats is not read.
          if (Game.selectedPlace.id == -1) {
            value = 0;
          } else {
            value = Game.selectedPlace.stats.value;
          }
          break;
        case 1:
          if (Game.selectedPlace.id == -1)
          {
            value = 0;
          }
          else
          {
            // Reading this stat recomputes the attack value and stores it back into the place's
            // stats, so drawing the panel also changes that field.
            Game.selectedPlace.stats.attackPower = getPlayerAttack(Game.selectedPlace);
            value = Game.selectedPlace.stats.attackPower;
          }
          break;
        case 2:
          if (Game.selectedPlace.id == -1) {
            value = 0;
          } else {
            value = Game.selectedPlace.troops;
          }
          break;
        case 3:
          if (Game.selectedPlace.id == -1) {
            value = 0;
          } else {
            value = Game.selectedPlace.stats.defense;
          }
          break;
      }
      // Sprite strip pattern: clip to one frame, then draw the whole strip shifted up so the
      // wanted frame lands in the clip. Stat n shows frame n + 1 of five, so frame 0 is never used
      // here. The stats form a 2×2 grid: 79 px per column, and 15 px lower for the second row.
      GameCanvas.graphics.setClip(innerX + 4 + stat % 2 * 79, panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 6 + rowShift, 
              images[8].getWidth(), images[8].getHeight() / 5);
      GameCanvas.graphics.drawImage(images[8], innerX + 4 + stat % 2 * 79, panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 6 + rowShift - images[8].getHeight() / 5 * (stat + 1), 0);
      drawDigitsRight(value, innerX + 75 + stat % 2 * 81, panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 11 + rowShift, 0, images[1], GameCanvas.graphics);
    }
    int count;
    if (visibleCount < Game.cityList.size()) {
      count = visibleCount;
    } else {
      count = Game.cityList.size();
    }
    // count is the smaller of visibleCount and the list size. scrollOffset + count must not exceed
    // the list size, or elementAt throws.
    for (int row = 0; row < count; row++)
    {
      // The highlight goes on the selection's position relative to the scroll offset, so a
      // selection scrolled out of view gets no highlight.
      if (row == Game.selectedIndex - scrollOffset) {
        fillRectColored(innerX + highlightInset, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset, innerWidth - 6, fontHeight, 15179305);
      }
      CityMap city = (CityMap)Game.cityList.elementAt(row + scrollOffset);
      if (city.stackHeight != -1)
      {
        drawHalfFrameSprite(city.cityInfo.index, innerX + 29, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset, 0);
        GameCanvas.graphics.setClip(innerX + innerWidth - 42 - highlightInset, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset + (fontHeight - images[7].getHeight() / 4) / 2, 
                images[7].getWidth(), images[7].getHeight() / 4);
        // Four frames are stacked vertically. Power 3 selects the top frame and power 0 the
        // bottom, so power must stay within 0 to 3.
        GameCanvas.graphics.drawImage(images[7], innerX + innerWidth - 42 - highlightInset, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset - (3 - city.cityInfo.power) * images[7].getHeight() / 4 + (fontHeight - images[7].getHeight() / 4) / 2, 0);
        GameCanvas.graphics.setClip(3 + innerX, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset + (fontHeight - images[19].getHeight() / 7) / 2, images[19].getWidth(), 
                images[19].getHeight() / 7);
        GameCanvas.graphics.drawImage(images[19], 3 + innerX, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset - city.cityInfo.tier * 12 + (fontHeight - images[19].getHeight() / 7) / 2, 0);
      }
      else
      {
        drawHalfFrameSprite(city.label, innerX + 29, panelY + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset, 0);
      }
      GameCanvas.graphics.setClip(innerX + innerWidth - 14 - highlightInset, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset + (fontHeight - images[9].getHeight() / 3) / 2, 
              images[9].getWidth(), images[9].getHeight() / 3);
      // images[9] has three frames, so frameIndex must be 0 to 2.
      GameCanvas.graphics.drawImage(images[9], innerX + innerWidth - 14 - highlightInset, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + rowOffset - city.frameIndex * images[9].getHeight() / 3 + (fontHeight - images[9].getHeight() / 3) / 2, 0);
      // blinking scroll arrows above and below the list
      GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameCanvas.frameCounter / 3 % 2, 
              images[17].getWidth(), images[17].getHeight() / 2);
      GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameCanvas.frameCounter / 3 % 2, 0);
      // The bottom arrow is drawn shifted up by half the strip so its lower half shows. It moves
      // down while the top arrow moves up, because frameCounter / 3 % 2 flips between 0 and 1
      // every three frames. Both arrows are drawn inside the row loop, so an empty list shows no
      // arrows.
      GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - 43 - 4) - 5 + GameCanvas.frameCounter / 3 % 2, 
              images[17].getWidth(), images[17].getHeight() / 2);
      GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - 43 - 4) - 5 - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
    }
    drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
  }

  public static void drawSaveSlots()
  {
    String slotName = null;
    drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
    // States 43 and 5 show the loading title; any other state shows the saving title.
    drawText(GameCanvas.screenState == 43 || GameCanvas.screenState == 5 ? "讀取進度" : "存儲進度", panelX + (panelWidth - charWidth * 4) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
    for (int row = 0; row < visibleCount; row++)
    {
      if (row == Game.selectedIndex - scrollOffset) {
        // Slots are 48 px apart with 46 px boxes, leaving a 2 px gap.
        drawSelectedBox(panelX + highlightInset, panelY + 3 + images[22].getHeight() + 10 + row * 48 + rowOffset, innerWidth, 46);
      } else {
        fillLightRect(panelX + highlightInset, panelY + 3 + images[22].getHeight() + 10 + row * 48 + rowOffset, innerWidth, 46);
      }
      // an empty slot shows its number instead of the saved unit
      if ((recordFlags[row + scrollOffset] == -1) || (buffer[row + scrollOffset] == -1))
      {
        // Names exist for slots 0 to 5 only.
        switch (row + scrollOffset)
        {
          case 0:
            slotName = "一";
            break;
          case 1:
            slotName = "二";
            break;
          case 2:
            slotName = "三";
            break;
          case 3:
            slotName = "四";
            break;
          case 4:
            slotName = "五";
            break;
          case 5:
            slotName = "六";
        }
        drawText(new StringBuffer().append("存檔").append(slotName).toString(), panelX + highlightInset + 3 + 40 + 3 + (innerWidth - 40 - 3 - 3 * charWidth) / 2, 
                panelY + 3 + images[22].getHeight() + 10 + row * 48 + rowOffset + (46 - fontHeight) / 2, 0);
        drawColoredBox(panelX + highlightInset + 2, panelY + 3 + images[22].getHeight() + 10 + row * 48 + rowOffset + 2, 42, 42, 16153651);
      }
      else
      {
        // recordFlags holds an index into cardTypes2, and -1 there or in buffer marks an empty
        // slot.
        Unit card = cardTypes2[recordFlags[(row + scrollOffset)]];
        byte goldBits = buffer[(row + scrollOffset)];
        drawUnitCard(panelX + highlightInset, panelY + 3 + images[22].getHeight() + 10 + row * (cardImages[card.move].getHeight() + 6 + 2) + rowOffset, card, recordFirstBytes[(row + scrollOffset)], goldBits, recordPairs[(row + scrollOffset)][0], recordPairs[(row + scrollOffset)][1]);
      }
    }
    GameCanvas.graphics.setClip(panelX + (panelWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 5 - GameCanvas.frameCounter / 3 % 2, 
            images[17].getWidth(), images[17].getHeight() / 2);
    GameCanvas.graphics.drawImage(images[17], panelX + (panelWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 5 - GameCanvas.frameCounter / 3 % 2, 0);
    GameCanvas.graphics.setClip(panelX + (panelWidth - images[17].getWidth()) / 2, panelY + panelHeight - 8 + GameCanvas.frameCounter / 3 % 2, 
            images[17].getWidth(), images[17].getHeight() / 2);
    GameCanvas.graphics.drawImage(images[17], panelX + (panelWidth - images[17].getWidth()) / 2, panelY + panelHeight - 8 - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
    drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
  }

  public static void drawCardShop()
  {
    drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
    drawText("卡片屋", panelX + (panelWidth - charWidth * 3) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
    fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, cardImages[26].getHeight() + 12);
    fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4 + (cardImages[26].getHeight() + 12) + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (cardImages[26].getHeight() + 12));
    GameCanvas.graphics.setClip(panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
    GameCanvas.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), 0);
    // Resets the clip to the full 240×320 screen so the box and portrait below are not cut to the
    // image just drawn.
    GameCanvas.graphics.setClip(0, 0, 240, 320);
    drawColoredBox(innerX + 3, panelY + 3 + images[22].getHeight() + 9, cardImages[26].getWidth() + 2, cardImages[26].getHeight() + 2, 16484933);
    drawImage(cardImages[26], innerX + 4, panelY + 3 + images[22].getHeight() + 10);
    drawWrappedText(innerWidth - 6 - cardImages[26].getWidth() - 3, cardImages[26].getHeight(), messages[1], innerX + 3 + cardImages[26].getWidth() + 3, panelY + 3 + images[22].getHeight() + 9, 0, 0);
    for (int option = 0; option < 2; option++)
    {
      // Only the selected option gets the highlight bar; both labels are redrawn on every pass.
      if (option == Game.selectedIndex) {
        fillRectColored(innerX + highlightInset, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + option * rowHeight + rowOffset, innerWidth - 8, rowHeight, 15179305);
      }
      drawText("購買卡片", innerX + highlightInset + 10, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + rowOffset + 1, 0);
      drawText("賣出卡片", innerX + highlightInset + 10, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + rowHeight + rowOffset + 1, 0);
    }
    int amount = 0;
    // This uses the same 2×2 layout as the city stats, here with 76 px per column and 16 px per
    // row.
    for (int stat = 0; stat < 4; stat++)
    {
      int rowShift;
      if (stat > 1) {
        rowShift = 16;
      } else {
        rowShift = 0;
      }
      switch (stat)
      {
        case 0:
          amount = Game.currentUnit.gold;
          break;
        case 1:
          amount = Game.currentUnit.food;
          break;
        case 2:
          amount = Game.currentUnit.officers.size();
          break;
        case 3:
          amount = Game.currentUnit.troopSlots.size();
        }
      drawDigitsRight(amount, panelX + 3 + 73 + stat % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + rowShift, 0, images[1], GameCanvas.graphics);
    }
    drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
  }

  public static void drawCardList()
  {
    int count = 0;

    drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
    drawText(GameCanvas.screenState == 50 ? "購買卡片" : "賣出卡片", panelX + (panelWidth - charWidth * 4) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
    GameCanvas.graphics.setClip(panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
    GameCanvas.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), 0);
    fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - rowHeight);
    fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - rowHeight + 4, innerWidth, rowHeight);
    // state 50 lists the shop's cards, otherwise the player's own cards
    if (GameCanvas.screenState == 50) {
      count = visibleCount < Game.cardPool.size() ? visibleCount : Game.cardPool.size();
    } else {
      count = visibleCount < Game.currentUnit.officers.size() ? visibleCount : Game.currentUnit.officers.size();
    }
    for (int row = 0; row < count; row++)
    {
      // The card comes from the same list chosen above by screenState, so the index needs
      // scrollOffset + count to stay within that list.
      ItemInfo card = GameCanvas.screenState == 50 ? (ItemInfo)Game.cardPool.elementAt(row + scrollOffset) : (ItemInfo)Game.currentUnit.officers.elementAt(row + scrollOffset);
      if (row == Game.selectedIndex - scrollOffset)
      {
        fillRectColored(innerX + highlightInset, panelY + 3 + images[22].getHeight() + 4 + row * rowHeight + rowOffset, innerWidth - 8, rowHeight, 15179305);
        // Only the selected card's description is shown, in the strip below the list.
        drawWrappedText(innerWidth - 4, rowHeight, card.description, innerX + 2, panelY + panelHeight - 3 - images[26].getHeight() - 4 - rowHeight + 1, 1, 0);
      }
      drawText(card.title, innerX + panelWidth * 13 / 100, panelY + 3 + images[22].getHeight() + 4 + row * rowHeight + rowOffset + 1, 0);
      GameCanvas.graphics.setClip(innerX + 55 * innerWidth / 100, panelY + 3 + images[22].getHeight() + 4 + row * rowHeight + rowOffset + (fontHeight - images[13].getHeight()) / 2, 
              images[13].getWidth(), images[13].getHeight());
      // The price drawn after this icon is power in state 50. Otherwise it is power / 2, rounded
      // down, so 75 sells for 37.
      GameCanvas.graphics.drawImage(images[13], innerX + 55 * innerWidth / 100, panelY + 3 + images[22].getHeight() + 4 + row * rowHeight + rowOffset + (fontHeight - images[13].getHeight()) / 2, 0);
      // selling pays half the price
      drawDigitsRight(GameCanvas.screenState == 50 ? card.power : card.power / 2, innerX + 55 * innerWidth / 100 + 45, panelY + 3 + images[22].getHeight() + 4 + row * rowHeight + 5 + rowOffset + (fontHeight - images[13].getHeight()) / 2, 0, images[1], GameCanvas.graphics);
    }
    int amount = 0;
    for (int stat = 0; stat < 4; stat++)
    {
      int rowShift;
      if (stat > 1) {
        rowShift = 16;
      } else {
        rowShift = 0;
      }
      switch (stat)
      {
        case 0:
          amount = Game.currentUnit.gold;
          break;
        case 1:
          amount = Game.currentUnit.food;
          break;
        case 2:
          amount = Game.currentUnit.officers.size();
          break;
        case 3:
          amount = Game.currentUnit.troopSlots.size();
        }
      drawDigitsRight(amount, panelX + 3 + 73 + stat % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + rowShift, 0, images[1], GameCanvas.graphics);
    }
    drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
  }

  public static void drawNoSpaceNotice()
  {
    // The notice sits 128 px below the panel top and is two font heights plus 8 px tall, so a 16
    // px font gives 40 px.
    drawFramedPanel(panelX, panelY + 128, panelWidth, 2 * fontHeight + 8, false);
    fillLightRect(innerX, panelY + 3 + 4 + 128, innerWidth, 2 * fontHeight - 6);
    drawText("空間不足", innerX + (innerWidth - charWidth * 4) / 2, panelY + 4 + 128 + (2 * fontHeight - 6 - fontHeight) / 2, 0);
  }

  public static void drawNoMoneyNotice()
  {
    drawFramedPanel(panelX, panelY + 128, panelWidth, 2 * fontHeight + 8, false);
    fillLightRect(innerX, panelY + 3 + 4 + 128, innerWidth, 2 * fontHeight - 6);
    drawText("金錢不足", innerX + (innerWidth - charWidth * 4) / 2, panelY + 4 + 128 + (2 * fontHeight - 6 - fontHeight) / 2, 0);
  }

  public static void drawBlankScreen()
  {
  }

  public static void drawMainMenu()
  {
    int spacing = 2;
    int lift = 10;
    GameCanvas.graphics.setColor(0);
    // Clears the fixed 240×320 screen before the background is drawn.
    GameCanvas.graphics.fillRect(0, 0, 240, 320);
    GameCanvas.graphics.drawImage(iconImages[2], 0, 0, 0);
    Scene.renderScene();
    // States 140 and 141 show the scene without the icon row.
    if ((GameCanvas.screenState != 140) && (GameCanvas.screenState != 141)) {
      // seven icons cut from one strip; the selected one is drawn raised
      for (int slot = 0; slot < 7; slot++)
      {
        // The selected icon sits lift (10 px) higher than the rest.
        if (slot == Game.selectedSlot)
        {
          // The clip starts at slot × (frame width + spacing), but the strip starts only slot ×
          // spacing in, so frame "slot" lands inside the clip. With a 210 px strip, frames are 30
          // px, the row is 222 px wide and starts at x 9. Slot 2 then clips from x 73 and draws
          // the strip from x 13.
          GameCanvas.graphics.setClip(120 - (iconImages[0].getWidth() + spacing * 6) / 2 + slot * (iconImages[0].getWidth() / 7 + spacing) + 0, 320 - iconImages[0].getHeight() - lift - 10, 
                  iconImages[0].getWidth() / 7, iconImages[0].getHeight());
          GameCanvas.graphics.drawImage(iconImages[0], 120 - (iconImages[0].getWidth() + spacing * 6) / 2 + slot * spacing + 0, 320 - iconImages[0].getHeight() - lift - 10, 0);
        }
        else
        {
          GameCanvas.graphics.setClip(120 - (iconImages[0].getWidth() + spacing * 6) / 2 + slot * (iconImages[0].getWidth() / 7 + spacing) + 0, 320 - iconImages[0].getHeight() - 10, 
                  iconImages[0].getWidth() / 7, iconImages[0].getHeight());
          GameCanvas.graphics.drawImage(iconImages[0], 120 - (iconImages[0].getWidth() + spacing * 6) / 2 + slot * spacing + 0, 320 - iconImages[0].getHeight() - 10, 0);
        }
      }
    }
  }
}
