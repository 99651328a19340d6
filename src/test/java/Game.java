import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/** Starts the MIDlet headless in MicroEmulator (once per test JVM) and presses keys on its canvas. */
class Game {
	// MicroEmulator's key codes
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, F1 = -6, F2 = -7, POUND = 35;

	static bestking midlet;
	static GameCanvas canvas;

	static GameCanvas start() throws Exception {
		if (canvas == null) {
			Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "bestking"});
			waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != null);
			midlet = (bestking) MIDletBridge.getCurrentMIDlet();
			waitFor("the canvas", () -> Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
			canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
			waitFor("the sound prompt", () -> canvas.fadeLevel2 == 500 && canvas.frameTick > 2);
		}
		return canvas;
	}

	/** Sound off, the logo, the intro skipped: the main menu. */
	static GameCanvas toMainMenu() throws Exception {
		start();
		press(F2);
		waitFor("the intro", () -> canvas.fadeLevel2 == 10 && canvas.frameCounter == 1);
		press(F2);
		waitFor("the end of the intro", () -> canvas.frameCounter == 6);
		press(OK);
		waitFor("the main menu", () -> canvas.fadeLevel2 == 20);
		return canvas;
	}

	/** Presses and releases a key as the player does, then lets two frames pass. */
	static void press(int key) throws Exception {
		canvas.keyPressed(key);
		canvas.keyReleased(key);
		frames(2);
	}

	static void press(int... keys) throws Exception {
		for (int key : keys)
			press(key);
	}

	static void frames(int n) throws Exception {
		int end = canvas.frameTick + n;
		waitFor(n + " frames", () -> canvas.frameTick >= end);
	}

	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("waited in vain for " + what + " (screen " + (canvas == null ? -1 : canvas.fadeLevel2) + ")");
			Thread.sleep(20);
		}
	}
}
