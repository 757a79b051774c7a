public class Unit {
  String title;
  String description;
  short code;
  byte rank;
  byte headImage;
  byte range;
  byte level;
  short attack;
  short defense;
  short speed;
  short cost;
  short power;
  byte stage;
  byte tier;
  byte facing;
  byte row;
  byte column;
  short baseHp;
  byte direction;
  int exp;
  boolean dead;
  boolean acted;
  byte action;
  short posX;
  short posY;
  short destX;
  short destY;
  short mana;

  Unit() {
  }

  /**
   * Value grows by 500 per level.
   */
  public int getValue() {
    return (this.level * 500);
  }

  /**
   * Maximum hp scales with level, e.g. baseHp 100 at level 1 gives 100 * 100 / 200 = 50.
   */
  public int getPrice() {
    return (this.baseHp * (this.level * 20 + 80) / 200);
  }
}
