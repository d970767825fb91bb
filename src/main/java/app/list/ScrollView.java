package app.list;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of text rows with a cursor row, a top row and a scroll bar.
 * Subclasses say how many rows there are and what each row holds.
 */
public abstract class ScrollView extends Canvas {

	/** Width of the scroll bar at the right edge. */
	protected int scrollbarWidth = 4;

	/** The cursor row. */
	protected int cursor = 0;

	/** The first row shown. */
	private int top = 0;

	private int layout = 0;
	/** Space above the first row and below the last one. */
	private int padding = 0;
	/** The column, in pixels from the left, where the text of a row starts. */
	private int columns = 1;
	/** Space between rows. */
	private int spacing = 0;
	/** Font size of the rows. */
	private int style = Font.SIZE_SMALL;

	private KeyHandler keyHandler;
	private boolean updating = false;

	public ScrollView(String title) {
		setTitle(title);
	}

	/** Returns the number of rows. */
	public abstract int groupCount();

	/** Returns whether row i belongs to the selected group. */
	protected abstract boolean isSameGroup(int i);

	/** Copies what row i shows into item. */
	protected abstract void renderGroup(int i, Item item);

	public int rowHeight(int iy) {
		// Every row is the plain font's height plus spacing; iy is not used here.
		return getFont(0).getHeight() + spacing;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public int getLayout() {
		return layout;
	}

	public int getStyle() {
		return style;
	}

	/**
	 * Returns the font of the rows in the given style: 0 plain, 1 bold.
	 */
	public Font getFont(int fontStyle) {
		return Font.getFont(Font.FACE_PROPORTIONAL, fontStyle, style);
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setKeyHandler(KeyHandler keyHandler) {
		this.keyHandler = keyHandler;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int row) {
		cursor = row;
		// The cursor is fixed first, because clampTop fits the top to it.
		clampCursor();
		clampTop();
		refreshView();
	}

	/**
	 * Selects the row and shows it at the top.
	 */
	public void selectItem(int row) {
		// The top is set first so that clampTop only has to check the row against the screen.
		setTop(row);
		setCursor(row);
	}

	public void setTop(int row) {
		top = Math.max(row, 0);
	}

	/**
	 * Puts the cursor and the top back to the first row.
	 */
	public void reset() {
		// Nothing is clamped or redrawn until the next refresh or cursor move.
		cursor = 0;
		top = 0;
	}

	/** Starts a batch of changes: nothing is drawn until finishUpdate. */
	public void prepareUpdate() {
		updating = true;
	}

	public void finishUpdate() {
		updating = false;
		refresh();
	}

	/** Ends laying out the rows and shows them. */
	public void finishLayout() {
		finishUpdate();
	}

	/** The rows changed: keeps cursor and top in range and redraws. */
	public void refresh() {
		if (!updating) {
			clampCursor();
			clampTop();
			repaint();
		}
	}

	/** The cursor or the top moved: redraws. */
	public void refreshView() {
		if (!updating) {
			repaint();
		}
	}

	/**
	 * Keeps the cursor on a row of the list; an empty cursor row gives way to the nearest row
	 * with text, one of its own group first.
	 */
	protected void clampCursor() {
		int rows = groupCount();
		// With no rows this still gives 0, and the loop below does not run.
		cursor = Math.max(Math.min(cursor, rows - 1), 0);
		for (int d = 1; d < rows && !isSelectable(cursor); d++) {
			int up = cursor - d;
			int down = cursor + d;
			boolean upSelectable = up >= 0 && isSelectable(up);
			boolean downSelectable = down < rows && isSelectable(down);
			// Row 5 empty, rows 4 and 6 with text: 4 wins if it is in the selected group, else 6.
			// If no row has text, the cursor stays put.
			if (upSelectable && (!downSelectable || isSameGroup(up))) {
				cursor = up;
			} else if (downSelectable) {
				cursor = down;
			}
		}
	}

	/**
	 * Moves the top so that the cursor row is shown.
	 */
	protected void clampTop() {
		if (top > cursor) {
			top = cursor;
		}
		// Height 100, padding 5, rows of 20, cursor 10, top 0: space 90 runs out at row 6, so top
		// becomes 7 and rows 7 to 10 show.
		int space = getHeight() - 2 * padding;
		for (int i = cursor; i >= top; i--) {
			space -= rowHeight(i);
			if (space < 0) {
				// The top never passes the cursor, even when one row is taller than the screen.
				top = Math.min(i + 1, cursor);
				break;
			}
		}
		if (top < 0) {
			top = 0;
		}
	}

	/** Returns how many rows fit on the screen. */
	protected int getPageSize() {
		// Height 100, padding 5, rows of 20 give 4. It is at least 1, even on a tiny screen.
		return Math.max((getHeight() - 2 * padding) / rowHeight(top), 1);
	}

	/** Starts a move from a row within the list. */
	protected void prepareMove() {
		clampCursor();
	}

	/** Returns whether row i shows any text. */
	protected boolean isSelectable(int i) {
		Item item = new Item(null, 0, -1, 0);
		// Each call renders the row into a throwaway item. A null or empty text cannot be
		// selected.
		renderGroup(i, item);
		return item.text != null && item.text.length() > 0;
	}

	/**
	 * Moves the cursor to the next row with text in direction dir (-1 up, 1 down).
	 *
	 * @param correctTop0	when no such row is above, show the list from its first row.
	 */
	protected void moveCursor(int dir, boolean correctTop0) {
		// Clamp first, so a cursor left out of range by a change to the list starts from a valid
		// row.
		prepareMove();
		int i = cursor + dir;
		while (i >= 0 && i < groupCount() && !isSelectable(i)) {
			i += dir;
		}
		if (i >= 0 && i < groupCount()) {
			cursor = i;
		} else if (correctTop0 && i < 0) {
			// Moving up past the first row with text shows the rows above it.
			top = 0;
		}
		clampTop();
		refreshView();
	}

	/**
	 * UP and DOWN move the cursor; every key also goes to the key handler.
	 */
	public void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
			case UP:
				moveCursor(-1, true);
				break;
			case DOWN:
				moveCursor(1, true);
				break;
		}
		// The handler also gets UP and DOWN, after the cursor has moved.
		if (keyHandler != null) {
			keyHandler.handleKey(keyCode);
		}
	}

