/**
 * Simple holder for three integer values.
 */
public class Coord3 {
	int x;

	int y;

	int nodeId;

	Coord3() {
	}
}
