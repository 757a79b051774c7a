/**
 * Plain data holder for item properties; all fields start at their defaults.
 */
public class ItemInfo {
  String name;
  byte kind;
  byte level;
  short attack;
  short defense;
  short cost;
  int range;

  public ItemInfo() {
  }
}
