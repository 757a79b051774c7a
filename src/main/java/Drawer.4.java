import javax.microedition.lcdui.Image;

/**
 * Static drawing helpers that all paint onto MainCanvas.graphics. Sprite sheets are stacked
 * vertically. A frame is picked by clipping to one frame's height and drawing the whole image
 * shifted up by the frame index times that height.
 */
public class Drawer 
{
	static Image[] images;
	static Image[] iconImages;
	static Image[] cardImages;

	/**
	 * Font metrics are cast to byte, so a height or width above 127 would wrap to a negative
	 * value.
	 */
	static final byte fontHeight = (byte)textFont.getHeight();
	static final byte charWidth = (byte)textFont.charWidth('正');
	/**
	 * One text line plus 2 pixels of spacing. List rows, highlight bars and the target panel
	 * height all depend on it.
	 */
	static final byte rowHeight = (byte)(fontHeight + 2);
	static int rowOffsetY;
	
	static int visibleCount;
	static int highlightInset;
	static short scrollOffset;

	static final byte pad = 3;
	static short panelWidth;
	static short panelHeight;
	static short panelX;
	static short panelY;
	static short innerX;
	static short innerWidth;

	static String[] messages = { "主公又來抓炮灰了？", "小女子只賣卡片不賣身，主公請自重！" };




	public static void drawCityPick()
    {
        final int cityCount = 4;
        int value = 0;

        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);

        // The list area's height is what remains after the padding, the title bar (images[22]),
        // the 4-pixel gaps and the 43-pixel stats strip below it. The same expression reappears in
        // every y coordinate below and must change with it.
        fillLightRect(
            innerX,
            panelY + pad + images[22].getHeight() + 4,
            innerWidth,
            panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4
        );

        // The stats strip is 43 pixels high and starts 4 pixels below the list area.
        fillLightRect(
            innerX,
            panelY + pad + images[22].getHeight() + 4 + 4 +
                (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4),
            innerWidth,
            43
        );

        // charWidth * 6 is the width of the six-character title. Centring assumes every glyph is
        // as wide as '正'.
        drawText(
            "選擇己方城市",
            panelX + (panelWidth - charWidth * 6) / 2,
            panelY + pad + (images[22].getHeight() - fontHeight) / 2,
            0
        );

