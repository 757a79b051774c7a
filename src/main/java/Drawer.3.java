import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * Drawer — pure static helper class; all state is static, all methods are static.
 *
 * Holds the popup panel geometry, the cached UI images, the font metrics used
 * for list rows and the menu texts, together with a few game formulas and
 * the drawing routines for the HUD and the menu panels.
 */
public class Drawer {
    // ── Popup panel geometry ──────────────────────────────────────────
    static short panelWidth;   // popup box width
    static short panelHeight;  // popup box height
    static short panelX;       // popup box top-left X
    static short panelY;       // popup box top-left Y
    static short innerX;       // inner content area left X
    static short innerWidth;   // inner content area width

    // ── Unit table (indexed by kingdomId or cardIndex) ────────────────
    static public Unit[] cardTypes2;

    // ── Image arrays ──────────────────────────────────────────────────
    static Image[] images;       // sprites from /gameUI/
    static Image[] iconImages;   // sprites from /pageUI/
    static Image[] cardImages;   // head portraits from /head/
    static Image[] cardImages2;  // card and event artwork from /cardAndEventImg/

    static Kingdom[] locations;
    static int visibleCount;     // rows visible in popup list
    static int highlightInset;   // x inset of row highlight rect
    static int rowOffset;        // y offset of row text inside the list area

    // ── Font metrics ──────────────────────────────────────────────────
    static final byte fontHeight = (byte)Drawer.textFont.getHeight();
    static final byte charWidth  = (byte)Drawer.textFont.charWidth('正');
    static final byte rowHeight  = (byte)(Drawer.fontHeight + 2);

    static short scrollOffset;   // first visible index in popup list

    // ── System menu items ─────────────────────────────────────────────
    static String[] mainMenuItems = { "存儲進度", "讀取進度", "遊戲設置", "退出遊戲" };

    static String[] infoMenuItems = { "關卡資訊", "主公資訊", "武將資訊", "城池資訊", "查看地圖" };
    static String[]   messages   = {
        "主公又來抓炮灰了？",
        "小女子只賣卡片不賣身，主公請自重！"
    };

    // ==================================================================
    // ███  GAME LOGIC  ████████████████████████████████████████████████
    // ==================================================================

    /**
     * Trade price of a city card.
     * Base fee and fee per point depend on the tier; the result is scaled by
     * the unit's defense, a multiplier and a random factor.
     */
    static public int calcTradePrice(CityMap cardData) {
        // A tier outside 0–3 leaves both at 0, so the price term is price / 10 alone.
        int baseFee = 0;
        int feePerPoint = 0;

        // Multiplier is raised for kind 6
        int multiplier = 10;
        if (cardData.cityInfo.kind == 6) multiplier = 12;

        // cardIndex must be a valid index into cardTypes2.
        Unit unit = Drawer.cardTypes2[cardData.cityInfo.cardIndex];

        switch (cardData.cityInfo.tier) {
            case 0: baseFee = 500000; feePerPoint = 6000; break;
            case 1: baseFee = 200000; feePerPoint = 3500; break;
            case 2: baseFee = 50000;  feePerPoint = 2000; break;
            case 3: baseFee = 0;      feePerPoint = 500;  break;
        }
        // Integer arithmetic, evaluated left to right. Example: tier 3, price 1000, defense 20,
        // multiplier 10 and random factor 10 give (1000 / 10 + 500) * 20 * 10 * 10 / 5000 = 240. A
        // price under the tier's base fee makes the first term negative.
        return (((cardData.cityInfo.price - baseFee) / 10) + feePerPoint)
                * unit.defense * multiplier * Drawer.randomRange(8, 12)
                / 5000;
    }

