/*
 * Stand-in for the phone's SMS network: the sms:// transport that MicroEmulator's Connector
 * looks up by name. It sends nothing: send prints the recipient and the text, and refuses an
 * address that is no phone number, as a network would.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation {

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        return new SmsConnection(name.substring("sms://".length()));
    }

    private static final class SmsConnection implements MessageConnection {
        private final String address;

        SmsConnection(String address) {
            this.address = address;
        }

        public Message newMessage(String type) {
            if (!TEXT_MESSAGE.equals(type)) {
                throw new IllegalArgumentException("Unsupported message type: " + type);
            }
            return new Text();
        }

        public void send(Message msg) throws IOException {
            if (!address.matches("\\+?[0-9]+")) {
                throw new IOException("Not a phone number: " + address);
            }
            System.out.println("SMS to " + address + ": " + ((Text) msg).text);
        }

        public void close() {
        }
    }

    private static final class Text implements TextMessage {
        private String text;

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
