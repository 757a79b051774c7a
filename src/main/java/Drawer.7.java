import javax.microedition.lcdui.Image;

public class Drawer {
    static short panelWidth;
    static short panelHeight;
    static short panelX;
    static short panelY;
    static short innerX;
    static short innerWidth;

    static Image[] images;
    static Image[] iconImages;
    static Image[] cardImages;

    static int visibleCount;
    static int highlightInset;
    static int rowOffset;
    /**
     * The byte casts wrap font metrics above 127. rowHeight is fontHeight + 2, so 16 gives 18.
     */
    static final byte fontHeight = (byte) textFont.getHeight();
    /**
     * One wide glyph's width is used to centre every title, with a title of n glyphs assumed n *
     * charWidth wide.
     */
    static final byte charWidth = (byte) textFont.charWidth('\u6b63');
    static final byte rowHeight = (byte) (fontHeight + 2);
    static short scrollOffset;

    static String[] aboutTexts = {
        "\u5bcc\u7532\u5929\u4e0bmobile",
        "\u4e09\u570b\u660e\u661f\u5927\u8cfd",
        "\u884c\u52d5\u5922\u60f3\u6578\u4f4d\u79d1\u6280",
        "2009\u69ae\u8b7d\u767c\u884c",
        "Version 1.0"
    };
    static String[] messages = {
        "\u4e3b\u516c\u53c8\u4f86"
            + "\u6293\u70ae\u7070\u4e86\uff1f",
        "\u5c0f\u5973\u5b50\u53ea"
            + "\u8ce3\u5361\u7247\u4e0d"
            + "\u8ce3\u8eab\uff0c"
            + "\u4e3b\u516c\u8acb\u81ea"
            + "\u91cd\uff01"
    };