    /**
     * Army power of a kingdom against a city.
     *
     * Averages attack plus twice the city-dependent stat of the first three
     * reserve units, then scales by the defense cap from ring() and adds a
     * random spread. A first troop unit with code 5 grants a 10% bonus.
     */
    static public int calcArmyPower(Kingdom unitInfo, CityMap city) {
        int attackSum = 0;

        int powerScale = 10;

        // Returning here keeps elementAt(0) from throwing on an empty Vector; ring() reads the
        // same element without this check.
        if (unitInfo.troopSlots.size() == 0) {
            return 0;
        }
        if (((Unit) unitInfo.troopSlots.elementAt(0)).code == 5)
            powerScale = 11;

        // battleReserve must hold at least three Unit entries.
        for (int i = 0; i < 3; i++) {
            Unit unit = (Unit) unitInfo.battleReserve.elementAt(i);
            int stat  = Drawer.getStatByType(unit, city);
            attackSum += unit.attack + stat * 2;
        }

        // Defense cap of the kingdom
        int soldierCap = ring(unitInfo);

        // Each step multiplies before it divides. Example: attackSum 300, cap 3000 and scale 10
        // give 100 * 4000 / 2000 * 10 / 10 = 200, then -20 plus randomRange(0, 40). ring() draws
        // its own random factor, so one call uses two random draws.
        return (attackSum / 3)
                * (soldierCap + 1000) / 2000
                * powerScale / 10
                - 20
                + Drawer.randomRange(0, 40);
    }

    static public int getStatByType(Unit u, CityMap city) {
        short v = 0;
        // A frameIndex outside 0–2 gives 0, so only the attack term counts in calcArmyPower.
        switch (city.frameIndex) {
            case 0: v = u.speed;  break;
            case 1: v = u.cost;   break;
            case 2: v = u.power;  break;
        }
        return v;
    }

    /**
     * Defense cap of a kingdom: based on the defense of its first three reserve
     * units (10% bonus when the first troop unit has code 0), limited by food
     * or, in mode 1 against another kingdom, by the current target's reward value.
     */
    static public int ring(Kingdom unitInfo) {
        // troopSlots must not be empty, or elementAt(0) throws.
        int bonus = 10;
        int totalDefend = 0;
        if (((Unit) unitInfo.troopSlots.elementAt(0)).code == 0) {
            bonus = 11;
        }
        for (int i = 0; i < 3; i++) {
            totalDefend += ((Unit) unitInfo.battleReserve.elementAt(i)).defense;
        }
        // Example: defenses 30, 40 and 50 with bonus 10 and random 10 give 1000 + 120 * 10 * 10 /
        // 100 = 1220. The caps below can take the result under 1000, down to whatever food or
        // reward value holds.
        totalDefend = 1000 + (totalDefend * bonus * Drawer.randomRange(9, 11) / 100);
        // In mode 1 only the current unit's own kingdom is capped by its food; any other kingdom
        // is capped by the current unit's target reward value.
        if (GameEngine.mode == 1) {
            if (GameEngine.currentUnit.kingdomId == unitInfo.kingdomId) {
                if (unitInfo.food < totalDefend) {
                    totalDefend = unitInfo.food;
                }
            } else {
                if (GameEngine.currentUnit.target.reward.value < totalDefend) {
                    totalDefend = GameEngine.currentUnit.target.reward.value;
                }
            }
        } else {
            if (unitInfo.food < totalDefend) {
                totalDefend = unitInfo.food;
            }
        }
        return totalDefend;
    }

    // ==================================================================
    // ███  IMAGE MANAGEMENT  ██████████████████████████████████████████████
    // ==================================================================
    /** Load in-game sprite by numeric index. */
    static public void loadGameImage(int id) {
        // Arrays are created on first load with fixed sizes (100 here; 20, 30 and 50 for the
        // others). An id outside the size throws, and the IOException handler does not catch that.
        // A failed load leaves the slot as it was.
        if (Drawer.images == null) Drawer.images = new Image[100];

        try {
            Drawer.images[id] = Image.createImage("/gameUI/" + id + ".png");
        } catch (IOException e) { e.printStackTrace(); }
    }

