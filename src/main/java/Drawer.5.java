import javax.microedition.lcdui.Image;

public class Drawer {

    //----------------------项目变量------------------
    static short panelWidth;
    static short panelHeight;
    static short panelX;
    static short panelY;
    static short innerX;
    static short innerWidth;
    public static Unit[] cardTypes2;
    static Image[] uiImages;
    static Image[] iconImages;
    static Image[] cardImages;
    static int visibleCount;
    static int listOffsetX;
    static int listOffsetY;
    /**
     * Depends on Drawer.font being initialised before this class's static fields. The byte cast
     * limits heights to 127.
     */
    static final byte fontHeight = (byte) Drawer.font.getHeight();
    /**
     * Width of one sample character. It serves as a fixed per-character advance whenever text
     * width is computed as length*charWidth.
     */
    static final byte charWidth = (byte) Drawer.font.charWidth('\u6b63');
    /**
     * Line pitch with 2 px spacing. For example, a 16 px font gives 18.
     */
    static final byte rowHeight = (byte) (fontHeight + 2);
    static short scrollOffset;
    // Row of the emblem sheet (uiImages[36]) for each city index
    static int[] cityIconRows = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
    static String[] victoryConditions = {"\u4f54\u9818\u6240\u6709\u57ce\u6c60", "\u6d88\u6ec5\u6240\u6709\u4e3b\u516c"};
    /**
     * Must stay 0 or 1 to index victoryConditions.
     */
    static byte victoryConditionIndex;
    static String[] shopkeeperLines = {"\u4e3b\u516c\u53c8\u4f86\u6293\u70ae\u7070\u4e86\uff1f",
            "\u5c0f\u5973\u5b50\u53ea\u8ce3\u5361\u7247\u4e0d\u8ce3\u8eab\uff0c\u4e3b\u516c\u8acb\u81ea\u91cd\uff01"};

