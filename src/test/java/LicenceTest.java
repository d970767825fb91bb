/*
 * Checks that both readings stay behind the purchase screen until the activation code is entered.
 * Each entry first shows the serial and a price built from the stored verse, wrong codes raise an
 * alert and save nothing, and the hex-encoded serial unlocks both entries, also after a restart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class LicenceTest extends MidletTestCase {

    @Test
    public void readingsNeedTheActivationCode() throws Exception {
        int serial = midlet.settings.serialNumber;
        // lastVerse is 0 to 99, so adding 100 and dropping the first digit always gives two
        // digits: 7 becomes "107", then "07".
        String verse = String.valueOf(100 + midlet.settings.lastVerse).substring(1);
        for (String entry : new String[] {"Surah Yaasin", "Latin dan Terjemah"}) {
            select(entry);
            String info = text(shown(PurchaseInfoForm.class));
            assertTrue(info, info.contains("Nomor urut software: " + serial));
            assertTrue(info, info.contains("Hanya Rp 50.1" + verse + ",- Bayar"));
            midlet.showListScreen();
        }

        select("Surah Yaasin");
        command(shown(PurchaseInfoForm.class), "OK");
        Form form = shown(ActivationForm.class);
        assertEquals("Aktifkan", form.getTitle());
        TextField code = (TextField) form.get(0);
        for (String wrong : new String[] {"", "abc"}) {
            code.setString(wrong);
            command(form, "OK");
            assertEquals("Kode salah!", alertText());
            // After each rejected code, the stored name still holds its first-run value "xxx".
            assertEquals("xxx", new Settings().userName);
        }
        command(form, "Batal");
        shown(MainMenu.class);

        String key = SurahYaasinMIDlet.encodeHex(serial);
        code.setString(key);
        command(form, "OK");
        shown(MainMenu.class);
        assertEquals(key, new Settings().userName);
        select("Surah Yaasin");
        shown(YaasinCanvas.class);

        // A fresh start reads the saved code back from the record store, so the second entry opens
        // without asking.
        start();
        select("Latin dan Terjemah");
        shown(TranslationScreen.class);
    }
}
