/*
 * Displays twelve page images one at a time, lets the user scroll each page vertically and flip
 * pages, and plays an audio clip named after the page index whenever the page changes. Key events
 * only record which keys are held. A background loop started by startReading polls those flags
 * about every 20 ms, turns each new press into one page or scroll step, then repaints. Menu
 * commands change the same page and scroll fields directly on the event thread. Close stops audio,
 * returns to the list and ends the loop, so startReading can begin again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class YaasinCanvas extends Canvas
		implements Runnable, CommandListener {

	// Number of page images
	private static final int YAASIN_PAGES = 12;

	private SurahYaasinMIDlet midlet;
	private Command nextCommand;
	private Command prevCommand;
	private Command firstCommand;
	private Command lastCommand;
	private Command closeCommand;

	private boolean stopped;
	private Thread thread;
	private long lastTime;
	private long frameDelta;

	/**
	 * Loaded once in the constructor. Index i is shown as page i+1 in the title and paired with
	 * audio "/yasin_i.caf".
	 */
	private Image[] pages;
	private int pageIndex;
	private int scrollY;
	/**
	 * Page height minus canvas height; it is negative when the page is shorter than the screen,
	 * which disables scrolling. A 500-pixel page on a 300-pixel canvas gives 200, so ten-pixel
	 * steps reach the bottom after 20 presses.
	 */
	private int maxScroll;
	private long accumulated;

	/**
	 * Held flags by slot: 0 star, 1 pound, 2 left or 4, 3 right or 6, 4 up or 2, 5 down or 8, 6
	 * fire or 5.
	 */
	private boolean[] keyHeld;
	private boolean[] keyFree;
	/**
	 * One latch per action (previous page, next page, scroll up, scroll down, fire), so a held key
	 * acts once and must be released before it acts again.
	 */
	private boolean[] actionLatched;
	
	public YaasinCanvas(SurahYaasinMIDlet m) {
		nextCommand = new Command("Berikutnya", Command.SCREEN, 1);
		prevCommand = new Command("Sebelumya", Command.SCREEN, 2);
		firstCommand = new Command("Pertama", Command.SCREEN, 3);
		lastCommand = new Command("Terakhir", Command.SCREEN, 4);
		closeCommand = new Command("Tutup", Command.BACK, 5);
		pageIndex = 0;
		keyHeld = new boolean[7];
		keyFree = new boolean[7];
		actionLatched = new boolean[5];
		midlet = m;
		for (int k = 0; k < 5; k++)
			actionLatched[k] = false;
		stopped = false;
		accumulated = 0;
		thread = null;
		pages = SurahYaasinMIDlet.loadImages("page", YAASIN_PAGES);
		pageIndex = 0;
		setTitle("Surah Yaasin (" + (pageIndex + 1) + "/" + YAASIN_PAGES + ")");
		setCommandListener(this);
		addCommand(nextCommand);
		addCommand(prevCommand);
		addCommand(firstCommand);
		addCommand(lastCommand);
		addCommand(closeCommand);
	}
	
	protected final void sizeChanged(int w, int h) {
		// Keeps normal mode so the title with the page count and the command menu stay visible.
		setFullScreenMode(false);
	}
	
	public final synchronized void startReading() {
		if(thread == null) {
			setFullScreenMode(false);
			//Set starting page
			pageIndex = 0;
			setTitle("Surah Yaasin (" + (pageIndex + 1) + "/" + YAASIN_PAGES
					+ ")");
			scrollY = 0;
			// Uses the canvas height at start; a later size change does not recompute maxScroll
			// until the page changes.
			maxScroll = pages[pageIndex].getHeight() - getHeight();
			accumulated = 0;
			stopped = false;
			thread = new Thread(this);
			thread.start();
			// Audio file numbers are zero-based while the title counts from 1, so the first page
			// plays "/yasin_0.caf".
			midlet.playAudio("/yasin_" + pageIndex + ".caf");
		}
	}
	
	private synchronized void clearThread() {
		thread = null;
	}

	/**
	 * Clears to white and draws the current page centred horizontally, offset by scrollY. For
	 * example, a 200-pixel page on a 240-pixel canvas starts at x 20.
	 */
	protected final void paint(Graphics g) {
		accumulated += frameDelta;
		// Paint background
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		//Paint page
		SurahYaasinMIDlet.drawImageClip(this, g,
				(getWidth() - pages[pageIndex].getWidth()) / 2, 0,
				pages[pageIndex].getWidth(), getHeight(), pages[pageIndex], scrollY,
				maxScroll);
	}
	
	// Thread run method //
	public final void run() {
		try {
            //Target frame period in ms
			long targetPeriod = 20;
			lastTime = System.currentTimeMillis();
			// Loops until the close command sets stopped; frames where the clock has not moved are
			// skipped entirely.
			while (!stopped) {
				long time = System.currentTimeMillis();
				frameDelta = time - lastTime;
				if (frameDelta != 0) {
					lastTime = time;
					
					if (keyHeld[2]) {
						if (!actionLatched[0]) {
							// Adding YAASIN_PAGES before taking the remainder keeps the result
							// non-negative. From page 0, (0 + 12 - 1) % 12 gives 11, wrapping to
							// the last page, whereas -1 % 12 would be -1 in Java.
							pageIndex = (pageIndex + YAASIN_PAGES - 1) % YAASIN_PAGES;
							scrollY = 0;
							maxScroll = pages[pageIndex].getHeight()
									- getHeight();
							setTitle("Surah Yaasin (" + (pageIndex + 1) + "/"
									+ YAASIN_PAGES + ")");
							midlet.playAudio("/yasin_" + pageIndex + ".caf");
							actionLatched[0] = true;
						}
					} else
						actionLatched[0] = false;

					if (keyHeld[3]) {
						if (!actionLatched[1]) {
							pageIndex = (pageIndex + 1) % YAASIN_PAGES;
							scrollY = 0;
							maxScroll = pages[pageIndex].getHeight()
									- getHeight();
							setTitle("Surah Yaasin (" + (pageIndex + 1) + "/"
									+ YAASIN_PAGES + ")");
							midlet.playAudio("/yasin_" + pageIndex + ".caf");
							actionLatched[1] = true;
						}
					} else
						actionLatched[1] = false;

					if (keyHeld[4]) {
						if (!actionLatched[2]) {
							// Scrolls only when maxScroll is not negative, clamping at 0 on the
							// way up.
							if (maxScroll >= 0) {
								scrollY -= 10;
								if (scrollY <= 0)
									scrollY = 0;
							}
							actionLatched[2] = true;
						}
					} else
						actionLatched[2] = false;

					if (keyHeld[5]) {
						if (!actionLatched[3]) {
							if (maxScroll >= 0) {
								scrollY += 10;
								// Clamped so scrollY never passes maxScroll.
								if (scrollY >= maxScroll)
									scrollY = maxScroll;
							}
							actionLatched[3] = true;
						}
					} else
						actionLatched[3] = false;

					if (keyHeld[6]) {
						if (!actionLatched[4]) {
							actionLatched[4] = true;
						}
					} else
						actionLatched[4] = false;

					repaint(0, 0, getWidth(), getHeight());
					serviceRepaints();
					// Sleeps the rest of the 20 ms frame; otherwise it yields while the thread is
					// still registered.
					if (frameDelta < targetPeriod) {
						synchronized (this) {
							wait(targetPeriod - frameDelta);
						}
					} else if (thread != null) {
						Thread.yield();
					}
				}
			}
		} catch (InterruptedException e) {
		}
		clearThread();
	}
	
	protected final void pointerPressed(int pX, int pY) {
	}

	//Keys state machine
	public final void keyPressed(int keyCode) {
		// Digit keys with no game action on the device give 0, so the inner switch maps 2, 4, 5, 6
		// and 8 itself. Where the device does map them, the game-action cases catch them instead.
		int action = getGameAction(keyCode);
		switch (action) {
		case 0: {
			switch (keyCode) {
			case KEY_NUM2:
				keyHeld[4] = true;
				keyFree[4] = false;
				break;
			case KEY_NUM4:
				keyHeld[2] = true;
				keyFree[2] = false;
				break;
			case KEY_NUM5:
				keyHeld[6] = true;
				keyFree[6] = false;
				break;
			case KEY_NUM6:
				keyHeld[3] = true;
				keyFree[3] = false;
				break;
			case KEY_NUM8:
				keyHeld[5] = true;
				keyFree[5] = false;
				break;
			}
			break;
		}
		case Canvas.UP:
			keyHeld[4] = true;
			keyFree[4] = false;
			break;
		case Canvas.LEFT:
			keyHeld[2] = true;
			keyFree[2] = false;
			break;
		case Canvas.RIGHT:
			keyHeld[3] = true;
			keyFree[3] = false;
			break;
		case Canvas.DOWN:
			keyHeld[5] = true;
			keyFree[5] = false;
			break;
		case Canvas.FIRE:
			keyHeld[6] = true;
			keyFree[6] = false;
			break;
		}
		// Star and pound are checked on their key codes after the switch, whatever game action
		// they map to.
		if (keyCode == KEY_STAR) {
			keyHeld[0] = true;
			keyFree[0] = false;
		} else if (keyCode == KEY_POUND) {
			keyHeld[1] = true;
			keyFree[1] = false;
		}
	}

	public final void keyReleased(int keyCode) {
		// Mirrors keyPressed by clearing each held flag, which lets the loop release that action's
		// latch on its next frame.
		int action = getGameAction(keyCode);
		switch (action) {
		case 0: {
			switch (keyCode) {
			case KEY_NUM2:
				keyHeld[4] = false;
				keyFree[4] = true;
				break;
			case KEY_NUM4:
				keyHeld[2] = false;
				keyFree[2] = true;
				break;
			case KEY_NUM5:
				keyHeld[6] = false;
				keyFree[6] = true;
				break;
			case KEY_NUM6:
				keyHeld[3] = false;
				keyFree[3] = true;
				break;
			case KEY_NUM8:
				keyHeld[5] = false;
				keyFree[5] = true;
				break;
			}
			break;
		}
		case Canvas.UP:
			keyHeld[4] = false;
			keyFree[4] = true;
			break;
		case Canvas.LEFT:
			keyHeld[2] = false;
			keyFree[2] = true;
			break;
		case Canvas.RIGHT:
			keyHeld[3] = false;
			keyFree[3] = true;
			break;
		case Canvas.DOWN:
			keyHeld[5] = false;
			keyFree[5] = true;
			break;
		case Canvas.FIRE:
			keyHeld[6] = false;
			keyFree[6] = true;
			break;
		}
		if (keyCode == KEY_STAR) {
			keyHeld[0] = false;
			keyFree[0] = true;
		} else if (keyCode == KEY_POUND) {
			keyHeld[1] = false;
			keyFree[1] = true;
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == closeCommand) {
			midlet.stopAudio();
			midlet.showListScreen();
			// Setting stopped lets the loop exit and clear thread, which startReading needs before
			// it will start a new one.
			stopped = true;
		} else if (c == nextCommand) {
			pageIndex = (pageIndex + 1) % YAASIN_PAGES;
			scrollY = 0;
			maxScroll = pages[pageIndex].getHeight() - getHeight();
			setTitle("Surah Yaasin (" + (pageIndex + 1) + "/" + YAASIN_PAGES
					+ ")");
			midlet.playAudio("/yasin_" + pageIndex + ".caf");
		} else if (c == prevCommand) {
			pageIndex = (pageIndex + YAASIN_PAGES - 1) % YAASIN_PAGES;
			scrollY = 0;
			maxScroll = pages[pageIndex].getHeight() - getHeight();
			setTitle("Surah Yaasin (" + (pageIndex + 1) + "/" + YAASIN_PAGES
					+ ")");
			midlet.playAudio("/yasin_" + pageIndex + ".caf");
		} else if (c == firstCommand) {
			pageIndex = 0;
			scrollY = 0;
			maxScroll = pages[pageIndex].getHeight() - getHeight();
			setTitle("Surah Yaasin (" + (pageIndex + 1) + "/" + YAASIN_PAGES
					+ ")");
			midlet.playAudio("/yasin_" + pageIndex + ".caf");
		} else if (c == lastCommand) {
			pageIndex = YAASIN_PAGES - 1;
			scrollY = 0;
			maxScroll = pages[pageIndex].getHeight() - getHeight();
			setTitle("Surah Yaasin (" + (pageIndex + 1) + "/" + YAASIN_PAGES
					+ ")");
			midlet.playAudio("/yasin_" + pageIndex + ".caf");
		}
	}
}
