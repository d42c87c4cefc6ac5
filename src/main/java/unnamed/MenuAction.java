package unnamed;

/**
 * A labelled action of the menu. run does the work when the action is chosen.
 */
public abstract class MenuAction implements Runnable {
	private final String label;

	protected MenuAction(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}
}
