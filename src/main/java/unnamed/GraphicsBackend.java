/*
 * Carries out drawing calls on a target that must be an LCDUI Graphics, casting it at each call.
 * One alpha value is shared by the shape calls. At 255 they go straight to Graphics. Below 255,
 * drawRect and fillRect build translucent ARGB pixels and draw them through drawRgb.
 * drawTransformed finds a Bitmap by key in AppManager, then scales and turns it into a square of
 * pixels. Region copies, flips included, use copyArea within the one target.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws onto LCDUI Graphics targets. Pixels with alpha are drawn as an RGB image, since drawRGB
 * copies them without blending.
 */
final class GraphicsBackend {
	private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
	/**
	 * 255 means opaque. drawRect and fillRect read it on each call.
	 */
	private int alpha = 255;

	final int getAlpha() {
		return alpha;
	}

	final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	final void setTargetColor(Object target, int color) {
		((Graphics) target).setColor(color);
	}

	final void setCharset(Object target, Font charset) {
		((Graphics) target).setFont(charset);
	}

	final int getTargetX(Object target) {
		return ((Graphics) target).getClipX();
	}

	final int getTargetY(Object target) {
		return ((Graphics) target).getClipY();
	}

	final int getTargetWidth(Object target) {
		return ((Graphics) target).getClipWidth();
	}

	final int getTargetHeight(Object target) {
		return ((Graphics) target).getClipHeight();
	}

	final void setClipRect(Object target, int x, int y, int width, int height) {
		((Graphics) target).setClip(x, y, width, height);
	}

	final void intersectClip(Object target, int x, int y, int width, int height) {
		((Graphics) target).clipRect(x, y, width, height);
	}

	final void drawLine(Object target, int x1, int y1, int x2, int y2) {
		((Graphics) target).drawLine(x1, y1, x2, y2);
	}

	final void drawRect(Object target, int x, int y, int width, int height) {
		if (alpha == 255) {
			((Graphics) target).drawRect(x, y, width, height);
		} else {
			// Four one-pixel strips cover the same width + 1 by height + 1 outline as
			// Graphics.drawRect, with each corner in one strip only, so no pixel is blended twice.
			fillRect(target, x, y, width, 1);
			fillRect(target, x + width, y, 1, height);
			fillRect(target, x + 1, y + height, width, 1);
			fillRect(target, x, y + 1, 1, height);
		}
	}

	final void fillRect(Object target, int x, int y, int width, int height) {
		if (alpha == 255) {
			((Graphics) target).fillRect(x, y, width, height);
		} else if (width > 0 && height > 0) {
			final int[] argb = new int[width * height];
			// getColor has no alpha byte, so this forms the ARGB pixel. White at alpha 0x80 is
			// 0x80ffffff, which over black comes out 0x808080.
			final int pixel = (alpha << 24) | ((Graphics) target).getColor();

			for (int n = 0; n < argb.length; n++) {
				argb[n] = pixel;
			}

			drawRgb(target, argb, 0, x, y, width, height, true);
		}
	}

