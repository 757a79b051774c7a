/*
 * Serves as the MIDlet entry point: it builds the GameCanvas when constructed and shows it on
 * start.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class RichMidlet extends MIDlet {
  
  private GameCanvas canvas = new GameCanvas(this);

  protected void destroyApp(boolean unconditional) {
    canvas = null;
  }

  protected void pauseApp() {
  }

  protected void startApp() {
    Display.getDisplay(this).setCurrent(canvas);
  }
}
