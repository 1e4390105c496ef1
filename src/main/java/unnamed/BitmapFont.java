package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Font;
import java.io.IOException;

/**
 * Fixed-width bitmap font cut from one resource image, or the shared vector font.
 */
public class BitmapFont {

	public static int CASE_NONE = 0;
	public static int CASE_UPPER = 1;
	public static int CASE_LOWER = 2;

	// Font models either a bitmap font image or a vector font
	private int fontId;
	private String charset;
	private int charWidth;
	private int charHeight;
	public Image logo;
	private boolean useImage = false;
	private Font imageFont = null;
	private int color = 0xFFFFFF;

	private int caseMode = CASE_NONE;

	// Constructor - bitmap font from resources
	public BitmapFont(int fontId) {
		String charset = (String) RecordStore.getExtra(fontId, 0);
		load(fontId, charset);
	}

	// Constructor - uses the shared vector font; the argument is ignored
	public BitmapFont(Font font) {
		useImage = true;
		imageFont = GameMenu.font;

	} // End alternate constructor for vector fonts

	private void load(int fontId, String charset) {
		this.fontId = fontId;
		this.charset = charset;
		if (this.charset == null) {
			// A missing charset is a hard Error, not a recoverable exception.
			throw new Error("null formatted font, fileid " + fontId);
		}

		Image image = RecordStore.getPage(this.fontId);

		if (image != null) {
			// Glyphs sit in one row in charset order: a 480 px image with 60 characters gives 8 px
			// cells. Without an image, sizes stay 0 and caseMode stays none.
			charWidth = (image.getWidth() / this.charset.length());
			charHeight = image.getHeight();

			// Value 1 is an optional case mode. When absent, text is drawn as given.
			Integer flag = (Integer) RecordStore.getExtra(fontId, 1);
			if (flag != null) {
				caseMode = flag.intValue();
			}
		}
	} // End load()

	// Takes the reference point of the pixel block according to alignment
	public void drawText(Graphics g, String text, int originx, int originy,
			int alignment) { // contents same as
		// graphics:drawString
		// Render vector font if loaded
		if (useImage) {
			// The previous colour is restored afterwards, so the caller's colour is unaffected.
			g.setFont(imageFont);
			int c = g.getColor();
			g.setColor(color);

			g.drawString(text, originx, originy, alignment);

			g.setColor(c);
		} else {
			Image image = RecordStore.getPage(fontId);

			// With no image, this falls back to the graphics object's current font.
			if (image == null) {
				g.drawString(text, originx, originy, alignment);
			} else { // Draw bitmap font if loaded
				// Width is computed before case conversion. For example, 10 characters at 8 px,
				// centered, shift left by 40.
				if ((alignment & 1) != 0) { // Compute reference point from alignment (horizontal center)
					originx = originx
							- ((text.length() * charWidth) / 2);
				} else if ((alignment & 8) != 0) { // right
					originx = originx - (text.length() * charWidth);
				}
				if ((alignment & 2) != 0) { // vertical center
					originy = originy - (charHeight / 2);
				} else if ((alignment & 0x20) != 0) { // bottom
					originy = originy - charHeight;
				}

				// Apply case conversion if associated flag is set
				if (caseMode != CASE_NONE) {
					if (caseMode == CASE_UPPER) {
						text = text.toUpperCase();
					}
					if (caseMode == CASE_LOWER) {
						text = text.toLowerCase();
					}
				}

				// Process each character in sequence
				for (int i = 0; i < text.length(); ++i) {
					char ch = text.charAt(i); // Get current character
					// Characters missing from the charset are skipped but still use up a cell,
					// because x comes from i.
					int charIndex = charset.indexOf(ch); // Get index of
																								// character
					if (charIndex != -1) {
						// Character is valid, draw it at x = charwidth*i + originx
						SpriteSheet.drawAligned(g, image, (charWidth * i) + originx, originy,
								(charIndex * charWidth), 0, charWidth, charHeight, 20);
					}
				}
			}
		}
	} // end drawText

	// Does the same as drawText for the first four characters, but draws the
	// fourth one from a logo image.
	public void drawLabel(Graphics g, String text, int originx, int originy,
			int alignment, boolean battlex) { // contents same as graphics:drawString
		// Get logo if not present
		{
			// Loaded once. After an IOException the logo stays null and loading is retried on the
			// next call.
			if (logo == null) {
				try {
					logo = Image.createImage("/wuqiongda.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Render vector font if loaded
		if (useImage) {
			g.setFont(imageFont);
			int c = g.getColor();
			g.setColor(color);

			g.drawString(text, originx, originy, alignment);

			g.setColor(c);
		} else {
			Image image = RecordStore.getPage(fontId);

			if (image == null) {
				g.drawString(text, originx, originy, alignment);
			} else { // Draw bitmap font if loaded
				if ((alignment & 1) != 0) { // Compute reference point from alignment (horizontal center)
					originx = originx - ((text.length() * charWidth) / 2);
				} else if ((alignment & 8) != 0) { // right
					originx = originx - (text.length() * charWidth);
				}
				if ((alignment & 2) != 0) { // vertical center
					originy = originy - (charHeight / 2);
				} else if ((alignment & 0x20) != 0) { // bottom
					originy = originy - charHeight;
				}

				// Apply case conversion if associated flag is set
				if (caseMode != CASE_NONE) {
					if (caseMode == CASE_UPPER) {
						text = text.toUpperCase();
					}
					if (caseMode == CASE_LOWER) {
						text = text.toLowerCase();
					}
				}

				// Process each character in sequence
				for (int i = 0; i < 4; ++i) {
					char ch = text.charAt(i); // Get current character
					int charIndex = charset.indexOf(ch); // Get index of character
					if (charIndex != -1) {
						// Character is valid, draw it at x = charwidth*i + originx
						// The fourth character is drawn as the logo
						if (i == 3) {
							g.drawImage(logo, (charWidth * i) + originx,
									originy, 20);
						} else { // Draw text
							SpriteSheet.drawAligned(g, image, (charWidth * i) + originx,
									originy, (charIndex * charWidth), 0, charWidth, charHeight,
									20);
						}
					}
				} // end text loop
			}
		} // end else
	} // end drawLabel

	public String[] wrap(String text, int wrapwidth) {
		// Case is applied after wrapping, so line breaks are measured on the unconverted text.
		String[] lines = TextWrap.wrapText(wrapwidth, text, this);
		// Apply case conversion here.
		if (caseMode != CASE_NONE) {
			for (int i = 0; i < lines.length; ++i) { // Process each line in sequence
				if (caseMode == CASE_UPPER) {
					lines[i] = lines[i].toUpperCase();
				}
				if (caseMode == CASE_LOWER) {
					lines[i] = lines[i].toLowerCase();
				}
			}
		}
		return lines;
	}

	public int getCharWidth() {
		if (useImage) {
			// Half the width of a two-character string is used as the per-character width.
			return imageFont.stringWidth("\u56de\u56de") >> 1;
		} else {
			return charWidth;
		}
	}

	public int getCharHeight() {
		if (useImage) {
			return imageFont.getHeight();
		} else {
			return charHeight;
		}
	}

	public int getTextWidth(String text) {
		if (useImage) {
			return imageFont.stringWidth(text);
		} else {
			// Every character counts, even ones the charset cannot draw.
			return (text.length() * charWidth);
		}
	}
}
