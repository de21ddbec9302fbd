/*
 * Starts the game as a MIDlet: the constructor records the singleton and the display and builds
 * the Game canvas, which startApp then puts on screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class iApp extends MIDlet {
   
  static Display display;
  // Game is the main canvas
  public static Game gameScreen;
  static iApp instance; // static singleton reference
  
  public iApp() {
    iApp.instance = this;
    display = Display.getDisplay(this);
    gameScreen = new Game(this);
  }

  protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    notifyDestroyed();
  }

  protected void pauseApp() {

  }

  /**
   * Shows the same canvas on every start, including a resume after pauseApp, which does nothing.
   */
  protected void startApp() throws MIDletStateChangeException {
    Display.getDisplay(this).setCurrent(gameScreen);
  }
}
