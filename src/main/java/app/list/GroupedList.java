package app.list;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Extension of ScrollView that implements elements structured in groups.
 */
public class GroupedList extends ScrollView {

	private Vector groups = new Vector();

	/**
	 * Returns group count.
	 */
	public final int groupCount() {
		if (groups.isEmpty()) {
			return 0;
		}
		int count = groups.size();
		// An empty trailing group is not counted; addText and showSurah often end with startGroup,
		// which leaves one.
		if( ((Group) groups.lastElement()).items.isEmpty() ) {
			count--;
		}
		return count;
	}

	/**
	 * Returns the group at row y.
	 */
	private Group getGroup(int y) {
		return (Group) groups.elementAt(y);
	}

	/**
	 * Returns whether row i belongs to the same group id as the cursor row.
	 */
	protected final boolean isSameGroup(int i) {
		int row = getCursor();
		int id = -1;

		if (row < groups.size()) {
			id = getGroup(row).id;
		}

		// A cursor at or beyond the end gives id -1, so the method returns false without reading
		// group i.
		if (id != -1 && getGroup(i).id == id) {
			return true;
		}

		return false;
	}

	protected final void renderGroup(int i, Item item) {
		Group group = getGroup(i);

		if (group.items.isEmpty()) {
			item.renderEmpty();
			return;
		}

		group.getItem(0).render(item);
	}

	/**
	 * Clears all groups.
	 */
	public final void clear() {
		groups.removeAllElements();
		setTop(0);
		refresh();
	}

	/**
	 * Adds Item to the last group and gives that group the id.
	 *
	 * @param align	not used.
	 * @param id	group identifier.
	 * @param start	start new group after this item.
	 */
	private void addItem(
						String text,
						int color,
						int align,
						int fontStyle,
						int id,
						boolean start) {

		Item item = new Item(text, color, -1, fontStyle);

		if (groups.isEmpty()) {
			groups.addElement(new Group());
		}

		Group group = (Group) groups.lastElement();

		group.items.addElement(item);
		// The last group takes the id of the most recently added item.
		group.id = id;

		if (start) {
			startGroup(id);
		}
	}

	public GroupedList(String title) {
		super(null);
	}

	public final int rowHeight(int iy) {
		if (getLayout() != 3) {
			return super.rowHeight(iy);
		}
		if (iy >= groups.size()) {
			return 1;
		}
		else {
			return getGroup(iy).getHeight(getStyle());
		}
	}

	protected final void paintGroups(
		Graphics g,
		boolean active,
		int iy,
		int x,
		int y,
		int width,
		int height,
		int color) {

		// Grouped painting is done only in layout 3.
		if (getLayout() != 3) {
			super.paintGroups(g, active, iy, x, y, width, height, color);
			return;
		}

		Group group = getGroup(iy);

		x = 1;
		int style = getStyle();
		
		int count = group.items.size();
		height = group.getHeight(style);

		for (int i = 0; i < count; i++) {
			Item item = group.getItem(i);
			
			int newY = y + height - item.getAscent(style);
			if (item.text != null) {
				g.setColor(item.color);
				g.setFont(getFont(item.fontStyle));
				g.drawString(item.text, x, newY, Graphics.TOP|Graphics.LEFT);
			}

			x += item.getWidth(style);
		}
	}

	protected final void moveCursor(int dir, boolean correctTop0) {
		int changes = 0;

		int halfPage = getPageSize() / 2;

		switch (dir) {
			case -1:
			case 1:
				int id = selectedGroup();
				int len = groups.size();

				if (id == -1) {
					super.moveCursor(dir, true);
					return;
				}

				prepareMove();
				int step = 0;
				// A move stops after half a page of counted rows, at the second group change, or
				// at an unselectable row met after the first step, which lets one keypress jump
				// over a whole verse.
				while (step < halfPage) {
					cursor += dir;
					if (cursor < 0 || cursor >= len) {
						break;
					}

					Group group = getGroup(cursor);

					if (id != group.id) {
						id = group.id;
						// Stop at the second group change or at an unselectable row
						if (++changes == 2 || (!isSelectable(cursor) && step > 0)) {
							cursor -= dir;
							break;
						}
					}

					// Selectable rows of the starting group are not counted
					if (isSelectable(cursor) && changes == 0) {
						continue;
					}

					step++;
				}

				clampCursor();
				clampTop();
				refreshView();

				break;

			default:
				super.moveCursor(dir, correctTop0);
		}
	}