    // Scenario overview: lord card, kingdom emblem, opponents and victory condition
    public static void drawScenarioInfo() {
        drawPanel(panelX, panelY, panelWidth, panelHeight, true);
        drawLightRect(innerX, panelY + 3 + uiImages[22].getHeight() + 4, innerWidth,
                panelHeight - 6 - uiImages[22].getHeight() - 8);
        // Centring assumes every character is charWidth wide. For example, panelWidth 200 and 4
        // characters at 16 px give x = panelX + 68.
        drawScaledText(cityNames[Game.renderer.cityIndex], panelX + (panelWidth - cityNames[Game.renderer.cityIndex].length() * charWidth) / 2,
                panelY + 3 + (uiImages[22].getHeight() - fontHeight) / 2, 0);
        // Requires party to be non-empty, with a Kingdom as its first element.
        Kingdom kingdom = (Kingdom) Game.party.elementAt(0);
        Unit unit = cardTypes2[kingdom.kingdomId];
        // The box is 2 px larger than the card, and the card is drawn 1 px in, which leaves a
        // one-pixel coloured frame.
        drawColoredBox(panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 10, panelY + 3 + uiImages[22].getHeight() + 4 + 2, cardImages[unit.unitType].getWidth() + 2, cardImages[unit.unitType].getHeight() + 2, 16153651);
        drawImage(cardImages[unit.unitType], panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() + 1 - 10, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + 1);
        // uiImages[40] is a strip of eight stacked frames. The clip shows one frame and the image
        // is shifted up by kingdomId frames, so kingdomId must be 0..7.
        Screen.graphics.setClip(panelX + panelWidth / 2 + (uiImages[44].getWidth() - uiImages[40].getWidth()) / 2 + 2, panelY + 3 + uiImages[22].getHeight() + 4 + 8, uiImages[40].getWidth(), uiImages[40].getHeight() / 8);
        Screen.graphics.drawImage(uiImages[40], panelX + panelWidth / 2 + (uiImages[44].getWidth() - uiImages[40].getWidth()) / 2 + 2, panelY + 3 + uiImages[22].getHeight() + 4 + 8 - Game.currentUnit.kingdomId * uiImages[40].getHeight() / 8, 0);
        // uiImages[44] holds two halves. battlePhase 1 shows the lower half and any other phase
        // shows the upper half.
        Screen.graphics.setClip(panelX + panelWidth / 2 + 2, panelY + 3 + uiImages[22].getHeight() + 4 + 8 + uiImages[40].getHeight() / 8 + 4, uiImages[44].getWidth(), uiImages[44].getHeight() / 2);
        Screen.graphics.drawImage(uiImages[44], panelX + panelWidth / 2 + 2, panelY + 3 + uiImages[22].getHeight() + 4 + 8 + uiImages[40].getHeight() / 8 + 4 - (Game.battlePhase == 1 ? uiImages[44].getHeight() / 2 : 0), 0);
        for (int row = 0; row < 4; ++row) {
            // Rows 2 and 3 drop 44 px to leave room for the opponent emblems that row 1 stacks
            // beneath itself.
            int rowShift = (row > 1 ? 44 : 0);
            // The clip sits at row*(h/4+3) but the image is drawn at row*3, so the window shows
            // frame row of uiImages[42]. For example, with h=80 and row 2 the clip is at +46 and
            // the image at +6, which exposes image rows 40..59, frame 2.
            Screen.graphics.setClip(panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 30, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + row * (uiImages[42].getHeight() / 4 + 3) + rowShift, uiImages[42].getWidth(), uiImages[42].getHeight() / 4);
            Screen.graphics.drawImage(uiImages[42], panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 30, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + row * 3 + rowShift, 0);
            switch (row) {
                case 0:
                    Screen.graphics.setClip(panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 10 + uiImages[42].getWidth() + 24, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + row * (uiImages[42].getHeight() / 4 + 1) + rowShift, uiImages[36].getWidth(), uiImages[36].getHeight() / 3);
                    Screen.graphics.drawImage(uiImages[36], panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 10 + uiImages[42].getWidth() + 24, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + row * (uiImages[42].getHeight() / 4 + 1) - cityIconRows[Game.renderer.cityIndex] * (uiImages[36].getHeight() / 3) + rowShift, 0);
                    break;
                case 1:
                    for (int slot = 0; slot < Game.activeUnits.size(); ++slot) {
                        Kingdom kingdom2 = (Kingdom) Game.activeUnits.elementAt(slot);
                        // Opponents are laid out two per line, 60 px apart. Only the left half of
                        // uiImages[70] is clipped, and kingdomId picks one of its ten frame rows.
                        Screen.graphics.setClip(panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 30 + slot % 2 * 60, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + row * (uiImages[42].getHeight() / 4 + 3) + slot / 2 * (uiImages[70].getHeight() / 10 + 8) + uiImages[42].getHeight() / 4 + 3, uiImages[70].getWidth() / 2, uiImages[70].getHeight() / 10);
                        Screen.graphics.drawImage(uiImages[70], panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 30 + slot % 2 * 60, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + row * (uiImages[42].getHeight() / 4 + 3) + slot / 2 * (uiImages[70].getHeight() / 10 + 8) - kingdom2.kingdomId * uiImages[70].getHeight() / 10 + uiImages[42].getHeight() / 4 + 3, 0);
                    }
                    break;
                case 2:
                    for (int side = 0; side < 2; ++side) {
                        // uiImages[43] has two halves: side 0 shows the top half and side 1 the
                        // bottom half, drawn 28 px to the right.
                        Screen.graphics.setClip(panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 10 + uiImages[42].getWidth() + 20 + (side == 0 ? 0 : 28) - 3, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + row * (uiImages[42].getHeight() / 4 + 3) + rowShift, uiImages[43].getWidth(), uiImages[43].getHeight() / 2);
                        Screen.graphics.drawImage(uiImages[43], panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 10 + uiImages[42].getWidth() + 20 + (side == 0 ? 0 : 28) - 3, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + row * (uiImages[42].getHeight() / 4 + 3) - (side == 0 ? 0 : uiImages[43].getHeight() / 2) + rowShift, 0);
                        // Leading zero for single-digit values
                        if (Game.primaryValue / 10 <= 0) {
                            drawDigitsRight(0, panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 10 + uiImages[42].getWidth() + 20 - 6 - 3, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + row * (uiImages[42].getHeight() / 4 + 3) + 3 + rowShift, 0, uiImages[1], Screen.graphics);
                        }
                        if (Game.secondaryValue / 10 <= 0) {
                            drawDigitsRight(0, panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 10 + uiImages[42].getWidth() + 20 + 28 - 6 - 3, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + row * (uiImages[42].getHeight() / 4 + 3) + 3 + rowShift, 0, uiImages[1], Screen.graphics);
                        }
                        drawDigitsRight(side == 0 ? Game.primaryValue : Game.secondaryValue, panelX + panelWidth / 2 - cardImages[unit.unitType].getWidth() - 10 + uiImages[42].getWidth() + 20 + (side == 0 ? 0 : 28) - 4, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + row * (uiImages[42].getHeight() / 4 + 3) + 3 + rowShift, 0, uiImages[1], Screen.graphics);
                    }
                    break;
                case 3:
                    if (Game.battlePhase == 1) {
                        // A text that fits the inner width on one line is centred. Otherwise it is
                        // wrapped into rowHeight-high lines. The break leaves case 3 either way.
                        if (innerWidth - 4 >= Game.currentUnit.victoryTexts[Screen.targetIndex].length() * charWidth) {
                            drawScaledText(Game.currentUnit.victoryTexts[Screen.targetIndex], panelX + (panelWidth - Game.currentUnit.victoryTexts[Screen.targetIndex].length() * charWidth) / 2, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + 3 * (uiImages[42].getHeight() / 4 + 3) + uiImages[42].getHeight() / 4 + rowShift, 0);
                            break;
                        }
                        drawWrappedText(innerWidth - 4, rowHeight, Game.currentUnit.victoryTexts[Screen.targetIndex], innerX + 2, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + 3 * (uiImages[42].getHeight() / 4 + 3) + uiImages[42].getHeight() / 4 + rowShift, 1, 0);
                        break;
                    }
                    drawScaledText(victoryConditions[victoryConditionIndex], panelX + (panelWidth - victoryConditions[victoryConditionIndex].length() * charWidth) / 2, panelY + 3 + uiImages[22].getHeight() + 4 + 2 + cardImages[unit.unitType].getHeight() + 2 + 3 + 3 * (uiImages[42].getHeight() / 4 + 3) + uiImages[42].getHeight() / 4 + rowShift, 0);
                    break;
            }
        }
        // Uses fixed screen coordinates (y 320, width 240) rather than the panel bounds used by
        // the other info screens.
        drawRepeatedBars(0, 320 - uiImages[48].getHeight() / 2, 240);
    }

