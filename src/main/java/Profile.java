/**
 * Plain data holder; targetX, targetY and selected start at -1, level at 7.
 */
public class Profile {
  String name;
  String label;
  byte level = 7;
  byte type;
  int score;
  short rank;
  short targetX = -1;
  short targetY = -1;
  short selected = -1;
  short count;
  short flags = 0;
  int gold;
  int defenseValue;

  Profile() {
  }
}
