/*
 * Builds a read-only screen of purchase instructions as a sequence of numbered text groups, and
 * sends the user on to the activation form when OK is chosen. The constructor adds no text;
 * fillItems builds every group from the midlet's current settings. The serial number and price
 * shown therefore follow whatever values are stored when fillItems runs.
 */
import app.list.GroupedList;
import app.list.KeyHandler;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class PurchaseInfoForm extends GroupedList implements KeyHandler, CommandListener {

  private Command okCommand;
  /**
   * Group number for the next text block. fillItems restarts it at 0 and bumps it after each
   * startGroup call, giving eight groups numbered 0 to 7.
   */
  private int itemIndex;
  private SurahYaasinMIDlet midlet;

  PurchaseInfoForm(SurahYaasinMIDlet m, Displayable d) {
    super(null);
    okCommand = new Command("OK", Command.OK, 1);
    itemIndex = 0;
    setColumns(3);
    setSpacing(8);
    setKeyHandler(this);
    midlet = m;
    setCommandListener(this);
    addCommand(okCommand);
  }

  public final void handleKey(int keyCode) {
  }

  public final void fillItems() {
    // Both resets run before any text is added, and itemIndex restarts at 0, so each call numbers
    // its groups from 0 again.
    reset();
    clear();
    itemIndex = 0;
    int color = 0x8000;
    // colorChoice 1 switches the text colour to 0; any other value keeps 0x8000.
    if(midlet.settings.colorChoice == 1) color = 0;
    addText("Nomor urut software: " + midlet.settings.serialNumber + "\n"
        , color, 0, itemIndex);
    startGroup(itemIndex); itemIndex++;
    String nominal;
    int ayat = midlet.settings.lastVerse;
    // The verse number is padded to two digits and appended to a fixed price prefix. For example,
    // lastVerse 7 gives "Rp 50.107,-" and lastVerse 23 gives "Rp 50.123,-".
    if (ayat < 10) nominal = "Rp 50.1" + "0" + String.valueOf(ayat) + ",-";
    else nominal = "Rp 50.1" + String.valueOf(ayat) + ",-";
    addText("Anda membutuhkan kode untuk mengaktifkan software ini. Dapatkan segera! Hanya " + nominal
        + " Bayar sekali untuk selamanya.\n", color, 0, itemIndex);
    startGroup(itemIndex); itemIndex++;
    addText("Caranya transfer biaya diatas ke pilihan rekening dibawah ini:\n\n"
        + "Bank Central Asia - BCA\nNo Rek: 0000000001\nNama: Andi Pratama\nCabang: Pusat\n\n"
        + "BANK MANDIRI\nNo Rek: 000-00-0000000-2\nNama: Andi Pratama\nCabang: Pusat\n\n"
        + "BNI TAPLUS\nNo Rek: 0000000003\nNama: Andi Pratama\nCabang: Pusat\n\n"
        + "BRI SIMPEDES\nNo Rek: 0000-00-000000-00-4\nNama: Andi Pratama\nCabang: Pusat\n\n"
        + "CIMB NIAGA\nNo Rek: 000-00-00000-00-5\nNama: Andi Pratama\nCabang: Pusat\n\n", color, 0, itemIndex);
    startGroup(itemIndex); itemIndex++;
    addText("Pembayaran dapat dilakukan melalui : ATM / Internet Banking / M-Banking / SMS-Banking / setor langsung ke bank.\n",
        color, 0, itemIndex);
    startGroup(itemIndex); itemIndex++;
    addText("Setelah anda transfer biayanya, segera beritahu kami melalui email ke sales@shop.example atau melalui SMS ke 080000000000.\n",
        color, 0, itemIndex);
    startGroup(itemIndex); itemIndex++;
    // The serial number is repeated here so the user can quote it when reporting the payment.
    addText("Jangan lupa cantumkan nomor urut produk ini (" + midlet.settings.serialNumber
        + "), nama produk, biaya terkirim, bank tujuan serta tanggal dan jam pengiriman berserta nama anda.\n",
        color, 0, itemIndex);
    startGroup(itemIndex); itemIndex++;
    addText("Setelah kami terima uang transfer tersebut, kode akan dikirim segera kepada anda.\n", color, 0, itemIndex);
    startGroup(itemIndex); itemIndex++;
    addText("Untuk keterangan hubungi 080000000000, email support@shop.example atau kunjungi website kami www.shop.example",
        color, 0, itemIndex);
    startGroup(itemIndex); itemIndex++;
    // The cursor goes back to the first group, and finishLayout runs only after all eight groups
    // exist.
    setCursor(0);
    finishLayout();
  }

  public final void commandAction(Command c, Displayable d) {
    if (c == okCommand) {
      // OK always leads to the activation form; no other command is added to this screen.
      midlet.showActivationForm();
    }
  }
}