    static public void drawHeroSelect() {
        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
        // Centres text in the header strip (image 22): a 24-pixel strip with a 16-pixel font gives
        // an offset of 4.
        drawText("\u9078\u64c7\u4e3b\u516c", panelX + (panelWidth - (charWidth * 4)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // The top box fits 50 pixels, one frame of image 40 and 8, plus 8 of padding.
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, ((50 + images[40].getHeight() / 8 + 8) + 4 + 4));
        // The lower box takes what is left of the panel below the header, gaps and top box.
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4 + ((50 + images[40].getHeight() / 8 + 8) + 4 + 4) + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + 50 + images[40].getHeight() / 8 + 8 + 4 + 4));
        // Clip to a one-frame-high window just above the bottom of the top box. The draw below
        // shifts the strip up by kingdomId frames, so frame kingdomId fills the window. A
        // kingdomId outside 0–7 leaves the window empty. The x of 120 is the centre of the
        // 240-pixel screen.
        GameCanvas.graphics.setClip(120 - images[40].getWidth() / 2, ((panelY + 3 + images[22].getHeight() + 4 + ((50 + images[40].getHeight() / 8 + 8) + 4 + 4) - (images[40].getHeight() / 8)) - 3), images[40].getWidth(), images[40].getHeight() / 8);
        // The image holds eight stacked frames, one per kingdom
        GameCanvas.graphics.drawImage(
            images[40],
            120 - images[40].getWidth() / 2,
            ((panelY + 3 + images[22].getHeight() + 4 + ((50 + images[40].getHeight() / 8 + 8) + 4 + 4)) - ((MenuController.npcs[GameEngine.selectedIndex].kingdomId + 1) * images[40].getHeight() / 8)) - 3,
            0
        );
        MenuController.npcs[GameEngine.selectedIndex].drawUnit(Kingdom.cityGraphics, MenuController.npcs[GameEngine.selectedIndex].cityId, 120, panelY + 3 + images[22].getHeight() + 4 + 54);
        // Image 30 holds two arrow frames side by side; a half-width clip shows the left one.
        // (frameCount / 3) % 2 toggles 0/1 every three frames, giving a one-pixel bob.
        GameCanvas.graphics.setClip(90 - ((GameCanvas.frameCount / 3) % 2), panelY + 3 + images[22].getHeight() + 4 + 24 + 10, ((images[30].getWidth()) / 2), images[30].getHeight());
        GameCanvas.graphics.drawImage(images[30], 90 - ((GameCanvas.frameCount / 3) % 2), panelY + 3 + images[22].getHeight() + 4 + 24 + 10, 0);
        // Right arrow: the image is drawn one half-width left of the clip, so its right half
        // shows. For a width of 20, the clip starts at 140, the image at 130, and pixels 10–19 are
        // visible. It bobs right while the left arrow bobs left.
        GameCanvas.graphics.setClip(150 - ((images[30].getWidth()) / 2) + ((GameCanvas.frameCount / 3) % 2), panelY + 3 + images[22].getHeight() + 4 + 24 + 10, ((images[30].getWidth()) / 2), images[30].getHeight());
        GameCanvas.graphics.drawImage(images[30], 150 - ((images[30].getWidth()) / 2) * 2 + ((GameCanvas.frameCount / 3) % 2), panelY + 3 + images[22].getHeight() + 4 + 24 + 10, 0);
        // Three pixels of padding on each side, with the lower box height less 6.
        drawWrappedText(
            innerWidth - 6,
            panelHeight - (6 + images[22].getHeight() + 12 + 50 + images[40].getHeight() / 8 + 8 + 4 + 4) - 6,
            MenuController.npcs[GameEngine.selectedIndex].description,
            innerX + 3,
            panelY + 3 + images[22].getHeight() + 4 + (50 + images[40].getHeight() / 8 + 8 + 4 + 4) + 4 + 3,
            0,
            0
        );
        // The ornaments straddle the panel's bottom edge, half their height above it.
        drawEdgeOrnaments(panelX, panelY + panelHeight - (images[48].getHeight() / 2), panelWidth);
    }
    
    static public void drawSettings() {
        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
        // Two rows plus 8 of padding, centred vertically in the space under the header.
        fillLightRect(
            innerX,
            panelY + images[22].getHeight() + 3 + (panelHeight - images[22].getHeight() - 6 - ((rowHeight) * 2 + 8)) / 2,
            innerWidth,
            (rowHeight) * 2 + 8
        );
        drawText("遊戲設置", panelX + (panelWidth - 4 * charWidth) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // The highlight bar uses the same top as row selectedIndex (0 or 1).
        fillRectColored(innerX + highlightInset, (panelY + images[22].getHeight() + 3 + (panelHeight - images[22].getHeight() - 6 - ((rowHeight) * 2 + 8)) / 2) + rowOffset + (GameEngine.selectedIndex * rowHeight), innerWidth - (highlightInset * 2), fontHeight, 15179305);

        for (int row = 0; row < 2; row++) {
            drawText(row == 0 ? "音效   開" : "音效   關",
                innerX + (innerWidth - 4 * charWidth) / 2 + highlightInset,
                (panelY + images[22].getHeight() + 3 + (panelHeight - images[22].getHeight() - 6 - ((rowHeight) * 2 + 8)) / 2) + rowOffset + (row * rowHeight),
                0);
        }
        drawEdgeOrnaments(innerX, (panelY + panelHeight - ((images[48].getHeight() / 2)) - 7), (panelWidth - 7 * 2));
    }
    
    static public void drawAbout() {
        // Fills the whole 240x320 screen with fixed coordinates, ignoring the panel fields.
        drawFramedPanel(0, 0, 240, 320, true);
        drawText("關於遊戲", (240 - charWidth * 4) / 2, 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        fillLightRect(6, 3 + images[22].getHeight() + 4, 240 - (6 + 6), 320 - (6 + images[22].getHeight() + 8));
        
        for (int line = 0; line < aboutTexts.length; ++line) {
            // The block reserves length + 1 rows and is centred vertically in the content box. The
            // extra row is a blank gap inserted after the second line.
            drawTextLine(aboutTexts[line], 240 / 2, 3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - ((aboutTexts.length + 1) * rowHeight)) / 2 + line * rowHeight + (line > 1 ? rowHeight : (byte) 0), 0, 17);
        }
        drawEdgeOrnaments(6, 320 - (images[48].getHeight() / 2) - 7, 240 - (6 + 6));
    }
    
    static public void drawHelp() {
        // helpTexts is stored in pairs of heading then body, so index n reads entries 2n and 2n+1.
        // Indexes outside 0–5 show the first pair.
        int actualIndex = 0;
        switch (GameEngine.selectedIndex) {
        case 0:
            actualIndex = 0;
            break;
        case 1:
            actualIndex = 2;
            break;
        case 2:
            actualIndex = 4;
            break;
        case 3:
            actualIndex = 6;
            break;
        case 4:
            actualIndex = 8;
            break;
        case 5:
            actualIndex = 10;
            break;
        default:
            break;
        }
        // Body width 218 leaves an 11-pixel margin on each side.
        String wrappedAdditional = wrapText(helpTexts[actualIndex + 1], 240 - 11 * 2, '。');
        drawFramedPanel(0, 0, 240, 320, true);
        drawText("遊戲幫助", (240 - charWidth * 4) / 2, 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        fillLightRect(6, 3 + images[22].getHeight() + 4, 240 - (6 + 6), 320 - (6 + images[22].getHeight() + 8));
        drawTextBlock(helpTexts[actualIndex], 11, 3 + images[22].getHeight() + 4 + 5, 240 - 11 * 2, (rowHeight) * 2 + 10, 0);
        // Page 4's heading takes two rows, so its body starts one row lower and gets one row less
        // height.
        if (GameEngine.selectedIndex == 4) {
            drawWrappedText(240 - 11 * 2, 320 - (6 + images[22].getHeight() + 8 + (rowHeight) * 2 + 10), wrappedAdditional, 11, 3 + images[22].getHeight() + 4 + 5 + (rowHeight) * 2, 0, 1);
        } else {
            drawWrappedText(240 - 11 * 2, 320 - (6 + images[22].getHeight() + 8 + (rowHeight) + 10), wrappedAdditional, 11, 3 + images[22].getHeight() + 4 + 5 + (rowHeight), 0, 1);
        }
        
        // The first page shows only the right arrow and page 6 only the left; every other page
        // shows both. The arrows are centred vertically in the content box.
        if (GameEngine.selectedIndex == 0) {
            GameCanvas.graphics.setClip(
                228 - ((GameCanvas.frameCount / 3) % 2),
                3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
                images[30].getWidth() / 2,
                images[30].getHeight()
            );
            GameCanvas.graphics.drawImage(
                images[30],
                240 - 6 - ((images[30].getWidth()) / 2) - ((GameCanvas.frameCount / 3) % 2),
                3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
                0
            );
        } else if (GameEngine.selectedIndex == 6) {
            GameCanvas.graphics.setClip(
                6 + 2 - ((GameCanvas.frameCount / 3) % 2),
                3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
                ((images[30].getWidth()) / 2),
                images[30].getHeight()
            );
            GameCanvas.graphics.drawImage(
                images[30],
                6 + 2 - ((GameCanvas.frameCount / 3) % 2),
                3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
                0
            );
        } else {
            GameCanvas.graphics.setClip(
                6 + 2 - ((GameCanvas.frameCount / 3) % 2),
                3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
                ((images[30].getWidth()) / 2),
                images[30].getHeight()
            );
            GameCanvas.graphics.drawImage(
                images[30],
                6 + 2 - ((GameCanvas.frameCount / 3) % 2),
                3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
                0
            );
            GameCanvas.graphics.setClip(
                228 - ((GameCanvas.frameCount / 3) % 2),
                3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
                ((images[30].getWidth()) / 2),
                images[30].getHeight()
            );
            GameCanvas.graphics.drawImage(
                images[30],
                240 - 6 - ((images[30].getWidth()) / 2) - ((GameCanvas.frameCount / 3) % 2),
                3 + images[22].getHeight() + 4 + (320 - (6 + images[22].getHeight() + 8) - images[30].getHeight()) / 2,
                0
            );
        }
        drawEdgeOrnaments(6, 320 - (images[48].getHeight() / 2) - 7, 240 - (6 + 6));
    }
    
    /**
     * Image 48 holds two frames stacked. The top frame goes at the left end and the bottom frame
     * at the right end, right-aligned to x + width. Widths narrower than two frames make the two
     * ends overlap.
     */
    static public void drawEdgeOrnaments(int x, int y, int width) {
        GameCanvas.graphics.setClip(x, y, images[48].getWidth(), images[48].getHeight() / 2);
        GameCanvas.graphics.drawImage(images[48], x, y, 0);
        GameCanvas.graphics.setClip(x + width - images[48].getWidth(), y, images[48].getWidth(), images[48].getHeight() / 2);
        GameCanvas.graphics.drawImage(images[48], x + width - images[48].getWidth(), y - (images[48].getHeight() / 2), 0);
    }
    
    static public void drawPointSelect() {
        drawFramedPanel(panelX, panelY + 64, panelWidth, ((6 + images[22].getHeight() + 8) + 10 + rowHeight), true);
        fillLightRect(innerX, panelY + 64 + 3 + images[22].getHeight() + 4, innerWidth, 10 + rowHeight);
        drawText("\u9078\u64c7\u9ede\u6578", panelX + (panelWidth - (charWidth * 4)) / 2, panelY + 64 + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        
        String buf = null;
        // Centres six glyphs: with innerWidth 200 and charWidth 16 this gives innerX + 52.
        final int startX = innerX + (innerWidth - (charWidth * 6)) / 2;
        for (int index = 0; index < 6; ++index) {
            switch (index) {
            case 0:
                buf = "\u4e00";
                break;
            case 1:
                buf = "\u4e8c";
                break;
            case 2:
                buf = "\u4e09";
                break;
            case 3:
                buf = "\u56db";
                break;
            case 4:
                buf = "\u4e94";
                break;
            case 5:
                buf = "\u516d";
                break;
            default:
                break;
            }
            if (index == GameEngine.selectedIndex) {
                // The highlight is filled before the glyph so the glyph stays on top.
                fillDarkRect(startX + index * charWidth, panelY + 64 + 3 + images[22].getHeight() + 4 + (10 + rowHeight - fontHeight) / 2 - 2, charWidth, fontHeight);
            }
            drawText(buf, startX + index * charWidth, panelY + 64 + 3 + images[22].getHeight() + 4 + (10 + rowHeight - fontHeight) / 2, 0);
        }
    }
    
    /**
     * Layout from top to bottom: list box, start-button strip, then a card box with the general's
     * stats.
     */
    static public void drawPickList() {
        int y, w = 0;
        short pickValue = 0;
        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
        // List height is the panel less the header, the card box (card + 6), the start strip
        // (rowHeight + 4) and the gaps.
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - (rowHeight + 4) - 4 - 4);
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) + (rowHeight + 4) + 4, innerWidth, cardImages[GameEngine.currentGeneral.type].getHeight() + 6);
        
        drawText("點將錄", panelX + (panelWidth - charWidth * 3) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // Rows drawn is min(visibleCount, roster size); an empty roster draws none.
        w = (visibleCount < GameEngine.roster.size()) ? visibleCount : GameEngine.roster.size();
        // The start strip sits 4 pixels above the card box.
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) + (rowHeight + 4) + 4 - 4 - (rowHeight + 4), innerWidth, rowHeight + 4);
        
        for (int row = 0; row < w; ++row) {
            // A focus one past the last entry highlights the start button
            if (GameEngine.focusIndex == GameEngine.roster.size()) {
                fillRectColored(innerX + highlightInset, 2 + panelY + 3 + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) + (rowHeight + 4) + 4 - 4 - (rowHeight + 4), innerWidth - 8, rowHeight, 15179305);
            } else if (row == GameEngine.selectedIndex - scrollOffset) {
                fillRectColored(innerX + highlightInset, 
                    (panelY + 3 + images[22].getHeight() + 4 + 13) + (row * rowHeight) + rowOffset, 
                    innerWidth - 8, 
                    rowHeight, 
                    15179305
                );
            }
            // scrollOffset + w must not exceed roster.size(), or elementAt throws
            // ArrayIndexOutOfBoundsException.
            Unit mercenary = (Unit) GameEngine.roster.elementAt(row + scrollOffset);
            drawText(mercenary.title, innerX + 29, (panelY + 3 + images[22].getHeight() + 4 + 13) + (row * rowHeight) + rowOffset + 1, 0);
            // Units that have acted get marker image 28, centred in the row; the title starts at
            // +29 to leave room for it.
            if (mercenary.acted) {
                GameCanvas.graphics.drawImage(images[28], innerX + 4, (panelY + 3 + images[22].getHeight() + 4 + 13) + (row * rowHeight) + rowOffset + (rowHeight - images[28].getHeight()) / 2, 0);
            }
        }
        drawText("開始戰鬥", innerX + (innerWidth - 4 * charWidth) / 2, 2 + panelY + 3 + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) + (rowHeight + 4) + 4 - 4 - (rowHeight + 4), 0);
        drawColoredBox(
            2 + innerX,
            3 + panelY + 3 + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - 4)) - 1,
            cardImages[GameEngine.currentGeneral.type].getWidth() + 2,
            cardImages[GameEngine.currentGeneral.type].getHeight() + 2,
            16484933
        );
        drawImage(
            cardImages[GameEngine.currentGeneral.type], 
            3 + innerX,
            3 + panelY + 3 + images[22].getHeight() + 4 + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - 4))
        );
        // y is reused as an x offset: the stat columns start card width + 6 to the right of the
        // card.
        y = cardImages[GameEngine.currentGeneral.type].getWidth() + 6;
        
        // Six stats in two columns of three; the second column sits 54 pixels further right, and
        // row % 3 picks the line, 15 pixels apart.
        for (int row = 0; row < 6; ++row) {
            w = 0;
            if (row > 2) {
                w = 54;
            }
            switch (row) {
            case 0: pickValue = GameEngine.currentGeneral.selected; break;
            case 1: pickValue = GameEngine.currentGeneral.targetX; break;
            case 2: pickValue = GameEngine.currentGeneral.strength; break;
            case 3: pickValue = GameEngine.currentGeneral.intellect; break;
            case 4: pickValue = GameEngine.currentGeneral.count; break;
            case 5: pickValue = GameEngine.currentGeneral.flags; break;
            default: break;
            }
            // Image 25 holds six label frames stacked, hence the height / 6 clip.
            GameCanvas.graphics.setClip(
                innerX + w + y, 
                3 + panelY + 3 + images[22].getHeight() + 4 + 4 + 
                ((panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - 4)) + row % 3 * 15, 
                images[25].getWidth(), 
                (images[25].getHeight() / 6)
            );
            GameCanvas.graphics.drawImage(
                images[25], 
                innerX + w + y, 
                3 + panelY + 3 + images[22].getHeight() + 4 + 4 + 
                ((panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - 4)) + row % 3 * 3 - ((row > 2) ? (images[25].getHeight() / 2) : 0),
                0
            );
            drawDigitsRight(
                pickValue,
                innerX + w + 44 + y,
                3 + panelY + 3 + images[22].getHeight() + 4 + 4 + 
                ((panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - 4)) + row % 3 * 15 + 4,
                0, 
                images[1], 
                GameCanvas.graphics
            );
        }
        GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 5 - ((GameCanvas.frameCount / 3) % 2), images[17].getWidth(), (images[17].getHeight() / 2));
        GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, (panelY + 6 + images[22].getHeight() + 5) - ((GameCanvas.frameCount / 3) % 2), 0);
        // Image 17 holds two arrows stacked. This one is drawn half its height higher so its lower
        // half shows at the bottom of the list box. It bobs down while the top arrow bobs up, and
        // both are drawn whatever the scroll position.
        GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, (((panelY + 3 + images[22].getHeight() + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) - 8) + ((GameCanvas.frameCount / 3) % 2))), images[17].getWidth(), (images[17].getHeight() / 2));
        GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, (((panelY + 3 + images[22].getHeight() + 4 + ((panelHeight - 6 - images[22].getHeight() - 8 - (cardImages[GameEngine.currentGeneral.type].getHeight() + 6) - (rowHeight + 4) - 4 - 4)) - 8) - images[17].getHeight() / 2) + ((GameCanvas.frameCount / 3) % 2)), 0);
        drawEdgeOrnaments(panelX, panelY + panelHeight - (images[48].getHeight() / 2), panelWidth);
    }

}