	final void fillTriangle(Object target, int x1, int y1, int x2, int y2, int x3, int y3) {
		((Graphics) target).fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	final void drawStringAt(Object target, String text, int x, int y) {
		((Graphics) target).drawString(text, x, y, TOP_LEFT);
	}

	final void drawImageAt(Object target, Object source, int x, int y) {
		((Graphics) target).drawImage((Image) source, x, y, TOP_LEFT);
	}

	final void drawAlphaImage(Object target, Object source, int x, int y, int alpha) {
		if (alpha == 255) {
			drawImageAt(target, source, x, y);
			return;
		}

		final Image image = (Image) source;
		final int width = image.getWidth();
		final int height = image.getHeight();
		final int[] argb = new int[width * height];
		image.getRGB(argb, 0, width, 0, 0, width, height);

		for (int n = 0; n < argb.length; n++) {
			argb[n] = scaleAlpha(argb[n], alpha);
		}

		drawRgb(target, argb, 0, x, y, width, height, true);
	}

	private static int scaleAlpha(int pixel, int alpha) {
		// The unsigned shift keeps the top byte positive. A pixel alpha of 0xff at alpha 0x80
		// becomes 0xff * 0x80 / 255 = 0x80, and the colour is unchanged.
		return (((pixel >>> 24) * alpha / 255) << 24) | (pixel & 0xffffff);
	}

	final void drawRgb(Object target, int[] pixels, int offset, int x, int y, int width, int height, boolean processAlpha) {
		final int[] argb = new int[width * height];
		// createRGBImage takes no offset, so the pixels from offset on are copied into an array of
		// exactly width * height.
		System.arraycopy(pixels, offset, argb, 0, argb.length);
		((Graphics) target).drawImage(Image.createRGBImage(argb, width, height, processAlpha), x, y, TOP_LEFT);
	}

	final void drawRegion(Object target, int xSrc, int ySrc, int width, int height, int x, int y) {
		((Graphics) target).copyArea(xSrc, ySrc, width, height, x, y, TOP_LEFT);
	}

	final void drawRgbRegion(Object target, int xSrc, int ySrc, int width, int height, int x, int y) {
		// LCDUI cannot read a Graphics' pixels, so this is the same copy as drawRegion.
		drawRegion(target, xSrc, ySrc, width, height, x, y);
	}

	final void drawFlipped(Object target, int x, int y, int x2, int y2, int width, int height, boolean screenShot) {
		// Mirrored a line at a time: top to bottom for a screen shot, else left to right.
		if (screenShot) {
			for (int n = 0; n < height; n++) {
				// Row n lands at row height - 1 - n: with height 3, row 0 goes to y2 + 2.
				drawRegion(target, x, y + n, width, 1, x2, y2 + height - 1 - n);
			}
		} else {
			for (int n = 0; n < width; n++) {
				// Column n lands at column width - 1 - n of the destination.
				drawRegion(target, x + n, y, 1, height, x2 + width - 1 - n, y2);
			}
		}
	}

	final void drawTransformed(Object target, int bitmapKey, int alpha, int tx, int ty, int w, int h, float sx, float sy, float r) {
		// The bitmap stored under bitmapKey: its top-left w x h, scaled, then turned r degrees about
		// its centre, each target pixel taking the nearest source pixel.
		final Bitmap bitmap = (Bitmap) AppManager.getInstance().lookup(new Integer(bitmapKey));
		final int[] source = bitmap.getRgb();
		final float cos = (float) Math.cos(Math.toRadians(r));
		final float sin = (float) Math.sin(Math.toRadians(r));
		final float centreX = tx + w * sx / 2;
		final float centreY = ty + h * sy / 2;
		// The side is the scaled diagonal, so any turn fits. A 2x1 bitmap at scale 1 gives
		// ceil(sqrt(5)) = 3.
		final int size = (int) Math.ceil(Math.sqrt(w * sx * w * sx + h * sy * h * sy));
		final int left = (int) (centreX - size / 2f);
		final int top = (int) (centreY - size / 2f);
		final int[] argb = new int[size * size];

		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				final float dx = left + x + 0.5f - centreX;
				final float dy = top + y + 0.5f - centreY;
				// Each target pixel centre is turned back by r about the centre and unscaled,
				// giving its source column u and row v.
				final int u = (int) Math.floor((dx * cos + dy * sin) / sx + w / 2f);
				final int v = (int) Math.floor((dy * cos - dx * sin) / sy + h / 2f);

				// Target pixels outside the source stay 0, fully transparent, so drawRgb leaves
				// the target untouched there.
				if (u >= 0 && u < w && v >= 0 && v < h) {
					// The row stride is the bitmap's full width, so w by h may be just its
					// top-left part.
					argb[y * size + x] = scaleAlpha(source[v * bitmap.getWidth() + u], alpha);
				}
			}
		}

		// For the 2x1 red-blue bitmap at (0, 30) turned 90 degrees, the square starts at (0, 29),
		// with red at (1, 29) and blue at (1, 30).
		drawRgb(target, argb, 0, left, top, size, size, true);
	}
}
