/**
 * Plain data holder for a panel's labels, size and offsets.
 */
public class Panel {
  String[] labels;
  short width;
  short height;
  short offsetX;
  short offsetY;

  public Panel() {
  }	
}
