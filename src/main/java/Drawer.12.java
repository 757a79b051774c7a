import javax.microedition.lcdui.Image;

/**
 * Screen coordinates assume a 240x320 display; sprite sheets are cut by clipping to one cell and
 * shifting the whole image so that cell lands inside the clip.
 */
public class Drawer {
    public static UnitInfo[] cardTypes;
    public static Unit[] cardTypes2;
    public static ItemInfo[] cities;
    static Image[] images;
    static Image[] iconImages;
    static Image[] cardImages;
    static Image[] cardImages2;
    // measured on a full-width CJK glyph
    static final byte charWidth = (byte)textFont.charWidth('\u6b63');
    static final byte fontHeight = (byte)textFont.getHeight();
    static short  panelX;
    static short panelY;
    static short  panelWidth;
    static short panelHeight;
    static short innerX;
    static short  innerWidth;
    static String[] messages = { "\u4e3b\u516c\u53c8\u4f86\u6293\u70ae\u7070\u4e86\uff1f", "\u5c0f\u5973\u5b50\u53ea\u8ce3\u5361\u7247\u4e0d\u8ce3\u8eab\uff0c\u4e3b\u516c\u8acb\u81ea\u91cd\uff01" };
    static int bannerY;
    /**
     * Both arrays hold 200 entries to match the fixed loop count in drawFallingParticles.
     */
    static int[] particleX = new int[200];
    static int[] particleY = new int[200];
    public static void drawGeneralUpgrade() {
        short leftVal = 0;
        short rightVal = 0;
        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
        // The light area starts 4px below the title bar (3px top border plus images[22] height)
        // and leaves room for the bottom ornament.
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - 8);
        // The title has four glyphs, so 4 * charWidth centres it in the panel.
        drawText("\u6b66\u5c07\u5347\u7d1a", panelX + (panelWidth - 4 * charWidth) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // The box is 2px larger than the card and starts 1px further up and left, leaving a 1px
        // frame around the card drawn next.
        drawColoredBox(panelX + 37, panelY + 3 + images[22].getHeight() + 4 + 9, cardImages[GameEngine.selectedUnit.move].getWidth() + 2, cardImages[GameEngine.selectedUnit.move].getHeight() + 2, 16153651);
        drawImage(cardImages[GameEngine.selectedUnit.move], panelX + 38, panelY + 3 + images[22].getHeight() + 4 + 10);
        // images[19] holds seven stacked rows; rank selects which row shows through the clip.
        GameCanvas.graphics.setClip(panelX + 37 + cardImages[GameEngine.selectedUnit.move].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 10, images[19].getWidth(), images[19].getHeight() / 7);
        GameCanvas.graphics.drawImage(images[19], panelX + 37 + cardImages[GameEngine.selectedUnit.move].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 10 - GameEngine.selectedUnit.rank * images[19].getHeight() / 7, 0);
        drawText(GameEngine.selectedUnit.title, panelX + 37 + cardImages[GameEngine.selectedUnit.move].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 4 + 22, 0);
        // Six stat rows, each pairing a value from the left column with one from the right.
        for(int i = 0; i < 6; ++i) {
            switch(i) {
                case 0: { leftVal = GameEngine.selectedUnit.action; rightVal = GameEngine.selectedUnit.level; break; }
                case 1: { leftVal = GameEngine.selectedUnit.posX; rightVal = GameEngine.selectedUnit.attack; break; }
                case 2: { leftVal = GameEngine.selectedUnit.posY; rightVal = GameEngine.selectedUnit.defense; break; }
                case 3: { leftVal = GameEngine.selectedUnit.destX; rightVal = GameEngine.selectedUnit.speed; break; }
                case 4: { leftVal = GameEngine.selectedUnit.destY; rightVal = GameEngine.selectedUnit.cost; break; }
                case 5: { leftVal = GameEngine.selectedUnit.mana; rightVal = GameEngine.selectedUnit.power; break; }
            }
            // The clip steps by a sixth of images[25] plus 3px, but the image steps only 3px, so
            // row i exposes the i-th label slice. With a 60px sheet, row 2 clips at base + 26
            // while the image sits at base + 6, showing pixels 20..29.
            GameCanvas.graphics.setClip(70, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * (3 + images[25].getHeight() / 6), images[25].getWidth(), images[25].getHeight() / 6);
            GameCanvas.graphics.drawImage(images[25], 70, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * 3, 0);
            drawDigitsRight(leftVal, 115, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * (3 + images[25].getHeight() / 6) + 3, 0, images[15], GameCanvas.graphics);
            drawDigitsRight(rightVal, 160, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * (3 + images[25].getHeight() / 6) + 3, 0, images[16], GameCanvas.graphics);
            // frameCounter / 3 % 2 toggles between 0 and 1 every three frames, nudging the arrow
            // by one pixel. Only the right half of images[30] falls inside this clip.
            GameCanvas.graphics.setClip(130 + GameCanvas.frameCounter / 3 % 2, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * (3 + images[25].getHeight() / 6) + 2, images[30].getWidth() / 2, images[30].getHeight());
            GameCanvas.graphics.drawImage(images[30], 130 - images[30].getWidth() / 2 + GameCanvas.frameCounter / 3 % 2, panelY + (panelHeight - panelHeight * 8 / 100 - 15 - images[25].getHeight()) + i * (3 + images[25].getHeight() / 6) + 2, 0);
        }

        drawEdgeOrnaments(innerX, panelY + panelHeight - 7 - images[48].getHeight() / 2, panelWidth - 14);
    }

