/*
 * Wraps a drawing target and the GraphicsBackend from AppManager. It adds a translation offset to
 * every coordinate it forwards and subtracts it when the clip is read back, so callers work in
 * translated space. Color is held as 24-bit RGB while alpha lives in the backend. Text goes to the
 * backend's string drawing for ordinary fonts, or to BitmapFont.drawChars, which draws back
 * through this context's clip and image calls.
 */
package unnamed;

import java.io.IOException;

public class DrawContext {
	private int offsetX;
	private int offsetY;
	private int color;
	private BaseFont font;
	private GraphicsBackend renderer;
	private Object target;

	DrawContext(Object target) {
		font = BaseFont.defaultFont();
		this.target = target;
		renderer = AppManager.getInstance().getGraphicsBackend();
	}

	final void setTarget(Object target) {
		this.target = target;
	}

	final Object getTarget() {
		return target;
	}

	public final void translate(int x, int y) {
		offsetX += x;
		offsetY += y;
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public final int getColor() {
		return color;
	}

	public final void setColor(int rgb) {
		// Alpha bits are dropped here; transparency goes through setAlpha.
		color = rgb & 0xffffff;
		renderer.setTargetColor(target, color);
	}

	public final void setFont(BaseFont font) {
		this.font = font;

		// Bitmap fonts draw their own glyphs, so only other fonts push a charset to the backend.
		if (!(font instanceof BitmapFont)) {
			renderer.setCharset(target, font.getCharset());
		}
	}

	public final int getClipX() {
		// Clip x and y come back in translated space; width and height need no adjustment.
		return renderer.getTargetX(target) - offsetX;
	}

	public final int[] getClipBounds() {
		return new int[] {
				getClipX(), getClipY(), getClipWidth(), getClipHeight()
		};
	}

	public final void setClipBounds(int[] clip) {
		setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	public final int getClipY() {
		return renderer.getTargetY(target) - offsetY;
	}

	public final int getClipWidth() {
		return renderer.getTargetWidth(target);
	}

	public final int getClipHeight() {
		return renderer.getTargetHeight(target);
	}

	public final void setClip(int x, int y, int width, int height) {
		renderer.setClipRect(target, offsetX + x, offsetY + y, width, height);
	}

	public final void clipRect(int x, int y, int width, int height) {
		renderer.intersectClip(target, offsetX + x, offsetY + y, width, height);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		renderer.drawLine(target, offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2);
	}

	public final void drawRect(int x, int y, int width, int height) {
		renderer.drawRect(target, offsetX + x, offsetY + y, width, height);
	}

	public final void fillRect(int x, int y, int width, int height) {
		renderer.fillRect(target, offsetX + x, offsetY + y, width, height);
	}

	public final void drawRegion(int src_x, int src_y, int width, int height, int x, int y) {
		renderer.drawRegion(target, src_x, src_y, width, height, offsetX + x, offsetY + y);
	}

	public final void brighten(int number) {
		int target_color = this.color;
		int r = (target_color >> 16) & 0xff;
		int g = (target_color >> 8) & 0xff;
		int b = target_color & 0xff;
		// Each channel is capped separately: 0x80F0FF brightened by 32 gives 0xA0FFFF.
		int r_1 = ((Math.min((r + number), 255) << 16) & 0xff0000);
		int g_1 = ((Math.min((g + number), 255) << 8) & 0xff00);
		int b_1 = (Math.min((b + number), 255) & 0xff);
		this.setColor(r_1 | g_1 | b_1);
	}

	public final void darken(int number) {
		int target_color = this.color;
		int r = (target_color >> 16) & 0xff;
		int g = (target_color >> 8) & 0xff;
		int b = target_color & 0xff;
		// Channels floor at 0, so darkening 0x102030 by 0x18 gives 0x000818.
		int r_1 = ((Math.max(0, (r - number)) << 16) & 0xff0000);
		int g_1 = ((Math.max(0, (g - number)) << 8) & 0xff00);
		int b_1 = (Math.max(0, (b - number)) & 0xff);
		this.setColor(r_1 | g_1 | b_1);
	}

	public final void drawRgbRegion(int src_x, int src_y, int width, int height, int x, int y) {
		renderer.drawRgbRegion(target, src_x, src_y, width, height, offsetX + x, offsetY + y);
	}

	private void drawText(String text, int x, int y) {
		if (!(font instanceof BitmapFont)) {
			renderer.drawStringAt(target, text, x + offsetX, y + offsetY);
		} else {
			char[] chars = text.toCharArray();
			// x and y stay untranslated because drawChars goes back through this context, whose
			// clip calls add the offset.
			font.drawChars(this, chars, 0, chars.length, x, y);
		}
	}

	public final void drawAnchoredString(String text, int x, int y, int anchor) {
		// Flags 1, 2 and 4 draw lines at the bottom row, middle and top of the text; 8 and 16 ask
		// for a black or white copy. A copy pass clears both copy flags, so the loop runs at most
		// twice; when no flags remain, the text is drawn after the loop.
		while (anchor != 0) {
			final boolean black_copy = (anchor & 8) != 0;
			final boolean white_copy = (anchor & 0x10) != 0;

			if (!black_copy && !white_copy) {
				this.drawText(text, x, y);

				if ((anchor & 1) != 0) {
					this.drawLine(x, y + font.getHeight() - 1, x + font.stringWidth(text), y + font.getHeight() - 1);
				}

				if ((anchor & 2) != 0) {
					this.drawLine(x, y + (font.getHeight() / 2), x + font.stringWidth(text), y + (font.getHeight() / 2));
				}

				if ((anchor & 4) != 0) {
					this.drawLine(x, y, x + font.stringWidth(text), y);
				}

				return;
			}

			// Flags 8 and 16 first draw an offset copy of the text, then the text itself
			anchor = (anchor & ~8) & ~0x10;
			final int current_color = this.color;
			final int current_alpha = renderer.getAlpha();
			int y_offset = 0;
			int color;

			// With both copy flags set, white wins at offset 2, but under layout 3 the black-copy
			// rule below turns it to -1.
			if (white_copy) {
				color = 0xffffff;

				if (AppManager.getInstance().getLayout() == 3) {
					y_offset = 1;
				} else {
					y_offset = 2;
				}
			} else {
				color = 0x000000;
				y_offset = -2;
			}

			if (black_copy && AppManager.getInstance().getLayout() == 3) {
				y_offset = -1;
			}

			setColor(color);

			// Only a fully opaque context drops to 140 for the copy; a lower alpha is kept.
			if (current_alpha == 255) {
				setAlpha(140);
			}

			// Example: anchor 0x11 outside layout 3 draws a white underlined copy at y+2 with
			// alpha 140, restores color and alpha, then the next pass draws the underlined text at
			// y.
			drawAnchoredString(text, x, y + y_offset, anchor);
			this.setAlpha(current_alpha);
			this.setColor(current_color);
		}

		this.drawText(text, x, y);
	}

	public final void drawString(String text, int x, int y) {
		this.drawAnchoredString(text, x, y, 0);
	}

	public final void drawImage(Bitmap bitmap, int x, int y) {
		bitmap.drawTo(this, target, x, y);
	}

	public final void drawSubImage(Bitmap bitmap, int x, int y, int subX, int subY) {
		drawImage(bitmap.subImage(subX, subY), x, y);
	}

	final void drawTargetAlpha(Object source, int x, int y, int alpha) {
		// Alpha 0 selects a plain draw, not an invisible one.
		if (alpha != 0) {
			renderer.drawAlphaImage(target, source, x + offsetX, y + offsetY, alpha);
		} else {
			renderer.drawImageAt(target, source, x + offsetX, y + offsetY);
		}
	}

	public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		renderer.fillTriangle(target, offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2, offsetX + x3, offsetY + y3);
	}

	final void drawPixels(int[] pixels, int offset, int x, int y, int width, int height, boolean processAlpha) {
		renderer.drawRgb(target, pixels, offset, x + offsetX, y + offsetY, width, height, processAlpha);
	}

	public final void drawTransformed(int bitmapKey, int alpha, int tx, int ty, int w, int h, float sx, float sy, float r) {
		renderer.drawTransformed(target, bitmapKey, alpha, tx + offsetX, ty + offsetY, w, h, sx, sy, r);
	}

	public final void drawFlipped(int x, int y, int x2, int y2, int w, int h, boolean screen_shot) {
		// x and y are passed untranslated; only x2 and y2 get the offset.
		renderer.drawFlipped(target, x, y, x2 + offsetX, y2 + offsetY, w, h, screen_shot);
	}

	public final void drawMasked(int x, int y, int w, int h, byte mask) {
		// mask is read unsigned as an alpha of 0..255 for a rectangle outline in the current
		// color; 0 draws nothing, and the prior alpha is restored after.
		if (mask != 0) {
			final int alpha = renderer.getAlpha();
			renderer.setAlpha(mask & 0xff);
			renderer.drawRect(target, x + offsetX, y + offsetY, w, h);
			renderer.setAlpha(alpha);
		}
	}

	public final void setAlpha(int alpha) {
		renderer.setAlpha(alpha);
	}

	public final int getAlpha() {
		return renderer.getAlpha();
	}

	/**
	 * Leaves target, renderer and font null, so drawing and clip methods need a context from the
	 * package constructor.
	 */
	public DrawContext() {
	}

	public static Bitmap loadImage(String path) {
		try {
			return Bitmap.load(path);
		} catch (IOException e) {
			// A failed load yields null, so callers must check the result.
			return null;
		}
	}
}
