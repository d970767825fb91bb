/*
 * Shows the Latin text and translation of the surah as a grouped, scrollable list and lets the
 * user send one verse on. loadSurah shows a waiting message with only a cancel command. showSurah
 * then replaces it with the title and one group per entry, each split at '|' into text and
 * bracketed translation, and swaps in the navigation and send commands. Ids 0 to 2 belong to the
 * headings and entry i gets id 3 + i; sendSelectedVerse relies on this to find the entry in
 * midlet.contents.
 */
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import app.list.GroupedList;
import app.list.KeyHandler;

/**
 * Layar untuk menampilkan Latin dan terjemah
 */
public final class TranslationScreen extends GroupedList
		implements KeyHandler, CommandListener {

	private SurahYaasinMIDlet midlet;
	private Command sendCommand = new Command("Kirim", Command.SCREEN, 1);
	private Command firstCommand = new Command("Pertama", Command.SCREEN, 2);
	private Command lastCommand = new Command("Terakhir", Command.SCREEN, 3);

	private Command cancelCommand = new Command("Batal", Command.BACK, 4);
	private Command closeCommand = new Command("Tutup", Command.BACK, 4);

	public Displayable previousScreen;

	// Variabel

	private int index = 0;

	TranslationScreen(SurahYaasinMIDlet midlet, Displayable screen) {
		super(null);

		setLayout(2);
		setPadding(8);
		setKeyHandler(this);
		setTitle("Latin dan Terjemah");

		this.midlet = midlet;
		this.previousScreen = screen;

		setCommandListener(this);
		addCommand(cancelCommand);
	}

	/**
	 * The select key does the same as the send command.
	 */
	public final void handleKey(int i) {
		switch (getGameAction(i)) {
			case FIRE:
				sendSelectedVerse();
				break;
		}
	}

	public final void loadSurah() {
		index = 0;

		// Removing a command that is not present has no effect, so this resets the commands to
		// cancel alone, however the screen was left.
		removeCommand(sendCommand);
		removeCommand(closeCommand);
		removeCommand(firstCommand);
		removeCommand(lastCommand);
		addCommand(cancelCommand);

		prepareUpdate();
		clear();

		int warna = 0x8000;
		// A colorChoice of 1 means the black-and-white option in the options form, so all text
		// is drawn in black.
		if (midlet.settings.colorChoice == 1)
			warna = 0x000000;

		addText("Tunggu sebentar...", warna, 0, index);

		startGroup(index);
		setCursor(0);

		finishUpdate();

		index++;
	}

	public final void showSurah(String namaSurat, Vector isi) {
		index = 0;
		String entry;

		prepareUpdate();
		clear();

		int warnaEkstra = 0xff8040;
		int warna = 0x8000;
		if (midlet.settings.colorChoice == 1)
			warnaEkstra = warna = 0x000000;

		// Nama surat
		addText("Surat: ", warnaEkstra, 1, index);

		startGroup(index);
		index++;
		addText(namaSurat, warna, 0, index);

		startGroup(index);
		index++;
		startGroup(index);
		setCursor(0);

		finishUpdate();

		// Teks
		prepareUpdate();

		warnaEkstra = 0xff8040;
		warna = 0x8000;
		if (midlet.settings.colorChoice == 1)
			warnaEkstra = warna = 0x000000;

		addText("Isi: ", warnaEkstra, 1, index);
		startGroup(index);
		index++;

		String teks = null;
		String terjemah = null;
		// Tokenizer skips empty tokens, so an entry without '|' shows as its text plus "[]". An
		// entry that starts with '|' puts its translation into the text slot.
		for (int i = 0; i < isi.size(); i++) {
			entry = (String)isi.elementAt(i);

			Tokenizer tt = new Tokenizer(entry, "|");
			teks = "";
			terjemah = "";

			if (tt.hasMoreTokens())
				teks = tt.nextToken();
			if (tt.hasMoreTokens())
				terjemah = tt.nextToken();

			addText(teks, warna, 0, index);

			startGroup(index);
			addText("["+terjemah+"]", warna, 1, index);

			index++;
			// Moving to the next id before starting the following groups keeps each entry's rows,
			// text and translation alike, under a single id for selectedGroup.
			startGroup(index);
			startGroup(index);
		}

		setCursor(0);

		finishUpdate();

		removeCommand(cancelCommand);
		addCommand(firstCommand);
		addCommand(lastCommand);
		addCommand(sendCommand);
		addCommand(closeCommand);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == closeCommand) {
			midlet.stopAudio();
			midlet.showScreen(previousScreen);
		} else if (c == cancelCommand) {
			midlet.stopAudio();
			midlet.showScreen(previousScreen);
		} else if (c == sendCommand) {
			sendSelectedVerse();
		} else if (c == firstCommand) {
			setCursor(0);
		} else if (c == lastCommand) {
			// groupCount leaves out a trailing group with no items, so the cursor lands on the
			// last filled row.
			setCursor(groupCount()-1);
		}
	}

	private void sendSelectedVerse() {
		// The first entry has group id 3, which gives verse 0. The heading rows give negative
		// values, and so does a cursor outside the groups, where selectedGroup returns -1.
		int verse = selectedGroup()-3;

		// Ini hanya untuk isi teks
		if (verse < 0) {
			// Ini group nama surah (1 dan 2 berarti judul)
			midlet.showAlert("Surah Yaasin", AlertType.ERROR,
				"Anda hanya bisa mengirim isi surat. Pilih ayat " +
				"yang mau dikirim melalui SMS!");
			return;
		}

		if (verse >= midlet.contents.size())
			return;

		// Dapatkan ayatnya
		String entry = (String)midlet.contents.elementAt(verse);

		Tokenizer tt = new Tokenizer(entry, "|");
		String teks = "";
		String terjemah = "";

		if (tt.hasMoreTokens())
			teks = tt.nextToken();
		if (tt.hasMoreTokens())
			terjemah = tt.nextToken();

		String message = teks + " ["+terjemah+"]";
		// Cari spasinya yang pertama
		int len = message.length();
		int x = 0;
		char t = 0;
		while (x < len) {
			t = message.charAt(x);

			if (t == ' ') {
				break;
			}

			x++;
		}

		// Splits at the first space. For the message "12: abc [def]" the space is at x = 3, so the
		// text becomes "abc [def]" and the reference becomes " (QS. 12)", dropping the character
		// just before the space.
		String text = message.substring(x + 1);
		String reference = " (QS. "+ message.substring(0, x-1) + ")";
		midlet.showSendToFriend(text + reference, this);
	}
}
