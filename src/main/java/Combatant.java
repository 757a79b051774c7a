/**
 * Plain data holder for a combatant's energy, cooldown and two coordinates.
 */
public class Combatant {
  int energy;
  boolean ready;
  int cooldown;
  int turns;
  Coord3 first;
  Coord3 second;

  Combatant() {
  }	
}
