/*
 * Exercises the translation screen after activation. The rows list each loaded verse with its
 * translation, wrap within the screen width and are stepped by verse with the cursor keys. A verse
 * is sent by SMS, and empty and failing numbers are reported. Each test opens the screen the same
 * way and waits until loading ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import app.list.Group;
import app.list.Item;
import org.junit.Test;

public class TranslationScreenTest extends MidletTestCase {

    private static final String VERSE_5 = "Tanziilal 'aziizir rahiim. [sebagai wahyu yang diturunkan oleh (Allah) "
            + "Yang Mahaperkasa lagi Maha Penyayang,]";

    private TranslationScreen open() throws Exception {
        activate();
        select("Latin dan Terjemah");
        TranslationScreen screen = shown(TranslationScreen.class);
        // Loading runs in the background, so the test waits for five content entries and more than
        // five rows.
        waitFor(() -> midlet.contents.size() == 5 && screen.groupCount() > 5);
        return screen;
    }

    @Test
    public void listShowsEveryVerseWithItsTranslation() throws Exception {
        TranslationScreen screen = open();
        String text = text(screen);
        assertTrue(text, text.startsWith("Surat:  Yaasin Isi:  36:1. Yaa siin. [Yaa Siin.] 36:2. "));
        assertTrue(text, text.endsWith("36:5. " + VERSE_5 + " "));
        assertEquals(0, screen.getCursor());
        command("Terakhir");
        // selectedGroup counts groups, not rows: Terakhir selects group 7, the group of verse 5 as
        // the wrap test counts it, while the cursor is 0 again after Pertama.
        assertEquals(7, screen.selectedGroup());
        command("Pertama");
        assertEquals(0, screen.getCursor());
        command("Tutup");
        shown(MainMenu.class);

        // Calling loadSurah again puts the screen back into loading, with the wait text as its
        // only text and Batal as its way out.
        screen.loadSurah();
        midlet.showScreen(screen);
        assertEquals("Tunggu sebentar... ", text(screen));
        command(shown(TranslationScreen.class), "Batal");
        shown(MainMenu.class);
    }

    @Test
    public void longTextWrapsWithinTheScreen() throws Exception {
        TranslationScreen screen = open();
        List<Group> rows = rows(screen);
        int verse5Rows = 0;
        for (Group row : rows) {
            for (Object o : row.items) {
                Item item = (Item) o;
                // Every item must fit the full screen width in its own font style.
                assertTrue(item.text, screen.getFont(item.fontStyle).stringWidth(item.text) <= screen.getWidth());
            }
            if (row.id == 7 && !row.items.isEmpty()) {
                verse5Rows++;
            }
        }
        // Verse 5 is long enough to wrap onto more than two rows that hold items.
        assertTrue(verse5Rows > 2);
    }

    @Test
    public void cursorKeysMoveByVerseAndStayInRange() throws Exception {
        TranslationScreen screen = open();
        List<Group> rows = rows(screen);
        int down = screen.getKeyCode(Canvas.DOWN);
        for (int group = 1; group <= 8; group++) {
            screen.keyPressed(down);
            // From group 0, seven DOWN presses reach group 7, and the eighth stays there; each
            // stop must be a row with items.
            assertEquals(Math.min(group, 7), screen.selectedGroup());
            assertTrue(!rows.get(screen.getCursor()).items.isEmpty());
        }
        int up = screen.getKeyCode(Canvas.UP);
        for (int group = 6; group >= -1; group--) {
            screen.keyPressed(up);
            // UP walks back from 7 to 0, and the last press stays at 0.
            assertEquals(Math.max(group, 0), screen.selectedGroup());
            assertTrue(!rows.get(screen.getCursor()).items.isEmpty());
        }
    }

    @Test
    public void verseIsSentBySms() throws Exception {
        TranslationScreen screen = open();
        command("Kirim");
        // With the cursor on the first group, Kirim gives this alert instead of the form.
        assertTrue(alertText().startsWith("Anda hanya bisa mengirim isi surat"));

        command(screen, "Terakhir");
        // FIRE on a verse opens the same form as Kirim.
        screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
        SendToFriendForm form = shown(SendToFriendForm.class);
        assertEquals("Kirim Ayat ke Teman", form.getTitle());
        command("OK");
        assertEquals("Nomor tujuan tidak boleh kosong.", alertText());

        ((TextField) form.get(0)).setString("08123456789");
        command(form, "OK");
        TextBox message = shown(SendMessageBox.class);
        assertEquals(VERSE_5 + " (QS. 36:5)", message.getString());
        command("OK");
        assertEquals("Pesan terkirim!", alertText());
        // The SMS is seen only in the output captured by MidletTestCase.
        assertTrue(printed().contains("SMS to 08123456789: " + VERSE_5 + " (QS. 36:5)"));
    }

    @Test
    public void failingSendIsReported() throws Exception {
        TranslationScreen screen = open();
        command(screen, "Terakhir");
        command(screen, "Kirim");
        SendToFriendForm form = shown(SendToFriendForm.class);
        ((TextField) form.get(0)).setString("*123#");
        command(form, "OK");
        shown(SendMessageBox.class);
        command("OK");
        assertEquals("Kirim SMS gagal, cek sinyal dan pulsa!", alertText());
    }
}
