package unnamed;

/**
 * An input event: its type, two numbers (key code; pointer x and y; new width and height; new
 * orientation) and, for TEXT, the text that was typed.
 */
public final class InputEvent {
	public static final int KEY_PRESSED = 1;
	public static final int KEY_RELEASED = 2;
	public static final int POINTER_PRESSED = 3;
	public static final int POINTER_DRAGGED = 4;
	public static final int POINTER_RELEASED = 5;
	public static final int SIZE_CHANGED = 6;
	public static final int SHOW = 7;
	public static final int ORIENTATION = 8;
	public static final int TEXT = 9;

	private final int type;
	private final int a;
	private final int b;
	String text;

	InputEvent(int type, int a, int b) {
		this.type = type;
		this.a = a;
		this.b = b;
	}

	public final int getType() {
		return type;
	}

	public final int getA() {
		return a;
	}

	public final int getB() {
		return b;
	}

	public final String getText() {
		return text;
	}
}
