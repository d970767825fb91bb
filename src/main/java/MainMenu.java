/*
 * Builds the implicit main menu list and turns each selection into a call on the MIDlet: the
 * reading or translation screens, options, help, about, an external WAP page, or exit. The
 * constructor loads the icons and registers the list as its own command listener, but the entries
 * appear only once populateMenu is called. commandAction finds the chosen entry by comparing its
 * text with menuLabels, so the labels and their order in populateMenu must stay in step.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Main Menu
 */
public final class MainMenu extends List implements CommandListener {

	private Image fileIcon;
	private Image optionIcon;
	private Image helpIcon;
	private Image aboutIcon;
	private Image wapIcon;
	private Image quitIcon;

	private SurahYaasinMIDlet midlet;

	/**
	 * These texts are both the shown entries and the keys commandAction matches against, so
	 * changing one here changes both.
	 */
	private String[] menuLabels = new String[] {
		"Surah Yaasin",
		"Latin dan Terjemah",
		"Pilihan",
		"Bantuan",
		"Tentang",
		"Produk Lainnya",
		"Keluar"
	};

	public MainMenu(SurahYaasinMIDlet midlet, Displayable screen) {
		super("Menu Utama", List.IMPLICIT);
		
		for (int x = 0; x < size(); x++)
			delete(x);
		
		fileIcon = SurahYaasinMIDlet.loadImage("file");
		optionIcon = SurahYaasinMIDlet.loadImage("option");
		helpIcon = SurahYaasinMIDlet.loadImage("help");
		aboutIcon = SurahYaasinMIDlet.loadImage("about");
		wapIcon = SurahYaasinMIDlet.loadImage("wap");
		quitIcon = SurahYaasinMIDlet.loadImage("quit");

		this.midlet = midlet;

		setCommandListener(this);
	}
	
	public final void populateMenu() {
		// Appends only into an empty list, so calling it again before each display does not
		// duplicate the seven entries.
		if (size() <= 0) {
			append(menuLabels[0], fileIcon);
			append(menuLabels[1], fileIcon);
			append(menuLabels[2], optionIcon);
			append(menuLabels[3], helpIcon);
			append(menuLabels[4], aboutIcon);
			append(menuLabels[5], wapIcon);
			append(menuLabels[6], quitIcon);
		}		
	}

	/*
	 * Select element in list!
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == List.SELECT_COMMAND) {
			int index = getSelectedIndex();

			// getSelectedIndex returns -1 when nothing is selected, and this range check filters
			// that out.
			if (index >= 0 && index < size()) {
				String action = this.getString(index);

				if (action.compareTo(menuLabels[0]) == 0) {
					String rit = SurahYaasinMIDlet.encodeHex(
									midlet.settings.serialNumber);
					// The two reading entries open the content only when the stored user name
					// matches, ignoring case, the string derived from the stored serial number;
					// otherwise the purchase information is shown.
					if (midlet.settings.userName.toLowerCase(
						).compareTo(rit.toLowerCase()) != 0) {
						midlet.showPurchaseInfo();
					} else {
						midlet.showReadingScreen();
					}
				} else if (action.compareTo(menuLabels[1]) == 0) {
					// Same check as the first entry; on a match it loads the contents named
					// "Yaasin" with this menu passed along, otherwise it shows the purchase
					// information.
					String rit = SurahYaasinMIDlet.encodeHex(
									midlet.settings.serialNumber);
					if (midlet.settings.userName.toLowerCase(
						).compareTo(rit.toLowerCase()) != 0) {
						midlet.showPurchaseInfo();
					} else {
						midlet.loadContents("Yaasin", this);
					}
				} else if (action.compareTo(menuLabels[2]) == 0) {
					midlet.showOptions();
				} else if (action.compareTo(menuLabels[3]) == 0) {
					midlet.showHelp();
				} else if (action.compareTo(menuLabels[4]) == 0) {
					midlet.showAbout();
				} else if (action.compareTo(menuLabels[5]) == 0) {
					try {
						// platformRequest throws ConnectionNotFoundException when the request
						// cannot be handled; that and any other exception end in the same
						// informational alert, and the menu stays on screen.
						midlet.platformRequest("http://wap.vendor.example");
					} catch (ConnectionNotFoundException cnfe) {
						midlet.showAlert("Surah Yaasin",
										 AlertType.INFO,
										 "Butuh koneksi GPRS untuk akses WAP.");
					} catch (Exception e) {
						midlet.showAlert("Surah Yaasin",
										 AlertType.INFO,
										 "Butuh koneksi GPRS untuk akses WAP.");
					}
				} else if (action.compareTo(menuLabels[6]) == 0) {
					midlet.exitMIDlet();
				}
			}
		}
	}
}
