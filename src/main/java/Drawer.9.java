import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Static-only drawing helpers. Every method draws into GameCanvas.graphics and leaves its last
 * clip in place, so each later draw must set its own clip first.
 */
public class Drawer {

    /**
     * Panel rectangle read by both panel methods; it must describe the current panel before either
     * one runs.
     */
    static short panelWidth;
    static short panelHeight;
    static short panelX;
    static short panelY;
    /**
     * Horizontal bounds of the light list area inside the panel in drawListPanel.
     */
    static short innerX;
    static short innerWidth;
    public static Unit[] cardTypes2;
    static Image[] images;
    static Image[] iconImages;
    static Image[] cardImages;
    /**
     * Largest number of list rows shown at once; drawListPanel draws min(visibleCount, list size)
     * rows.
     */
    static int visibleCount;
    static int highlightInset;
    static int rowOffset;
    static final byte fontHeight = ((byte)Drawer.textFont.getHeight());
    /**
     * Width of one wide glyph, used to centre titles by character count. The byte cast only holds
     * for widths up to 127.
     */
    static final byte charWidth = ((byte)Drawer.textFont.charWidth('\u6b63'));
    /**
     * Row pitch is the font height plus 2 px of gap; a 16 px font gives 18 px rows.
     */
    static final byte rowHeight = (byte)(Drawer.fontHeight + 2);
    /**
     * List index of the first visible row. scrollOffset plus the visible row count must not pass
     * the list size, or elementAt in drawListPanel throws.
     */
    static short scrollOffset;
    static String[] messages = new String[] { (String)"主公又來抓炮灰了？", (String)"小女子只賣卡片不賣身，主公請自重！" };

