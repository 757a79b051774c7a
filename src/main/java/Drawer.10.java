import javax.microedition.lcdui.Image;

public class Drawer {
    static short panelWidth;
    static short panelHeight;
    static short panelX;
    static short panelY;
    static short innerX;
    static short innerWidth;
    public static CardType[] cardTypes2;
    static Image[] images;
    static Image[] extraImages;
    static Image[] cardImages;
    /**
     * The metrics are cast to byte, so they must stay below 128.
     */
    static final byte fontHeight = (byte) Drawer.font.getHeight();
    static final byte charWidth = (byte) Drawer.font.charWidth('正');
    // 各模式可選的主公數
    static int[] durations = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    static String[] labels = {"佔領所有城池", "消滅所有主公"};
    static byte labelId;
    static String[] messages = {"主公又來抓炮灰了？",
            "小女子只賣卡片不賣身，主公請自重！"};

    // 繪製駐軍調整面板
    public static void drawStatusPanel() {
        short i;
        int v = 0;
        // Panel height is the title strip plus the bottom image plus 48 px of gaps.
        drawFramedPanel(panelX, panelY, panelWidth, images[22].getHeight() + 6 + images[26].getHeight() + 42, true);
        drawText("駐軍調整", panelX + (panelWidth - charWidth * 4) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0x00);
        Frame.g.setClip(panelX + 3, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
        Frame.g.drawImage(images[26], panelX + 3, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight(), 0);
        for (i = 0; i < 4; i++) {
            // The four values form a 2 by 2 grid. i % 2 picks the column, 76 px apart, and k drops
            // the second row by 16 px.
            short k = (short) (i > 1 ? 16 : 0);
            switch (i) {
                case 0x00:
                    v = Game.currentUnit.gold;
                    break;
                case 0x01:
                    v = Game.currentUnit.food;
                    break;
                case 0x02:
                    v = Game.currentUnit.officers.size();
                    break;
                case 0x03:
                    v = Game.currentUnit.troopSlots.size();
                    break;
                default:
                    break;
            }
            drawDigitsRight(v, panelX + 3 + 73 + i % 2 * 76, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight() + 10 + k, 0x00, images[1], Frame.g);
        }
        for (i = 0; i < 2; i++) {
            Frame.g.setClip(panelX + 17, panelY + 3 + images[22].getHeight() + 5 + i * 15, images[8].getWidth(), images[8].getHeight() / 5);
            // The first row shows frame 0 of the five-frame strip and the second row shows frame
            // 4.
            Frame.g.drawImage(images[8], panelX + 17, panelY + 3 + images[22].getHeight() + 5 + i * 15 - (i == 0 ? 0 : 4) * images[8].getHeight() / 5, 0);
        }
        if (Game.currentUnit.target.level != -1) {
            Frame.g.setClip(panelX + 17 + images[8].getWidth() + 7, panelY + 3 + images[22].getHeight() + 5, images[7].getWidth(), images[7].getHeight() / 4);
            // images[7] is four stacked frames picked by 3 - tier, so tier 3 shows the top frame
            // and tier must stay within 0 to 3.
            Frame.g.drawImage(images[7], panelX + 17 + images[8].getWidth() + 7, panelY + 3 + images[22].getHeight() + 5 - (3 - Game.currentUnit.target.troop.tier) * images[7].getHeight() / 4, 0);
        }
        // 兵力條外框與填充
        Frame.g.setColor(0x00);
        // The earlier sprite clips are narrowed, so the clip is reset to the full 240 by 320
        // screen before drawing plain shapes.
        Frame.g.setClip(0, 0, 240, 320);
        Frame.g.drawRect(panelX + 17 + images[8].getWidth() + 7, panelY + 3 + images[22].getHeight() + 29, panelWidth - 6 - (17 + images[8].getWidth() + 7) - 2, 2);
        Frame.g.setColor(0x00ffc75a);
        Frame.g.setClip(0, 0, 240, 320);
        // Fill width is hp * 100 * barWidth / maxHp / 100 in integer steps, so it truncates; for
        // example hp 30, maxHp 120, barWidth 100 gives 25 px. A maxHp of 0 throws
        // ArithmeticException.
        Frame.g.fillRect(panelX + 17 + images[8].getWidth() + 8, panelY + 3 + images[22].getHeight() + 30, Game.currentUnit.target.troop.hp * 100 * (panelWidth - 6 - (17 + images[8].getWidth() + 7) - 2) / Game.currentUnit.target.troop.maxHp / 100, 1);
        // The marker's centre sits on the end of the fill, and only its top half is shown.
        Frame.g.setClip(panelX + 17 + images[8].getWidth() + 8 + Game.currentUnit.target.troop.hp * 100 * (panelWidth - 6 - (17 + images[8].getWidth() + 7) - 2) / Game.currentUnit.target.troop.maxHp / 100 - images[17].getWidth() / 2, panelY + 3 + images[22].getHeight() + 32, images[17].getWidth(), images[17].getHeight() / 2);
        Frame.g.drawImage(images[17], panelX + 17 + images[8].getWidth() + 8 + Game.currentUnit.target.troop.hp * 100 * (panelWidth - 6 - (17 + images[8].getWidth() + 7) - 2) / Game.currentUnit.target.troop.maxHp / 100 - images[17].getWidth() / 2, panelY + 3 + images[22].getHeight() + 32, 0);
        Frame.g.setClip(panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + 3 + images[22].getHeight() + 21, images[7].getWidth(), images[7].getHeight());
        Frame.g.drawImage(images[10], panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + 3 + images[22].getHeight() + 21, 0);
        drawDigitsRight(Game.currentUnit.target.troop.hp, panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + 3 + images[22].getHeight() + 21, 0x00, images[14], Frame.g);
        drawDigitsRight(Game.currentUnit.target.troop.maxHp, panelX + panelWidth - 5, panelY + 3 + images[22].getHeight() + 21, 0x00, images[1], Frame.g);
        // The ornaments straddle the bottom edge, centred on it.
        drawEdgeOrnaments(panelX, panelY + (images[22].getHeight() + 6 + images[26].getHeight() + 42) - images[48].getHeight() / 2, panelWidth);
    }

    // 繪製遭遇戰／闖關面板
    public static void drawEncounterPanel() {
        int v = 0;
        drawFramedPanel(panelX, panelY, panelWidth, images[22].getHeight() + 6 + 40 + 16, true);
        drawInsetBox(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, 48);
        drawText(Game.battleType == 0 ? "遭遇戰" : "闖關", panelX + 20, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0x00);
        Frame.g.setClip(panelX + 25 + charWidth * 3, panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2, images[9].getWidth(), images[9].getHeight() / 3);
        // images[9] has three frames, so frameIndex must be 0 to 2.
        Frame.g.drawImage(images[9], panelX + 25 + charWidth * 3, panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2 - Game.currentUnit.target.frameIndex * images[9].getHeight() / 3, 0);
        Frame.g.setClip(panelX + panelWidth - 15 - images[19].getWidth(), panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2, images[19].getWidth(), images[19].getHeight() / 7);
        // images[19] has seven frames indexed by kingdomId.
        Frame.g.drawImage(images[19], panelX + panelWidth - 15 - images[19].getWidth(), panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2 - Kingdom.rivalCity.kingdomId * images[19].getHeight() / 7, 0);
        Frame.g.setClip(0, 0, 240, 320);
        drawColoredBox(66, panelY + 3 + images[22].getHeight() + 8, 42, 42, 0x00f67c33);
        // The portrait sits 1 px inside the 42 by 42 colored box.
        drawImage(cardImages[cardTypes2[Kingdom.rivalCity.kingdomId].move], 67, panelY + 3 + images[22].getHeight() + 9);
        for (int i = 0; i < 3; i++) {
            Frame.g.setClip(113, panelY + 3 + images[22].getHeight() + 8 + i * 15, images[29].getWidth(), images[29].getHeight() / 6);
            Frame.g.drawImage(images[29], 113, panelY + 3 + images[22].getHeight() + 8 + i * 3 - (i < 2 ? 0 : 3 * images[29].getHeight() / 6), 0);
            switch (i) {
                case 0x00:
                    v = Kingdom.rivalCity.gold;
                    break;
                case 0x01:
                    v = Kingdom.rivalCity.food;
                    break;
                case 0x02:
                    // Shows one fewer than the slot count, so an empty list shows -1.
                    v = Kingdom.rivalCity.troopSlots.size() - 1;
                    break;
                default:
                    break;
            }
            drawDigitsRight(v, 173, panelY + 3 + images[22].getHeight() + 8 + 5 + i * 15, 0, images[1], Frame.g);
        }
    }

    // 繪製自由模式面板
    public static void drawFreeModePanel() {
        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
        drawText("自由模式", panelX + (panelWidth - charWidth * 4) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);

        // The list box takes all height left after the title, margins and the 14 px box that sits
        // 4 px below it.
        drawInsetBox(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + 14));
        drawInsetBox(innerX, panelY + 3 + images[22].getHeight() + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) + 4, innerWidth, 14);
        // Game.dialogOpen counts lord rows first, then three lower items. With 4 lords, value 5
        // selects item 1, the victory label.
        if (Game.dialogOpen <= durations[Frame.menuIndex] - 1) {// 游標在主公列表上
            for (int i = 0; i < durations[Frame.menuIndex]; i++) {
                if (i == Game.dialogOpen) {
                    fillBox(innerX + 2, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13, innerWidth - 2 - 2, images[4].getHeight() / 4, 0x00e69e28);
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                if (i == Game.dialogOpen - durations[Frame.menuIndex]) {
                    // Item 0 is the lord name line, 1 the victory label and 2 the button image.
                    // The offsets follow where those are drawn further down.
                    fillBox(innerX + 2, panelY + 3 + images[22].getHeight() + 4 + 76 + images[41].getHeight() / 3 + (i == 0 ? (27 - fontHeight) / 2
                            : i == 1 ? 39 + (panelHeight - (6 + images[22].getHeight() + 12 + 14) - 127 - fontHeight) / 2
                            : 39 + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) - 127 + 6), innerWidth - 2 - 2,
                            i < 2 ? (int) fontHeight : images[47].getHeight(), 0x00e69e28);
                }
            }
        }
        Frame.g.setClip((240 - images[47].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) + 4 + 1, images[47].getWidth(), images[47].getHeight());
        Frame.g.drawImage(images[47], (240 - images[47].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) + 4 + 1, 0);

