/*
 * Sends one text message over a Wireless Messaging connection when run on its own thread, then
 * reports the outcome with an alert on the midlet. The connection is closed in a finally block
 * whether or not the send succeeds.
 */
import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.AlertType;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
  private String phone;
  private String payload;
  private String confirmation;
  private SurahYaasinMIDlet midlet;
  
  public SmsSender(String no, String msg, String conf, SurahYaasinMIDlet m) {
    phone = no;
    payload = msg;
    confirmation = conf;
    midlet = m;
  }

  public final void run() {
    MessageConnection conn = null;
    try {
      String addr = "sms://" + phone;
      conn = (MessageConnection) Connector.open(addr);
      try {
        TextMessage message = (TextMessage)
            conn.newMessage(MessageConnection.TEXT_MESSAGE);
        message.setPayloadText(payload);
        conn.send(message);
        // A null or empty confirmation sends silently, without a success alert.
        if(confirmation != null && confirmation.length() > 0)
          midlet.showAlert("Surah Yaasin",
              AlertType.CONFIRMATION, confirmation);
      } finally {
        conn.close();
      }
    } catch(InterruptedIOException iioe) {
      midlet.showAlert("Surah Yaasin", AlertType.ERROR,
          "Kirim SMS gagal, cek sinyal dan pulsa!");
      iioe.printStackTrace();
    } catch(IOException ioe) {
      midlet.showAlert("Surah Yaasin", AlertType.ERROR,
          "Kirim SMS gagal, cek sinyal dan pulsa!");
      ioe.printStackTrace();
    } catch (SecurityException se) {
      se.printStackTrace();
    } catch(Exception e) {
      midlet.showAlert("Surah Yaasin", AlertType.ERROR,
          "Kirim SMS gagal, cek sinyal dan pulsa!");
      e.printStackTrace();
    }
  }
}