	protected void paint(Graphics g) {
		int width = getWidth() - scrollbarWidth;
		int height = getHeight();

		g.setColor(0xffffff);
		// This clears the scroll bar area too. While updating, the screen stays blank.
		g.fillRect(0, 0, getWidth(), height);
		if (updating) {
			return;
		}

		int rows = groupCount();
		int y = padding;
		// Drawing stops once y reaches the bottom, so the last row may be cut off.
		for (int i = top; i < rows && y < height; i++) {
			int rh = rowHeight(i);
			boolean active = isSameGroup(i);
			if (active) {
				g.setColor(0x000080);
				g.fillRect(0, y, width, rh);
			}
			// Text starts at x = columns. Rows of the selected group get white text on navy.
			paintGroups(g, active, i, columns, y, width - columns, rh, 0xffffff);
			y += rh;
		}

		// Scroll bar
		g.setColor(0xdddddd);
		g.fillRect(width, 0, scrollbarWidth, height);
		int page = getPageSize();
		// This check also keeps rows above 0 in the divisions below.
		if (rows > page) {
			g.setColor(0x606060);
			// Height 200, 20 rows, top 5, page 10: the thumb is drawn at y 50 and is 100 tall. It
			// is never shorter than 4 pixels.
			g.fillRect(width, height * top / rows, scrollbarWidth,
					Math.max(height * page / rows, 4));
		}
	}

	/**
	 * Draws row iy; active rows belong to the selected group and are drawn in color.
	 */
	protected void paintGroups(
		Graphics g,
		boolean active,
		int iy,
		int x,
		int y,
		int width,
		int height,
		int color) {

		Item item = new Item(null, 0, -1, 0);
		renderGroup(iy, item);
		if (item.text != null) {
			// The row colour only applies to rows outside the selected group.
			g.setColor(active ? color : item.color);
			g.setFont(getFont(item.fontStyle));
			g.drawString(item.text, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