        // 三個區塊的標題
        for (int i = 0; i < 3; i++) {
            // The headers sit at 6, 76 and 116 px inside the box, each showing frame i of
            // images[41].
            fillBox(innerX + 2, panelY + 3 + images[22].getHeight() + 4 + (i == 0 ? 6 : i == 1 ? 76 : 116), innerWidth - 2 - 2, images[41].getHeight() / 3, 0x00b58e42);
            Frame.g.setClip(innerX + 2 + 5, panelY + 3 + images[22].getHeight() + 4 + (i == 0 ? 6 : i == 1 ? 76 : 116), images[41].getWidth(), images[41].getHeight() / 3);
            Frame.g.drawImage(images[41], innerX + 2 + 5, panelY + 3 + images[22].getHeight() + 4 + (i == 0 ? 6 : i == 1 ? 76 : 116) - i * images[41].getHeight() / 3, 0);
        }
        for (int i = 0; i < 4; i++) {
            Frame.g.setClip(innerX + 2, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13, images[4].getWidth(), images[4].getHeight() / 4);
            Frame.g.drawImage(images[4], innerX + 2, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 1, 0);
            Frame.g.setClip(innerX + innerWidth - 2 - 38, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13, images[23].getWidth(), images[23].getHeight() / 2);
            // Only the first row shows frame 0; the others show frame 1.
            Frame.g.drawImage(images[23], innerX + innerWidth - 2 - 38, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 - (i > 0 ? images[23].getHeight() / 2 : 0), 0);
            if (durations[Frame.menuIndex] > i) {
                // 左右閃動的箭頭
                Frame.g.setClip(innerX + 2 + 51 - Frame.frame / 3 % 2, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + (images[41].getHeight() / 3 - images[30].getHeight()) / 2, images[30].getWidth() / 2, images[30].getHeight());
                Frame.g.drawImage(images[30], innerX + 2 + 51 - Frame.frame / 3 % 2, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + (images[41].getHeight() / 3 - images[30].getHeight()) / 2, 0);
                Frame.g.setClip(innerX + 2 + 51 + 46 + Frame.frame / 3 % 2, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + (images[41].getHeight() / 3 - images[30].getHeight()) / 2, images[30].getWidth() / 2, images[30].getHeight());
                // Shifting left by half the width shows the right-hand arrow through the
                // half-width clip.
                Frame.g.drawImage(images[30], innerX + 2 + 51 + 46 + Frame.frame / 3 % 2 - images[30].getWidth() / 2, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + (images[41].getHeight() / 3 - images[30].getHeight()) / 2, 0);

                // Game.party must hold at least durations[Frame.menuIndex] Kingdom entries, up to
                // 4, or elementAt throws.
                Kingdom kingdom = (Kingdom) Game.party.elementAt(i);
                Frame.g.setClip(innerX + 2 + 51 + 15, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13, images[40].getWidth(), images[40].getHeight() / 8);
                // images[40] has eight frames chosen by kingdomId.
                Frame.g.drawImage(images[40], innerX + 2 + 51 + 15, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 - images[40].getHeight() / 8 * kingdom.kingdomId, 0);
            } else {
                // 空位以一條橫線表示
                Frame.g.setColor(0x00);
                Frame.g.setClip(0, 0, 240, 320);
                Frame.g.drawLine(innerX + 2 + 51 + 15, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + 3, innerX + 2 + 51 + 15 + 15, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + i * 13 + 3);
            }
        }

        // Centring assumes every character is as wide as a full-width glyph.
        drawText(CHARACTER_NAME_FRAMES[Frame.menuIndex], innerX + (innerWidth - CHARACTER_NAME_FRAMES[Frame.menuIndex].length() * charWidth) / 2, panelY + 3 + images[22].getHeight() + 4 + 76 + images[41].getHeight() / 3 + (27 - fontHeight) / 2, 0X00);
        drawText(labels[labelId], innerX + (innerWidth - labels[labelId].length() * charWidth) / 2, panelY + 3 + images[22].getHeight() + 4 + 116 + images[41].getHeight() / 3 + (panelHeight - (6 + images[22].getHeight() + 12 + 14) - 127 - fontHeight) / 2, 0x00);

        drawEdgeOrnaments(innerX, panelY + panelHeight - 7 - images[48].getHeight() / 2, panelWidth - 14);
    }

}
