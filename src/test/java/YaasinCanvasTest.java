/*
 * Checks the page view of the licensed reading. Commands, left/right and 4/6 turn through twelve
 * pages and wrap at both ends. Down/up and 8/2 scroll the page image 10 pixels a step, down to its
 * end, and a new page starts at the top. Each page starts an audio player at the saved volume,
 * which Tutup closes.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

public class YaasinCanvasTest extends MidletTestCase {

    /** Where paint draws the page image. */
    private static int drawnPageY(YaasinCanvas canvas) {
        final int[] y = new int[1];
        // This Graphics subclass only records the y passed to drawImage, so paint can run without
        // a display.
        canvas.paint(new Graphics() {
            public void setColor(int r, int g, int b) {
            }

            public void fillRect(int x, int top, int w, int h) {
            }

            public void setClip(int x, int top, int w, int h) {
            }

            public void drawImage(Image img, int x, int top, int anchor) {
                y[0] = top;
            }
        });
        return y[0];
    }

    private static void press(YaasinCanvas canvas, int keyCode) throws InterruptedException {
        canvas.keyPressed(keyCode);
        // The pauses let the canvas act on each key event before the next one.
        Thread.sleep(60);
        canvas.keyReleased(keyCode);
        Thread.sleep(60);
    }

    private void waitForTitle(YaasinCanvas canvas, int page) {
        waitFor(() -> ("Surah Yaasin (" + page + "/12)").equals(canvas.getTitle()));
    }

    @Test
    public void pagesChangeAndScroll() throws Exception {
        activate();
        select("Surah Yaasin");
        YaasinCanvas canvas = shown(YaasinCanvas.class);
        assertEquals("Surah Yaasin (1/12)", canvas.getTitle());
        // From page 1, the previous command wraps to page 12, and the next command wraps back to
        // 1.
        command("Sebelumya");
        waitForTitle(canvas, 12);
        command("Berikutnya");
        waitForTitle(canvas, 1);
        command("Terakhir");
        waitForTitle(canvas, 12);
        command("Pertama");
        waitForTitle(canvas, 1);
        press(canvas, canvas.getKeyCode(Canvas.RIGHT));
        waitForTitle(canvas, 2);
        press(canvas, Canvas.KEY_NUM6);
        waitForTitle(canvas, 3);
        press(canvas, Canvas.KEY_NUM4);
        waitForTitle(canvas, 2);

        assertEquals(0, drawnPageY(canvas));
        press(canvas, canvas.getKeyCode(Canvas.DOWN));
        // Each scroll step moves the image 10 pixels up, so y goes from 0 to negative values.
        assertEquals(-10, drawnPageY(canvas));
        press(canvas, Canvas.KEY_NUM8);
        assertEquals(-20, drawnPageY(canvas));
        press(canvas, Canvas.KEY_NUM2);
        assertEquals(-10, drawnPageY(canvas));
        // end is screen height minus image height, the lowest y at which the image still fills the
        // screen; for a 300-pixel screen and a 450-pixel image, end is -150 and the loop presses
        // 17 times, two more than needed, to show that scrolling stops there.
        int end = canvas.getHeight() - Image.createImage("/page_1.cif").getHeight();
        for (int i = 0; i < -end / 10 + 2; i++) {
            press(canvas, canvas.getKeyCode(Canvas.DOWN));
        }
        assertEquals(end, drawnPageY(canvas));
        command("Berikutnya");
        waitForTitle(canvas, 3);
        assertEquals(0, drawnPageY(canvas));

        command("Tutup");
        shown(MainMenu.class);
        // The pause lets closing finish before the reading is opened again, which starts at page
        // 1.
        Thread.sleep(100);
        select("Surah Yaasin");
        waitForTitle(shown(YaasinCanvas.class), 1);
    }

    @Test
    public void pagesPlayTheirAudioAtTheSavedVolume() throws Exception {
        activate();
        midlet.settings.soundEnabled = true;
        midlet.settings.volume = 70;
        select("Surah Yaasin");
        shown(YaasinCanvas.class);
        // The player prints its frame count and volume on start, so pages 1 and 12 are told apart
        // by 1 and 12 frames.
        waitFor(() -> printed().contains("AMR player: 1 frames at volume 70"));
        command("Terakhir");
        waitFor(() -> printed().contains("AMR player: 12 frames at volume 70"));

        // The current player is a private field of the MIDlet, so reflection reads it.
        Field field = SurahYaasinMIDlet.class.getDeclaredField("player");
        field.setAccessible(true);
        Player player = (Player) field.get(midlet);
        assertEquals(Player.STARTED, player.getState());
        command("Tutup");
        shown(MainMenu.class);
        assertEquals(Player.CLOSED, player.getState());

        // Sound turned off while a page plays: Tutup still stops and releases its player.
        Thread.sleep(100);
        select("Surah Yaasin");
        shown(YaasinCanvas.class);
        player = (Player) field.get(midlet);
        assertEquals(Player.STARTED, player.getState());
        // Sound is turned off only in memory while the player runs, to check that Tutup still
        // closes it.
        midlet.settings.soundEnabled = false;
        command("Tutup");
        assertEquals(Player.CLOSED, player.getState());
    }
}
