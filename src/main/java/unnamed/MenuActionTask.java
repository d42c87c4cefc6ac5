package unnamed;

/**
 * Runs a chosen action, then flushes the canvas so that what the action drew shows.
 */
final class MenuActionTask implements Runnable {
	private final MenuCanvas canvas;
	private final MenuAction action;

	MenuActionTask(MenuCanvas canvas, MenuAction action) {
		this.canvas = canvas;
		this.action = action;
	}

	public final void run() {
		action.run();
		canvas.flushGraphics();
	}
}
