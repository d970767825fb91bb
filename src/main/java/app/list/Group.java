package app.list;

import java.util.Vector;

/**
 * One row of a GroupedList: its items and the id of the group it belongs to.
 */
public class Group {

	public Vector items = new Vector();
	public int id;

	public Item getItem(int i) {
		return (Item) items.elementAt(i);
	}

	/**
	 * Returns the height of the row, the largest ascent of its items, on which they line up.
	 */
	public int getHeight(int style) {
		// An empty row has height 0; taking the largest baseline position keeps mixed font styles
		// on one baseline.
		int height = 0;
		for (int i = 0; i < items.size(); i++) {
			height = Math.max(height, getItem(i).getAscent(style));
		}
		return height;
	}
}
