/*
 * Keeps a Vector of MenuCommand wrappers in step with the LCDUI commands shown on this GameCanvas,
 * and routes each chosen command to AppManager as a posted MenuActionTask. The current category's
 * default and back actions get kinds 2 and 4, and setMenuItems adds them ahead of ordinary items.
 * run blocks on the GameScreen lock until setRunning(true) wakes it. Input, size and visibility
 * callbacks are forwarded to GameScreen's static handlers.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class MenuCanvas extends GameCanvas implements Runnable, CommandListener {
	private boolean running;
	private Vector commands;
	private Graphics graphics;
	private final GameScreen owner;

	/**
	 * Returns null when MenuCommand.create gives nothing for the action.
	 */
	private MenuCommand createMenuItem(MenuAction action, int index) {
		MenuCommand item;

		if ((item = MenuCommand.create(action)) != null) {
			item.setAction(action);
			item.setIndex(index);
		}

		return item;
	}

	private MenuCommand createPositionedItem(MenuAction action, int position, int index) {
		MenuCommand item;

		if ((item = MenuCommand.create(action)) != null) {
			item.setAction(action);
			item.setIndex(index);
			item.setKind(position);
		}

		return item;
	}

	public final void addMenuItem(MenuAction action) {
		this.setCommandListener(this);
		// The index is the list size before adding; duplicate detection rests on Vector.contains
		// and so on MenuCommand equality.
		final MenuCommand item = createMenuItem(action, commands.size());

		if (commands.contains(item)) {
			return;
		}

		item.setKind(1);
		final CategoryNode category;

		// An action that is the category's default or back is rerouted, so it gets its special
		// kind instead of kind 1.
		if ((category = AppManager.getInstance().getCategory()) != null) {
			if (category.getDefaultAction() == action) {
				setDefaultItem(action);
				return;
			}

			if (category.getBackAction() == action) {
				setBackItem(action);
				return;
			}
		}

		commands.addElement(item);
		addCommand(item.getCommand());
	}

	public final void removeMenuItem(MenuAction action) {
		// Matches by identity and removes only the first hit; an absent action is a no-op.
		for (int n = 0, size = commands.size(); n < size; n++) {
			final MenuCommand item;

			if ((item = (MenuCommand) commands.elementAt(n)).getAction() == action) {
				removeCommand(item.getCommand());
				commands.removeElement(item);
				return;
			}
		}
	}

	public final void setBackItem(MenuAction backAction) {
		this.setCommandListener(this);
		if (backAction == null) {
			return;
		}

		// Only an entry for this same action is removed first; the back item always gets index 0.
		removeMenuItem(backAction);
		MenuCommand item = createPositionedItem(backAction, 4, 0);
		commands.addElement(item);
		addCommand(item.getCommand());
	}

	public final void setDefaultItem(MenuAction defaultAction) {
		this.setCommandListener(this);
		for (int n = 0, size = commands.size(); n < size; n++) {
			MenuCommand item = (MenuCommand) commands.elementAt(n);
			// Removes one entry: the first that is already a default (kind 2) or already holds
			// this action.
			if (item.getKind() == 2 || item.getAction() == defaultAction) {
				removeCommand(item.getCommand());
				commands.removeElement(item);
				break;
			}
		}

		MenuCommand item = createPositionedItem(defaultAction, 2, commands.size());
		commands.addElement(item);
		addCommand(item.getCommand());
	}

	public final void setMenuItems(Vector items) {
		if (this.commands != null) {
			for (int n = 0, size = this.commands.size(); n < size; n++) {
				this.removeCommand(((MenuCommand) commands.elementAt(n)).getCommand());
			}
		} else {
			this.commands = new Vector();
		}

		this.setCommandListener(this);
		// Every command was taken off the canvas above, so clearing the Vector leaves none visible
		// without a wrapper.
		commands.removeAllElements();
		MenuAction action;
		MenuAction dflt = null;
		MenuAction back = null;

		if (AppManager.getInstance().getCategory() != null) {
			if ((dflt = AppManager.getInstance().getCategory().getDefaultAction()) != null) {
				setDefaultItem(dflt);
			}

			if ((back = AppManager.getInstance().getCategory().getBackAction()) != null) {
				setBackItem(back);
			}
		}

		int n = 0;

		for (final int size = items.size(); n < size; n++) {
			if ((action = (MenuAction) items.elementAt(n)) != dflt) {
				if (back == null || action != back) {
					// Ordinary items skip the default and back actions and are numbered by
					// position in items plus one, so the first is 1.
					MenuCommand item = createMenuItem(action, (n + 1));
					this.addCommand(item.getCommand());
					commands.addElement(item);
				}
			}
		}
	}

	public final void run() {
		// Wakes every 50 ms to recheck running, or sooner on the notify from setRunning, and
		// returns once running is true; an interrupt is printed and the wait resumes.
		while (!running) {
			synchronized (GameScreen.getLock()) {
				try {
					GameScreen.getLock().wait(50);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
		}
	}

	public final void setRunning(boolean active) {
		running = active;

		synchronized (GameScreen.getLock()) {
			GameScreen.getLock().notify();
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		// The text box closed: the menu canvas is shown again, OK submits the text to owner.input
		// and re-enables the controller, and any command then clears the box and releases run.
		if (displayable == owner.textBox) {
			GameScreen.display.setCurrent(owner.menuCanvas);

			if (command == GameScreen.okCommand) {
				String text = owner.textBox.getString();
				owner.getController().setEnabled(true);
				AppManager.submitText(owner.input, text);
			}

			owner.textBox = null;
			owner.menuCanvas.setRunning(true);
		} else {
			for (int n = 0, size = commands.size(); n < size; n++) {
				MenuCommand item = (MenuCommand) commands.elementAt(n);
				if (command == item.getCommand()) {
					MenuAction action = item.getAction();
					// The action is posted as a task rather than run inside this callback. The task may
					// rebuild commands, so the loop ends here.
					AppManager.getInstance().post(new MenuActionTask(this, action));
					return;
				}
			}
		}
	}

	MenuCanvas(GameScreen owner) {
		// false keeps standard key events flowing to keyPressed and keyReleased.
		super(false);
		this.owner = owner;
		this.commands = new Vector();
	}

	public final Graphics getGraphics() {
		if (graphics == null) {
			// Cached so repeated calls share one Graphics; sizeChanged refreshes it for the new
			// size.
			graphics = super.getGraphics();
		}

		return graphics;
	}

	protected final void keyPressed(int key) {
		GameScreen.onKeyPressed(owner, key);
	}

	protected final void keyReleased(int key) {
		GameScreen.onKeyReleased(owner, key);
	}

	protected final void pointerDragged(int x, int y) {
		// A y beyond the canvas height is treated as 0 before forwarding.
		if (y > getHeight()) {
			y = 0;
		}

		GameScreen.onPointerDragged(owner, x, y);
	}

	protected final void pointerPressed(int x, int y) {
		if (y > getHeight()) {
			y = 0;
		}

		AppManager.getInstance().setInputActive(true);
		GameScreen.onPointerPressed(owner, x, y);
	}

	protected final void pointerReleased(int x, int y) {
		if (y > getHeight()) {
			y = 0;
		}

		GameScreen.onPointerReleased(owner, x, y);
	}

	protected final void sizeChanged(int width, int height) {
		graphics = super.getGraphics();
		GameScreen.onSizeChanged(owner, width, height);
	}

	protected final void hideNotify() {
		GameScreen.onHide(owner);
	}

	protected final void showNotify() {
		GameScreen.onShow(owner);
	}
}
