/*
 * MIDlet entry point whose constructor creates the GameCanvas and makes it the current screen; the
 * start and pause callbacks do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class bestking extends MIDlet
{
    GameCanvas gameScreen;
    Display display;
    bestking self;
	
	public bestking() 
    {
        Runtime.getRuntime().gc();

		gameScreen = new GameCanvas(this);
        self = this;
        display = Display.getDisplay(this);
        display.setCurrent(gameScreen);
    }

    public void startApp()
    {
	}

    public void pauseApp() 
    {
	}

    public void destroyApp(boolean unconditional)
    {
		// Tells the platform that this MIDlet has entered the destroyed state.
		notifyDestroyed();
	}
}
