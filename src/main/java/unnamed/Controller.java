package unnamed;

/**
 * Hands events on to the callback while enabled.
 */
final class Controller {
	private final EventCallback callback;
	private boolean enabled;

	Controller(EventCallback callback) {
		this.callback = callback;
	}

	final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	final void handle(DrawContext dc, InputEvent event) {
		if (enabled) {
			callback.onEvent(dc, event);
		}
	}
}
