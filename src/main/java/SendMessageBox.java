/*
 * Shows the message text to be sent, read-only, and on OK sends it by SMS to the number set
 * through prepare. The send runs on its own thread through SmsSender, which reports the result
 * with its own alert, while this box returns straight away to the previous screen.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * SMS editor form
 */
public final class SendMessageBox extends TextBox
		implements CommandListener {
	// Forms & menus
	private Command sendCommand;
	private Command cancelCommand;
	public Displayable previous;

	// Screen navigator
	private SurahYaasinMIDlet midlet;

	// Recipient
	private String recipient;

	public SendMessageBox(SurahYaasinMIDlet m, Displayable p) {
		super("Ayat yang Dikirim", "", 1000, TextField.UNEDITABLE);
		sendCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Batal", Command.BACK, 2);
		midlet = m;
		previous = p;
		setCommandListener(this);
		addCommand(sendCommand);
		addCommand(cancelCommand);
	}

	/**
	 * Sets the recipient used by the next OK and replaces the box text with msg.
	 */
	public final void prepare(String num, String msg) {
		recipient = num;
		this.setString(msg);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == sendCommand) {
			String message = this.getString().trim();
			if (message.length() == 0)
				midlet.showAlert(getTitle(), AlertType.ERROR,
						"Pesan tidak boleh kosong.");
			else {
				// Sending on a separate thread keeps the blocking SMS connection out of the
				// command callback.
				Thread smsSender = new Thread(new SmsSender(recipient, message,
						"Pesan terkirim!", midlet));
				smsSender.start();
			}
			midlet.showScreen(previous);
		} else if (c == cancelCommand) {
			midlet.showScreen(previous);
		}
	}
}
