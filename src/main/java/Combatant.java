/**
 * Plain data holder for a combatant's energy, endpoint ids and two coordinates.
 */
public class Combatant {
  int energy;
  boolean ready;
  int fromId;
  int toId;
  Coord3 first;
  Coord3 second;

  Combatant() {
  }	
}