        // four stat icons with their values, two per row
        for (int i = 0; i < cityCount; i++)
        {
            // Stats 2 and 3 go on a second row 15 pixels lower, and i % 2 picks the column.
            int rowOffset = (i > 1) ? 15 : 0;

            switch (i)
            {
                case 0:
                    // The lord fields are read only when ownerId is not -1. An unowned city shows
                    // 0 for all four stats.
                    value = (GameState.selectedCity.ownerId == -1)? 0 : GameState.selectedCity.lord.troops;
                    break;
                case 1:
                    value = (GameState.selectedCity.ownerId == -1)? 0 : GameState.selectedCity.lord.provisions;
                    break;
                case 2:
                    value = (GameState.selectedCity.ownerId == -1)? 0 : getIncome(GameState.selectedCity);
                    break;
                case 3:
                    value = (GameState.selectedCity.ownerId == -1)? 0 : GameState.selectedCity.lord.morale;
                    break;
                default:
                    break;
            }

            MainCanvas.graphics.setClip(
                innerX + 4 + (i % 2) * 79,
                panelY + pad + images[22].getHeight() + 4 + 4 +
                    (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset,
                images[8].getWidth(),
                images[8].getHeight() / 5
            );

            // images[8] holds five stacked icons and frame i + 1 is shown. Frame 0 is never used
            // here, and stats 0 to 3 map to frames 1 to 4.
            MainCanvas.graphics.drawImage(
                images[8],
                innerX + 4 + (i % 2) * 79,
                panelY + pad + images[22].getHeight() + 4 + 4 +
                    (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset -
                    (images[8].getHeight() / 5) * (i + 1),
                0
            );

            drawDigitsRight(
                value,
                innerX + 75 + (i % 2) * 81,
                panelY + pad + images[22].getHeight() + 4 + 4 +
                    (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 11 + rowOffset,
                0,
                images[1],
                MainCanvas.graphics
            );
        }

  
        // At most visibleCount rows are shown.
        int drawCount = (visibleCount < GameState.currentUnit.cityList.size()) ? visibleCount : GameState.currentUnit.cityList.size();
        for (int i = 0; i < drawCount; i++)
        {
      
            // selectedIndex counts from the start of cityList while i counts visible rows, so
            // subtracting scrollOffset finds the highlighted row. No row is highlighted when the
            // difference falls outside 0 to drawCount - 1.
            if (i == GameState.selectedIndex - scrollOffset)
            {
                fillRectColored(
                    innerX + highlightInset,
                    panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY,
                    innerWidth - 8,
                    rowHeight,
                    0xE79E29
                );
            }

           
            // i + scrollOffset must stay below cityList.size(). drawCount caps only at the list
            // size, so scrollOffset plus drawCount must not exceed it.
            CityMap targetCity = (CityMap)GameState.currentUnit.cityList.elementAt(i + scrollOffset);
            if(targetCity.ownerId != -1)
            {

                drawText(
                    targetCity.lord.name,
                    innerX + 29,
                    panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY + 1,
                    0
                );

                MainCanvas.graphics.setClip(
                    innerX + innerWidth - 42 - 4,
                    panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY + (rowHeight - (images[7].getHeight() / 4)) / 2,
                    images[7].getWidth(),
                    images[7].getHeight() / 4
                );

                // images[7] has four frames ordered highest rank first: rank 3 shows frame 0 and
                // rank 0 shows frame 3.
                MainCanvas.graphics.drawImage(
                    images[7],
                    innerX + innerWidth - 42 - 4,
                    panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY -
                        (3 - targetCity.lord.rank) * images[7].getHeight() / 4 +
                        ((rowHeight - images[7].getHeight() / 4) / 2),
                    0
                );
            }
            else   computeSlope(targetCity.level, innerX + 29, panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY + 1, 0);

            MainCanvas.graphics.setClip(
                innerX + innerWidth - 14 - 4,
                panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY + (rowHeight - images[9].getHeight() / 3) / 2,
                images[9].getWidth(),
                images[9].getHeight() / 3
            );

            // images[9] has three frames, selected directly by status from 0 to 2.
            MainCanvas.graphics.drawImage(
                images[9],
                innerX + innerWidth - 14 - 4,
                panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY - (targetCity.status * images[9].getHeight() / 3) + (rowHeight - images[9].getHeight() / 3) / 2,
                0
            );

            // blinking scroll arrows above and below the list
            MainCanvas.graphics.setClip(
                innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + pad + 3 + images[22].getHeight() + 4 + 5 - ((MainCanvas.frameCounter / 3) % 2), 
                images[17].getWidth(),
                images[17].getHeight() / 2
            );

            // (frameCounter / 3) % 2 flips between 0 and 1 every three frames. This nudges the top
            // arrow up and the bottom arrow down by one pixel. The top arrow shows the first half
            // of images[17].
            MainCanvas.graphics.drawImage(
                images[17],
                innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + pad + 3 + images[22].getHeight() + 4 + 5 - ((MainCanvas.frameCounter / 3) % 2),
                0
            );

            MainCanvas.graphics.setClip(
                innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + pad + images[22].getHeight() + 4 + (panelHeight - 2 * pad - 4 - images[22].getHeight() - 8 - 43 - 4) - 5 + ((MainCanvas.frameCounter / 3) % 2),
                images[17].getWidth(),
                images[17].getHeight() / 2
            );

            // The bottom arrow is shifted up by half the image to show the second half of
            // images[17]. Because the arrows sit inside the row loop, they are repainted once per
            // visible row and not drawn at all for an empty list.
            MainCanvas.graphics.drawImage(
                images[17],
                innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + pad + images[22].getHeight() + 4 + (panelHeight - 2 * pad - 4 - images[22].getHeight() - 8 - 43 - 4) - 5 - images[17].getHeight() / 2 + ((MainCanvas.frameCounter / 3) % 2),
                0
            );
           
        }

        // The ornament strip straddles the bottom edge, with half its height below the panel.
        drawEdgeOrnaments(
            panelX,
            panelY + panelHeight - images[48].getHeight() / 2,
            panelWidth
        );
    }
	

	public static void drawTargetPick() {
        final int padding = pad;

    
        // The panel grows with the number of targets. With a 16-pixel title bar, rowHeight 14 and
        // 3 targets, the inner height is 16 + 8 + 10 + 42 = 76 and the total is 82.
        int innerHeight = images[22].getHeight() + 8 + 10 + GameState.targets.size() * rowHeight;
        int totalHeight = padding * 2 + innerHeight;
        int totalWidth = panelWidth; 

        
        int panelXLoc = panelX;
        int panelYLoc = panelY;

    
        drawFramedPanel(panelXLoc, panelYLoc, totalWidth, totalHeight, true);

        fillLightRect(innerX, panelYLoc + padding + images[22].getHeight() + 4, innerWidth, 10 + GameState.targets.size() * rowHeight);

      
        drawText("選擇對象", panelXLoc + (totalWidth - charWidth * 4) / 2, panelYLoc + padding + (images[22].getHeight() - fontHeight) / 2, 0);

        // Every target is drawn without scrolling, so selectedIndex is compared directly and the
        // whole list has to fit in the panel.
        for (int i = 0; i < GameState.targets.size(); i++)
        {
      
            if (i == GameState.selectedIndex)
            {
                fillRectColored(innerX + highlightInset, panelYLoc + padding + images[22].getHeight() + 4 + i * rowHeight + rowOffsetY, innerWidth - 8, rowHeight, 0xE79E29);
            }
            // Entries of GameState.targets must be Kingdom objects, or the cast throws
            // ClassCastException.
            drawText(((Kingdom)GameState.targets.elementAt(i)).title, innerX + 30, panelYLoc + padding + images[22].getHeight() + 4 + i * rowHeight + (rowOffsetY + 1), 0);
        }
    }
   

	public static void drawEnemyPoolPick()
    {
        final int cityCount = 4;

        int value = 0;

        // 15179305 is 0xE79E29, the same highlight colour drawCityPick uses.
        final int rectColor = 15179305;       

        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);

        fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4, innerWidth,  panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4);

        fillLightRect(innerX, panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4), innerWidth, 43);

