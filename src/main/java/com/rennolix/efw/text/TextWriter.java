package com.rennolix.efw.text;

import com.rennolix.efw.controller.ImageHandler;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Singleton that draws text with a registered EFont or with the device font, depending on
 * writerType.
 */
public class TextWriter {

	/** Writer type used to draw text. */
	public static final int WRITER_TYPE_HEX = 0;

	public static final int WRITER_TYPE_WEX = 1;

	public static final int WRITER_TYPE_STRING = 2;

	/** Writer normal orientation used to draw text. */
	public static final int WRITER_ORIENTATION_NONE = 0;

	/** Writer orientation (90 degrees rotation) used to draw text. */
	public static final int WRITER_ORIENTATION_ROT90 = 5;

	/** Writer orientation (180 degrees rotation) used to draw text. */
	public static final int WRITER_ORIENTATION_ROT180 = 3;

	/** Writer orientation (270 degrees rotation) used to draw text. */
	public static final int WRITER_ORIENTATION_ROT270 = 6;

	/** Singleton instance of the TextWriter. */
	private static final TextWriter instance = new TextWriter();

	/**
	 * The device font is used until loadFont registers the first font.
	 */
	private int writerType = WRITER_TYPE_STRING;

	/** Writer orientation used to draw text. */
	private int orientation = WRITER_ORIENTATION_NONE;

	/** Map which stores unit mappings from string resource to image mappings. */
	private Hashtable fonts = new Hashtable();

	/** Name of font which walks through in string methods. */
	private String currentFontName;

	/** Defines default font used in systems without advanced font system. */
	private Font defaultFont;

	/**
	 * Storage for saved state of text writer. Can be made only single
	 * saving/loading state now.
	 */
	private Hashtable savedState = new Hashtable();

	/**
	 * Constructs a new TextWriter object.
	 * 
	 */
	private TextWriter() {
		defaultFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
	}

	/**
	 * Returns default instance of TextWriter.
	 * 
	 * @return Singleton instance of TextWriter.
	 */
	public static TextWriter getInstance() {
		return instance;
	}

	/**
	 * Draws passed string value to given x and y coordinates. This method makes
	 * glyph composition for avaible font names for that value. In not found
	 * case '?' is drawn.
	 * 
	 * @param g
	 *            Graphics object in which text is drawn.
	 * @param text
	 *            Text to be drawn.
	 * @param x
	 *            X-coordinate of text.
	 * @param y
	 *            Y-coordinate of text.
	 */
	public void drawText(Graphics g, String text, int x, int y) {

		// An unknown writer type draws nothing, and the measuring methods return 0 for it.
		switch (writerType) {

		case WRITER_TYPE_HEX:
			HexTextDrawer.getInstance().drawText(g, text, x, y,
					Graphics.TOP | Graphics.LEFT,
					(EFont) fonts.get(currentFontName));
			break;

		case WRITER_TYPE_WEX:
			// The whole text goes to a single glyph lookup, so WEX mode draws one mapped entry per
			// call.
			GlyphDrawer.drawGlyph(g, text, x, y, Graphics.TOP | Graphics.LEFT,
					(EFont) fonts.get(currentFontName));
			break;

		case WRITER_TYPE_STRING:
			StringTextDrawer.drawText(g, text, x, y, Graphics.TOP
					| Graphics.LEFT, defaultFont);
			break;
		}
	}

	/**
	 * Gets the passed string value's width by summing up wdith values of glyphs
	 * of this string.
	 * 
	 * @param text
	 *            Text to be measured.
	 * @return Width of the text.
	 */
	public int getTextWidth(String text) {

		switch (writerType) {

		case WRITER_TYPE_HEX:
			return HexTextDrawer.getInstance().getTextWidth(text,
					(EFont) fonts.get(currentFontName));

		case WRITER_TYPE_WEX:
			return GlyphDrawer.getGlyphWidth(text,
					(EFont) fonts.get(currentFontName));

		case WRITER_TYPE_STRING:
			return StringTextDrawer.getTextWidth(text, defaultFont);

		default:
			return 0;
		}
	}

	/**
	 * Gets the passed string value's height value.
	 * 
	 * @param text
	 *            Text to be measured.
	 * @return Height of the text.
	 */
	public int getTextHeight(String text) {

		switch (writerType) {

		case WRITER_TYPE_HEX:
			return HexTextDrawer.getInstance().getTextHeight(text,
					(EFont) fonts.get(currentFontName));

		case WRITER_TYPE_WEX:
			return GlyphDrawer.getGlyphHeight(text,
					(EFont) fonts.get(currentFontName));

		case WRITER_TYPE_STRING:
			// Device font height does not depend on the text.
			return StringTextDrawer.getTextHeight(defaultFont);

		default:
			return 0;
		}
	}

	/**
	 * Sets the writer type to use for text drawing.
	 * 
	 * @param type
	 *            Writer type.
	 * @see TextWriter#WRITER_TYPE_HEX
	 * @see TextWriter#WRITER_TYPE_WEX
	 */
	public void setWriterType(int type) {
		writerType = type;
	}

