package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A font of the device. Subclasses that draw their own glyphs leave it without one.
 */
public class BaseFont {
	private Font font;

	BaseFont() {
	}

	static BaseFont defaultFont() {
		final BaseFont base = new BaseFont();
		base.font = Font.getDefaultFont();
		return base;
	}

	final Font getCharset() {
		return font;
	}

	public int stringWidth(String text) {
		return font.stringWidth(text);
	}

	public int getHeight() {
		return font.getHeight();
	}

	void drawChars(DrawContext dc, char[] chars, int offset, int length, int x, int y) {
		dc.drawString(new String(chars, offset, length), x, y);
	}
}
