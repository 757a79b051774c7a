/**
 * Plain data record for an item's name, kind, picture, amounts and cost.
 */
public class ItemInfo {
  String name;
  byte kind;
  byte pictureIndex;
  short minAmount;
  short maxAmount;
  short cost;
  int amount;

  public ItemInfo() {
  }
}
