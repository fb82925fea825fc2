package com.rennolix.efw.text;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Glyph rectangles read from a text resource, keyed by the character string.
 */
public class EFont {

	/** Hash table mapping string values to rectangular areas. */
	private Hashtable mappingHash = new Hashtable();

	/** Font name. */
	private String name;

	/** Hex or wex */
	public static final int TYPE_HEX = 0;

	/** Hex or wex */
	public static final int TYPE_WEX = 1;

	private String imagePath;

	private String mappingPath;

	/**
	 * The type argument is not stored; getFontType returns TYPE_HEX for every font.
	 */
	public EFont(String name, String imagePath, String mappingPath, int type) {
		this.name = name;
		this.imagePath = imagePath;
		this.mappingPath = mappingPath;
		load();
	}

	/**
	 * Loads the mapping information from specified font mapping file to storage
	 * structed.
	 */
	private void load() {
		// Load mapping data
		StringBuffer sb = new StringBuffer();

		try {

			// Open font mapping file as stream and read mapping data
			InputStream is = getClass().getResourceAsStream(mappingPath);
			// Reads the whole resource. A missing resource is only printed and leaves the text
			// empty.
			byte b[] = new byte[50000];
			int count;
			while ((count = is.read(b)) != -1) {
				sb.append(new String(b, 0, count));
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Parse text lines
		String text = sb.toString().trim() + "\n";

		while (text.indexOf('\n') != -1) {
			int index = text.indexOf('\n');
			String line = text.substring(0, index);
			text = text.substring(index + 1);

			String character, data;
			int x, y, width, height;

			// Parse line components
			index = line.indexOf('|');
			character = line.substring(0, index);
			data = line.substring(index + 1);

			index = data.indexOf('|');
			x = Integer.parseInt(data.substring(0, index));
			data = data.substring(index + 1);

			index = data.indexOf('|');
			y = Integer.parseInt(data.substring(0, index));
			data = data.substring(index + 1);

			index = data.indexOf('|');
			width = Integer.parseInt(data.substring(0, index));
			data = data.substring(index + 1);

			index = data.indexOf('|');
			// Anything after the fifth separator, such as '\r', is ignored.
			height = Integer.parseInt(data.substring(0, index));

			// Store mapping information
			if (character.length() > 1) {
				character = unescape(character);
			}
			mappingHash.put(character, new int[] { x, y, width, height });
		}
	}

	/**
	 * Gets the coordinate from mapping between specified string value and
	 * rectangular area inside font image.
	 * 
	 * @param character
	 *            Character to be searched for.
	 */
	public int[] getUnitMapping(String character) {
		return (int[]) mappingHash.get(character);
	}

	/**
	 * Gets the mappings informations
	 * 
	 * @return
	 */
	public Hashtable getMappingHash() {
		// Returns the live table, so changes to it affect all later lookups.
		return mappingHash;
	}

	/**
	 * Get the x coordinate.
	 * 
	 * @param character
	 * @return
	 */
	public int getUnitX(String character) {
		// The character must be mapped. Unlike GlyphDrawer, there is no "?" fallback here.
		int[] rect = (int[]) mappingHash.get(character);
		return rect[0];
	}

	/**
	 * Get the y coordinate.
	 * 
	 * @param character
	 * @return
	 */
	public int getUnitY(String character) {
		int[] rect = (int[]) mappingHash.get(character);
		return rect[1];
	}

	/**
	 * Get the string value's width value from mapping hash table.
	 * 
	 * @param character
	 * @return
	 */
	public int getUnitWidth(String character) {
		int[] rect = (int[]) mappingHash.get(character);
		return rect[2];
	}

	/**
	 * Get the string value's height value from mapping hash table.
	 * 
	 * @param character
	 * @return
	 */
	public int getUnitHeight(String character) {
		int[] rect = (int[]) mappingHash.get(character);
		return rect[3];
	}

	/**
	 * Returns the font image path
	 * 
	 */
	public String getFontImagePath() {
		return imagePath;
	}

	/**
	 * Returns the font mapping file path
	 * 
	 */
	public String getFontMappingFilePath() {
		return mappingPath;
	}

	/**
	 * Returns the font name
	 * 
	 * @return
	 */
	public String getFontName() {
		return name;
	}

	public void setFontName(String name) {
		this.name = name;
	}

	public int getFontType() {
		return TYPE_HEX;
	}

	private static String unescape(String s) {

		int i = 0, len = s.length();
		char c;
		StringBuffer t = new StringBuffer(len);

		while (i < len) {

			c = s.charAt(i++);
			if (c == '\\') {

				c = s.charAt(i++);
				if (c == 'u') {

					// Read exactly four hex digits; any other char yields "?"
					int value = 0;
					// A single non-hex digit turns the whole key into "?".
					for (int k = 0; k < 4; k++) {
						c = s.charAt(i++);
						if (c >= '0' && c <= '9') {
							value = (value << 4) + c - '0';
						} else if (c >= 'A' && c <= 'F') {
							value = (value << 4) + 10 + c - 'A';
						} else if (c >= 'a' && c <= 'f') {
							value = (value << 4) + 10 + c - 'a';
						} else {
							return "?";
						}
					}
					c = (char) value;

				} else {
					switch (c) {
					case 't':
						c = 9;
						break;
					case 'n':
						c = 10;
						break;
					case 'f':
						c = 12;
						break;
					case 'r':
						c = 13;
						break;
					}
				}
			}
			t.append(c);
		}
		return t.toString();
	}
}
