/*
 * Renders text from one glyph strip. The constructor turns the bitmap's red channel into alpha.
 * drawChars clips to each glyph's cell and draws the strip shifted so that glyph lands at the pen,
 * and measurement sums per-glyph widths. The tint follows the DrawContext color: applyColor
 * recolors the strip's pixels, held in AppManager storage under pixelsKey, and keeps earlier tints
 * in cache keyed by color.
 */
package unnamed;

import java.util.Hashtable;

final class BitmapFont extends BaseFont {
	private int[] glyphOffsets;
	private int[] glyphWidths;
	private String charset;
	private Bitmap glyphImage;
	private int lastColor;
	private int width;
	private int height;
	/**
	 * Handle to the pixel array in AppManager storage; getPixels rebuilds it from glyphImage
	 * whenever the lookup returns null.
	 */
	private Object pixelsKey;
	/**
	 * Maps Integer colors to AppManager keys of tinted strips; applyColor evicts an entry once it
	 * holds more than 20.
	 */
	private Hashtable cache = new Hashtable();

	private int[] getPixels() {
		int[] pixels = null;

		if (pixelsKey != null) {
			if ((pixels = (int[]) AppManager.getInstance().lookup(pixelsKey)) != null) {
				return pixels;
			}
		}

		pixels = glyphImage.getRgb();
		pixelsKey = AppManager.getInstance().store(pixels);
		return pixels;
	}

	public BitmapFont(Bitmap bitmap, int[] offsets, int[] widths, String chars) {
		glyphOffsets = offsets;
		glyphWidths = widths;
		charset = chars;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.readPixels(pixels, 0, 0, 0, width, height);

		// Red becomes the alpha byte and RGB becomes zero: 0x00804020 masks to 0x00800000 and
		// shifts to 0x80000000, a half-opaque black pixel.
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] &= 0xFF0000;
			pixels[i] <<= 8;
		}

		glyphImage = Bitmap.create(pixels, width, height);
		pixelsKey = AppManager.getInstance().store(pixels);
	}

	public final int charAdvance(char c) {
		int glyph_index = charset.indexOf(c);

		if (glyph_index < 0) {
			return 0;
		}

		return glyphWidths[glyph_index];
	}

	public final int getHeight() {
		return height;
	}

	private void applyColor(DrawContext dc) {
		final int nextColor = dc.getColor();

		if (nextColor == lastColor) {
			return;
		}

		Integer lastKey = new Integer(lastColor);
		Integer newKey = new Integer(nextColor);

		// Cache the last color translation
		if (cache.get(lastKey) == null) {
			cache.put(lastKey, AppManager.getInstance().store(glyphImage));
		}

		lastColor = nextColor;
		boolean found = false;
		Object cached = AppManager.getInstance().lookup(cache.get(newKey));

		if (cached != null) {
			Bitmap tinted = (Bitmap) cached;

			if (tinted != null) {
				glyphImage = tinted; // Restore the necessary tint
				found = true;

				// Size overflow is handled even if the lookup does not fail
				if (cache.size() > 20) {
					// Hashtable order is unspecified, so the evicted entry is whichever key the
					// enumeration yields first.
					cache.remove(cache.keys().nextElement());
				}
			} else {
				cache.remove(newKey);
			}
		}

		if (!found) {
			if (cache.size() > 20) {
				cache.remove(cache.keys().nextElement());
			}
		}

		if (!found) {
			// Each pixel keeps its alpha and takes the new RGB; the array from getPixels is
			// rewritten in place before a new strip is built from it.
			lastColor = (nextColor & 0xffffff);
			int[] pixels = getPixels();

			for (int index = 0; index < pixels.length; index++) {
				int alpha = (pixels[index] & 0xff000000);
				pixels[index] = alpha | lastColor;
			}

			glyphImage = Bitmap.create(pixels, width, height);
		}
	}

	public final void brightenGlyphs(byte percent) {
		int i, alpha;
		int[] pixels = getPixels();

		for (i = 0; i < pixels.length; i++) {
			alpha = (pixels[i] >>> 24);

			if (alpha == 0) {
				continue;
			}

			// Alpha 200 with percent 80 gives 280, capped to 255; the RGB part is reset to the
			// current tint.
			alpha += percent;
			alpha = Math.min(alpha, 255);

			pixels[i] = (alpha << 24);
			pixels[i] |= lastColor;
		}

		glyphImage = Bitmap.create(pixels, width, height);
	}

	final void drawChars(DrawContext dc, char[] chars, int offset, int length, int x, int y) {
		// When any char in the run needs transforming, the whole run is transformed at once and
		// may change length.
		if (AppManager.getInstance().isTextTransform()) {
			for (int n = 0; n < length; n++) {
				if (AppManager.getInstance().needsTransform(chars[offset + n])) {
					final String transformed = AppManager.getInstance().transform(new String(chars, offset, length));
					chars = transformed.toCharArray();
					offset = 0;
					length = transformed.length();
					break;
				}
			}
		}

		applyColor(dc);
		int i;
		int g;
		int rx, ry, rw, rh; // remember clip rectangle
		rx = dc.getClipX();
		ry = dc.getClipY();
		rw = dc.getClipWidth();
		rh = dc.getClipHeight();

		// Skips the whole run when the clip band shares no rows with y..y+height.
		if (ry <= y + height && ry + rh >= y) {
			for (i = 0; i < length; i++) {
				g = charset.indexOf(chars[offset + i]);

				// Chars absent from charset are skipped without advancing x, matching their zero
				// advance in measureChars.
				if (g < 0) {
					continue;
				}

				// clipRect narrows the clip, so it is restored after every glyph. With offset 40
				// and width 6 at x 10, the strip is drawn at x -30 and only its columns 40 to 45
				// show.
				dc.clipRect(x, y, glyphWidths[g], height);

				if (dc.getClipWidth() > 0 && dc.getClipHeight() > 0) {
					dc.drawImage(glyphImage, x - glyphOffsets[g], y);
				}

				x += glyphWidths[g];
				dc.setClip(rx, ry, rw, rh);
			}
		}
	}

	public final int measureChars(char[] chars, int offset, int length) {
		int i, ret = 0;

		for (i = 0; i < length; i++) {
			ret += charAdvance(chars[i + offset]);
		}

		return ret;
	}

	public final int measureSubstring(String text, int start, int end) {
		return measureChars(text.toCharArray(), start, end - start);
	}

	public final int stringWidth(String string) {
		if (string != null && string.length() != 0) {
			return measureSubstring(string, 0, string.length());
		}

		return 0;
	}

	public final int getAscent() {
		return 0;
	}

	public final int getDescent() {
		return 0;
	}

	public final int getLeading() {
		return 0;
	}

	/**
	 * Only charset and glyph offsets are compared; widths, bitmap and tint are not.
	 */
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}

		//Compare settings
		BitmapFont other = (BitmapFont) obj;

		if (!charset.equals(other.charset)) {
			return false;
		}

		for (int i = 0; i < this.glyphOffsets.length; i++) {
			if (this.glyphOffsets[i] != other.glyphOffsets[i]) {
				return false;
			}
		}

		return true;
	}
}