    // Lord info screen: portrait, name and six resource counters
    public static void drawLordInfo() {
        // Shared across all six rows. Every case must assign it, or the previous row's number is
        // shown.
        int value = 0;
        Object object = null;
        drawPanel(panelX, panelY, panelWidth, panelHeight, true);
        drawLightRect(innerX, panelY + 3 + uiImages[22].getHeight() + 4, innerWidth,
                panelHeight - 6 - uiImages[22].getHeight() - 8);
        // The literal 4 must match the title's character count, or centring drifts.
        drawScaledText("\u4e3b\u516c\u8cc7\u8a0a", panelX + (panelWidth - 4 * charWidth) / 2, panelY + 3 + (uiImages[22].getHeight() - fontHeight) / 2, 0);
        Unit unit = cardTypes2[Game.playerKingdom.kingdomId];
        drawColoredBox(panelX + 37, panelY + 3 + uiImages[22].getHeight() + 4 + 9, cardImages[unit.unitType].getWidth() + 2, cardImages[unit.unitType].getHeight() + 2, 16153651);
        drawImage(cardImages[unit.unitType], panelX + 37 + 1, panelY + 3 + uiImages[22].getHeight() + 4 + 9 + 1);
        drawScaledText(unit.title, panelX + 37 + cardImages[unit.unitType].getWidth() + 12, panelY + 3 + uiImages[22].getHeight() + 4 + 4 + 22, 0);
        for (int row = 0; row < 6; ++row) {
            // Counters are anchored to the bottom: the column ends 8% of panelHeight plus 15 px
            // above the panel bottom. Each row clips one of the six frames of uiImages[29] using
            // the same clip-offset trick.
            Screen.graphics.setClip(panelX + panelWidth * 28 / 100, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - uiImages[29].getHeight()) + row * (3 + uiImages[29].getHeight() / 6), uiImages[29].getWidth(), uiImages[29].getHeight() / 6);
            Screen.graphics.drawImage(uiImages[29], panelX + panelWidth * 28 / 100, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - uiImages[29].getHeight()) + row * 3, 0);
            switch (row) {
                case 0:
                    value = Game.playerKingdom.gold;
                    break;
                case 1:
                    value = Game.playerKingdom.food;
                    break;
                case 2:
                    value = Game.playerKingdom.attackPower;
                    break;
                case 3:
                    value = Game.playerKingdom.population;
                    break;
                case 4:
                    // A null capturedUnits list counts as zero.
                    if (Game.playerKingdom.capturedUnits != null) {
                        if (Game.playerKingdom.capturedUnits.size() < 0) break;
                        value = Game.playerKingdom.capturedUnits.size();
                        break;
                    }
                    value = 0;
                    break;
                case 5:
                    value = Game.playerKingdom.troopSlots.size();
                    break;
            }
            drawDigitsRight(value, panelX + 70 * panelWidth / 100, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - uiImages[29].getHeight()) + row * (3 + uiImages[29].getHeight() / 6) + 5, 0, uiImages[1], Screen.graphics);
        }
        // frameCounter/3%2 toggles between 0 and 1 every three frames, nudging the arrows 1 px
        // apart and back.
        Screen.graphics.setClip(panelX + 11 - Screen.frameCounter / 3 % 2, panelY + 3 + uiImages[22].getHeight() + 4 + (panelHeight - 6 - uiImages[22].getHeight() - 8 - uiImages[30].getHeight()) / 2, uiImages[30].getWidth() / 2, uiImages[30].getHeight());
        Screen.graphics.drawImage(uiImages[30], panelX + 11 - Screen.frameCounter / 3 % 2, panelY + 3 + uiImages[22].getHeight() + 4 + (panelHeight - 6 - uiImages[22].getHeight() - 8 - uiImages[30].getHeight()) / 2, 0);
        Screen.graphics.setClip(panelX + (panelWidth - 11 - uiImages[30].getWidth() / 2) + Screen.frameCounter / 3 % 2, panelY + 3 + uiImages[22].getHeight() + 4 + (panelHeight - 6 - uiImages[22].getHeight() - 8 - uiImages[30].getHeight()) / 2, uiImages[30].getWidth() / 2, uiImages[30].getHeight());
        // Shifted left by half the width so the clip shows the right half of uiImages[30]. The
        // left arrow at line 135 shows the left half.
        Screen.graphics.drawImage(uiImages[30], panelX + (panelWidth - 11 - uiImages[30].getWidth() / 2) + Screen.frameCounter / 3 % 2 - uiImages[30].getWidth() / 2, panelY + 3 + uiImages[22].getHeight() + 4 + (panelHeight - 6 - uiImages[22].getHeight() - 8 - uiImages[30].getHeight()) / 2, 0);
        drawRepeatedBars(panelX, panelY + panelHeight - uiImages[48].getHeight() / 2, panelWidth);
    }

    // General info screen: scrollable unit list above the selected unit's stats
    public static void drawGeneralInfo() {
        short stat = 0;
        drawPanel(panelX, panelY, panelWidth, panelHeight, true);
        // The upper area holds the list. It is shortened by the stats area (card height + 6) plus
        // a 4 px gap, and the stats area is drawn just below it.
        drawLightRect(innerX, panelY + 3 + uiImages[22].getHeight() + 4, innerWidth,
                panelHeight - 6 - uiImages[22].getHeight() - 8 - (cardImages[Game.selectedUnit.unitType].getHeight() + 6) - 4);
        drawLightRect(innerX, panelY + 3 + uiImages[22].getHeight() + 4 + 4 + (panelHeight - 6 - uiImages[22].getHeight() - 8 - (cardImages[Game.selectedUnit.unitType].getHeight() + 6) - 4), innerWidth,
                cardImages[Game.selectedUnit.unitType].getHeight() + 6);
        // The literal 4 must match the title's character count.
        drawScaledText("\u6b66\u5c07\u8cc7\u8a0a", panelX + (panelWidth - charWidth * 4) / 2, panelY + 3 + (uiImages[22].getHeight() - fontHeight) / 2, 0);
        drawColoredBox(2 + innerX, 3 + panelY + 2 + uiImages[22].getHeight() + 4 + 4 + (panelHeight - 6 - uiImages[22].getHeight() - 8 - (cardImages[Game.selectedUnit.unitType].getHeight() + 6) - 4), cardImages[Game.selectedUnit.unitType].getWidth() + 2, cardImages[Game.selectedUnit.unitType].getHeight() + 2, 16153651);
        drawImage(cardImages[Game.selectedUnit.unitType], 3 + innerX, 3 + panelY + 3 + uiImages[22].getHeight() + 4 + 4 + (panelHeight - 6 - uiImages[22].getHeight() - 8 - (cardImages[Game.selectedUnit.unitType].getHeight() + 6) - 4));
        int shownCount = 0;
        int statsX = 2 + cardImages[Game.selectedUnit.unitType].getWidth() + 4;
        // Six stats in two columns of three, 54 px apart and 15 px per row.
        for (int index = 0; index < 6; ++index) {
            int columnShift = (index > 2 ? 54 : 0);
            switch (index) {
                case 0:
                    stat = Game.selectedUnit.level;
                    break;
                case 1:
                    stat = Game.selectedUnit.attack;
                    break;
                case 2:
                    stat = Game.selectedUnit.defense;
                    break;
                case 3:
                    stat = Game.selectedUnit.speed;
                    break;
                case 4:
                    stat = Game.selectedUnit.cost;
                    break;
                case 5:
                    stat = Game.selectedUnit.power;
                    break;
            }
            Screen.graphics.setClip(innerX + columnShift + statsX, 3 + panelY + 3 + uiImages[22].getHeight() + 4 + 4 + (panelHeight - 6 - uiImages[22].getHeight() - 8 - (cardImages[Game.selectedUnit.unitType].getHeight() + 6) - 4) + index % 3 * 15, uiImages[25].getWidth(), uiImages[25].getHeight() / 6);
            // Frames 0..2 come from the top half of uiImages[25] and 3..5 from the bottom half.
            // Clip and image differ by index%3*12, so a frame must be 12 px high.
            Screen.graphics.drawImage(uiImages[25], innerX + columnShift + statsX, 3 + panelY + 3 + uiImages[22].getHeight() + 4 + 4 + (panelHeight - 6 - uiImages[22].getHeight() - 8 - (cardImages[Game.selectedUnit.unitType].getHeight() + 6) - 4) + index % 3 * 3 - (index > 2 ? uiImages[25].getHeight() / 2 : 0), 0);
            drawDigitsRight(stat, innerX + columnShift + 44 + statsX, 3 + panelY + 3 + uiImages[22].getHeight() + 4 + 4 + (panelHeight - 6 - uiImages[22].getHeight() - 8 - (cardImages[Game.selectedUnit.unitType].getHeight() + 6) - 4) + index % 3 * 15 + 4, 0, uiImages[1], Screen.graphics);
        }
        // Shows at most visibleCount rows, fewer when the list is shorter.
        if (visibleCount < Game.unitList.size()) {
            shownCount = visibleCount;
        } else {
            shownCount = Game.unitList.size();
        }
        for (int line = 0; line < shownCount; ++line) {
            // Highlights the row whose absolute index (line + scrollOffset) equals selectedIndex.
            if (line == Game.selectedIndex - scrollOffset) {
                fillRectColored(innerX + listOffsetX, panelY + 3 + uiImages[22].getHeight() + 4 + 13 + line * rowHeight + listOffsetY, innerWidth - 6, fontHeight, 15179305);
            }
            // scrollOffset + shownCount must not exceed the list size, or elementAt throws.
            Unit unit = (Unit) Game.unitList.elementAt(line + scrollOffset);
            drawScaledText(unit.title, innerX + 27, panelY + 3 + uiImages[22].getHeight() + 4 + 13 + line * rowHeight + listOffsetY + 1, 0);
            int iconRow;
            // Range 99 and 100 share frame 4 and -1 uses frame 2. Every other range uses frame 3
            // of the five in uiImages[37].
            switch (unit.range) {
                case 99:
                case 100:
                    iconRow = 4;
                    break;
                case -1:
                    iconRow = 2;
                    break;
                default:
                    iconRow = 3;
                    break;
            }
            Screen.graphics.setClip(innerX + innerWidth - uiImages[37].getWidth() - uiImages[24].getWidth() - 7, panelY + 3 + uiImages[22].getHeight() + 4 + 13 + line * rowHeight + listOffsetY + (rowHeight - uiImages[24].getHeight()) / 2, uiImages[25].getWidth(), uiImages[25].getHeight());
            Screen.graphics.drawImage(uiImages[24], innerX + innerWidth - uiImages[37].getWidth() - uiImages[24].getWidth() - 7, panelY + 3 + uiImages[22].getHeight() + 4 + 13 + line * rowHeight + listOffsetY + (rowHeight - uiImages[24].getHeight()) / 2, 0);
            Screen.graphics.setClip(innerX + innerWidth - listOffsetX - uiImages[37].getWidth() - 2, panelY + 3 + uiImages[22].getHeight() + 4 + 13 + line * rowHeight + listOffsetY + (rowHeight - uiImages[37].getHeight() / 5) / 2, uiImages[37].getWidth(), uiImages[37].getHeight() / 5);
            Screen.graphics.drawImage(uiImages[37], innerX + innerWidth - listOffsetX - uiImages[37].getWidth() - 2, panelY + 3 + uiImages[22].getHeight() + 4 + 13 + line * rowHeight + listOffsetY - iconRow * uiImages[37].getHeight() / 5 + (rowHeight - uiImages[37].getHeight() / 5) / 2, 0);
            Screen.graphics.setClip(3 + innerX, panelY + 3 + uiImages[22].getHeight() + 4 + 13 + line * rowHeight + listOffsetY + (rowHeight - uiImages[19].getHeight() / 7) / 2, uiImages[19].getWidth(), uiImages[19].getHeight() / 7);
            // rank selects one of the seven badge frames in uiImages[19], stepping 12 px per rank.
            Screen.graphics.drawImage(uiImages[19], 3 + innerX, panelY + 3 + uiImages[22].getHeight() + 4 + 13 + line * rowHeight + listOffsetY - unit.rank * 12 + (rowHeight - uiImages[19].getHeight() / 7) / 2, 0);
        }
        // Blinking scroll arrows above and below the list
        Screen.graphics.setClip(innerX + (innerWidth - uiImages[17].getWidth()) / 2, panelY + 6 + uiImages[22].getHeight() + 4 + 5 - Screen.frameCounter / 3 % 2, uiImages[17].getWidth(), uiImages[17].getHeight() / 2);
        Screen.graphics.drawImage(uiImages[17], innerX + (innerWidth - uiImages[17].getWidth()) / 2, panelY + 6 + uiImages[22].getHeight() + 4 + 5 - Screen.frameCounter / 3 % 2, 0);
        Screen.graphics.setClip(innerX + (innerWidth - uiImages[17].getWidth()) / 2, panelY + 3 + uiImages[22].getHeight() + 4 + (panelHeight - 10 - uiImages[22].getHeight() - 8 - (cardImages[Game.selectedUnit.unitType].getHeight() + 6) - 4) - 5 + Screen.frameCounter / 3 % 2, uiImages[17].getWidth(), uiImages[17].getHeight() / 2);
        // Shifted up by half the height so the lower arrow shows the bottom half of uiImages[17].
        // It bobs downward while the upper arrow bobs upward.
        Screen.graphics.drawImage(uiImages[17], innerX + (innerWidth - uiImages[17].getWidth()) / 2, panelY + 3 + uiImages[22].getHeight() + 4 + (panelHeight - 10 - uiImages[22].getHeight() - 8 - (cardImages[Game.selectedUnit.unitType].getHeight() + 6) - 4) - 5 - uiImages[17].getHeight() / 2 + Screen.frameCounter / 3 % 2, 0);
        drawRepeatedBars(panelX, panelY + panelHeight - uiImages[48].getHeight() / 2, panelWidth);
    }
}