        drawText("選擇敵方城池", panelX + (panelWidth - charWidth * 6) / 2, panelY + pad + (images[22].getHeight() - fontHeight) / 2, 0);

        // four stat icons with their values, two per row
        for (int i = 0; i < cityCount; i++)
        {
            int rowOffset = (i > 1) ? 15 : 0;

            switch (i)
            {
                case 0:
                    value = (GameState.selectedCity.ownerId == -1)? 0 : GameState.selectedCity.lord.troops;
                    break;
                case 1:
                    value = (GameState.selectedCity.ownerId == -1)? 0 : GameState.selectedCity.lord.provisions;
                    break;
                case 2:
                    // Unlike drawCityPick, the third stat here is the city's gold rather than
                    // getIncome.
                    value = (GameState.selectedCity.ownerId == -1)? 0 : GameState.selectedCity.gold;
                    break;
                case 3:
                    value = (GameState.selectedCity.ownerId == -1)? 0 : GameState.selectedCity.lord.morale;
                    break;
                default:
                    break;
            }

            MainCanvas.graphics.setClip(
                innerX + 4 + (i % 2) * 79,
                panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset,
                images[8].getWidth(),
                images[8].getHeight() / 5
            );

            MainCanvas.graphics.drawImage(
                images[8],
                innerX + 4 + (i % 2) * 79,
                panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset -
                (images[8].getHeight() / 5) * (i + 1),
                0
            );

            drawDigitsRight(
                value,
                innerX + 75 + (i % 2) * 81,
                panelY + pad + images[22].getHeight() + 4 + 4 + (panelHeight - 2 * pad - images[22].getHeight() - 8 - 43 - 4) + 11 + rowOffset,
                0,
                images[1],
                MainCanvas.graphics
            );
        }

        int drawCount = (visibleCount < GameState.enemyPool.size()) ? visibleCount : GameState.enemyPool.size();

