package app.list;

/**
 * Interface to handle key events.
 */
public interface KeyHandler {

	/**
	 * Keys handler.
	 */
	void handleKey(int i);
}
