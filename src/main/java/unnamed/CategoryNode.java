package unnamed;

/**
 * A category: its default action and its back action, either of which may be null.
 */
public class CategoryNode {
	private MenuAction defaultAction;
	private MenuAction backAction;

	public final MenuAction getDefaultAction() {
		return defaultAction;
	}

	public final void setDefaultAction(MenuAction action) {
		defaultAction = action;
	}

	public final MenuAction getBackAction() {
		return backAction;
	}

	public final void setBackAction(MenuAction action) {
		backAction = action;
	}
}
