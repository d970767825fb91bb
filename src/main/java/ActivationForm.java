/*
 * Lets the user type an activation code and checks it against the hex encoding of the stored
 * serial number. The check ignores case and surrounding spaces. A match is stored in settings as
 * the user name and saved before the list screen opens. Blank or wrong input both raise the same
 * error alert, and cancel returns to the screen passed in as p.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Activation key text editor
 */
public final class ActivationForm extends Form implements CommandListener {
	private Command okCommand;
	private Command cancelCommand;
	private TextField codeField;
	
	private Displayable prev;
	private SurahYaasinMIDlet midlet;

	public ActivationForm(SurahYaasinMIDlet m, Displayable p) {
		super("Aktifkan");
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Batal", Command.BACK, 2);
		codeField = new TextField("Masukkan Kode:", "", 25,
				TextField.ANY);
		midlet = m;
		prev = p;
		setCommandListener(this);
		addCommand(okCommand);
		addCommand(cancelCommand);
		codeField.setString("");
		append(codeField);
	}

	public final void commandAction(Command c, Displayable d) {
		if(c == okCommand) {
			String code = codeField.getString();
			String trimmed = code.trim();
			if(trimmed.length() > 0) {
				String key = SurahYaasinMIDlet.encodeHex(midlet.settings.serialNumber);
				// compareTo returns 0 only when both lowercased strings are equal, so typing
				// "AB12" matches a key of "ab12".
				if(trimmed.toLowerCase().compareTo(key.toLowerCase()) == 0) {
					midlet.settings.userName = key;
					midlet.settings.save();
					midlet.showListScreen();
				}
				else midlet.showAlert(getTitle(), AlertType.ERROR,
						"Kode salah!");
			}
			else midlet.showAlert(getTitle(), AlertType.ERROR,
					"Kode salah!");
		} else if(c == cancelCommand) {
			midlet.showScreen(prev);
		}
	}
}
