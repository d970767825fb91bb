package app.list;

import javax.microedition.lcdui.Font;

/**
 * A piece of text in a row, with its colour and font style (0 plain, 1 bold).
 */
public class Item {

	public String text;
	public int color;
	public int fontStyle;

	/**
	 * @param align	not used.
	 */
	public Item(String text, int color, int align, int fontStyle) {
		this.text = text;
		this.color = color;
		this.fontStyle = fontStyle;
	}

	private Font getFont(int style) {
		// fontStyle is passed as the MIDP style and style as the size, so 0 gives STYLE_PLAIN and
		// 1 STYLE_BOLD.
		return Font.getFont(Font.FACE_PROPORTIONAL, fontStyle, style);
	}

	/**
	 * Returns the width of the text in the font size given by style.
	 */
	public int getWidth(int style) {
		// A null text measures 0 wide, but getAscent still uses the font.
		return text == null ? 0 : getFont(style).stringWidth(text);
	}

	public int getAscent(int style) {
		return getFont(style).getBaselinePosition();
	}

	/**
	 * Copies this item into target.
	 */
	public void render(Item target) {
		target.text = text;
		target.color = color;
		target.fontStyle = fontStyle;
	}

	/**
	 * Makes this item an empty row.
	 */
	public void renderEmpty() {
		// Only the text is cleared; color and fontStyle keep their old values.
		text = null;
	}
}
