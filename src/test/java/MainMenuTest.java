/*
 * Drives the main menu of a freshly started MIDlet: its seven labelled entries with icons, the
 * serial and verse saved on first run, and the options form saving only on OK. It also covers the
 * help and about alerts, the other-products address reaching the host, and the exit entry ending
 * the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class MainMenuTest extends MidletTestCase {

    @Test
    public void firstRunSavesSerialAndShowsMainMenu() {
        MainMenu menu = (MainMenu) current();
        assertEquals("Menu Utama", menu.getTitle());
        String[] labels = {"Surah Yaasin", "Latin dan Terjemah", "Pilihan", "Bantuan", "Tentang",
                "Produk Lainnya", "Keluar"};
        assertEquals(labels.length, menu.size());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], menu.getString(i));
            assertNotNull(menu.getImage(i));
        }
        Settings stored = new Settings();
        assertEquals(midlet.settings.serialNumber, stored.serialNumber);
        // The first run stores a serial of 100 to 999999 and a verse of 0 to 99, which the price
        // and about texts use.
        assertTrue(stored.serialNumber >= 100 && stored.serialNumber <= 999999);
        assertTrue(stored.lastVerse >= 0 && stored.lastVerse <= 99);
    }

    @Test
    public void optionsOkSavesAndCancelDoesNot() throws Exception {
        select("Pilihan");
        Form form = shown(OptionsForm.class);
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(0, true);
        ((Gauge) form.get(2)).setValue(7);
        command("OK");
        shown(MainMenu.class);
        Settings stored = new Settings();
        assertEquals(1, stored.colorChoice);
        assertTrue(stored.soundEnabled);
        // The gauge was set to 7 and 70 is stored, so the saved volume is ten times the gauge
        // value.
        assertEquals(70, stored.volume);

        select("Pilihan");
        shown(OptionsForm.class);
        assertEquals(7, ((Gauge) form.get(2)).getValue());
        ((ChoiceGroup) form.get(0)).setSelectedIndex(0, true);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
        ((Gauge) form.get(2)).setValue(2);
        command("Batal");
        shown(MainMenu.class);
        stored = new Settings();
        // After Batal the stored values are still the ones OK saved above, though all three
        // controls were changed.
        assertEquals(1, stored.colorChoice);
        assertTrue(stored.soundEnabled);
        assertEquals(70, stored.volume);
    }

    @Test
    public void helpAndAboutShowTheirAlerts() throws Exception {
        select("Bantuan");
        assertTrue(alertText().startsWith("Surat Yasin dengan audio"));

        midlet.showListScreen();
        select("Tentang");
        String version = null;
        // The expected version is read from the JAD named by the jad property: the MIDlet-Version
        // line with its 16-character key cut off.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jad")))) {
            if (line.startsWith("MIDlet-Version: ")) {
                version = line.substring(16).trim();
            }
        }
        String about = alertText();
        assertTrue(about, about.contains("Nomor Urut: " + midlet.settings.serialNumber));
        assertTrue(about, about.contains("\nVersi " + version + "\n"));
    }

    @Test
    public void otherProductsHandsTheAddressToTheHost() {
        List<String> messages = Collections.synchronizedList(new ArrayList<String>());
        // Each message MicroEmulator reports is kept by its text; the list is synchronized because
        // the listener and the waiting test may run on different threads.
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        select("Produk Lainnya");
        waitFor(() -> messages.toString().contains("http://wap.vendor.example"));
    }

    @Test
    public void exitEndsTheMidlet() {
        select("Keluar");
        // Exit shows as the bridge no longer returning this MIDlet as the current one.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
