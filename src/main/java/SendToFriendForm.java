/*
 * Asks for a destination phone number for a verse held in message, then passes both on to the
 * midlet's message screen. setMessage stores the verse and clears the number field, so each use
 * starts empty. A blank or all-space number raises an alert and keeps this form shown; cancel
 * returns to previous.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Send message form
 */
public final class SendToFriendForm extends Form
		implements CommandListener {
	// Forms & menus
	private Command okCommand;
	private Command cancelCommand;
	private TextField numberField;
	public Displayable previous;

	// Screen navigator
	private SurahYaasinMIDlet midlet;

	// Message to send
	private String message;

	public SendToFriendForm(SurahYaasinMIDlet m, Displayable p) {
		super("Kirim Ayat ke Teman");
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Batal", Command.BACK, 2);
		numberField = new TextField("Masukkan nomor tujuan:", "",
				20, TextField.PHONENUMBER);
		midlet = m;
		previous = p;
		setCommandListener(this);
		addCommand(okCommand);
		addCommand(cancelCommand);
		numberField.setString("");
		append(numberField);
	}

	public final void setMessage(String verse) {
		message = verse;
		numberField.setString("");
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			String input = numberField.getString();
			String dest = input.trim();
			if (dest.length() <= 0) {
				midlet.showAlert(getTitle(), AlertType.ERROR,
						"Nomor tujuan tidak boleh kosong.");
				return;
			}
            // The trimmed number and previous are both handed on, so the next screen receives the
            // same return target this form holds.
            midlet.showSendMessage(dest, message, previous);
		} else if (c == cancelCommand) {
			midlet.showScreen(previous);
		}
	}
}
