/**
 * Plain data holder; guard1, guard2 and guard3 start at -1, ownerId at 7.
 */
public class Profile {
  String name;
  String label;
  byte ownerId = 7;
  byte type;
  int score;
  short rank;
  short guard1 = -1;
  short guard2 = -1;
  short guard3 = -1;
  short garrisonMax;
  short garrison = 0;
  int gold;
  int defenseValue;

  Profile() {
  }
}