    /** Load page UI sprite by numeric index. */
    static public void loadPageImage(int id) {
        if (Drawer.iconImages == null) Drawer.iconImages = new Image[20];

        try {
            Drawer.iconImages[id] = Image.createImage("/pageUI/" + id + ".png");
        } catch (IOException e) { e.printStackTrace(); }
    }

    static public void releasePageImages() {
        if (Drawer.iconImages != null)
            for (int i = 0; i < Drawer.iconImages.length; i++)
                Drawer.iconImages[i] = null;
    }

    static public void releaseGameImages() {
        // Release clears the slots but keeps the array, so later loads reuse it.
        if (Drawer.images != null)
            for (int i = 0; i < Drawer.images.length; i++)
                Drawer.images[i] = null;
    }

    static public void releaseHeadImages() {
        if (Drawer.cardImages != null)
            for (int i = 0; i < Drawer.cardImages.length; i++)
                Drawer.cardImages[i] = null;
    }

    /** Load and cache the small portrait for card at given slot index. */
    static public void loadHeadImage(int idx) {
        if (Drawer.cardImages == null) Drawer.cardImages = new Image[30];

        try {
            Drawer.cardImages[idx] = Image.createImage("/head/" + idx + ".png");
        } catch (IOException e) { e.printStackTrace(); }
    }

    /** Load and cache the full card artwork for card slot at given index. */
    static public void loadCardImage(int idx) {
        if (Drawer.cardImages2 == null) Drawer.cardImages2 = new Image[50];

        try {
            Drawer.cardImages2[idx] = Image.createImage("/cardAndEventImg/" + idx + ".png");
        } catch (IOException e) { e.printStackTrace(); }
    }

    static public void releaseCardImages() {
        if (Drawer.cardImages2 != null)
            for (int i = 0; i < Drawer.cardImages2.length; i++)
                Drawer.cardImages2[i] = null;
    }

    // ==================================================================
    // ███  UI COMPONENT HELPERS  ───────────────────────────────────────
    // ==================================================================

    /** Return the Unit template for the kingdom at the given party index. */
    static public Unit getLeaderByIndex(int partyIdx) {
        Kingdom w = (Kingdom) GameEngine.party.elementAt(partyIdx);
        // kingdomId must be a valid index into cardTypes2.
        return Drawer.cardTypes2[w.kingdomId];
    }

    // ==================================================================
    // ███  RENDERING — IN-GAME HUD  ─────────────────────────────────
    // ==================================================================

