/*
 * Runs the app as a MIDlet. startApp builds three categories, three menu actions, the GameScreen
 * and a bitmap font, then shows the canvas. Events reach onEvent through the screen, which records
 * them in line and repaints. The Next action moves the current category on and sets the menu items
 * again, so the commands follow the new category. A table of keyed objects lets other code find
 * objects, such as bitmaps, by an Integer key.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.nokia.example.categorybardemo.CategoryBarItem;

/**
 * The MIDlet and the app: a category bar whose current category decides the menu's default and
 * back commands, and a line telling of the last event.
 */
public final class AppManager extends MIDlet implements EventCallback {
	/**
	 * Indexed by event type. An empty entry leaves line unchanged, and the nine entries only cover
	 * types 0 to 8.
	 */
	private static final String[] EVENTS = {
			"", "KEY", "", "POINTER", "DRAG", "", "SIZE", "", "ORIENTATION"
	};
	/**
	 * Set by the constructor, so getInstance is null until the MIDlet is made.
	 */
	private static AppManager instance;
	private final Hashtable objects = new Hashtable();
	private final GraphicsBackend graphicsBackend = new GraphicsBackend();
	/**
	 * The last key handed out. Keys start at 1.
	 */
	private int lastKey;
	private boolean textTransform;
	private boolean inputActive;
	private int layout;
	private CategoryNode category;
	private CategoryBarItem[] categories;
	private Vector actions;
	private BitmapFont font;
	GameScreen screen;
	String line = "";

	public AppManager() {
		instance = this;
	}

	static AppManager getInstance() {
		return instance;
	}

	/**
	 * Synchronized so two callers never get the same key. Storing one object twice gives two keys,
	 * each mapping to it.
	 */
	final synchronized Object store(Object object) {
		final Integer key = new Integer(++lastKey);
		objects.put(key, object);
		return key;
	}

	final Object lookup(Object key) {
		// Hashtable.get throws on a null key, hence the check. An unknown key, or one of another
		// type, gives null.
		return key == null ? null : objects.get(key);
	}

	final boolean isTextTransform() {
		return textTransform;
	}

	final void setTextTransform(boolean on) {
		textTransform = on;
	}

	/**
	 * Flags lowercase letters, which the charset in createFont lacks. transform turns them to
	 * uppercase.
	 */
	final boolean needsTransform(char c) {
		return Character.isLowerCase(c);
	}

	final String transform(String text) {
		return text.toUpperCase();
	}

	final GraphicsBackend getGraphicsBackend() {
		return graphicsBackend;
	}

	final int getLayout() {
		return layout;
	}

	final void setLayout(int layout) {
		this.layout = layout;
	}

	final CategoryNode getCategory() {
		return category;
	}

	final void setCategory(CategoryNode category) {
		this.category = category;
	}

	final void post(Runnable task) {
		new Thread(task).start();
	}

	final void setInputActive(boolean active) {
		inputActive = active;
	}

	static void submitText(InputEvent input, String text) {
		input.text = text;
	}

