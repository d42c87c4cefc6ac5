/*
 * Wraps an LCDUI Image for the drawing code. It can be made from ARGB pixels or a resource, read
 * back as ARGB, cut from a corner, or drawn through a DrawContext at that context's alpha.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image that can be drawn through a DrawContext.
 */
public final class Bitmap {
	private final Image image;

	private Bitmap(Image image) {
		this.image = image;
	}

	static Bitmap create(int[] argb, int width, int height) {
		// processAlpha true keeps each pixel's alpha.
		return new Bitmap(Image.createRGBImage(argb, width, height, true));
	}

	static Bitmap load(String path) throws IOException {
		return new Bitmap(Image.createImage(path));
	}

	public final int getWidth() {
		return image.getWidth();
	}

	public final int getHeight() {
		return image.getHeight();
	}

	final int[] getRgb() {
		final int[] pixels = new int[getWidth() * getHeight()];
		readPixels(pixels, 0, 0, 0, getWidth(), getHeight());
		return pixels;
	}

	final void readPixels(int[] pixels, int offset, int x, int y, int width, int height) {
		// The width doubles as the scan length, so rows are packed from offset on.
		image.getRGB(pixels, offset, width, x, y, width, height);
	}

	final Bitmap subImage(int x, int y) {
		// Keeps everything right of x and below y: a 2x1 bitmap cut at x = 1 gives its right
		// pixel.
		return new Bitmap(Image.createImage(image, x, y, getWidth() - x, getHeight() - y, Sprite.TRANS_NONE));
	}

	final void drawTo(DrawContext dc, Object target, int x, int y) {
		dc.drawTargetAlpha(image, x, y, dc.getAlpha());
	}
}
