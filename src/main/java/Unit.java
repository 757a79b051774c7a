public class Unit {
  String title;
  String description;
  short code;
  byte rank;
  byte headImage;
  byte location;
  byte level;
  short attack;
  short defense;
  short speed;
  short cost;
  short power;
  byte attackGrowth;
  byte defenseGrowth;
  byte speedGrowth;
  byte costGrowth;
  byte powerGrowth;
  short basePrice;
  byte previousLocation;
  int exp;
  boolean hired;
  boolean selected;
  byte oldLevel;
  short oldAttack;
  short oldDefense;
  short oldSpeed;
  short oldCost;
  short oldPower;

  Unit() {
  }

  /**
   * The experience needed grows by 500 per level.
   */
  public int getLevelUpExp() {
    return (this.level * 500);
  }

  /**
   * The price scales with level, e.g. basePrice 100 at level 1 gives 100 * 100 / 200 = 50.
   */
  public int getPrice() {
    return (this.basePrice * (this.level * 20 + 80) / 200);
  }
}
