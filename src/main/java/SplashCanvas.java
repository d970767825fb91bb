/*
 * Shows a full-screen title image, or a wait message when titleImage is null, while a background
 * loop repaints about every 20 ms. Time is counted inside paint. After 500 ms the midlet is
 * initialized once; from then on a key press, a tap or passing 3000 ms ends the loop, which clears
 * the thread and opens the list screen. start creates a thread only when none is running.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen & loading canvas.
 */
public final class SplashCanvas extends Canvas implements Runnable {
  private Image titleImage;
  private SurahYaasinMIDlet midlet;
  
  /**
   * Set once midlet.initialize has run. Skip requests are ignored until then, so a key press
   * cannot leave the splash before initialization.
   */
  private boolean armed;
  private boolean skipRequested;
  
  private long elapsed;
  private long frameDelta;
  private long startTime;

  private Thread thread;
  private Font font;

  public SplashCanvas(SurahYaasinMIDlet m) {
    titleImage = null;
    midlet = m;
    armed = false;
    skipRequested = false;
    elapsed = 0;
    thread = null;
    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
        Font.SIZE_SMALL);
  }
  
  protected final void sizeChanged(int w, int h) {
    setFullScreenMode(true);
  }

  public final synchronized void start() {
    if (thread == null) {
      setFullScreenMode(true);
      titleImage = SurahYaasinMIDlet.loadImage("title");
      elapsed = 0;
      armed = false;
      skipRequested = false;
      thread = new Thread(this);
      thread.start();
    }
  }

  private synchronized void clearThread() {
    thread = null;
  }

  protected final void paint(Graphics g) {
    // elapsed only advances when paint runs, so the 500 ms and 3000 ms marks count time between
    // painted frames rather than wall time since start.
    elapsed += frameDelta;
    if (!armed && elapsed > 500) {
        midlet.initialize();
        armed = true;
    } else if (elapsed > 3000) {
      skipSplash();
    }
    if (titleImage != null) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, getWidth(), getHeight());
      // Draw the title centered on screen
      int x = (getWidth() - titleImage.getWidth()) / 2;
      int y = (getHeight() - titleImage.getHeight()) / 2;
      g.drawImage(titleImage, x, y, Graphics.TOP | Graphics.LEFT);
    } else {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, getWidth(), getHeight());
      SurahYaasinMIDlet.drawCenteredText(g, "Tunggu sebentar...", font, getWidth() / 2,
          getHeight() / 2, 255, 255, 255);
    }
  }

  public final void run() {
    try {
      long targetPeriod = 20;
      startTime = System.currentTimeMillis();
      while(!skipRequested) {
        long time = System.currentTimeMillis();
        frameDelta = time - startTime;
        if(frameDelta != 0) {
          startTime = time;
          repaint(0, 0, getWidth(), getHeight());
          serviceRepaints();
          // Waits out the rest of the 20 ms period: a 5 ms frame waits 15 ms, while a frame of 20
          // ms or more just yields.
          if(frameDelta < targetPeriod) {
            synchronized (this) {
              wait(targetPeriod - frameDelta);
            }
          } else if (thread != null) {
            Thread.yield();
          }
        }
      }
    } catch(InterruptedException e) {}
    clearThread();
    midlet.showListScreen();
  }
  
  protected final void keyPressed(int keyCode) {
    skipSplash();
  }
  
  protected final void pointerPressed(int x, int y) {
	skipSplash();
  }
  
  private void skipSplash() {
    if (armed) {
        skipRequested = true;
    }
  }
}