	protected final void startApp() {
		// startApp runs again after a pause, and a built screen means everything is already set
		// up.
		if (screen != null) {
			return;
		}

		categories = new CategoryBarItem[] {
				new CategoryBarItem("Home", "home"), new CategoryBarItem("Inbox", "inbox"), new CategoryBarItem("Settings", "settings")
		};
		final MenuAction next = new MenuAction("Next") {
			public void run() {
				int n = 0;

				// Finds the current category by identity. It must be one of categories, or the
				// search runs past the end.
				while (categories[n] != category) {
					n++;
				}

				// Wraps around: from Settings at index 2, (2 + 1) % 3 = 0 gives Home.
				setCategory(categories[(n + 1) % categories.length]);
				screen.menuCanvas.setMenuItems(actions);
				draw(screen.dc);
			}
		};
		final MenuAction text = new MenuAction("Text") {
			public void run() {
				final String typed = screen.editText("Text", "");

				// Null means the text box was cancelled, which leaves line as it was.
				if (typed != null) {
					line = "TEXT " + typed;
					draw(screen.dc);
				}
			}
		};
		final MenuAction exit = new MenuAction("Exit") {
			public void run() {
				notifyDestroyed();
			}
		};

		for (int n = 0; n < categories.length; n++) {
			categories[n].setDefaultAction(next);
		}

		// Settings is left without a back action.
		categories[0].setBackAction(exit);
		categories[1].setBackAction(exit);
		// Set before the menu items, since the current category decides which items become the
		// default and back commands.
		setCategory(categories[0]);
		actions = new Vector();
		actions.addElement(next);
		actions.addElement(text);
		actions.addElement(exit);
		// The GameScreen constructor sets the shared display, which the last step needs.
		screen = new GameScreen(this, this);
		screen.menuCanvas.setMenuItems(actions);
		font = createFont();
		setTextTransform(true);
		GameScreen.display.setCurrent(screen.menuCanvas);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	/**
	 * Draws the glyphs of a short uppercase charset from the system font into a strip.
	 */
	private static BitmapFont createFont() {
		final String chars = " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ.,:-!?";
		final Font system = Font.getDefaultFont();
		final int[] offsets = new int[chars.length()];
		final int[] widths = new int[chars.length()];
		int width = 0;

		// Glyphs sit side by side, each offset being the sum of the widths before it. Widths 3 and
		// 5 give offsets 0, 3 and 8.
		for (int n = 0; n < chars.length(); n++) {
			offsets[n] = width;
			widths[n] = system.charWidth(chars.charAt(n));
			width += widths[n];
		}

		final int height = system.getHeight();
		// A new mutable image starts white, so it is filled black before the white glyphs are
		// drawn.
		final Image strip = Image.createImage(width, height);
		final Graphics g = strip.getGraphics();
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		g.setColor(0xffffff);
		g.setFont(system);

		for (int n = 0; n < chars.length(); n++) {
			g.drawChar(chars.charAt(n), offsets[n], 0, Graphics.TOP | Graphics.LEFT);
		}

		final int[] pixels = new int[width * height];
		strip.getRGB(pixels, 0, width, 0, 0, width, height);
		return new BitmapFont(Bitmap.create(pixels, width, height), offsets, widths, chars);
	}

	public final void onEvent(DrawContext dc, InputEvent event) {
		final int type = event.getType();

		// Releases and showing keep the line, so that it tells of the key or tap before them.
		if (EVENTS[type].length() > 0) {
			// A pointer press at (10, 5) has type 3, which gives "POINTER 10 5". Key presses and
			// orientation changes carry one number only.
			line = EVENTS[type] + " " + event.getA();

			// Types 3 to 6 add the second number. Type 5 has an empty entry and never gets here.
			if (type >= InputEvent.POINTER_PRESSED && type <= InputEvent.SIZE_CHANGED) {
				line += " " + event.getB();
			}
		}

		draw(dc);
	}

	/**
	 * Synchronized because the actions and onEvent both draw through one DrawContext.
	 */
	private synchronized void draw(DrawContext dc) {
		final int width = screen.menuCanvas.getWidth();
		final int height = screen.menuCanvas.getHeight();
		final int barHeight = Font.getDefaultFont().getHeight() + 4;
		// Each cell is filled one pixel narrower to leave a gap, so a width of 240 gives cells of
		// 80 drawn 79 wide.
		final int cell = width / categories.length;
		dc.setFont(BaseFont.defaultFont());
		dc.setColor(0x202838);
		dc.fillRect(0, 0, width, height);

		for (int n = 0; n < categories.length; n++) {
			dc.setColor(0x3060a0);

			if (categories[n] == category) {
				// brighten adds to each channel up to 0xff, so 0x3060a0 becomes 0x90c0ff.
				dc.brighten(0x60);
			}

			dc.fillRect(n * cell, height - barHeight, cell - 1, barHeight);
			dc.setColor(0xffffff);
			dc.drawString(categories[n].getTitle(), n * cell + 2, height - barHeight + 2);
		}

		dc.setColor(0xffd040);
		// The current category must be a CategoryBarItem for this cast.
		dc.drawAnchoredString(((CategoryBarItem) category).getTitle(), 6, 6, 0x10 | 1);
		dc.setFont(font);
		dc.setColor(0x80ff80);
		dc.drawString(line, 6, 40);
	}
}