    static public void drawMainHud() {
        GameCanvas.graphics.setClip(0, 0, 240, 320);
        // Anchor 36 is BOTTOM | LEFT, so the bar sits on the screen bottom; the HUD y positions
        // below are derived from its height.
        GameCanvas.graphics.drawImage(Drawer.images[2], 0, 320, 36);

        // Command-bar buttons (4 slots, right to left)
        for (int i = 0; i < 4; i++) {
            // Buttons sit 42 px apart, from x 214 leftward. The origin is translated so each
            // menuGraphics entry draws relative to its slot, and it must be translated back before
            // the next draw.
            GameCanvas.graphics.translate(240 - i * 42 - 26, 320 - Drawer.images[2].getHeight() - 30 + 26);
            // The clip is in translated coordinates and reaches past the whole screen around the
            // slot.
            GameCanvas.graphics.setClip(-240, -320, 240 * 2, 320 * 2);
            Kingdom.menuGraphics[i].draw(GameCanvas.graphics);
            GameCanvas.graphics.translate(-(240 - i * 42 - 26), -(320 - Drawer.images[2].getHeight() - 30 + 26));
            Kingdom.menuGraphics[i].update();
        }

        // Frame of images[55] selected by slotCount
        GameCanvas.graphics.setClip(185 - (GameEngine.slotCount) * 42,  320 - Drawer.images[2].getHeight() - 40,
                Drawer.images[55].getWidth(), Drawer.images[55].getHeight() / 4);
        // images[55] holds four frames stacked vertically. Shifting the draw up by slotCount
        // frames puts frame slotCount in the clip, and x moves 42 px per slot like the buttons.
        GameCanvas.graphics.drawImage(Drawer.images[55], 185 - (GameEngine.slotCount) * 42,
                320 - Drawer.images[2].getHeight() - 40 - (GameEngine.slotCount) * Drawer.images[55].getHeight() / 4,
                0);

        // Morale bar
        GameCanvas.graphics.setClip(240 - Drawer.images[3].getWidth() - 5, 320 - Drawer.images[2].getHeight() + 40,
                Drawer.images[3].getWidth(), Drawer.images[3].getHeight());
        GameCanvas.graphics.drawImage(Drawer.images[3], 240 - Drawer.images[3].getWidth() - 5,
                320 - Drawer.images[2].getHeight() + 40, 0);
        GameCanvas.graphics.setClip(240 - Drawer.images[3].getWidth() - 5 + (Drawer.images[3].getWidth()  - Drawer.images[40].getWidth())  / 2,
                320 - Drawer.images[2].getHeight() + 40 + (Drawer.images[3].getHeight() - Drawer.images[40].getHeight() / 8) / 2,
                Drawer.images[40].getWidth(),
                Drawer.images[40].getHeight() / 8);
        // images[40] holds eight frames stacked vertically and morale selects the frame, so morale
        // must stay within 0–7 to show a full frame.
        GameCanvas.graphics.drawImage(Drawer.images[40],
                240 - Drawer.images[3].getWidth() - 5 + (Drawer.images[3].getWidth() - Drawer.images[40].getWidth()) / 2,
                320 - Drawer.images[2].getHeight() + 40 + (Drawer.images[3].getHeight() - Drawer.images[40].getHeight() / 8) / 2
                        - GameEngine.currentUnit.morale * Drawer.images[40].getHeight() / 8,
                0);

        // Numeric stats
        if (GameEngine.leftValue / 10 <= 0) {
            Drawer.drawDigitsRight(0, 8, 260, 0, Drawer.images[1], GameCanvas.graphics);
            Drawer.drawDigitsRight(GameEngine.leftValue, 8 + Drawer.images[1].getWidth() / 10, 260, 0, Drawer.images[1], GameCanvas.graphics);
        } else {
            Drawer.drawDigitsRight(GameEngine.leftValue, 8 + Drawer.images[1].getWidth() / 5, 260, 0, Drawer.images[1], GameCanvas.graphics);
        }

        if (GameEngine.rightValue / 10 <= 0) {
            Drawer.drawDigitsRight(0, 16, 271, 0, Drawer.images[1], GameCanvas.graphics);
            Drawer.drawDigitsRight(GameEngine.rightValue, 16 + Drawer.images[1].getWidth() / 10, 271, 0, Drawer.images[1], GameCanvas.graphics);
        } else {
            Drawer.drawDigitsRight(GameEngine.rightValue, 16 + Drawer.images[1].getWidth() / 5, 271, 0, Drawer.images[1], GameCanvas.graphics);
        }

        Drawer.drawDigitsRight(GameEngine.currentUnit.gold,           71,  288, 0, Drawer.images[1], GameCanvas.graphics);
        Drawer.drawDigitsRight(GameEngine.currentUnit.food,           144, 288, 0, Drawer.images[1], GameCanvas.graphics);
        Drawer.drawDigitsRight(GameEngine.currentUnit.officers.size(), 71,  304, 0, Drawer.images[1], GameCanvas.graphics);
        Drawer.drawDigitsRight(GameEngine.currentUnit.troopSlots.size(), 144, 304, 0, Drawer.images[1], GameCanvas.graphics);

        // Indicator image; bobs with the frame counter while alertOn is false
        if (GameEngine.alertOn) {
            // With alertOn the clip shows the left half of images[0], drawn unmoved at the clip
            // origin.
            GameCanvas.graphics.setClip(212 - (43) * GameEngine.slotCount,
                    320 - Drawer.images[2].getHeight(),
                    Drawer.images[0].getWidth() / 2,
                    Drawer.images[0].getHeight());
            GameCanvas.graphics.drawImage(Drawer.images[0], 212 - (43) * GameEngine.slotCount,
                    320 - Drawer.images[2].getHeight(),
                    0);
        } else {
            GameCanvas.graphics.setClip(212 - (43) * GameEngine.slotCount,
                    320 - Drawer.images[2].getHeight() - 2 + GameCanvas.frameCounter / 3 % 2,
                    Drawer.images[0].getWidth() / 2, Drawer.images[0].getHeight());
            // Drawn 12 px left of the clip, so the clip shows the right half of images[0] instead
            // of the left half. The y term adds 0 or 1, switching every three frames, so the icon
            // bobs by one pixel.
            GameCanvas.graphics.drawImage(Drawer.images[0],
                    200 - (43) * GameEngine.slotCount,
                    320 - Drawer.images[2].getHeight() - 2 + GameCanvas.frameCounter / 3 % 2,
                    0);
        }
    }