    public static void drawMessageDialog(String msg) {
        Object obj = null;

        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, 55);
        // The lower box height subtracts the title bar plus 73px of fixed spacing; the text block
        // below is inset 10px on each side and 20px shorter.
        fillLightRect(innerX, panelY + 3 + images[22].getHeight() + 4 + 55 + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + 10 + 40 + 5));
        // Three glyphs, so the width is 3 * charWidth.
        drawText("\u5e74\u7d42\u734e", panelX + (panelWidth - 3 * charWidth) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);

        // cardTypes2 is indexed by kingdom id here, not by card type.
        Unit currentUnit = cardTypes2[GameEngine.otherKingdom.kingdomId];
        drawColoredBox(panelX + 37, panelY + 3 + images[22].getHeight() + 4 + 9, cardImages[currentUnit.move].getWidth() + 2, cardImages[currentUnit.move].getHeight() + 2, 16153651);
        drawImage(cardImages[currentUnit.move], panelX + 38, panelY + 3 + images[22].getHeight() + 4 + 10);
        drawText(currentUnit.title, panelX + 37 + cardImages[currentUnit.move].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 4 + 22, 0);

        drawTextBlock(msg, innerX + 10, panelY + 3 + images[22].getHeight() + 4 + 55 + 4 + 15, innerWidth - 20, panelHeight - (6 + images[22].getHeight() + 12 + 10 + 40 + 5) - 20, 0, 0);
    }

    /**
     * Draws the four screen-edge arrows with the same one-pixel wobble as the stat arrow.
     */
    public static void drawFrameBorders() {
        // The clip sits at x 220 while the image is shifted left by half its width, so the right
        // half of images[30] shows.
        GameCanvas.graphics.setClip(220 - GameCanvas.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, images[30].getWidth() / 2, images[30].getHeight());
        GameCanvas.graphics.drawImage(images[30], 220 - images[30].getWidth() / 2 - GameCanvas.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, 0);
        // The clip and the image share an x, so the left half of images[30] shows near the left
        // edge.
        GameCanvas.graphics.setClip(20 - images[30].getWidth() / 2 + GameCanvas.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, images[30].getWidth() / 2, images[30].getHeight());
        GameCanvas.graphics.drawImage(images[30], 20 - images[30].getWidth() / 2 + GameCanvas.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, 0);
        // The clip and the image share a y, so the top half of images[17] shows near the top.
        GameCanvas.graphics.setClip((240 - images[17].getWidth()) / 2, 20 - images[17].getHeight() / 2 - GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
        GameCanvas.graphics.drawImage(images[17], (240 - images[17].getWidth()) / 2, 20 - images[17].getHeight() / 2 - GameCanvas.frameCounter / 3 % 2, 0);
        // The image is raised by half its height against the clip at y 300, so the bottom half
        // shows.
        GameCanvas.graphics.setClip((240 - images[17].getWidth()) / 2, 300 + GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
        GameCanvas.graphics.drawImage(images[17], (240 - images[17].getWidth()) / 2, 300 - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
        drawEdgeOrnaments(0, 320 - images[48].getHeight() / 2, 240);
    }

    public static void drawPlaceholder() {
    }

    public static void drawCenteredBanner() {
        GameCanvas.graphics.setClip((240 - images[56].getWidth()) / 2, bannerY, images[56].getWidth(), images[56].getHeight());
        GameCanvas.graphics.drawImage(images[56], (240 - images[56].getWidth()) / 2, bannerY, 0);
    }

    public static void drawScene() {
        drawFallingParticles();
        // Moving the origin to the screen centre lets the marker draw around (0, 0). The clip
        // spans twice the screen in each direction so nothing it draws is cut off.
        GameCanvas.graphics.translate(120, 160);
        GameCanvas.graphics.setClip(-240, -320, 480, 640);
        Kingdom.cityImage.drawMarker(GameCanvas.graphics);
        // Undoes the translate so later drawing uses screen coordinates again.
        GameCanvas.graphics.translate(-120, -160);
        // The map image is drawn on every frame except the last frame of the city animation.
        if( Kingdom.cityImage.currentFrame != Kingdom.cityImage.frameCount() - 1) {
            Kingdom.cityImage.drawMapImage();
        }
    }

    public static void drawFallingParticles() {
        // Positions are re-rolled only on even frames, so each layout stays up for two frames.
        if(GameCanvas.frameCounter % 2 == 0) {
            for(int i = 0; i < 200; ++i) {
                particleX[i] = randomRange(0, 240);
                // The vertical range grows by 3px per frame; the +1 keeps the range nonzero at
                // frame 0.
                particleY[i] = randomRange(0, GameCanvas.frameCounter * 3 + 1);
            }
        }

        for(int i = 0; i < 200; ++i) {
            GameCanvas.graphics.setClip(particleX[i], particleY[i], images[61].getWidth() / 4, images[61].getHeight());
            // The clip is a quarter of images[61] wide, and the random shift picks which quarter
            // of the sheet shows.
            GameCanvas.graphics.drawImage(images[61], particleX[i] - randomRange(0, 4) * images[61].getWidth() / 4, particleY[i], 0);
        }

    }

    /**
     * nodeId indexes both cardImages2 and cardTypes, so the two arrays must line up.
     */
    public static void drawOfficerCard() {
        int scrollOffset = 0;
        GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2, (320 - images[65].getHeight()) / 2, images[65].getWidth(), images[65].getHeight());
        GameCanvas.graphics.drawImage(images[65], (240 - images[65].getWidth()) / 2, (320 - images[65].getHeight()) / 2, 0);
        GameCanvas.graphics.setClip((240 - cardImages2[GameEngine.selectedCity.nodeId].getWidth()) / 2, (320 - cardImages2[GameEngine.selectedCity.nodeId].getHeight()) / 2, cardImages2[GameEngine.selectedCity.nodeId].getWidth(), cardImages2[GameEngine.selectedCity.nodeId].getHeight());
        GameCanvas.graphics.drawImage(cardImages2[GameEngine.selectedCity.nodeId], (240 - cardImages2[GameEngine.selectedCity.nodeId].getWidth()) / 2, (320 - cardImages2[GameEngine.selectedCity.nodeId].getHeight()) / 2, 0);
        // images[62] has 23 rows; moveRange picks the header row.
        GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + 7, images[62].getWidth(), images[62].getHeight() / 23);
        GameCanvas.graphics.drawImage(images[62], (240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + 7 - cardTypes[GameEngine.selectedCity.nodeId].moveRange * images[62].getHeight() / 23, 0);
        if(cardTypes[GameEngine.selectedCity.nodeId].moveRange == 12) {
            GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
            GameCanvas.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + 7 - GameEngine.currentUnit.kingdomId * images[63].getHeight() / 7, 0);
        } else if(cardTypes[GameEngine.selectedCity.nodeId].moveRange == 13) {
            // Node 7 lists the other kingdom first; every other node lists the current one first.
            // Flags sit 64px apart.
            if(GameEngine.selectedCity.nodeId != 7) {
                for(int topPart = 0; topPart < 2; ++topPart) {
                    GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + topPart * 64, (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
                    GameCanvas.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5 + topPart * 64, (320 - images[65].getHeight()) / 2 + 7 - (topPart == 0 ? GameEngine.currentUnit.kingdomId : GameEngine.otherKingdom.kingdomId) * images[63].getHeight() / 7, 0);
                }
            } else {
                for(int topPart = 0; topPart < 2; ++topPart) {
                    GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + topPart * 64, (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
                    GameCanvas.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5 + topPart * 64, (320 - images[65].getHeight()) / 2 + 7 - (topPart == 0 ? GameEngine.otherKingdom.kingdomId : GameEngine.currentUnit.kingdomId) * images[63].getHeight() / 7, 0);
                }
            }
        }

        // attackRange picks the footer row from the same 23-row sheet.
        GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[62].getWidth(), images[62].getHeight() / 23);
        GameCanvas.graphics.drawImage(images[62], (240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 - cardTypes[GameEngine.selectedCity.nodeId].attackRange * images[62].getHeight() / 23, 0);
        switch(cardTypes[GameEngine.selectedCity.nodeId].attackRange) {
            case 17:
            case 18:
            case 20:
            case 21: 
                GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + 12, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[52].getWidth(), images[52].getHeight() / 57);
                // images[52] has 57 rows, indexed by the officer's level.
                GameCanvas.graphics.drawImage(images[52], (240 - images[65].getWidth()) / 2 + 5 + 12, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 - GameEngine.selectedOfficer.level * images[52].getHeight() / 57, 0);
                break;
            case 22: 
                GameCanvas.graphics.setClip((240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[63].getWidth(), images[63].getHeight() / 7);
                GameCanvas.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 - GameEngine.otherKingdom.kingdomId * images[63].getHeight() / 7, 0);

        }
        // Nodes other than 3, 9 and 7 leave scrollOffset at 0, so they show a zero.
        if(cardTypes[GameEngine.selectedCity.nodeId].attackRange == 0 || cardTypes[GameEngine.selectedCity.nodeId].attackRange == 19) {
            if(GameEngine.selectedCity.nodeId == 3) {
                scrollOffset = GameEngine.currentUnit.lastRecruitGain;
            } else if(GameEngine.selectedCity.nodeId == 9) {
                scrollOffset = GameEngine.currentUnit.lastGoldLoss;
            } else if(GameEngine.selectedCity.nodeId == 7) {
                scrollOffset = GameEngine.currentUnit.spears;
            }

            // The number's right edge is 34px in from the card's right side.
            drawDigitsRight(scrollOffset, (240 - images[65].getWidth()) / 2 + images[65].getWidth() - (7 + 23) - 4, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 + 4, 0, images[1], GameCanvas.graphics);
        }

    }

    public static void drawItemCard() {
        int scrollOffset = 0;
        GameCanvas.graphics.setClip((240 - images[64].getWidth()) / 2, (320 - images[64].getHeight()) / 2, images[64].getWidth(), images[64].getHeight());
        GameCanvas.graphics.drawImage(images[64], (240 - images[64].getWidth()) / 2, (320 - images[64].getHeight()) / 2, 0);
        // Item pictures start at index 12 of cardImages2, so level 0 maps to entry 12.
        GameCanvas.graphics.setClip((240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages2[cities[GameEngine.cityIndex].level + 12].getWidth()) / 2, (320 - images[64].getHeight()) / 2 + 5, cardImages2[cities[GameEngine.cityIndex].level + 12].getWidth(), cardImages2[cities[GameEngine.cityIndex].level + 12].getHeight());
        GameCanvas.graphics.drawImage(cardImages2[cities[GameEngine.cityIndex].level + 12], (240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages2[cities[GameEngine.cityIndex].level + 12].getWidth()) / 2, (320 - images[64].getHeight()) / 2 + 5, 0);
        // Kinds 11, 12, 15 and 16 show no kingdom flag.
        if(cities[GameEngine.cityIndex].kind != 11 && cities[GameEngine.cityIndex].kind != 12 && cities[GameEngine.cityIndex].kind != 15 && cities[GameEngine.cityIndex].kind != 16) {
            GameCanvas.graphics.setClip((240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages2[cities[GameEngine.cityIndex].level + 12].getWidth()) / 2 + 3, (320 - images[64].getHeight()) / 2 + 4 + cardImages2[cities[GameEngine.cityIndex].level + 12].getHeight() - 15, images[63].getWidth(), images[63].getHeight() / 7);
            GameCanvas.graphics.drawImage(images[63], (240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages2[cities[GameEngine.cityIndex].level + 12].getWidth()) / 2 + 3, (320 - images[64].getHeight()) / 2 + 4 + cardImages2[cities[GameEngine.cityIndex].level + 12].getHeight() - 15 - GameEngine.currentUnit.kingdomId * images[63].getHeight() / 7, 0);
        }

        GameCanvas.graphics.setClip((240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - images[62].getWidth(), (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21, images[62].getWidth(), images[62].getHeight() / 23);
        GameCanvas.graphics.drawImage(images[62], (240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - images[62].getWidth(), (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 - cities[GameEngine.cityIndex].level * images[62].getHeight() / 23, 0);
        // Levels 4–6 and anything above 9 draw no number.
        switch(cities[GameEngine.cityIndex].level) {
        case 0: 
        case 1: 
        case 2: 
        case 3: 
            drawDigitsRight(cities[GameEngine.cityIndex].range, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - (5 + 23) - 5, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameCanvas.graphics);
            break;
        case 7: 
            drawDigitsRight(GameEngine.currentUnit.scoutRange, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - (5 + 23) - 5, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameCanvas.graphics);
            break;
        case 8: 
        case 9: 
            drawDigitsRight(GameEngine.displayValue, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - (5 + 23) - 5, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameCanvas.graphics);
        }

        // The name wraps within the card width minus 14px, with 7px margins. 16777215 is 0xFFFFFF,
        // white.
        drawWrappedText(images[64].getWidth() - 14, 25, cities[GameEngine.cityIndex].name, (240 - images[64].getWidth()) / 2 + 7, ((320 - images[64].getHeight()) / 2 + 4 + cardImages2[cities[GameEngine.cityIndex].level + 12].getHeight()) + 3 + (22 - fontHeight) / 2 + 3, 1, 16777215);
    }

    // The sheet is two columns of ten rows; frame 10..19 of each 20 uses the right column
    public static void drawHalfFrameSprite(Image img, int x, int y, int frame) {
        GameCanvas.graphics.setClip(x, y, img.getWidth() / 2, img.getHeight() / 10);
        // Frame 23 becomes 3, the left column, row 3. Frame 15 selects the right column, row 5.
        GameCanvas.graphics.drawImage(img, (frame % 20) / 10 > 0 ? x - img.getWidth() / 2 : x, y - (frame % 20) % 10 * img.getHeight() / 10, 0);
    }

    public static void drawStartScreen() {
        GameCanvas.fillBackground(0);
        GameCanvas.graphics.setClip(0, 0, images[GameEngine.sceneIndex + 80].getWidth(), images[GameEngine.sceneIndex + 80].getHeight());
        GameCanvas.graphics.drawImage(images[GameEngine.sceneIndex + 80], 0, 0, 0);
        // Element 0 of the party must be a Kingdom, or the cast throws ClassCastException.
        Kingdom character = (Kingdom)GameEngine.party.elementAt(0);
        // Text fills the space below the scene image with a 10px gap, and targetIndex must be a
        // valid index into defeatTexts.
        drawWrappedText(230, 320 - images[GameEngine.sceneIndex + 80].getHeight() - 20, character.defeatTexts[GameCanvas.targetIndex], 5, images[GameEngine.sceneIndex + 80].getHeight() + 10, 0, 16777215);
        drawEdgeOrnaments(0, 320 - images[48].getHeight() / 2, 240);
    }

}
