package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The game screen: owns the MenuCanvas and hands its events through the Controller to the
 * callback, with the screen's DrawContext.
 */
final class GameScreen implements OrientationClient {
	static Display display;
	static final Command okCommand = new Command("OK", Command.OK, 1);
	private static final Object lock = new Object();
	final MenuCanvas menuCanvas;
	final DrawContext dc;
	TextBox textBox;
	InputEvent input;
	private final Controller controller;

	GameScreen(MIDlet midlet, EventCallback callback) {
		display = Display.getDisplay(midlet);
		menuCanvas = new MenuCanvas(this);
		dc = new DrawContext(menuCanvas.getGraphics());
		controller = new Controller(callback);
		new OrientationMonitor().registerListener(this);
	}

	static Object getLock() {
		return lock;
	}

	final Controller getController() {
		return controller;
	}

	/**
	 * Waits until the text box is closed, so it must not be called on the LCDUI event thread.
	 * @return The submitted text, or null when cancelled.
	 */
	final String editText(String title, String text) {
		input = new InputEvent(InputEvent.TEXT, 0, 0);
		textBox = new TextBox(title, text, 256, TextField.ANY);
		textBox.addCommand(okCommand);
		textBox.addCommand(new Command("Cancel", Command.CANCEL, 1));
		textBox.setCommandListener(menuCanvas);
		menuCanvas.setRunning(false);
		display.setCurrent(textBox);
		menuCanvas.run();
		return input.getText();
	}

	private void send(int type, int a, int b) {
		controller.handle(dc, new InputEvent(type, a, b));
		menuCanvas.flushGraphics();
	}

	public final void orientationChanged(int orientation) {
		send(InputEvent.ORIENTATION, orientation, 0);
	}

	static void onKeyPressed(GameScreen screen, int key) {
		screen.send(InputEvent.KEY_PRESSED, key, 0);
	}

	static void onKeyReleased(GameScreen screen, int key) {
		screen.send(InputEvent.KEY_RELEASED, key, 0);
	}

	static void onPointerPressed(GameScreen screen, int x, int y) {
		screen.send(InputEvent.POINTER_PRESSED, x, y);
	}

	static void onPointerDragged(GameScreen screen, int x, int y) {
		screen.send(InputEvent.POINTER_DRAGGED, x, y);
	}

	static void onPointerReleased(GameScreen screen, int x, int y) {
		screen.send(InputEvent.POINTER_RELEASED, x, y);
	}

	static void onSizeChanged(GameScreen screen, int width, int height) {
		screen.dc.setTarget(screen.menuCanvas.getGraphics());
		screen.send(InputEvent.SIZE_CHANGED, width, height);
	}

	static void onShow(GameScreen screen) {
		screen.controller.setEnabled(true);
		// Not flushed: the canvas is not yet current here, and is painted once it is.
		screen.controller.handle(screen.dc, new InputEvent(InputEvent.SHOW, 0, 0));
	}

	static void onHide(GameScreen screen) {
		screen.controller.setEnabled(false);
	}
}