	/**
	 * Returns the writer type to use for text drawing.
	 * 
	 * @return Writer type.
	 * @see TextWriter#WRITER_TYPE_HEX
	 * @see TextWriter#WRITER_TYPE_WEX
	 */
	public int getWriterType() {
		return this.writerType;
	}

	/**
	 * Sets the defined font to use when text writing related operations are
	 * done.
	 * 
	 * @param font
	 *            Font to be used in text related operations.
	 */
	public void setFont(EFont font) {
		// Stores only the name. The font must also be registered with loadFont or loadFonts, or
		// lookups return null. Renaming a registered font with setFontName breaks the lookup the
		// same way.
		this.currentFontName = font.getFontName();
	}

	/**
	 * Gets the current EFont object from store.
	 * 
	 * @return Font object of text writer.
	 */
	public EFont getFont() {
		return (EFont) fonts.get(currentFontName);
	}

	/**
	 * Gets the EFont object is named, from fonts storage.
	 * 
	 * @param fontName
	 * @return
	 */
	public EFont getFont(String fontName) {
		return (EFont) fonts.get(fontName);
	}

	/**
	 * Clears the given font name from registered fonts list, and also removes
	 * allocated image from cache (in the case of no reference to image).
	 * 
	 * @param font
	 *            Font to be removed.
	 */
	public void clearFont(EFont font) {
		// Remove font image
		ImageHandler.getInstance().clear(font.getFontImagePath());

		// Remove mapped mapping storage
		fonts.remove(font.getFontName());
	}

	/**
	 * Clears all reserved fonts and their allocations from source.
	 */
	public void clearAllFonts() {
		Enumeration e = fonts.elements();
		while (e.hasMoreElements()) {
			EFont font = (EFont) e.nextElement();
			ImageHandler.getInstance().clear(font.getFontImagePath());
		}
		// currentFontName is kept, so getFont returns null until another font is loaded under that
		// name.
		fonts.clear();
	}

	/**
	 * Loads registered type fonts from font storage with their mapping
	 * resources.
	 * 
	 * @param fontList
	 *            Fonts to be loaded.
	 */
	public void loadFonts(EFont[] fontList) {
		// Unlike loadFont, this never selects a current font or writer type.
		for (int i = 0; i < fontList.length; ++i) {
			// A name that is already registered keeps the first font, and the new font's image is
			// not loaded.
			if (!fonts.containsKey(fontList[i].getFontName())) {
				ImageHandler.getInstance().load(fontList[i].getFontImagePath());
				fonts.put(fontList[i].getFontName(), fontList[i]);
			}
		}
	}

	/**
	 * Loads single font and registers it to stores.
	 * 
	 * @param font
	 *            Font to be loaded.
	 */
	public void loadFont(EFont font) {

		if (!fonts.containsKey(font.getFontName())) {
			ImageHandler.getInstance().load(font.getFontImagePath());
			fonts.put(font.getFontName(), font);
		}

		// True whenever the registry holds exactly one font, including a repeat call for the same
		// font. With getFontType as written, this always selects WRITER_TYPE_HEX.
		if (fonts.size() == 1) {
			this.setFont(font);

			if (font.getFontType() == EFont.TYPE_HEX) {
				this.setWriterType(WRITER_TYPE_HEX);
			} else {
				this.setWriterType(WRITER_TYPE_WEX);
			}
		}
	}

	/**
	 * Gets the rotation orientation of the text writer.
	 * 
	 * @return Orientation (horizontal/vertical) of text drawing.
	 * @see TextWriter#WRITER_ORIENTATION_NONE
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * Sets the rotation orientation of the text writer.
	 * 
	 * @param ori
	 *            Orientation (horizontal/vertical) of text drawing.
	 * @see TextWriter#WRITER_ORIENTATION_NONE
	 */
	public void setOrientation(int ori) {
		// Passed straight to Graphics.drawRegion as a transform. The constants 0, 5, 3 and 6 equal
		// Sprite.TRANS_NONE, TRANS_ROT90, TRANS_ROT180 and TRANS_ROT270.
		this.orientation = ori;
	}

	/**
	 * Saves the current state of the text writer.
	 */
	public void saveState() {
		// There is only one slot, so a second save overwrites the first.
		savedState.put("writerType", new Integer(writerType));
		savedState.put("orientation", new Integer(orientation));
		// Hashtable rejects null values, so an absent font name is recorded as a missing key.
		if (currentFontName == null) {
			savedState.remove("currentFontName");
		} else {
			savedState.put("currentFontName", currentFontName);
		}
	}

	/**
	 * Restores a previously saved state of the text writer.
	 */
	public void restoreState() {
		// saveState must have run first; otherwise the lookup returns null and this throws.
		writerType = Integer.parseInt(savedState.get("writerType").toString());
		orientation = Integer.parseInt(savedState.get("orientation")
				.toString());
		// A missing key restores null, matching a save made with no font selected.
		currentFontName = (String) savedState.get("currentFontName");
	}
}