    // ==================================================================
    // ███  RENDERING — MENUS / POPUPS  ─────────────────────────────
    // ==================================================================

    /**
     * Draw a framed panel (nested dark/light borders around a brown content
     * area) with an optional ribbon strip along the top, at the given screen rect.
     */
    static public void drawFramedPanel(int px, int py, int pw, int ph, boolean showRibbon) {
        // Outer dark rectangle
        GameCanvas.graphics.setClip(px, py, pw, ph);
        // Each fill is one pixel inside the previous one and overwrites its interior, leaving 1 px
        // dark, amber and dark rings around the brown area. pw and ph need to be at least 6.
        GameCanvas.graphics.setColor(0x291000);
        GameCanvas.graphics.fillRect(px, py, pw, ph);

        // Light amber inner fill
        GameCanvas.graphics.setClip(px + 1, py + 1, pw - 2, ph - 2);
        GameCanvas.graphics.setColor(0xFFC75A);
        GameCanvas.graphics.fillRect(px + 1, py + 1, pw - 2, ph - 2);

        // Dark frame ring
        GameCanvas.graphics.setClip(px + 2, py + 2, pw - 4, ph - 4);
        GameCanvas.graphics.setColor(0x291000);
        GameCanvas.graphics.fillRect(px + 2, py + 2, pw - 4, ph - 4);

        // Content area
        GameCanvas.graphics.setClip(px + 3, py + 3, pw - 6, ph - 6);
        GameCanvas.graphics.setColor(0x845910);
        GameCanvas.graphics.fillRect(px + 3, py + 3, pw - 6, ph - 6);

        // Optional top ribbon strip
        if (showRibbon) {
            GameCanvas.graphics.setClip(px + 3, py + 3, Drawer.images[22].getWidth() / 2, Drawer.images[22].getHeight());
            GameCanvas.graphics.drawImage(Drawer.images[22], px+3, py + 3, 0);

            // The count takes images[22] as 46 px wide with 23 px halves. For example, pw 200
            // gives (194 - 46) / 23 + 1 = 7 middle tiles. Each tile is drawn 11 px left of its
            // clip, so it shows a slice from inside the strip.
            int ribbonCount = ((pw - 6) - 46) / 23 + 1;
            for (int j = 0; j < ribbonCount; j++) {
                GameCanvas.graphics.setClip(px + 3 + Drawer.images[22].getWidth() / 2 + j * Drawer.images[22].getWidth() / 2, py + 3,
                        Drawer.images[22].getWidth() / 2, Drawer.images[22].getHeight());
                GameCanvas.graphics.drawImage(Drawer.images[22],
                        px + 3 + Drawer.images[22].getWidth() / 2 + j * Drawer.images[22].getWidth() / 2 - 11, py + 3,
                        0);
            }
            // Uses the screen width 240, so the end cap meets the right inner edge (px + pw - 3)
            // only when the panel is centred horizontally, with px = (240 - pw) / 2.
            GameCanvas.graphics.setClip((240 + pw - Drawer.images[22].getWidth()) / 2 - 3,
                    py + 3, Drawer.images[22].getWidth() / 2, Drawer.images[22].getHeight());
            GameCanvas.graphics.drawImage(Drawer.images[22], (240 + pw) / 2 - Drawer.images[22].getWidth() - 3, py + 3, 0);
        }
    }

