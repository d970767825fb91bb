/*
 * Stand-in for the JSR-120 messaging API, which no registry serves: only what the MIDlet calls.
 */
package javax.wireless.messaging;

public interface Message {
}