    /**
     * Draws the detail panel for GameEngine.currentUnit.target: header, a stat column, buttons,
     * three card slots and the resource footer. Sprite strips are drawn by clipping to one frame
     * and shifting the image up by frame index times frame height.
     */
    public static void drawDetailPanel() {
        int n = 0;
        int n2 = 0;
        Drawer.drawFramedPanel((int)Drawer.panelX, (int)Drawer.panelY, (int)Drawer.panelWidth, (int)Drawer.panelHeight, (boolean)true);
        GameCanvas.graphics.setClip(Drawer.panelX + 3, Drawer.panelY + Drawer.panelHeight - 3 - Drawer.images[((int)26)].getHeight(), Drawer.images[((int)26)].getWidth(), Drawer.images[((int)26)].getHeight());
        GameCanvas.graphics.drawImage(Drawer.images[((int)26)], Drawer.panelX + 3, Drawer.panelY + Drawer.panelHeight - 3 - Drawer.images[((int)26)].getHeight(), 0);
        Drawer.drawText((String)GameEngine.currentUnit.target.hp, Drawer.panelX + 20, Drawer.panelY + 3 + (Drawer.images[((int)22)].getHeight() - Drawer.fontHeight) / 2, 0);
        // Image 9 is a 3-frame vertical strip, so target.frame must be 0..2.
        GameCanvas.graphics.setClip(Drawer.panelX + 20 + Drawer.charWidth * 3 + 5, Drawer.panelY + 3 + (Drawer.images[((int)22)].getHeight() - Drawer.images[((int)9)].getHeight() / 3) / 2, Drawer.images[((int)9)].getWidth(), Drawer.images[((int)9)].getHeight() / 3);
        GameCanvas.graphics.drawImage(Drawer.images[((int)9)], Drawer.panelX + 20 + Drawer.charWidth * 3 + 5, Drawer.panelY + 3 + (Drawer.images[((int)22)].getHeight() - Drawer.images[((int)9)].getHeight() / 3) / 2 - GameEngine.currentUnit.target.frame * Drawer.images[((int)9)].getHeight() / 3, 0);
        // A statusIndex of -1 means no status icon. Otherwise unit.code picks one of the 7 frames
        // of image 19, so it must be 0..6.
        if (GameEngine.currentUnit.target.statusIndex != -1) {
            GameCanvas.graphics.setClip(Drawer.panelX + (int)Drawer.panelWidth - 38, Drawer.panelY + 3 + (Drawer.images[((int)22)].getHeight() - Drawer.images[((int)19)].getHeight() / 7) / 2, Drawer.images[((int)19)].getWidth(), Drawer.images[((int)19)].getHeight() / 7);
            GameCanvas.graphics.drawImage(Drawer.images[((int)19)], Drawer.panelX + (int)Drawer.panelWidth - 38, Drawer.panelY + 3 + (Drawer.images[((int)22)].getHeight() - Drawer.images[((int)19)].getHeight() / 7) / 2 - GameEngine.currentUnit.target.unit.code * Drawer.images[((int)19)].getHeight() / 7, 0);
        }
        for (int i = 0; i < 5; ++i) {
            // The clip sits at +15*i but the image is drawn at +2*i, which exposes image rows from
            // 13*i. This only shows frame i when each of the five frames is 13 px tall.
            GameCanvas.graphics.setClip(Drawer.panelX + 8 * (int)Drawer.panelWidth / 100, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + i * 15, Drawer.images[((int)8)].getWidth(), Drawer.images[((int)8)].getHeight() / 5);
            GameCanvas.graphics.drawImage(Drawer.images[((int)8)], Drawer.panelX + 8 * (int)Drawer.panelWidth / 100, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + i * 2, 0);
            // Row 0 shows move as an icon rather than digits. The frame is 3 - move, so move 3
            // gives frame 0 and move 0 gives frame 3; values outside 0..3 show the wrong frame.
            if (i == 0) {
                GameCanvas.graphics.setClip(Drawer.panelX + 8 * (int)Drawer.panelWidth / 100 + Drawer.images[((int)8)].getWidth() + 16, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + i * 15, Drawer.images[((int)7)].getWidth(), Drawer.images[((int)7)].getHeight() / 4);
                GameCanvas.graphics.drawImage(Drawer.images[((int)7)], Drawer.panelX + 8 * (int)Drawer.panelWidth / 100 + Drawer.images[((int)8)].getWidth() + 16, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + i * 15 - (3 - GameEngine.currentUnit.target.unit.move) * Drawer.images[((int)7)].getHeight() / 4, 0);
                continue;
            }
            switch (i) {
                case 1: {
                    n = GameEngine.currentUnit.target.unit.attack;
                    break;
                }
                case 2: {
                    n = GameEngine.currentUnit.target.unit.acted;
                    break;
                }
                case 3: {
                    n = Drawer.getIncome(GameEngine.currentUnit.target);
                    break;
                }
                case 4: {
                    n = GameEngine.currentUnit.target.unit.power;
                }
            }
            // (i-1)*15 + 19 equals 15*i + 4, so the digits sit 4 px below row i's label and are
            // right-aligned past the icon column.
            Drawer.drawDigitsRight(n, Drawer.panelX + 8 * (int)Drawer.panelWidth / 100 + Drawer.images[((int)8)].getWidth() + 16 + Drawer.images[((int)7)].getWidth(), Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + (i - 1) * 15 + 19, 0, Drawer.images[((int)1)], GameCanvas.graphics);
        }
        // Screen state 49 shows three buttons using frames 0..2 of image 35. Other states show two
        // buttons using frames 3 and 4. Buttons are 24 px apart.
        for (int i = 0; i < ((GameCanvas.screenState == 49) ? 3 : 2); ++i) {
            GameCanvas.graphics.setClip(Drawer.panelX + (int)Drawer.panelWidth - 73, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + i * 24, Drawer.images[((int)6)].getWidth(), Drawer.images[((int)6)].getHeight());
            GameCanvas.graphics.drawImage(Drawer.images[((int)6)], Drawer.panelX + (int)Drawer.panelWidth - 73, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + i * 24, 0);
            GameCanvas.graphics.setClip(Drawer.panelX + (int)Drawer.panelWidth - 73 + (Drawer.images[((int)6)].getWidth() - Drawer.images[((int)35)].getWidth()) / 2, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + i * 24 + (Drawer.images[((int)6)].getHeight() - Drawer.images[((int)35)].getHeight() / 5) / 2, Drawer.images[((int)35)].getWidth(), Drawer.images[((int)35)].getHeight() / 5);
            GameCanvas.graphics.drawImage(Drawer.images[((int)35)], Drawer.panelX + (int)Drawer.panelWidth - 73 + (Drawer.images[((int)6)].getWidth() - Drawer.images[((int)35)].getWidth()) / 2, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + i * 24 + (Drawer.images[((int)6)].getHeight() - Drawer.images[((int)35)].getHeight() / 5) / 2 - (GameCanvas.screenState == 49 ? i : i + 3) * Drawer.images[((int)35)].getHeight() / 5, 0);
            // The cursor only marks the row equal to GameEngine.selectedRow.
            if (i != GameEngine.selectedRow) continue;
            // frameCounter/3%2 moves the cursor 1 px every 3 frames.
            GameCanvas.graphics.setClip(Drawer.panelX + (int)Drawer.panelWidth - 73 + (Drawer.images[((int)6)].getWidth() - Drawer.images[((int)0)].getWidth() / 2) / 2, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + i * 24 + Drawer.images[((int)6)].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, Drawer.images[((int)0)].getWidth() / 2, Drawer.images[((int)0)].getHeight());
            // Image 0 holds two halves side by side. flipped shows the left half; otherwise the
            // image is shifted left by half its width so the right half shows.
            GameCanvas.graphics.drawImage(Drawer.images[((int)0)], Drawer.panelX + (int)Drawer.panelWidth - 73 + (Drawer.images[((int)6)].getWidth() - Drawer.images[((int)0)].getWidth() / 2) / 2 - (GameEngine.flipped ? 0 : Drawer.images[((int)0)].getWidth() / 2), Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + i * 24 + Drawer.images[((int)6)].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
        }
        for (int i = 0; i < 3; ++i) {
            GameCanvas.graphics.setClip(Drawer.panelX + 3 + 5, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 60 + 3 + 13 + 5, Drawer.images[((int)39)].getWidth(), Drawer.images[((int)39)].getHeight());
            GameCanvas.graphics.drawImage(Drawer.images[((int)39)], Drawer.panelX + 3 + 5, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 60 + 3 + 13 + 5, 0);
            GameCanvas.graphics.setClip(Drawer.panelX + 3 + 5 + 64, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 60 + 3 + 13 + 5, Drawer.images[((int)38)].getWidth(), Drawer.images[((int)38)].getHeight());
            GameCanvas.graphics.drawImage(Drawer.images[((int)38)], Drawer.panelX + 3 + 5 + 64, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 60 + 3 + 13 + 5, 0);
            // A slot value of -1 means the slot is empty. Otherwise the value indexes cardTypes2,
            // and that entry's move selects the card image.
            if (GameEngine.currentUnit.target.unit.cardSlot != -1) {
                Drawer.drawImage(Drawer.cardImages[Drawer.cardTypes2[GameEngine.currentUnit.target.unit.cardSlot].move], Drawer.panelX + 3 + 5 + 14, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
                // The half-width digit sprite is centred in a 40 px card. For a 30 px wide image:
                // (40 - 15) / 2 = 12 px in.
                Drawer.drawHalfFrameSprite(Drawer.images[Drawer.countDigits(GameEngine.currentUnit.target.unit.cardSlot)], Drawer.panelX + 3 + 5 + 14 + (40 - Drawer.images[Drawer.countDigits(GameEngine.currentUnit.target.unit.cardSlot)].getWidth() / 2) / 2, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3, (int)GameEngine.currentUnit.target.unit.cardSlot);
            }
            // The second slot sits 64 px right of the first, and the third 41 px right of the
            // second.
            if (GameEngine.currentUnit.target.unit.range != -1) {
                Drawer.drawImage(Drawer.cardImages[Drawer.cardTypes2[GameEngine.currentUnit.target.unit.range].move], Drawer.panelX + 3 + 5 + 64 + 14, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
                Drawer.drawHalfFrameSprite(Drawer.images[Drawer.countDigits(GameEngine.currentUnit.target.unit.range)], Drawer.panelX + 3 + 5 + 64 + 14 + (40 - Drawer.images[Drawer.countDigits(GameEngine.currentUnit.target.unit.range)].getWidth() / 2) / 2, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3, (int)GameEngine.currentUnit.target.unit.range);
            }
            if (GameEngine.currentUnit.target.unit.level != -1) {
                Drawer.drawImage(Drawer.cardImages[Drawer.cardTypes2[GameEngine.currentUnit.target.unit.level].move], Drawer.panelX + 3 + 5 + 64 + 14 + 41, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
                Drawer.drawHalfFrameSprite(Drawer.images[Drawer.countDigits(GameEngine.currentUnit.target.unit.level)], Drawer.panelX + 3 + 5 + 64 + 14 + 41 + (40 - Drawer.images[Drawer.countDigits(GameEngine.currentUnit.target.unit.level)].getWidth() / 2) / 2, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3, (int)GameEngine.currentUnit.target.unit.level);
            }
        }
        // Footer values form a 2x2 grid. Columns are 76 px apart (i%2) and the second row is 16 px
        // lower. Gold and food are on top; officer and troop counts are below.
        for (int i = 0; i < 4; ++i) {
            int n3 = 0;
            if (i > 1) {
                n3 = 16;
            }
            switch (i) {
                case 0: {
                    n2 = GameEngine.currentUnit.gold;
                    break;
                }
                case 1: {
                    n2 = GameEngine.currentUnit.food;
                    break;
                }
                case 2: {
                    n2 = GameEngine.currentUnit.officers.size();
                    break;
                }
                case 3: {
                    n2 = GameEngine.currentUnit.troopSlots.size();
                }
            }
            Drawer.drawDigitsRight(n2, Drawer.panelX + 3 + 73 + i % 2 * 76, Drawer.panelY + (int)Drawer.panelHeight - 3 - Drawer.images[((int)26)].getHeight() + 10 + n3, 0, Drawer.images[((int)1)], GameCanvas.graphics);
        }
        // The ornament is centred on the panel's bottom edge by lifting it half its height.
        Drawer.drawEdgeOrnaments((int)Drawer.panelX, (int)Drawer.panelY + (int)Drawer.panelHeight - Drawer.images[((int)48)].getHeight() / 2, (int)Drawer.panelWidth);
    }

    /**
     * Draws the list panel for screen states 57, 58 and 107. Any other state leaves the title
     * null, and s.length() then throws.
     */
    public static void drawListPanel() {
        String s = null;
        int n = 0;
        int n2 = 0;
        int n3 = 0;
        if (GameCanvas.screenState == 107) {
            s = (String)"守將調整";
        } else if (GameCanvas.screenState == 58) {
            s = (String)"養生堂";
        } else if (GameCanvas.screenState == 57) {
            s = (String)"會試堂";
        }
        Drawer.drawFramedPanel((int)Drawer.panelX, (int)Drawer.panelY, (int)Drawer.panelWidth, (int)Drawer.panelHeight, (boolean)true);
        // Centres the title on the assumption that every character is charWidth wide. For example,
        // 3 chars at 12 px in a 176 px panel start 70 px in.
        Drawer.drawText((String)s, Drawer.panelX + ((int)Drawer.panelWidth - (int)Drawer.charWidth * s.length()) / 2, Drawer.panelY + 3 + (Drawer.images[((int)22)].getHeight() - Drawer.fontHeight) / 2, 0);
        GameCanvas.graphics.setClip(Drawer.panelX + 3, Drawer.panelY + (int)Drawer.panelHeight - 3 - Drawer.images[((int)26)].getHeight(), Drawer.images[((int)26)].getWidth(), Drawer.images[((int)26)].getHeight());
        GameCanvas.graphics.drawImage(Drawer.images[((int)26)], Drawer.panelX + 3, Drawer.panelY + (int)Drawer.panelHeight - 3 - Drawer.images[((int)26)].getHeight(), 0);
        // The list box height is whatever remains after the header, footer, margins and a fixed 46
        // px detail box. For example, 200 - 6 - 20 - 30 - 12 - 46 = 86.
        Drawer.fillLightRect((int)Drawer.innerX, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4, (int)Drawer.innerWidth, (int)Drawer.panelHeight - 6 - Drawer.images[((int)22)].getHeight() - Drawer.images[((int)26)].getHeight() - 12 - 46);
        // The 46 px detail box sits 4 px below the list box.
        Drawer.fillLightRect((int)Drawer.innerX, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + ((int)Drawer.panelHeight - 6 - Drawer.images[((int)22)].getHeight() - Drawer.images[((int)26)].getHeight() - 12 - 46) + 4, (int)Drawer.innerWidth, 46);
        if (GameEngine.selectedCard != null) {
            // The orange box is 2 px larger than the card and the card is drawn 1 px inside it,
            // which gives a 1 px border.
            Drawer.drawColoredBox((int)Drawer.innerX + 2, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 10 + ((int)Drawer.panelHeight - 6 - Drawer.images[((int)22)].getHeight() - Drawer.images[((int)26)].getHeight() - 12 - (Drawer.cardImages[GameEngine.selectedCard.imageIndex].getHeight() + 6)), Drawer.cardImages[GameEngine.selectedCard.imageIndex].getWidth() + 2, Drawer.cardImages[GameEngine.selectedCard.imageIndex].getHeight() + 2, 0xF67C33);
            Drawer.drawImage(Drawer.cardImages[GameEngine.selectedCard.imageIndex], 3 + (int)Drawer.innerX, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 11 + ((int)Drawer.panelHeight - 6 - Drawer.images[((int)22)].getHeight() - Drawer.images[((int)26)].getHeight() - 12 - (Drawer.cardImages[GameEngine.selectedCard.imageIndex].getHeight() + 6)));
            // The stat columns start 6 px right of the card image.
            int n4 = Drawer.cardImages[GameEngine.selectedCard.imageIndex].getWidth() + 6;
            // Six card stats in two columns of three. The right column is 54 px further over and
            // rows are 15 px apart.
            for (int i = 0; i < 6; ++i) {
                int n5 = 0;
                if (i > 2) {
                    n5 = 54;
                }
                switch (i) {
                    case 0: {
                        n = GameEngine.selectedCard.attackVal;
                        break;
                    }
                    case 1: {
                        n = GameEngine.selectedCard.defenseVal;
                        break;
                    }
                    case 2: {
                        n = GameEngine.selectedCard.rangeVal;
                        break;
                    }
                    case 3: {
                        n = GameEngine.selectedCard.speedVal;
                        break;
                    }
                    case 4: {
                        n = GameEngine.selectedCard.costVal;
                        break;
                    }
                    case 5: {
                        n = GameEngine.selectedCard.powerVal;
                    }
                }
                GameCanvas.graphics.setClip((int)Drawer.innerX + n5 + n4, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 10 + ((int)Drawer.panelHeight - 6 - Drawer.images[((int)22)].getHeight() - Drawer.images[((int)26)].getHeight() - 12 - (Drawer.cardImages[GameEngine.selectedCard.imageIndex].getHeight() + 6)) + i % 3 * 15, Drawer.images[((int)25)].getWidth(), Drawer.images[((int)25)].getHeight() / 6);
                // The clip is at +15*(i%3) but the image is drawn at +3*(i%3), minus half the
                // strip for the right column. This exposes frame i only when frames are 12 px
                // tall, meaning the 6-frame strip is 72 px high.
                GameCanvas.graphics.drawImage(Drawer.images[((int)25)], (int)Drawer.innerX + n5 + n4, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 10 + ((int)Drawer.panelHeight - 6 - Drawer.images[((int)22)].getHeight() - Drawer.images[((int)26)].getHeight() - 12 - (Drawer.cardImages[GameEngine.selectedCard.imageIndex].getHeight() + 6)) + i % 3 * 3 - (i > 2 ? Drawer.images[((int)25)].getHeight() / 2 : 0), 0);
                Drawer.drawDigitsRight(n, (int)Drawer.innerX + n5 + 44 + n4, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 10 + ((int)Drawer.panelHeight - 6 - Drawer.images[((int)22)].getHeight() - Drawer.images[((int)26)].getHeight() - 12 - (Drawer.cardImages[GameEngine.selectedCard.imageIndex].getHeight() + 6)) + i % 3 * 15 + 4, 0, Drawer.images[((int)1)], GameCanvas.graphics);
            }
        }
        // In any state other than the three handled below, the list stays empty and no rows are
        // drawn.
        Vector vector = new Vector();
        switch (GameCanvas.screenState) {
            case 57: {
                vector = GameEngine.tradeList;
                break;
            }
            case 58: {
                vector = GameEngine.recruitList;
                break;
            }
            case 107: {
                vector = GameEngine.generalList;
            }
        }
        final int n6 = (Drawer.visibleCount < vector.size()) ? Drawer.visibleCount : vector.size();
        for (int i = 0; i < n6; ++i) {
            // selectedRow is an absolute list index, so it is compared with the row's index plus
            // scrollOffset.
            if (i + Drawer.scrollOffset == GameEngine.selectedRow) {
                Drawer.fillRectColored((int)Drawer.innerX + Drawer.highlightInset, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset, (int)Drawer.innerWidth - 8, (int)Drawer.fontHeight, 0xE79E29);
            }
            final Unit unit = (Unit) vector.elementAt(i + Drawer.scrollOffset);
            if (GameCanvas.screenState == 107) {
                // In state 107 the title is shifted right by one icon width, leaving room for the
                // ownership icon drawn below.
                Drawer.drawText((String)unit.title, (int)Drawer.innerX + Drawer.highlightInset + Drawer.images[((int)37)].getWidth(), Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + 1, 0);
            }
            else {
                Drawer.drawText((String)unit.title, (int)Drawer.innerX + Drawer.highlightInset, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + 1, 0);
            }
            int n7 = 0;
            // Chooses the frame of image 37 shown at the row's right edge: range -1 gives frame 2,
            // 99 or 100 gives frame 4, and anything else gives frame 3.
            switch (unit.range) {
                case -1: {
                    n7 = 2;
                    break;
                }
                case 99:
                case 100: {
                    n7 = 4;
                    break;
                }
                default: {
                    n7 = 3;
                    break;
                }
            }
            // The trade list (state 57) shows max HP digits in place of that icon.
            if (GameCanvas.screenState == 57) {
                Drawer.drawDigitsRight((int)unit.getMaxHp(), (int)Drawer.innerX + (int)Drawer.innerWidth - Drawer.highlightInset, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[((int)1)].getHeight()) / 2, 0, Drawer.images[((int)1)], GameCanvas.graphics);
            }
            else {
                GameCanvas.graphics.setClip((int)Drawer.innerX + (int)Drawer.innerWidth - Drawer.highlightInset - Drawer.images[((int)37)].getWidth(), Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[((int)37)].getHeight() / 5) / 2, Drawer.images[((int)37)].getWidth(), Drawer.images[((int)37)].getHeight() / 5);
                GameCanvas.graphics.drawImage(Drawer.images[((int)37)], (int)Drawer.innerX + (int)Drawer.innerWidth - Drawer.highlightInset - Drawer.images[((int)37)].getWidth(), Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset - n7 * Drawer.images[((int)37)].getHeight() / 5 + (Drawer.rowHeight - Drawer.images[((int)37)].getHeight() / 5) / 2, 0);
            }
            if (GameCanvas.screenState == 107) {
                // Every owned card with the same code draws an icon at the row's left edge. The
                // first list entry uses frame 0 and later ones frame 1. Several matches overdraw
                // the same spot.
                for (int j = 0; j < GameEngine.ownedCards.size(); ++j) {
                    if (((Unit) GameEngine.ownedCards.elementAt(j)).code == unit.code) {
                        GameCanvas.graphics.setClip((int)Drawer.innerX + Drawer.highlightInset, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[((int)37)].getHeight() / 5) / 2, Drawer.images[((int)37)].getWidth(), Drawer.images[((int)37)].getHeight() / 5);
                        GameCanvas.graphics.drawImage(Drawer.images[((int)37)], (int)Drawer.innerX + Drawer.highlightInset, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[((int)37)].getHeight() / 5) / 2 - ((j == 0) ? 0 : 1) * Drawer.images[((int)37)].getHeight() / 5, 0);
                    }
                }
            }
            if (GameCanvas.screenState == 57) {
                GameCanvas.graphics.setClip((int)Drawer.innerX + (int)Drawer.innerWidth - Drawer.images[((int)37)].getWidth() - Drawer.images[((int)13)].getWidth(), Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[((int)13)].getHeight()) / 2, Drawer.images[((int)25)].getWidth(), Drawer.images[((int)25)].getHeight());
                GameCanvas.graphics.drawImage(Drawer.images[((int)13)], (int)Drawer.innerX + (int)Drawer.innerWidth - Drawer.images[((int)37)].getWidth() - Drawer.images[((int)13)].getWidth(), Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[((int)13)].getHeight()) / 2, 0);
            }
            else if (GameCanvas.screenState != 107) {
                GameCanvas.graphics.setClip((int)Drawer.innerX + (int)Drawer.innerWidth - Drawer.images[((int)37)].getWidth() - Drawer.images[((int)24)].getWidth() - 7, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[((int)24)].getHeight()) / 2, Drawer.images[((int)25)].getWidth(), Drawer.images[((int)25)].getHeight());
                GameCanvas.graphics.drawImage(Drawer.images[((int)24)], (int)Drawer.innerX + (int)Drawer.innerWidth - Drawer.images[((int)37)].getWidth() - Drawer.images[((int)24)].getWidth() - 7, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 + i * Drawer.rowHeight + Drawer.rowOffset + (Drawer.rowHeight - Drawer.images[((int)24)].getHeight()) / 2, 0);
            }
        }
        // Same 2x2 resource footer as in drawDetailPanel.
        for (int i = 0; i < 4; ++i) {
            int n5 = 0;
            if (i > 1) {
                n5 = 16;
            }
            switch (i) {
                case 0: {
                    n2 = GameEngine.currentUnit.gold;
                    break;
                }
                case 1: {
                    n2 = GameEngine.currentUnit.food;
                    break;
                }
                case 2: {
                    n2 = GameEngine.currentUnit.officers.size();
                    break;
                }
                case 3: {
                    n2 = GameEngine.currentUnit.troopSlots.size();
                }
            }
            Drawer.drawDigitsRight(n2, Drawer.panelX + 3 + 73 + i % 2 * 76, Drawer.panelY + (int)Drawer.panelHeight - 3 - Drawer.images[((int)26)].getHeight() + 10 + n5, 0, Drawer.images[((int)1)], GameCanvas.graphics);
        }
        // Top scroll arrow: frame 0 of the 2-frame image 17, bobbing upward by 1 px. Both arrows
        // are drawn whatever the scroll position.
        GameCanvas.graphics.setClip((int)Drawer.innerX + ((int)Drawer.innerWidth - Drawer.images[((int)17)].getWidth()) / 2, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 - Drawer.images[((int)17)].getHeight() / 2 - GameCanvas.frameCounter / 3 % 2, Drawer.images[((int)17)].getWidth(), Drawer.images[((int)17)].getHeight() / 2);
        GameCanvas.graphics.drawImage(Drawer.images[((int)17)], (int)Drawer.innerX + ((int)Drawer.innerWidth - Drawer.images[((int)17)].getWidth()) / 2, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + 7 - Drawer.images[((int)17)].getHeight() / 2 - GameCanvas.frameCounter / 3 % 2, 0);
        // Bottom arrow: the draw is shifted up half the strip to show frame 1, and it bobs
        // downward, opposite to the top arrow.
        GameCanvas.graphics.setClip((int)Drawer.innerX + ((int)Drawer.innerWidth - Drawer.images[((int)17)].getWidth()) / 2, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + ((int)Drawer.panelHeight - 6 - Drawer.images[((int)22)].getHeight() - Drawer.images[((int)26)].getHeight() - 12 - 46) - 7 + GameCanvas.frameCounter / 3 % 2, Drawer.images[((int)17)].getWidth(), Drawer.images[((int)17)].getHeight() / 2);
        GameCanvas.graphics.drawImage(Drawer.images[((int)17)], (int)Drawer.innerX + ((int)Drawer.innerWidth - Drawer.images[((int)17)].getWidth()) / 2, Drawer.panelY + 3 + Drawer.images[((int)22)].getHeight() + 4 + ((int)Drawer.panelHeight - 6 - Drawer.images[((int)22)].getHeight() - Drawer.images[((int)26)].getHeight() - 12 - 46) - 7 - Drawer.images[((int)17)].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
        Drawer.drawEdgeOrnaments((int)Drawer.panelX, (int)Drawer.panelY + (int)Drawer.panelHeight - Drawer.images[((int)48)].getHeight() / 2, (int)Drawer.panelWidth);
    }
}
