import javax.microedition.lcdui.Image;

public class Drawer {

    public static void drawBattlePanel() {
        int rowY = 0;
        int rowX = 0;
        // The header strip is the title bar image height plus 5 pixels. Everything below it is
        // positioned from panelY + 6 + that height + 5.
        drawFramedPanel(panelX, panelY, panelWidth, images[22].getHeight() + 5, true);
        // Any battleType other than 0 shows the second title.
        drawText(GameEngine.battleType == 0 ? "遭遇戰" : "闖關", panelX + 20, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // Sprite sheets are clipped to one frame and shifted up by the frame index.
        GameCanvas.graphics.setClip(panelX + 25 + charWidth * 3, panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2, images[9].getWidth(), images[9].getHeight() / 3);
        // images[9] holds three frames. The target's iconFrame must be 0 to 2, or the clip window
        // shows nothing from the sheet.
        GameCanvas.graphics.drawImage(images[9], panelX + 25 + charWidth * 3, panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2 - GameEngine.currentUnit.target.iconFrame * images[9].getHeight() / 3, 0);
        // images[19] holds seven frames, selected by the rival's kingdomId, so that id must be 0
        // to 6.
        GameCanvas.graphics.setClip(panelX + panelWidth - 3 - 12 - images[19].getWidth(), panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2, images[19].getWidth(), images[19].getHeight() / 7);
        GameCanvas.graphics.drawImage(images[19], panelX + panelWidth - 3 - 12 - images[19].getWidth(), panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2 - Kingdom.rivalCity.kingdomId * images[19].getHeight() / 7, 0);
        // The next three images are centred horizontally and stacked with 5-pixel gaps. Each y
        // adds the heights of the images above it.
        GameCanvas.graphics.setClip(panelX + (panelWidth - images[46].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5, images[46].getWidth(), images[46].getHeight());
        GameCanvas.graphics.drawImage(images[46], panelX + (panelWidth - images[46].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5, 0);
        GameCanvas.graphics.setClip(panelX + (panelWidth - images[5].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + images[46].getHeight() + 5, images[5].getWidth(), images[5].getHeight());
        GameCanvas.graphics.drawImage(images[5], panelX + (panelWidth - images[5].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + images[46].getHeight() + 5, 0);
        GameCanvas.graphics.setClip(panelX + (panelWidth - images[45].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + images[46].getHeight() + 5 + images[5].getHeight() + 5, images[45].getWidth(), images[45].getHeight());
        GameCanvas.graphics.drawImage(images[45], panelX + (panelWidth - images[45].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + images[46].getHeight() + 5 + images[5].getHeight() + 5, 0);

        for (int side = 0; side < 2; ++side) {
            // Side 0 is the current unit and side 1 is the rival. images[40] has eight frames, so
            // each kingdomId must be 0 to 7.
            GameCanvas.graphics.setClip(panelX + (panelWidth - images[46].getWidth()) / 2 + (side == 0 ? 29 : 114), panelY + 6 + images[22].getHeight() + 5 + (side == 0 ? 3 : 143), images[40].getWidth(), images[40].getHeight() / 8);
            GameCanvas.graphics.drawImage(images[40], panelX + (panelWidth - images[46].getWidth()) / 2 + (side == 0 ? 29 : 114), panelY + 6 + images[22].getHeight() + 5 + (side == 0 ? 3 : 143) - (side == 0 ? GameEngine.currentUnit.kingdomId : Kingdom.rivalCity.kingdomId) * images[40].getHeight() / 8, 0);
            drawDigitsRight(side == 0 ? GameEngine.currentUnit.reinforceCount : Kingdom.rivalCity.reinforceCount, panelX + (panelWidth - images[46].getWidth()) / 2 + (side == 0 ? 119 : 104), panelY + 6 + images[22].getHeight() + 5 + (side == 0 ? 6 : 146), 0, images[1], GameCanvas.graphics);
        }

        // Slots 0 to 2 come from the current unit's battleReserve and slots 3 to 5 from the
        // rival's. Each reserve needs at least three elements, or elementAt throws. rowX and rowY
        // are set on reaching slot 3 and never reset, which relies on the ascending order. For
        // example, slot 4 lands 43 - 12 = 31 pixels right and 79 pixels down from slot 0's origin.
        for (int slot = 0; slot < 6; ++slot) {
            Unit unit;
            if (slot > 2) {
                rowY = 79;
                rowX = -12;
                unit = (Unit) Kingdom.rivalCity.battleReserve.elementAt(slot - 3);
            } else {
                unit = (Unit) GameEngine.currentUnit.battleReserve.elementAt(slot);
            }

            GameCanvas.graphics.setClip(panelX + (panelWidth - images[46].getWidth()) / 2 + 27 + slot % 3 * 43 + rowX, panelY + 6 + images[22].getHeight() + 5 + 19 + rowY, cardImages[unit.move].getWidth(), cardImages[unit.move].getHeight());
            GameCanvas.graphics.drawImage(cardImages[unit.move], panelX + (panelWidth - images[46].getWidth()) / 2 + 27 + slot % 3 * 43 + rowX, panelY + 6 + images[22].getHeight() + 5 + 19 + rowY, 0);
            // The x term centres a span half the sheet's width inside a 40-pixel card width.
            drawHalfFrameSprite(images[countDigits(unit.code)], panelX + (panelWidth - images[46].getWidth()) / 2 + 27 + slot % 3 * 43 + rowX + (40 - images[countDigits(unit.code)].getWidth() / 2) / 2, panelY + 6 + images[22].getHeight() + 5 + 19 + rowY + 3, unit.code);
        }

        // The win or lose badge is overlaid only in this screen state. Frame 0 of images[18] is
        // shown for a victory and frame 1 otherwise.
        if (GameCanvas.screenState == 118) {
            for (int side = 0; side < 2; ++side) {
                GameCanvas.graphics.setClip(panelX + (panelWidth - images[46].getWidth()) / 2 + (images[46].getWidth() - images[18].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + (side == 0 ? 20 : 100), images[18].getWidth(), images[18].getHeight() / 2);
                GameCanvas.graphics.drawImage(images[18], panelX + (panelWidth - images[46].getWidth()) / 2 + (images[46].getWidth() - images[18].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 + (side == 0 ? 20 : 100) - (side == 0 ? (GameEngine.currentUnit.victory ? 0 : 1) : (Kingdom.rivalCity.victory ? 0 : 1)) * images[18].getHeight() / 2, 0);
            }
        }
    }

    public static void drawSubtitlePanel(String text) {
        drawFramedPanel(panelX, panelY + 50, panelWidth, 29, false);
        // Centring assumes every character is charWidth wide. Text wider than the panel gets a
        // negative offset and starts left of it.
        drawText(text, panelX + (panelWidth - charWidth * text.length()) / 2, panelY + 3 + (23 - fontHeight) / 2 + 50, 0);
    }

    static short panelWidth;
    static short panelHeight;
    public static Unit[] cardTypes2;

    public static void drawHallPanel() {
        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
        drawText("聚賢莊", panelX + (panelWidth - charWidth * "聚賢莊".length()) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // The upper area is fixed at 52 pixels. The lower one takes what is left after the header,
        // footer image, 12 pixels of gaps and those 52.
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, 52);
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4 + 52 + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - 52);
        GameCanvas.graphics.setClip(panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
        GameCanvas.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), 0);
        // The clip is reset to the full 240x320 screen. Otherwise the following fills and text
        // would be cut to the footer image's rectangle.
        GameCanvas.graphics.setClip(0, 0, 240, 320);
        drawColoredBox(innerX + 3, panelY + 3 + images[22].getHeight() + 9, 42, 42, 16153651);
        // cardTypes2 needs an entry for every kingdomId the current unit can have.
        drawImage(cardImages[cardTypes2[GameEngine.currentUnit.kingdomId].move], innerX + 4, panelY + 3 + images[22].getHeight() + 10);
        drawWrappedText(innerWidth - 6 - 40 - 3, 40, noFriendsText[0], innerX + 3 + 40 + 3, panelY + 3 + images[22].getHeight() + 9, 0, 0);
        for (int row = 0; row < 2; row++) {
            // Only selectedIndex 0 or 1 gets the highlight bar. Any other value leaves both rows
            // plain.
            if (row == GameEngine.selectedIndex) {
                fillRectColored(innerX + highlightInset, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + row * rowHeight + rowOffset, innerWidth - 8, rowHeight, 15179305);
            }
            drawText("養生堂", innerX + highlightInset + 10, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + rowOffset + 1, 0);
            drawText("會試堂", innerX + highlightInset + 10, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + rowHeight + rowOffset + 1, 0);
        }

        int index = 0;
        int value = 0;
        // The four figures form a 2x2 grid. stat % 2 picks a column 76 pixels apart, and stat > 1
        // moves down 16 pixels. For example, stat 3 is drawn at +76 x and +16 y.
        for (int stat = 0; stat < 4; stat++) {
            int lineOffset;
            if (stat > 1) {
                lineOffset = 16;
            } else {
                lineOffset = 0;
            }
            switch (stat) {
                case 0:
                    value = GameEngine.currentUnit.armies;
                    break;
                case 1:
                    value = GameEngine.currentUnit.food;
                    break;
                case 2:
                    value = GameEngine.currentUnit.officers.size();
                    break;
                case 3:
                    value = GameEngine.currentUnit.troopSlots.size();
                    break;
                default:
                    break;
            }
            drawDigitsRight(value, panelX + 3 + (2 + 71) + stat % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + lineOffset, 0, images[1], GameCanvas.graphics);
        }
        drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }

    public static void drawRecruitPanel() {
        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
        drawText("募兵處", panelX + (panelWidth - charWidth * "募兵處".length()) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        GameCanvas.graphics.setClip(panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
        GameCanvas.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), 0);

        // The card box is the card image plus 12 pixels tall. The list area below takes the
        // remaining height, mirroring the hall panel with the card height in place of 52.
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, cardImages[27].getHeight() + 12);
        drawColoredBox(innerX + 3, panelY + 3 + images[22].getHeight() + 9, cardImages[27].getWidth() + 2, cardImages[27].getHeight() + 2, 16484933);
        drawImage(cardImages[27], innerX + 4, panelY + 3 + images[22].getHeight() + 10);

        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4 + (cardImages[27].getHeight() + 12) + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (cardImages[27].getHeight() + 12));
        fillRectColored(innerX + highlightInset, panelY + 3 + images[22].getHeight() + 4 + (cardImages[27].getHeight() + 12) + 4 + rowOffset, innerWidth - 8, rowHeight, 15179305);
        drawText("招募士兵", innerX + highlightInset + 10, panelY + 3 + images[22].getHeight() + 4 + (cardImages[27].getHeight() + 12) + 4 + rowOffset + 1, 0);
        drawWrappedText(innerWidth - 6 - cardImages[27].getWidth() - 3, cardImages[27].getHeight(), messages[0], innerX + 3 + cardImages[27].getWidth() + 3, panelY + 3 + images[22].getHeight() + 9, 0, 0);

        int index = 0;
        int value = 0;
        for (int stat = 0; stat < 4; stat++) {
            int lineOffset;
            if (stat > 1) {
                lineOffset = 16;
            } else {
                lineOffset = 0;
            }
            switch (stat) {
                case 0:
                    value = GameEngine.currentUnit.armies;
                    break;
                case 1:
                    value = GameEngine.currentUnit.food;
                    break;
                case 2:
                    value = GameEngine.currentUnit.officers.size();
                    break;
                case 3:
                    value = GameEngine.currentUnit.troopSlots.size();
                    break;
                default:
                    break;
            }
            drawDigitsRight(value, panelX + 3 + (2 + 71) + stat % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + lineOffset, 0, images[1], GameCanvas.graphics);
        }
        drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }

    static int visibleCount;
    static int highlightInset;

    public static void drawRecruitListPanel() {
        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
        drawText("招募士兵", panelX + (panelWidth - charWidth * "招募士兵".length()) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        GameCanvas.graphics.setClip(panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
        GameCanvas.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), 0);

        // The list area leaves room at the bottom for a one-row strip, rowHeight + 6 tall, that
        // holds the start button.
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6));
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 8 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6), innerWidth, rowHeight + 6);

        int index = 0;
        int value = 0;
        for (int stat = 0; stat < 4; stat++) {
            int lineOffset;
            if (stat > 1) {
                lineOffset = 16;
            } else {
                lineOffset = 0;
            }
            switch (stat) {
                case 0:
                    value = GameEngine.currentUnit.armies;
                    break;
                case 1:
                    value = GameEngine.currentUnit.food;
                    break;
                case 2:
                    value = GameEngine.currentUnit.officers.size();
                    break;
                case 3:
                    value = GameEngine.currentUnit.troopSlots.size();
                    break;
                default:
                    break;
            }
            drawDigitsRight(value, panelX + 3 + (2 + 71) + stat % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + lineOffset, 0, images[1], GameCanvas.graphics);
        }

        // frameCounter / 3 % 2 toggles between 0 and 1 every three frames, so the top arrow bobs
        // up one pixel. The bottom arrow bobs down in step.
        GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 6 - GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
        GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 6 - GameCanvas.frameCounter / 3 % 2, 0);
        // The bottom arrow shows the second half of images[17], so its draw y is shifted up by
        // half the sheet height.
        GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 4 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6) - 7 + GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
        GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 4 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6) - 7 - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);

        int visibleRows;
        // The row count is the smaller of visibleCount and the list size. scrollOffset plus that
        // count must not exceed the list size, or elementAt throws.
        if (visibleCount < GameEngine.recruitList.size()) {
            visibleRows = visibleCount;
        } else {
            visibleRows = GameEngine.recruitList.size();
        }
        for (int row = 0; row < visibleRows; ++row) {
            // A cursorIndex equal to the list size means the cursor sits past the last recruit, on
            // the start button. Its bar is drawn in the bottom strip. The check is inside the
            // loop, so an empty list draws no bar at all.
            if (GameEngine.cursorIndex == GameEngine.recruitList.size()) {
                fillRectColored(innerX + highlightInset, panelY + 3 + images[22].getHeight() + 8 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6) + 3, innerWidth - 8, rowHeight, 15179305);
            } else if (row == GameEngine.selectedIndex - scrollOffset) {
                fillRectColored(innerX + highlightInset, panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset, innerWidth - 8, rowHeight, 15179305);
            }

            Unit unit = (Unit) GameEngine.recruitList.elementAt(row + scrollOffset);
            drawText(unit.title, innerX + 3 + 26, panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset + 1, 0);
            if (unit.acted) {
                GameCanvas.graphics.drawImage(images[28], innerX + 4, panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset + (rowHeight - images[28].getHeight()) / 2, 0);
            }

            GameCanvas.graphics.setClip(innerX + innerWidth - highlightInset - 5 - 15 - 5 - images[25].getWidth(), panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset + (rowHeight - images[25].getHeight() / 6) / 2, images[25].getWidth(), images[25].getHeight() / 6);
            // images[25] has six frames, and this always shows the second one.
            GameCanvas.graphics.drawImage(images[25], innerX + innerWidth - highlightInset - 5 - 15 - 5 - images[25].getWidth(), panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset + (rowHeight - images[25].getHeight() / 6) / 2 - images[25].getHeight() / 6, 0);
            drawDigitsRight(unit.attack, innerX + innerWidth - highlightInset - 5, panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + rowOffset + (rowHeight - images[25].getHeight() / 6) / 2 + 5, 0, images[1], GameCanvas.graphics);
        }

        drawText("開始招募", innerX + (innerWidth - charWidth * "開始招募".length()) / 2, panelY + 3 + images[22].getHeight() + 8 + panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (rowHeight + 6) + 4, 0);
        drawEdgeOrnaments(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }

    public static void drawMessagePanel(String text) {
        // The panel is one text row plus 3 pixels of frame above and below.
        drawFramedPanel(panelX, panelY + 50, panelWidth, rowHeight + 6, false);
        drawWrappedText(panelWidth - 3 * 2, rowHeight, text, panelX + 3, panelY + 3 + 50, 1, 0);
    }

    public static void drawCampPanel() {
        drawFramedPanel(panelX, panelY + 64, panelWidth, 6 + images[22].getHeight() + 8 + (4 + 6) + rowHeight, true);
        drawText("行宮", panelX + (panelWidth - charWidth * "行宮".length()) / 2, panelY + 64 + 3 + (images[22].getHeight() - fontHeight) / 2, 0);

        fillLightRect(innerX, panelY + 64 + 3 + images[22].getHeight() + 4, innerWidth, (4 + 6) + rowHeight);
        // armies[26] must carry at least three labels. Labels 1 and 2 wrap the archer count after
        // the unit's title.
        drawWrappedText(innerWidth - 4, rowHeight, (new StringBuffer()).append(GameEngine.currentUnit.title).append(armies[26].labels[1]).append(Integer.toString(GameEngine.currentUnit.archers)).append(armies[26].labels[2]).toString(), innerX + 2, panelY + 64 + 3 + images[22].getHeight() + 4 + ((4 + 6) + rowHeight - fontHeight) / 2, 1, 0);
    }

    static short panelX;
    static short panelY;
    static short innerX;
    static short innerWidth;

    public static void refreshStatus() {
        Kingdom.capturedGeneral.drawLeader(Kingdom.leaderSlot, GameEngine.currentUnit.target);
    }

    /**
     * drawRect covers width + 1 pixels, so the outline uses width - 1. The fill is inset by one
     * pixel on each side. For example, a 42x42 box gets a 42x42 outline and a 40x40 fill.
     */
    public static void drawColoredBox(int x, int y, int width, int height, int color) {
        GameCanvas.graphics.setColor(0);
        GameCanvas.graphics.drawRect(x, y, width - 1, height - 1);
        GameCanvas.graphics.setColor(color);
        GameCanvas.graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
    }

    public static Panel[] armies;
    static Image[] images;
    static Image[] iconImages;
    static Image[] cardImages;
    /**
     * The font metrics are narrowed to byte, so a height or width above 127 would wrap negative.
     */
    static final byte fontHeight = (byte) textFont.getHeight();
    /**
     * The width is measured on one fixed character and assumed for every character in the centring
     * math.
     */
    static final byte charWidth = (byte) textFont.charWidth('\u6b63');
    static byte buffer[] = new byte[bufferSize];
    static short scrollOffset;
    /**
     * Each list row is the font height plus 2 pixels.
     */
    static final byte rowHeight = (byte) (fontHeight + 2);
    static int rowOffset;
    static String[] noFriendsText = {"\u4e0d\u77e5\u9053\u4eca\u5929\u80fd\u4e0d\u80fd\u627e\u5230\u500b\u8070\u660e\u7684\u8ddf\u73ed\u3002"};
    static String[] messages = {"\u4e3b\u516c\u53c8\u4f86\u6293\u70ae\u7070\u4e86\uff1f",
            "\u5c0f\u5973\u5b50\u53ea\u8ce3\u5361\u7247\u4e0d\u8ce3\u8eab\uff0c\u4e3b\u516c\u8acb\u81ea\u91cd\uff01"};
    static String resourceTag = "rm";

}
