/**
 * Plain data holder for unit type properties; all fields start at their defaults.
 */
public class UnitInfo {
  short index;
  String title;
  String description;
  byte tier;
  short power;
  short moveRange;
  byte armor;
  byte attackRange;

  UnitInfo() {
  }
}
