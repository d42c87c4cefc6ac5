/*
 * Draws through a DrawContext onto a 40x40 image, filled black before each test, and checks single
 * pixels. The tests cover colour, translation and clip, alpha blending, text, images, region
 * copies and transforms, and a small bitmap font. The app is started first, since drawTransformed
 * finds its bitmap through AppManager's instance.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class DrawTest {
	private static final int RED = 0xffff0000;
	private static final int BLUE = 0xff0000ff;
	private Image image;
	private DrawContext dc;

	@Before
	public void setUp() throws Exception {
		AppTest.start();
		image = Image.createImage(40, 40);
		dc = new DrawContext(image.getGraphics());
		dc.setColor(0x000000);
		dc.fillRect(0, 0, 40, 40);
	}

	private int pixel(int x, int y) {
		final int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Alpha is masked off, so black compares as 0.
		return rgb[0] & 0xffffff;
	}

	@Test
	public void shapesFollowColourTranslationAndClip() {
		dc.setColor(0xF01020);
		// Each channel gains 32 up to 0xff, so F0, 10, 20 become FF, 30, 40. Darkening by 0x40
		// then floors at 0, giving BF, 00, 00.
		dc.brighten(32);
		assertEquals(0xFF3040, dc.getColor());
		dc.darken(0x40);
		assertEquals(0xBF0000, dc.getColor());
		dc.translate(10, 10);
		dc.setClip(0, 0, 5, 5);
		assertEquals(0, dc.getClipX());
		// Translated by 10 and clipped to 5x5, the fill covers only (10, 10) to (14, 14) of the
		// image.
		dc.fillRect(-10, -10, 40, 40);
		assertEquals(0xBF0000, pixel(10, 10));
		assertEquals(0, pixel(9, 9));
		assertEquals(0, pixel(15, 15));
		dc.setClip(-10, -10, 40, 40);
		dc.setColor(0xffffff);
		// With the clip back over the whole image, shapes land 10 right and 10 down. The line is
		// at y 20, the rectangle's left edge at x 20 with an empty inside, and the triangle covers
		// (31, 11).
		dc.drawLine(0, 10, 5, 10);
		dc.drawRect(10, 0, 4, 4);
		dc.fillTriangle(20, 0, 28, 0, 20, 8);
		assertEquals(0xffffff, pixel(13, 20));
		assertEquals(0xffffff, pixel(20, 12));
		assertEquals(0, pixel(22, 12));
		assertEquals(0xffffff, pixel(31, 11));
	}

	@Test
	public void alphaBlendsAndMaskDrawsAnOutline() {
		dc.setColor(0xffffff);
		dc.setAlpha(0x80);
		dc.fillRect(0, 0, 4, 4);
		// The asserts find nothing at (10, 10), and for the 0x80 call grey at the four corners
		// from (20, 20) to (24, 24) but black at the centre.
		dc.drawMasked(10, 10, 4, 4, (byte) 0);
		dc.setAlpha(0xff);
		dc.drawMasked(20, 20, 4, 4, (byte) 0x80);
		assertEquals(0xff, dc.getAlpha());
		// White at alpha 0x80 over black gives 0x808080.
		assertEquals(0x808080, pixel(1, 1));
		assertEquals(0, pixel(10, 10));
		assertEquals(0, pixel(22, 22));

		for (int n = 0; n < 4; n++) {
			assertEquals(0x808080, pixel(20 + (n & 1) * 4, 20 + (n >> 1) * 4));
		}
	}

	@Test
	public void textCopyIsDrawnFirstAndLinesFollowTheText() {
		final int height = BaseFont.defaultFont().getHeight();
		dc.setColor(0xff0000);
		dc.drawAnchoredString("WW", 2, 2, 0x10 | 1);
		// Red shows on the text's last row and white two rows lower. Colour and alpha are
		// unchanged afterwards.
		assertEquals(0xff0000, pixel(3, 2 + height - 1));
		assertEquals(0xffffff, pixel(3, 4 + height - 1));
		assertEquals(0xff0000, dc.getColor());
		assertEquals(255, dc.getAlpha());
	}

	@Test
	public void imagesAreDrawnWholeInPartAndWithAlpha() {
		final Bitmap bitmap = Bitmap.create(new int[] { RED, BLUE }, 2, 1);
		assertNull(DrawContext.loadImage("/missing.png"));
		dc.drawImage(bitmap, 0, 0);
		// Drawn from x = 1, so only the blue pixel lands.
		dc.drawSubImage(bitmap, 10, 10, 1, 0);
		dc.setAlpha(0x80);
		dc.drawImage(bitmap, 20, 20);
		dc.setAlpha(255);
		assertEquals(0xff0000, pixel(0, 0));
		assertEquals(0x0000ff, pixel(10, 10));
		// Red at alpha 0x80 over black gives 0x800000.
		assertEquals(0x800000, pixel(20, 20));
	}

	@Test
	public void regionsAndPixelsAreCopiedFlippedAndTransformed() {
		final Bitmap bitmap = Bitmap.create(new int[] { RED, BLUE }, 2, 1);
		// Offset 1 skips the leading 0, so red and blue go to (0, 0) and (1, 0).
		dc.drawPixels(new int[] { 0, RED, BLUE }, 1, 0, 0, 2, 1, false);
		dc.drawRegion(0, 0, 2, 1, 10, 10);
		// Flipped left to right, blue lands at (20, 20) and red at (21, 20).
		dc.drawFlipped(0, 0, 20, 20, 2, 1, false);
		// The 2x1 bitmap at (0, 30) turned 90 degrees stands upright, with red at (1, 29) and blue
		// at (1, 30).
		dc.drawTransformed(((Integer) AppManager.getInstance().store(bitmap)).intValue(), 255, 0, 30, 2, 1, 1, 1, 90);
		dc.translate(0, 5);
		// After translate(0, 5), the asserts show the copies still read the top row and land five
		// rows lower.
		dc.drawRegion(0, 0, 2, 1, 10, 10);
		dc.drawRgbRegion(0, 0, 2, 1, 30, 10);
		assertEquals(0xff0000, pixel(10, 15));
		assertEquals(0x0000ff, pixel(31, 15));
		assertEquals(0xff0000, pixel(10, 10));
		assertEquals(0x0000ff, pixel(11, 10));
		assertEquals(0x0000ff, pixel(20, 20));
		assertEquals(0xff0000, pixel(21, 20));
		assertEquals(0xff0000, pixel(1, 29));
		assertEquals(0x0000ff, pixel(1, 30));
	}

	private BitmapFont font(int alpha) {
		// "A" is two columns of the strip, "B" one, whose lower half is empty.
		final int glyph = alpha << 16;
		return new BitmapFont(Bitmap.create(new int[] { glyph, glyph, glyph, glyph, glyph, 0 }, 3, 2), new int[] { 0, 2 }, new int[] { 2, 1 }, "AB");
	}

	@Test
	public void bitmapFontMeasuresAndSkipsCharactersItLacks() {
		// '-' is not in the font and adds no width: 2 + 1 = 3.
		assertEquals(3, font(255).stringWidth("A-B"));
		assertEquals(1, font(255).measureSubstring("AB", 1, 2));
		dc.setFont(font(255));
		dc.setColor(0x00ff00);
		// Lowercase is drawn as uppercase. A covers (5, 5) to (6, 6), B's top is at (7, 5) and its
		// empty lower half at (7, 6).
		dc.drawString("a-b", 5, 5);
		assertEquals(0x00ff00, pixel(6, 6));
		assertEquals(0x00ff00, pixel(7, 5));
		assertEquals(0, pixel(7, 6));
		assertEquals(40, dc.getClipWidth());
		// Only the 'b' at index 1 is drawn, as B at (30, 5).
		font(255).drawChars(dc, "ab".toCharArray(), 1, 1, 30, 5);
		assertEquals(0x00ff00, pixel(30, 5));
		assertEquals(0, pixel(30, 6));
	}

	@Test
	public void bitmapFontClipsEachGlyphAndRestoresCachedTints() {
		dc.setFont(font(255));
		dc.setColor(0x00ff00);
		// Green, blue, then green again checks that an earlier tint is right when used again. A is
		// two columns wide, so (2, 0) stays black.
		dc.drawString("A", 0, 0);
		dc.setColor(0x0000ff);
		dc.drawString("A", 10, 0);
		dc.setColor(0x00ff00);
		dc.drawString("A", 20, 0);
		assertEquals(0, pixel(2, 0));
		assertEquals(0x0000ff, pixel(10, 0));
		assertEquals(0x00ff00, pixel(20, 0));
		final int[] clip = dc.getClipBounds();
		dc.setClip(30, 0, 1, 2);
		// The one-column clip cuts A to its first column.
		dc.drawString("A", 30, 0);
		// Puts back the clip read before, so the width is 40 again.
		dc.setClipBounds(clip);
		assertEquals(0x00ff00, pixel(30, 0));
		assertEquals(0, pixel(31, 0));
		assertEquals(40, dc.getClipWidth());
	}

	@Test
	public void brightenGlyphsBrightensTextDrawnAfterwards() {
		final BitmapFont font = font(0x80);
		dc.setFont(font);
		dc.setColor(0xffffff);
		dc.drawString("A", 0, 0);
		font.brightenGlyphs((byte) 0x20);
		dc.drawString("A", 10, 0);
		// With font(0x80), white text gives 0x808080. After brightenGlyphs by 0x20, text drawn
		// later gives 0xa0a0a0.
		assertEquals(0x808080, pixel(0, 0));
		assertEquals(0xa0a0a0, pixel(10, 0));
	}
}
