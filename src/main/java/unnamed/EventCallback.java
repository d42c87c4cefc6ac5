package unnamed;

/**
 * Input event callback. Use this callback to get notified from input events.
 */
public interface EventCallback {
	/**
	 * Input was received for an input device.
	 * @param dc Drawing context where the event took place.
	 * @param inputEvent Target event that occurred.
	 */
	void onEvent(DrawContext dc, InputEvent inputEvent);
}