        for (int i = 0; i < drawCount; i++)
        {
            if (i == GameState.selectedIndex - scrollOffset)
            {
                fillRectColored(
                    innerX + highlightInset,
                    panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY,
                    innerWidth - 6,
                    rowHeight,
                    rectColor
                );
            }
           
            // Same bound rule as drawCityPick: i + scrollOffset must stay below enemyPool.size().
            CityMap targetCity = (CityMap)GameState.enemyPool.elementAt(i + scrollOffset);
            if(targetCity.ownerId != -1)
            {

                drawText(
                    targetCity.lord.name,
                    innerX + 29,
                    panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY + 1,
                    0
                );

                MainCanvas.graphics.setClip(
                    innerX + innerWidth - 42 - 2,
                    panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY + (rowHeight - (images[7].getHeight() / 4)) / 2,
                    images[7].getWidth(),
                    images[7].getHeight() / 4
                );

                MainCanvas.graphics.drawImage(
                    images[7],
                    innerX + innerWidth - 42 - 2,
                    panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY -
                        (3 - targetCity.lord.rank) * images[7].getHeight() / 4 +
                        ((rowHeight - images[7].getHeight() / 4) / 2),
                    0
                );

                MainCanvas.graphics.setClip(
                    3 + innerX,
                    panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY  + (rowHeight - (images[19].getHeight() / 7)) / 2,
                    images[19].getWidth(),
                    images[19].getHeight() / 7
                );

                // This assumes each faction frame is 12 pixels tall. drawUnitCard uses
                // images[19].getHeight() / 7 instead, and the two agree only when images[19] is 84
                // pixels high.
                MainCanvas.graphics.drawImage(
                    images[19],
                    3 + innerX,
                    panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY + ((rowHeight - (images[19].getHeight() / 7)) / 2) -
                        targetCity.lord.faction * 12,
                    0
                );
            }
            else   computeSlope(targetCity.level, innerX + 29, panelY + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY, 0);

            

            MainCanvas.graphics.setClip(
                innerX + innerWidth - 14 - 2,
                panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY + (rowHeight - (images[7].getHeight() / 4)) / 2,
                images[9].getWidth(),
                images[9].getHeight() / 3
            );

            MainCanvas.graphics.drawImage(
                images[9],
                innerX + innerWidth - 14 - 2,
                panelY + pad + images[22].getHeight() + 4 + 13 + i * rowHeight + rowOffsetY - (targetCity.status * images[9].getHeight() / 3) +
                    (rowHeight - images[7].getHeight() / 4) / 2,
                0
            );

            // blinking scroll arrows above and below the list
            MainCanvas.graphics.setClip(
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    panelY + pad + 3 + images[22].getHeight() + 4 + 5 - ((MainCanvas.frameCounter / 3) % 2), 
                    images[17].getWidth(),
                    images[17].getHeight() / 2
                );

                MainCanvas.graphics.drawImage(
                    images[17],
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    panelY + pad + 3 + images[22].getHeight() + 4 + 5 - ((MainCanvas.frameCounter / 3) % 2),
                    0
                );

                MainCanvas.graphics.setClip(
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    panelY + pad + images[22].getHeight() + 4 + (panelHeight - 2 * pad - 4 - images[22].getHeight() - 8 - 43 - 4) - 5 + ((MainCanvas.frameCounter / 3) % 2),
                    images[17].getWidth(),
                    images[17].getHeight() / 2
                );

                MainCanvas.graphics.drawImage(
                    images[17],
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    panelY + pad + images[22].getHeight() + 4 + (panelHeight - 2 * pad - 4 - images[22].getHeight() - 8 - 43 - 4) - 5 - images[17].getHeight() / 2 + ((MainCanvas.frameCounter / 3) % 2),
                    0
                );
           
        }
        drawEdgeOrnaments(
            panelX,
            panelY + panelHeight - images[48].getHeight() / 2,
            panelWidth
        );

    }



    public static void drawUnitCard(int x, int y, Unit unit, int barLevel, int cityIndex, int fAttack, int fDefense)
    {
        final int padding = 3;
        final int gap = 3;
        final int lineGap = 2;
        final int cityNameWidth = 107;
        final int iconGap = 13;
        final int zeroShift = 5;
        final int digitOffsetY = 3;
        final int defenseGap = 28;
        int offsetX = 0;

        final int innerX = x + padding;
        final int innerY = y + padding;

        // The coloured box starts one pixel before the portrait and is two pixels larger, leaving
        // a one-pixel frame around it.
        drawColoredBox(x + 2, y + 2, cardImages[unit.portraitIndex].getWidth() + 2, cardImages[unit.portraitIndex].getHeight() + 2, 0xF67C33);

        MainCanvas.graphics.setClip(innerX, innerY, cardImages[unit.portraitIndex].getWidth(), cardImages[unit.portraitIndex].getHeight());

        MainCanvas.graphics.drawImage(cardImages[unit.portraitIndex], innerX, innerY, 0);

        MainCanvas.graphics.setClip(innerX, innerY, images[19].getWidth(), images[19].getHeight() / 7);
        // The faction badge overlays the portrait's top-left corner, with unit.faction choosing
        // one of seven frames.
        MainCanvas.graphics.drawImage(images[19], innerX, innerY - unit.faction * images[19].getHeight() / 7, 0);

        
        // The city name is centred in a 107-pixel column to the right of the portrait. For
        // example, a three-character name with charWidth 12 starts (107 - 36) / 2 = 35 pixels into
        // that column.
        int centralX = innerX + cardImages[unit.portraitIndex].getWidth() + gap + (cityNameWidth - cityNames[cityIndex].length() * charWidth) / 2 + offsetX;
        drawText(cityNames[cityIndex], centralX, innerY, 0);

       
        MainCanvas.graphics.setClip(innerX + cardImages[unit.portraitIndex].getWidth() + gap + offsetX, innerY + fontHeight + lineGap, images[44].getWidth(),images[44].getHeight() / 2);
        // images[44] has two frames and barLevel selects one, so barLevel should be 0 or 1.
        MainCanvas.graphics.drawImage(images[44], innerX + cardImages[unit.portraitIndex].getWidth() + gap + offsetX, innerY + fontHeight + lineGap  - barLevel * images[44].getHeight() / 2, 0);

      
        // attack (i == 0) and defense (i == 1), single digits padded with a leading zero
        for (int i = 0; i < 2; i++)
        {
            MainCanvas.graphics.setClip(
                innerX + cardImages[unit.portraitIndex].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX,
                innerY + fontHeight + lineGap,
                images[43].getWidth(),
                images[43].getHeight() / 2
            );

            // The top half of images[43] is the attack icon and the bottom half is the defense
            // icon, drawn 28 pixels further right.
            MainCanvas.graphics.drawImage(
                images[43],
                innerX + cardImages[unit.portraitIndex].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX,
                innerY + fontHeight + lineGap - (i == 0 ? 0 : images[43].getHeight() / 2),
                0
            );

            if (i == 0)
            {
                // fAttack / 10 is 0 for every value from -9 to 9, because integer division
                // truncates toward zero. Those values get a 0 drawn zeroShift pixels to the left
                // of the number, so 7 shows as 07. Values of 10 and up are drawn alone.
                if ((fAttack / 10) <= 0)
                {
                    drawDigitsRight(0, innerX + cardImages[unit.portraitIndex].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) - zeroShift + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], MainCanvas.graphics);

                     drawDigitsRight(fAttack, innerX + cardImages[unit.portraitIndex].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], MainCanvas.graphics);
                }
                else
                {
                    drawDigitsRight(fAttack, innerX + cardImages[unit.portraitIndex].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], MainCanvas.graphics);
                   
                }
            }
            else
            {
                // Same leading-zero rule as attack, applied to fDefense.
                if ((fDefense / 10) <= 0)
                {
                   
                    drawDigitsRight(0, innerX + cardImages[unit.portraitIndex].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) - zeroShift + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], MainCanvas.graphics);
                    drawDigitsRight(fDefense, innerX + cardImages[unit.portraitIndex].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], MainCanvas.graphics);
                }
                else
                {
                    drawDigitsRight(fDefense, innerX + cardImages[unit.portraitIndex].getWidth() + gap + images[44].getWidth() + iconGap + (i == 0 ? 0 : defenseGap) + offsetX, innerY + fontHeight + lineGap + digitOffsetY, 0, images[1], MainCanvas.graphics);
                    
                }
            }
        }


        drawEdgeOrnaments(
            panelX,
            panelY + panelHeight - images[48].getHeight() / 2,
            panelWidth
        );
    }

}
