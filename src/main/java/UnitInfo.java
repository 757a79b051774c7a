/**
 * Plain data record describing a unit type's texts, price, effect and range.
 */
public class UnitInfo {
  short index;
  String title;
  String description;
  byte targetType;
  short price;
  short effectValue;
  byte armor;
  byte attackRange;

  UnitInfo() {
  }
}
