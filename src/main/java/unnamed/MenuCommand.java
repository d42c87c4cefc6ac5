package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A MenuAction as an LCDUI command. Kind 2 is the default item, 4 the back item, any other a
 * regular item.
 */
final class MenuCommand {
	private MenuAction action;
	private int index;
	private int kind;
	private Command command;

	static MenuCommand create(MenuAction action) {
		if (action == null) {
			return null;
		}

		final MenuCommand item = new MenuCommand();
		item.action = action;
		return item;
	}

	final MenuAction getAction() {
		return action;
	}

	final void setAction(MenuAction action) {
		this.action = action;
	}

	final void setIndex(int index) {
		this.index = index;
	}

	final int getKind() {
		return kind;
	}

	final void setKind(int kind) {
		this.kind = kind;
	}

	final Command getCommand() {
		// Made on first use, so the kind and index set before then decide its type and priority.
		if (command == null) {
			command = new Command(action.getLabel(), kind == 2 ? Command.OK : kind == 4 ? Command.BACK : Command.SCREEN, index);
		}

		return command;
	}

	public final boolean equals(Object obj) {
		return obj instanceof MenuCommand && ((MenuCommand) obj).action == action;
	}
}
