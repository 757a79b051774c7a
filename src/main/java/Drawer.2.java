import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class Drawer {
    static short viewX;
    static short viewY;
    static short viewWidth;
    static short viewHeight;
    static short viewOffsetX;
    static short viewOffsetY;
    public static UnitInfo[] cardTypes;
    public static Unit[] cardTypes2;
    public static ItemInfo[] itemTypes;
    public static RandomEvent[] cities;
    public static Random random = new Random();
    static Image[] images;
    static Kingdom[] locations;
    static Unit[] generals;
    static short timer;
    static String[] shopLines = {"\u4e3b\u516c\u53c8\u4f86\u6293\u70ae\u7070\u4e86\uff1f",
            "\u5c0f\u5973\u5b50\u53ea\u8ce3\u5361\u7247\u4e0d\u8ce3\u8eab\uff0c\u4e3b\u516c\u8acb\u81ea\u91cd\uff01"};
    static byte lastAction = 0;
    static int bannerY;
    static int cityCounter;

    // Drops the banner with growing speed; each time it reaches the limit it bounces back by val1, then val2.
    public static void advancePhase(int speed, int step, int counter, int limit, int val1, int val2) {
        // On reaching the limit, the speed is reset and the banner snaps to the limit. The first
        // hit lifts it by val1 and the second by val2; after that it stays at the limit.
        if (bannerY >= limit) {
            cityCounter++;
            lastAction = 0;
            bannerY = limit;
            switch (cityCounter) {
                case 1: {
                    bannerY -= val1;
                    break;
                }
                case 2: {
                    bannerY -= val2;
                    break;
                }
                default:
                    break;
            }
        } else {
            // The speed grows by 2 per call, so starting from 0 the banner sits at 2, 6, 12, 20
            // and so on.
            lastAction += 2;
            bannerY += lastAction;
        }
    }

    public static void drawImage(Image img, int x, int y) {
        // The clip is left set to the image bounds after drawing, so later draws on the same
        // graphics are clipped to it. An anchor of 0 counts as top-left.
        GameCanvas.graphics.setClip(x, y, img.getWidth(), img.getHeight());
        GameCanvas.graphics.drawImage(img, x, y, 0);
    }

    public static void applyRandomEvent() {
        int idx = randomRange(0, cities.length);
        int amount = 0;
        GameEngine.cityIndex = (short) idx;
        // The range is rolled again between attack and defense + 1 only when both bounds are set;
        // otherwise the stored range is used as it is.
        if (cities[GameEngine.cityIndex].attack != -1 && cities[GameEngine.cityIndex].defense != -1) {
            cities[GameEngine.cityIndex].range = randomRange(cities[GameEngine.cityIndex].attack, cities[GameEngine.cityIndex].defense + 1);
        }
        switch (cities[GameEngine.cityIndex].kind) {
            case 0: {
                GameEngine.currentUnit.gold += cities[GameEngine.cityIndex].range;
                break;
            }
            case 1: {
                GameEngine.currentUnit.food += cities[GameEngine.cityIndex].range;
                break;
            }
            case 2: {
                GameEngine.currentUnit.gold -= cities[GameEngine.cityIndex].range;
                if (GameEngine.currentUnit.gold <= 0) {
                    GameEngine.currentUnit.gold = 0;
                    break;
                }
                break;
            }
            case 3: {
                GameEngine.currentUnit.food -= cities[GameEngine.cityIndex].range;
                if (GameEngine.currentUnit.food <= 0) {
                    GameEngine.currentUnit.food = 0;
                    break;
                }
                break;
            }
            case 4: {
                // The range acts as a percentage and is then overwritten with the absolute loss.
                // With 850 gold and 20, the unit loses 170 and range holds 170.
                cities[GameEngine.cityIndex].range = GameEngine.currentUnit.gold * cities[GameEngine.cityIndex].range / 100;
                GameEngine.currentUnit.gold -= cities[GameEngine.cityIndex].range;
                if (GameEngine.currentUnit.gold <= 0) {
                    GameEngine.currentUnit.gold = 0;
                    break;
                }
                break;
            }
            case 5: {
                cities[GameEngine.cityIndex].range = GameEngine.currentUnit.food * cities[GameEngine.cityIndex].range / 100;
                GameEngine.currentUnit.food -= cities[GameEngine.cityIndex].range;
                if (GameEngine.currentUnit.food < 0) {
                    GameEngine.currentUnit.food = 0;
                    break;
                }
                break;
            }
            case 6: {
                // The unit holds at most 6 officers; when it is full the event does nothing.
                if (GameEngine.currentUnit.officers.size() < 6) {
                    idx = randomRange(0, cardTypes.length);
                    UnitInfo officer = cardTypes[idx];
                    // A drawn officer whose index is 7 is replaced by cardTypes[2].
                    if (officer.index != 7) {
                        GameEngine.currentUnit.officers.addElement(officer);
                        break;
                    } else {
                        GameEngine.currentUnit.officers.addElement(cardTypes[2]);
                        break;
                    }
                }
                break;
            }
            case 7: {
                // When the officer list is empty, nothing is lost.
                if (GameEngine.currentUnit.officers.size() > 0) {
                    idx = randomRange(0, GameEngine.currentUnit.officers.size());
                    UnitInfo officer = (UnitInfo) GameEngine.currentUnit.officers.elementAt(idx);
                    GameEngine.currentUnit.officers.removeElement(officer);
                    break;
                }
                break;
            }
            case 8: {
                GameEngine.currentUnit.fled = true;
                break;
            }
            case 9: {
                GameEngine.currentUnit.scoutRange = (byte) cities[GameEngine.cityIndex].range;
                break;
            }
            case 10: {
                GameEngine.currentUnit.gold -= cities[GameEngine.cityIndex].range;
                if (GameEngine.currentUnit.gold <= 0) {
                    GameEngine.currentUnit.gold = 0;
                }
                GameEngine.currentUnit.scoutRange = 1;
                break;
            }
            case 11: {
                // This only queues a scroll. Direction 1 is set here and direction 0 in the next
                // case.
                GameEngine.scrollAmount = (short) cities[GameEngine.cityIndex].range;
                GameEngine.scrollDirection = 1;
                GameEngine.scrollPending = true;
                break;
            }
            case 12: {
                GameEngine.scrollAmount = (short) cities[GameEngine.cityIndex].range;
                GameEngine.scrollDirection = 0;
                GameEngine.scrollPending = true;
                break;
            }
            case 13: {
                // Entry 191 and dead entries are never drawn. The card drawn is marked dead and
                // given the current kingdom's id as its rank.
                int count = 0;
                int[] indices = new int[cardTypes2.length];
                for (idx = 0; idx < cardTypes2.length; idx++) {
                    if (!cardTypes2[idx].dead && idx != 191) {
                        indices[count] = idx;
                        count++;
                    }
                }
                idx = randomRange(0, count);
                Unit card = cardTypes2[indices[idx]];
                card.dead = true;
                card.rank = (byte) GameEngine.currentUnit.kingdomId;
                count = 0;
                for (idx = 0; idx < cardTypes2.length; idx++) {
                    indices[idx] = 0;
                }
                // Up to 9 troop slots are filled, and the card joins with range -1. After that it
                // goes to a waiting list that is created on first use, with range 99.
                if (GameEngine.currentUnit.troopSlots.size() < 9) {
                    card.range = -1;
                    GameEngine.currentUnit.troopSlots.addElement(card);
                    break;
                } else {
                    if (GameEngine.currentUnit.waitingList == null) {
                        GameEngine.currentUnit.waitingList = new Vector();
                    }
                    card.range = 99;
                    GameEngine.currentUnit.waitingList.addElement(card);
                    break;
                }
            }
            case 14: {
                GameEngine.currentUnit.pendingFight = true;
                break;
            }
            case 15: {
                // Gold is changed for every kingdom in party. A loss is floored at zero, while a
                // gain has no cap.
                for (int i = 0; i < GameEngine.party.size(); i++) {
                    Kingdom other = (Kingdom) GameEngine.party.elementAt(i);
                    other.gold -= cities[GameEngine.cityIndex].range;
                    if (other.gold <= 0) {
                        other.gold = 0;
                    }
                }
                break;
            }
            case 16: {
                for (int i = 0; i < GameEngine.party.size(); i++) {
                    Kingdom other = (Kingdom) GameEngine.party.elementAt(i);
                    other.gold += cities[GameEngine.cityIndex].range;
                }
                break;
            }
            default:
                break;
        }
        GameCanvas.setScreen((short) 133);
    }

    public static int getLevelIcon(short level) {
        // Levels fall into bands of 20 that map to icons 70 to 79; level 45 gives 72. Level 200
        // and above gives 0.
        if (level < 20) {
            return 70;
        }
        if (level < 40) {
            return 71;
        }
        if (level < 60) {
            return 72;
        }
        if (level < 80) {
            return 73;
        }
        if (level < 100) {
            return 74;
        }
        if (level < 120) {
            return 75;
        }
        if (level < 140) {
            return 76;
        }
        if (level < 160) {
            return 77;
        }
        if (level < 180) {
            return 78;
        }
        if (level < 200) {
            return 79;
        }
        return 0;
    }

    public static String getClassLabel() {
        String result = null;
        // lastTroopLoss equal to 1 is checked first, so when locations holds one entry the second
        // block is never reached. Kingdom ids 4 and 5 take the lowest texts of each block and id 3
        // the highest. Any other id returns null.
        if (GameEngine.currentKingdom.lastTroopLoss == 1) {
            switch (GameEngine.currentKingdom.kingdomId) {
                case 0: result = GameEngine.texts[21]; break;
                case 1: result = GameEngine.texts[22]; break;
                case 2: result = GameEngine.texts[23]; break;
                case 3: result = GameEngine.texts[25]; break;
                case 4: result = GameEngine.texts[19]; break;
                case 5: result = GameEngine.texts[20]; break;
                case 6: result = GameEngine.texts[24]; break;
                default: break;
            }
        } else if (GameEngine.currentKingdom.lastTroopLoss == locations.length) {
            switch (GameEngine.currentKingdom.kingdomId) {
                case 0: result = GameEngine.texts[35]; break;
                case 1: result = GameEngine.texts[36]; break;
                case 2: result = GameEngine.texts[37]; break;
                case 3: result = GameEngine.texts[39]; break;
                case 4: result = GameEngine.texts[33]; break;
                case 5: result = GameEngine.texts[34]; break;
                case 6: result = GameEngine.texts[38]; break;
                default: break;
            }
        } else {
            switch (GameEngine.currentKingdom.kingdomId) {
                case 0: result = GameEngine.texts[28]; break;
                case 1: result = GameEngine.texts[29]; break;
                case 2: result = GameEngine.texts[30]; break;
                case 3: result = GameEngine.texts[32]; break;
                case 4: result = GameEngine.texts[26]; break;
                case 5: result = GameEngine.texts[27]; break;
                case 6: result = GameEngine.texts[31]; break;
                default: break;
            }
        }
        return result;
    }

    public static void fight() {
        GameCanvas.gameView.prepareBattle();
        GameEngine.currentUnit.distributeTroops(GameEngine.currentUnit.target, GameEngine.currentUnit);
        Kingdom.rivalCity.distributeTroops(GameEngine.currentUnit.target, Kingdom.rivalCity);
        GameEngine.currentUnit.reinforceCount = getGarrisonLimit(GameEngine.currentUnit);
        Kingdom.rivalCity.reinforceCount = getGarrisonLimit(Kingdom.rivalCity);
        // Both sides can take five rounds of losses: settle the battle in one step.
        if (GameEngine.currentUnit.reinforceCount > 5 * calcArmyPower(Kingdom.rivalCity, GameEngine.currentUnit.target) && Kingdom.rivalCity.reinforceCount > 5 * calcArmyPower(GameEngine.currentUnit, GameEngine.currentUnit.target)) {
            // With powers of 30 for the rival and 40 for the player and counts of 500 and 600, the
            // player drops to 500 - 150 = 350 and the rival to 600 - 200 = 400, so the rival wins.
            // The player's food falls by the same 150.
            GameEngine.currentUnit.reinforceCount -= 5 * calcArmyPower(Kingdom.rivalCity, GameEngine.currentUnit.target);
            GameEngine.currentUnit.food -= 5 * calcArmyPower(Kingdom.rivalCity, GameEngine.currentUnit.target);
            if (GameEngine.currentUnit.food <= 0) {
                GameEngine.currentUnit.food = 0;
            }
            Kingdom.rivalCity.reinforceCount -= 5 * calcArmyPower(GameEngine.currentUnit, GameEngine.currentUnit.target);
            // On battleSide 1, the rival's losses come out of the target city's flags instead of
            // the rival's food.
            if (GameEngine.battleSide == 1) {
                GameEngine.currentUnit.target.cityInfo.flags -= 5 * calcArmyPower(GameEngine.currentUnit, GameEngine.currentUnit.target);
            } else {
                Kingdom.rivalCity.food -= 5 * calcArmyPower(GameEngine.currentUnit, GameEngine.currentUnit.target);
            }
            if (Kingdom.rivalCity.food <= 0) {
                Kingdom.rivalCity.food = 0;
            }
            // A tie goes to the rival.
            if (GameEngine.currentUnit.reinforceCount > Kingdom.rivalCity.reinforceCount) {
                GameEngine.currentUnit.victory = true;
            } else {
                Kingdom.rivalCity.victory = true;
            }
            if (GameEngine.currentUnit.reinforceCount <= 0) {
                GameEngine.currentUnit.reinforceCount = 0;
            }
            if (Kingdom.rivalCity.reinforceCount <= 0) {
                Kingdom.rivalCity.reinforceCount = 0;
            }
            return;
        }
        // Both starting counts are kept so that a side whose count goes below zero has its loss
        // tally in cavalry set to what it started with, never more.
        int initialPlayerCavalry = GameEngine.currentUnit.reinforceCount;
        int initialEnemyCavalry = Kingdom.rivalCity.reinforceCount;
        do {
            GameEngine.currentUnit.reinforceCount -= calcArmyPower(Kingdom.rivalCity, GameEngine.currentUnit.target);
            Kingdom.rivalCity.reinforceCount -= calcArmyPower(GameEngine.currentUnit, GameEngine.currentUnit.target);
            GameEngine.currentUnit.cavalry += calcArmyPower(Kingdom.rivalCity, GameEngine.currentUnit.target);
            Kingdom.rivalCity.cavalry += calcArmyPower(GameEngine.currentUnit, GameEngine.currentUnit.target);
            if (GameEngine.currentUnit.reinforceCount < 0) {
                GameEngine.currentUnit.cavalry = initialPlayerCavalry;
                GameEngine.currentUnit.reinforceCount = 0;
            }
            if (Kingdom.rivalCity.reinforceCount < 0) {
                Kingdom.rivalCity.cavalry = initialEnemyCavalry;
                Kingdom.rivalCity.reinforceCount = 0;
            }
            // Both sides lose in the same round, so both can reach zero together; the loop stops
            // as soon as either one does.
            if (GameEngine.currentUnit.reinforceCount <= 0 || Kingdom.rivalCity.reinforceCount <= 0) break;
        } while (true);
        // When both sides run out, the rival wins and gets 10 back as its remaining count.
        if (GameEngine.currentUnit.reinforceCount <= 0 && Kingdom.rivalCity.reinforceCount <= 0) {
            Kingdom.rivalCity.victory = true;
            Kingdom.rivalCity.reinforceCount += 10;
        } else if (GameEngine.currentUnit.reinforceCount <= 0) {
            Kingdom.rivalCity.victory = true;
        } else {
            GameEngine.currentUnit.victory = true;
        }
        // Each side's food, or the city flags on battleSide 1, drops by the loss it built up in
        // cavalry, and never goes below zero.
        GameEngine.currentUnit.food -= GameEngine.currentUnit.cavalry;
        if (GameEngine.currentUnit.food <= 0) {
            GameEngine.currentUnit.food = 0;
        }
        if (GameEngine.battleSide == 1) {
            GameEngine.currentUnit.target.cityInfo.flags -= Kingdom.rivalCity.cavalry;
        } else {
            Kingdom.rivalCity.food -= Kingdom.rivalCity.cavalry;
        }
        if (Kingdom.rivalCity.food <= 0) {
            Kingdom.rivalCity.food = 0;
        }
    }

    public static int getPlayerAttack(CityMap city) {
        if (city.stackHeight != -1 && city.cityInfo.targetX != -1) {
            // With rank 100, defense 60, score 25000 and flags 300, the result is 120 + 25 - 30 =
            // 115.
            return city.cityInfo.rank * cardTypes2[city.cityInfo.targetX].defense / 50 + city.cityInfo.score / 1000 - city.cityInfo.flags / 10;
        }
        return city.cityInfo.rank;
    }

    public static int getDamageFrom(Unit u) {
        // Kingdom 1 adds 1 to the divisor, which lowers the damage.
        return getBaseDamage(u) / (randomRange(1, 4) + (GameEngine.currentUnit.kingdomId == 1 ? 1 : 0));
    }

    public static int getBaseDamage(Unit u) {
        // Multiplying before dividing keeps integer precision: attack 40 with damageScale 10 gives
        // 600.
        return u.attack * 15 * GameEngine.damageScale / 10;
    }

    public static int getNetDamage(Unit u) {
        return getBaseDamage(u) / (GameEngine.baseDivisor + (GameEngine.currentUnit.kingdomId == 1 ? 1 : 0));
    }

    public static void sortMonstersByPower() {
        for (int i = 0; i < GameEngine.currentUnit.troopSlots.size(); i++) {
            Unit lead = (Unit) GameEngine.currentUnit.troopSlots.elementAt(i);
            for (int j = i + 1; j < GameEngine.currentUnit.troopSlots.size(); j++) {
                Unit challenger = (Unit) GameEngine.currentUnit.troopSlots.elementAt(j);
                if (challenger.attack > lead.attack) {
                    lead = challenger;
                }
            }
        }
    }

    public static void buildSortedMonsters(int rank) {
        if (generals != null) {
            generals = null;
        }
        for (int i = 0; i < GameEngine.currentUnit.troopSlots.size(); i++) {
            Unit u = (Unit) GameEngine.currentUnit.troopSlots.elementAt(i);
        }
        // troopSlots must hold at least one unit; slot 0 is left out. The rest are sorted by
        // defense, highest first.
        generals = new Unit[GameEngine.currentUnit.troopSlots.size() - 1];
        for (int i = 1; i < GameEngine.currentUnit.troopSlots.size(); i++) {
            Unit u = (Unit) GameEngine.currentUnit.troopSlots.elementAt(i);
            generals[i - 1] = u;
        }
        for (int i = 0; i < generals.length; i++) {
        }
        if (generals.length > 1) {
            for (int i = 0; i < generals.length - 1; i++) {
                for (int j = i + 1; j < generals.length; j++) {
                    if (generals[j].defense > generals[i].defense) {
                        Unit temp = generals[j];
                        generals[j] = generals[i];
                        generals[i] = temp;
                    }
                }
            }
        }
    }

    public static void sortParties() {
        if (locations != null) {
            locations = null;
        }
        // Each kingdom's lastFoodLoss is overwritten with the sum of gold over its captured
        // cities, or 0 when it has none. Kingdoms are then ordered by that sum, highest first.
        locations = new Kingdom[GameEngine.party.size()];
        for (int i = 0; i < GameEngine.party.size(); i++) {
            locations[i] = (Kingdom) GameEngine.party.elementAt(i);
            if (locations[i].capturedUnits != null) {
                locations[i].lastFoodLoss = 0;
                for (int j = 0; j < locations[i].capturedUnits.size(); j++) {
                    CityMap city = (CityMap) locations[i].capturedUnits.elementAt(j);
                    locations[i].lastFoodLoss += city.cityInfo.gold;
                }
            } else {
                locations[i].lastFoodLoss = 0;
            }
        }
        for (int i = 0; i < locations.length - 1; i++) {
            for (int j = i + 1; j < locations.length; j++) {
                if (locations[j].lastFoodLoss > locations[i].lastFoodLoss) {
                    Kingdom temp = locations[j];
                    locations[j] = locations[i];
                    locations[i] = temp;
                }
            }
        }
    }

    public static void sortTargets(Kingdom source, CityMap target) {
        for (int i = 0; i < source.troopSlots.size(); i++) {
            Unit lead = (Unit) source.troopSlots.elementAt(i);
            for (int j = i + 1; j < source.troopSlots.size(); j++) {
                Unit challenger = (Unit) source.troopSlots.elementAt(j);
                if (getAttackValue(target, challenger) > getAttackValue(target, lead)) {
                    lead = challenger;
                }
            }
        }
    }

    // Keeps the current stats, then levels up as long as the experience exceeds level * 500.
    public static boolean checkBattleEnd(int slot) {
        // The stats before levelling are copied into action, posX, posY, destX, destY and mana, so
        // those fields keep the old values after this returns.
        cardTypes2[slot].action = cardTypes2[slot].level;
        cardTypes2[slot].posX = cardTypes2[slot].attack;
        cardTypes2[slot].posY = cardTypes2[slot].defense;
        cardTypes2[slot].destX = cardTypes2[slot].speed;
        cardTypes2[slot].destY = cardTypes2[slot].cost;
        cardTypes2[slot].mana = cardTypes2[slot].power;
        // Each level gained adds stage, tier, facing, row and column once. For level 1 with 1600
        // exp, the result is level 2 with 1600 - 1000 = 600 exp. Returns true only if at least one
        // level was gained.
        if (cardTypes2[slot].exp > cardTypes2[slot].level * 500) {
            do {
                cardTypes2[slot].level++;
                cardTypes2[slot].exp -= cardTypes2[slot].level * 500;
                cardTypes2[slot].attack += cardTypes2[slot].stage;
                cardTypes2[slot].defense += cardTypes2[slot].tier;
                cardTypes2[slot].speed += cardTypes2[slot].facing;
                cardTypes2[slot].cost += cardTypes2[slot].row;
                cardTypes2[slot].power += cardTypes2[slot].column;
            } while (cardTypes2[slot].exp > cardTypes2[slot].level * 500);
            return true;
        }
        return false;
    }

    public static void boostAttack(int slot, Kingdom kingdom, int amount) {
        int rate = kingdom.kingdomId == 2 ? 12 : 10;
        // Kingdom 2 gains 12/10 of the amount, rounded down: 7 becomes 8.
        cardTypes2[slot].exp += amount * rate / 10;
    }

    public static void applyBonus(int slot, Kingdom kingdom, int mode) {
        int rate = kingdom.kingdomId == 2 ? 12 : 10;
        // Mode 0 gives 40 exp, or 48 for kingdom 2; mode 1 gives 20, or 24. Other modes give
        // nothing.
        if (mode == 0) {
            cardTypes2[slot].exp += 40 * rate / 10;
        } else if (mode == 1) {
            cardTypes2[slot].exp += 20 * rate / 10;
        }
    }

    public static int getItemPrice(CityMap city) {
        int threshold = 0;
        int base = 0;
        int amount = 0;
        switch (city.cityInfo.type) {
            case 0: threshold = 500000; base = 4000; break;
            case 1: threshold = 200000; base = 2000; break;
            case 2: threshold = 50000; base = 500; break;
            case 3: threshold = 0; base = 0; break;
            default: break;
        }
        // For type 1 with score 260000, the price is (2600 + 2000) times a random factor out of
        // 10. Unknown types price like type 3.
        return ((city.cityInfo.score - threshold) / 100 + base) * randomRange(8, 12) / 10;
    }

    public static int getPower(CityMap city, Kingdom kingdom) {
        int total = 0;
        int multiplier = 0;
        int power = 0;
        int sum = 0;
        // A value of -1 marks an empty officer slot, and that slot adds nothing to the sum.
        if (city.cityInfo.targetX != -1) {
            sum += getAttackValue(city, cardTypes2[city.cityInfo.targetX]);
        }
        if (city.cityInfo.officer2 != -1) {
            sum += getAttackValue(city, cardTypes2[city.cityInfo.officer2]);
        }
        if (city.cityInfo.officer3 != -1) {
            sum += getAttackValue(city, cardTypes2[city.cityInfo.officer3]);
        }
        int div = kingdom.kingdomId == 4 ? 11 : 10;
        switch (city.cityInfo.type) {
            case 0: multiplier = 18; break;
            case 1: multiplier = 15; break;
            case 2: multiplier = 12; break;
            case 3: multiplier = 10; break;
            default: break;
        }
        // The multiplier depends on the city type: 18, 15, 12 or 10. It is then scaled by a random
        // factor out of 10.
        total = sum * multiplier * randomRange(8, 12) / 10;
        // targetX is used here even when it is -1 above, so the city must have an officer in that
        // slot. Evaluation runs left to right in integers. With flags 1000, defense 50 and total
        // 2400, the result is 1000 * 50 / 10 * 2400 / 30000 + 1000 = 1400. Kingdom 4 divides by
        // 33000 instead.
        return city.cityInfo.flags * cardTypes2[city.cityInfo.targetX].defense / 10 * total / (3000 * div) + city.cityInfo.flags;
    }

    public static int getHealAmount(CityMap city) {
        int minRest = 0;
        int available = city.cityInfo.flags + GameEngine.currentUnit.food - 4000;
        switch (city.cityInfo.type) {
            case 0: minRest = 2000; break;
            case 1: minRest = 1500; break;
            case 2: minRest = 1000; break;
            case 3: minRest = 500; break;
            default: break;
        }
        // For type 2, with flags 3000 and food 4000, available is 3000 and the amount is 1000 +
        // 2000 / 4 = 1500, capped at maxFlags. At or below minRest, available is returned as it
        // is, even when negative.
        int amount = minRest + (available - minRest) / 4;
        if (available > minRest && amount < city.cityInfo.maxFlags) {
            return amount;
        }
        if (available > minRest && amount >= city.cityInfo.maxFlags) {
            return city.cityInfo.maxFlags;
        }
        if (available <= minRest) {
            return available;
        }
        return amount;
    }

    public static int getIncome(CityMap city) {
        // troopSlots must not be empty. A slot 0 unit with code 6 raises the rate to 12.
        boolean isLeader = ((Unit) GameEngine.currentUnit.troopSlots.elementAt(0)).code == 6;
        int rate = isLeader ? 12 : 10;
        if (city.stackHeight != -1 && city.cityInfo.targetX != -1) {
            // With score 45000 and defense 60, income is (3 + 5) * 60 = 480, or 576 at rate 12.
            return (city.cityInfo.score / 15000 + 5) * cardTypes2[city.cityInfo.targetX].defense * rate / 10;
        }
        return 0;
    }

    public static int getAttackValue(CityMap city, Unit u) {
        int result = 0;
        // The frame picks which stat is added to attack; any other frame gives 0.
        switch (city.frameIndex) {
            case 0: result = u.attack + u.speed; break;
            case 1: result = u.attack + u.cost; break;
            case 2: result = u.attack + u.power; break;
            default: break;
        }
        return result;
    }

    /**
     * At least one member of party must have captured set to false, or this loop never ends.
     */
    public static Kingdom pickRandomParty() {
        Kingdom kingdom;
        do {
            int idx = randomRange(0, GameEngine.party.size());
            kingdom = (Kingdom) GameEngine.party.elementAt(idx);
        } while (kingdom.captured);
        return kingdom;
    }

    public static int getDamageTo(CityMap city, Kingdom kingdom) {
        // With a trade price of 300 and defense 50, the result is 600 after a victory and 900
        // otherwise.
        return calcTradePrice(city) * 50 * (kingdom.victory ? 2 : 3) / cardTypes2[city.cityInfo.targetX].defense;
    }

    public static int getSellValue(CityMap city) {
        // 80% of the score, rounded down: 25000 gives 20000.
        return city.cityInfo.score * 4 / 5;
    }

    public static int getBonus(CityMap city) {
        int base = 0;
        switch (city.cityInfo.type) {
            case 3: base = 5; break;
            case 2: base = 10; break;
            case 1: base = 15; break;
            case 0: base = 20; break;
            default: break;
        }
        // A city with full flags earns no bonus. Otherwise, type 1 with defense 60 gives 15 * 60 /
        // 50 + 1 = 19.
        if (city.cityInfo.flags >= city.cityInfo.maxFlags) {
            return 0;
        }
        return base * cardTypes2[city.cityInfo.targetX].defense / 50 + 1;
    }
}