    /** Fill a rect with the light-amber content color. */
    static public void fillLightRect(int rx, int ry, int rw, int rh) {
        GameCanvas.graphics.setClip(rx, ry, rw, rh);
        GameCanvas.graphics.setColor(0xFFC75A);  // 255,199,90
        GameCanvas.graphics.fillRect(rx, ry, rw, rh);
    }
    // ── Colour helpers ────────────────────────────────────────────────

    /** Fill a rect with the orange highlight color. */
    static public void fillDarkRect(int rx, int ry, int rw, int rh) {
        GameCanvas.graphics.setClip(rx, ry, rw, rh);
        GameCanvas.graphics.setColor(0xE79E29);  // 231,158,41
        GameCanvas.graphics.fillRect(rx, ry, rw, rh);
    }

    /** Fill a rect with a custom color. */
    static public void fillRectColored(int rx, int ry, int rw, int rh, int c) {
        GameCanvas.graphics.setClip(rx, ry, rw, rh);
        GameCanvas.graphics.setColor(c);
        GameCanvas.graphics.fillRect(rx, ry, rw, rh);
    }

    /**
     * Card-use panel: scrollable list of the current unit's cards and a
     * description row for the selected card.
     */
    static public void drawCardUsePanel() {
        // Outer frame
        drawFramedPanel(panelX, panelY, panelWidth, panelHeight, true);
        // List area
        fillLightRect(innerX, panelY + 3 + Drawer.images[22].getHeight() + 4,
                innerWidth, panelHeight - 6 - Drawer.images[22].getHeight() - 8 - Drawer.rowHeight - 4);
        // Description row
        fillLightRect(innerX, panelY + 3 + Drawer.images[22].getHeight() + 4 + 4
                        + (panelHeight - 6 - Drawer.images[22].getHeight() - 8 - Drawer.rowHeight - 4),
                innerWidth, Drawer.rowHeight);
        // Title
        drawText("使用卡片",
				 panelX + (panelWidth - Drawer.charWidth * 4) / 2,
				 panelY + 3 + (Drawer.images[22].getHeight() - Drawer.fontHeight) / 2,
				 0);

        // Shows min(visibleCount, officer count) rows.
        int visRows = 0;
        if (visibleCount < GameEngine.currentUnit.officers.size()) {
            visRows = visibleCount;
        } else {
            visRows = GameEngine.currentUnit.officers.size();
        }

        for (int i = 0; i < visRows; i++) {
            // scrollOffset + visRows must not exceed the officer count.
            UnitInfo unitObj = (UnitInfo) GameEngine.currentUnit.officers.elementAt(i+scrollOffset);
            // Highlight current selection
            if (i == GameEngine.selectedIndex- scrollOffset ) {
                fillRectColored(innerX + highlightInset,
                        panelY + 3 + Drawer.images[22].getHeight() + 4 + 13 + i * Drawer.rowHeight + Drawer.rowOffset,
						innerWidth - 6, Drawer.rowHeight, 0xE79E29);
                // Only the selected row writes the description row, which sits 4 px under the list
                // area.
                drawWrappedText(innerWidth - 4, Drawer.rowHeight, unitObj.description,
                        innerX + 2,
                        panelY + 3 + Drawer.images[22].getHeight() + 4 + 4
                                + (panelHeight - 6 - Drawer.images[22].getHeight() - 8 - Drawer.rowHeight - 4) + 1,
						1, 0);
            }
            // Centered item text
            drawText(unitObj.title,
                    innerX + (innerWidth - 3 * Drawer.charWidth) / 2,
                    panelY + 3 + Drawer.images[22].getHeight() + 4 + 13 + i * Drawer.rowHeight + Drawer.rowOffset,
					0);
        }

        // The ornament is centred on the bottom edge, half of it above the edge.
        drawEdgeOrnaments(panelX, panelY + panelHeight - Drawer.images[48].getHeight() / 2,
                panelWidth);
    }