	public final int selectedGroup() {
		int y = getCursor();
		return (y >= 0 && y < groups.size()) ? getGroup(y).id : -1;
	}

	/**
	 * Starts a new group.
	 *
	 * @param id	group id
	 */
	public final GroupedList startGroup(int id) {
		Group group = new Group();
		group.id = id;
		groups.addElement(group);
		return this;
	}

	/**
	 * Add text lines to list.
	 *
	 * @param text  text showed in the row
	 * @param color text color
	 * @param style style passed to getFont
	 * @param id   group id
	 */
	public final GroupedList addText(
									String text,
									int color,
									int style,
									int id) {

		int width = (getWidth() - scrollbarWidth) - 3;

		int lineWidth = 0;

		// Handle very long strings
		int lastSpace = -1;
		String line = null;

		int available = width;

		Font font = getFont(style);

		if (!groups.isEmpty()) {
			Group group = (Group) groups.lastElement();
			int size = getStyle();
			int used = 0;

			for (int i = group.items.size() - 1; i >= 0; i--) {			
				Item item = group.getItem(i);
				used += item.getWidth(size);
			}

			available -= used;
		}

		boolean isBreak, isLast, isSpace, wrap;
		int begin = 0;
		int end = text.length();
		char chr = 0;

		int i = 0;
		while (i < end) {
			chr = text.charAt(i);
			isSpace = (chr == ' ');
			isBreak = (chr == '\n' || chr == '\r');
			isLast = (i == end - 1);
			wrap = false;

			// Force last letter to be part of line
			if (isLast && !isBreak) {
				i++;
			}

			if (isBreak || isLast || isSpace) {
				line = text.substring(begin, i);
				lineWidth = font.stringWidth(line);
			}

			if ((!isBreak && !isLast) || lineWidth > available) {

				if ((isBreak || isLast || isSpace) && (lineWidth > available)) {
					// A line that is too long and was started partway across a row is retried at
					// full width on a new row before any word is cut.
					if ((lineWidth < width) && (lastSpace != -1)) {
						wrap = true;
					} else if (width != available) {
						// Retry the line in a new row
						startGroup(id);
						i = begin;
						available = width;
						lastSpace = -1;
						continue;
					}
				}

				if ((isBreak || isLast || isSpace) && lineWidth > width && !wrap) {
					if (lastSpace == -1) {
						// No space to wrap at: cut the word to fit
						while (i >= 1) {
							line = text.substring(begin, i);
							int lineW = font.stringWidth(line);

							if (lineW <= available) {
								break;
							}

							i--;
						}
						
						addItem(line, color, -1, style, id, true);
						available = width;
						begin = i;
						lastSpace = -1;
						continue;
					}

					wrap = true;
				}

				if (wrap) {
					addItem(text.substring(begin, lastSpace), color, -1,
									style, id, true);
					i = lastSpace + 1;
					begin = i;
					available = width;
					lastSpace = -1;
					continue;
				}

				if (isSpace) {
					lastSpace = i;
				}
				i++;
				continue;
			}

			// A line break closes the group; text that ends without a break leaves the group open,
			// so a later addText can continue on the same row.
			addItem(line, color, -1, style, id, isBreak);
			available = width;
			i++;
			begin = i;
			lastSpace = -1;
		}

		refresh();

		return this;
	}
}
