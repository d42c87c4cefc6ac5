/*
 * Runs the app in a headless MIDP emulator and drives its canvas, commands and text box directly.
 * The tests check the app's line, its current category and the command types. All tests share one
 * started app, so each test first steps the categories to the state it needs, and input is enabled
 * again where a test turns it off. Command lookups read a Displayable's command list by reflection
 * and poll, since the menu is set again after an action runs.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import com.nokia.example.categorybardemo.CategoryBarItem;
import com.nokia.mid.ui.orientation.Orientation;

public class AppTest {
	static AppManager app;
	static MenuCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		// DrawTest calls this too, and the check starts the app once even when both classes run.
		if (app == null) {
			Headless.main(new String[] { "--appclassloader", "system", "unnamed.AppManager" });
			app = AppManager.getInstance();
			canvas = app.screen.menuCanvas;
			waitFor(canvas);
		}
	}

	static void waitFor(Displayable current) throws InterruptedException {
		// Polls up to 100 times at 20 ms, two seconds in all, then fails if the displayable is
		// still not shown.
		for (int n = 0; n < 100 && !current.isShown(); n++) {
			Thread.sleep(20);
		}

		assertTrue(current.isShown());
	}

	static Command command(Displayable displayable, String label) throws Exception {
		// getCommands is not public, hence reflection. The list is cloned so that a rebuild during
		// the search does not change it.
		final Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		final Vector all = (Vector) ((Vector) commands.invoke(displayable)).clone();

		for (int n = 0; n < all.size(); n++) {
			if (((Command) all.elementAt(n)).getLabel().equals(label)) {
				return (Command) all.elementAt(n);
			}
		}

		return null;
	}

	static String title() {
		return ((CategoryBarItem) app.getCategory()).getTitle();
	}

	static void next() throws Exception {
		// The old Next command is kept so the wait below can tell when a new one has replaced it.
		final Command before = command(canvas, "Next");
		canvas.commandAction(before, canvas);

		// The commands are all removed, then set again: a new Next first, Exit and Text after it.
		for (int n = 0; n < 100 && (command(canvas, "Next") == null || command(canvas, "Next") == before || command(canvas, "Exit") == null || command(canvas, "Text") == null); n++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void startShowsTheCanvasWithTheCategoryCommands() throws Exception {
		// Test order is not fixed, so the category is first stepped to Home.
		while (!title().equals("Home")) {
			next();
		}

		assertSame(canvas, GameScreen.display.getCurrent());
		assertEquals(Command.OK, command(canvas, "Next").getCommandType());
		assertEquals(Command.BACK, command(canvas, "Exit").getCommandType());
		assertEquals(Command.SCREEN, command(canvas, "Text").getCommandType());
	}

	@Test
	public void nextCategoryReroutesTheCommands() throws Exception {
		while (!title().equals("Inbox")) {
			next();
		}

		// Inbox leads to Settings, then to Home, where Exit is the back command again.
		next();
		assertEquals("Settings", title());
		// Settings has no back action: Exit becomes a regular item.
		assertEquals(Command.SCREEN, command(canvas, "Exit").getCommandType());
		assertEquals(Command.OK, command(canvas, "Next").getCommandType());
		next();
		assertEquals(Command.BACK, command(canvas, "Exit").getCommandType());
	}

	@Test
	public void anActionAddedTwiceIsAddedOnce() throws Exception {
		final MenuAction action = new MenuAction("Twice") {
			public void run() {
			}
		};
		canvas.addMenuItem(action);
		final Command first = command(canvas, "Twice");
		canvas.addMenuItem(action);
		// Two adds and one remove leave no Twice command, so the second add changed nothing.
		canvas.removeMenuItem(action);
		assertNotNull(first);
		assertNull(command(canvas, "Twice"));
	}

	static String editText(String label) throws Exception {
		app.line = "";
		canvas.commandAction(command(canvas, "Text"), canvas);
		// The action waits for the text box, so it must run outside the command callback.
		for (int n = 0; n < 100 && app.screen.textBox == null; n++) {
			Thread.sleep(20);
		}

		waitFor(app.screen.textBox);
		app.screen.textBox.setString("hello");
		canvas.commandAction(command(app.screen.textBox, label), app.screen.textBox);
		waitFor(canvas);

		// Cancel leaves the line empty, so this waits up to a second and returns the empty string.
		for (int n = 0; n < 50 && app.line.length() == 0; n++) {
			Thread.sleep(20);
		}

		return app.line;
	}

	@Test(timeout = 10000)
	public void textEntryHandsBackTheTextOnOkOnly() throws Exception {
		assertEquals("TEXT hello", editText("OK"));
		assertEquals("", editText("Cancel"));
		// A key press after the text box shows that input reaches the app again.
		canvas.keyPressed(53);
		assertEquals("KEY 53", app.line);
	}

	@Test
	public void inputReachesTheAppWhileShown() throws Exception {
		canvas.keyPressed(53);
		assertEquals("KEY 53", app.line);
		canvas.pointerPressed(10, canvas.getHeight() + 5);
		assertEquals("POINTER 10 0", app.line);
		canvas.sizeChanged(100, 120);
		assertEquals("SIZE 100 120", app.line);
		assertSame(canvas.getGraphics(), app.screen.dc.getTarget());
		canvas.hideNotify();
		// While hidden the controller is disabled, so key 54 leaves the line as it was. showNotify
		// then turns input back on for the other tests.
		canvas.keyPressed(54);
		assertEquals("SIZE 100 120", app.line);
		canvas.showNotify();
	}

	@Test
	public void orientationChangeReachesTheApp() {
		// turnDisplay calls the listeners on this thread, so the line can be checked at once.
		Orientation.turnDisplay(2);
		assertEquals("ORIENTATION 2", app.line);
	}

	@Test
	public void storeKeepsObjectsUnderNewKeys() {
		final Object key = app.store("a");
		// The same object stored twice gets two different keys.
		assertFalse(key.equals(app.store("a")));
		assertEquals("a", app.lookup(key));
		assertNull(app.lookup(null));
		assertNull(app.lookup("unknown"));
	}
}