    /** Draw the info menu panel with its five entries and the selection highlight. */
    static public void drawInfoPanel() {
        drawFramedPanel(Drawer.panelX, Drawer.panelY, Drawer.panelWidth, Drawer.panelHeight, true);
        // The block is five rows high and centred in the panel; selectedIndex must be 0–4 for the
        // highlight to land on a row.
        fillLightRect(Drawer.innerX, Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 5) / 2,
                Drawer.innerWidth, Drawer.rowHeight * 5 + 8);
        Drawer.drawText("資訊",
				Drawer.panelX + (Drawer.panelWidth - Drawer.charWidth * 2) / 2,
				Drawer.panelY + 3 + (Drawer.images[22].getHeight() - Drawer.fontHeight) / 2,
                0);
        fillRectColored(Drawer.innerX + (Drawer.highlightInset),
                Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 5) / 2 + Drawer.rowOffset
                    + GameEngine.selectedIndex * Drawer.rowHeight,
                Drawer.innerWidth - Drawer.highlightInset * 2, Drawer.fontHeight, 0xE79E29);
        for (int i = 0; i < 5; i++) {
            Drawer.drawText(infoMenuItems[i], Drawer.highlightInset + Drawer.innerX + (Drawer.innerWidth - Drawer.charWidth * 4) / 2,
                    Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 5) / 2 + Drawer.rowOffset + i * Drawer.rowHeight,
					0);
        }
        drawEdgeOrnaments(Drawer.panelX, Drawer.panelY + Drawer.panelHeight - Drawer.images[48].getHeight() / 2,
                Drawer.panelWidth);
    }

    /**
     * Draw the system panel (save / load / settings / quit list)
     * with the selection highlight.
     */
    static public void drawSystemPanel() {
        drawFramedPanel(Drawer.panelX, Drawer.panelY, Drawer.panelWidth, Drawer.panelHeight, true);
        // Content area
        fillLightRect(Drawer.innerX, Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 4) / 2,
                Drawer.innerWidth, Drawer.rowHeight * 4 + 8);
        // Title
        Drawer.drawText("系統",
				Drawer.panelX + (Drawer.panelWidth - Drawer.charWidth * 2) / 2,
				Drawer.panelY + 3 + (Drawer.images[22].getHeight() - Drawer.fontHeight) / 2,
                0);
        // Highlight
        fillRectColored(Drawer.innerX + (Drawer.highlightInset),
                Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 4) / 2 + Drawer.rowOffset
                    + GameEngine.selectedIndex * Drawer.rowHeight,
                Drawer.innerWidth - Drawer.highlightInset * 2, Drawer.fontHeight, 0xE79E29);
        // Items
        for (int i = 0; i < 4; i++) {
            Drawer.drawText(mainMenuItems[i], Drawer.highlightInset + Drawer.innerX + (Drawer.innerWidth - Drawer.charWidth * 4) / 2,
                    Drawer.panelY + (Drawer.panelHeight - Drawer.rowHeight * 4) / 2 + Drawer.rowOffset + i * Drawer.rowHeight,
					0);
        }
        drawEdgeOrnaments(Drawer.panelX, Drawer.panelY + Drawer.panelHeight - Drawer.images[48].getHeight() / 2,
                Drawer.panelWidth);
    }

}
