/*
 * Presents the colour, audio and volume settings as a form. loadSettings fills the form from
 * midlet.settings, and OK writes the form back and saves before returning to the screen the form
 * was opened from. loadSettings must run before the form is shown, or the widgets keep whatever
 * values were last left in them.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Form pilihan.
 */
public final class OptionsForm extends Form implements CommandListener {
	private Command okCommand = new Command("OK", Command.OK, 1);
	private Command cancelCommand = new Command("Batal", Command.BACK, 2);

	private SurahYaasinMIDlet midlet;
	
	private Displayable previousScreen;

	private ChoiceGroup colorChoice;
	private ChoiceGroup audioChoice;
	
	private Gauge volumeGauge =
		new Gauge("Volume:", true/*isInteractive*/, 10/*maxValue*/,
				  0/*initialValue*/);

	public OptionsForm(SurahYaasinMIDlet midlet, Displayable screen) {
		super("Pilihan");

		this.midlet = midlet;
		this.previousScreen = screen;
		
		setCommandListener(this);

		addCommand(okCommand);
		addCommand(cancelCommand);

		String[] choices = new String[2];
		
		// Warna teks isi
		choices[0] = "Berwarna";
		choices[1] = "Hitam-Putih";
		colorChoice = new ChoiceGroup(
							"Warna Teks Isi:", ChoiceGroup.EXCLUSIVE, choices,
							null);

		// Audio enabled?
		choices[0] = "Ya";
		// The array is refilled only after colorChoice has been built from it, so the colour
		// labels are already set.
		choices[1] = "Tidak";
		audioChoice = new ChoiceGroup(
							"Audio?", ChoiceGroup.EXCLUSIVE, choices, null);

		append(colorChoice);
		append(audioChoice);
		append(volumeGauge);
	}

	public final void loadSettings() {
		// The colorChoice setting stores the colour choice index: 0 is colour and 1 is
		// black-and-white.
		colorChoice.setSelectedIndex(midlet.settings.colorChoice, true);
		// The stored volume is scaled down by ten with integer division, so a stored 73 shows as 7
		// and is saved back as 70 on OK.
		volumeGauge.setValue((midlet.settings.volume / 10));
		audioChoice.setSelectedIndex((midlet.settings.soundEnabled) ? 0 : 1,
									  true);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == okCommand) {
			midlet.settings.colorChoice = colorChoice.getSelectedIndex();
			midlet.settings.soundEnabled = (audioChoice.getSelectedIndex() == 0);
			midlet.settings.volume = volumeGauge.getValue() * 10;
			
			midlet.settings.save();
		}

		// Cancel skips saving, but both commands return to the previous screen.
		midlet.showScreen(previousScreen);
	}
}
