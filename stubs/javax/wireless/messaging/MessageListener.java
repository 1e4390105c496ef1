// Stand-in for the device's messaging layer (JSR-120): MessageListener.
package javax.wireless.messaging;

public interface MessageListener {

    /** A message has arrived on the connection. */
    void notifyIncomingMessage(MessageConnection connection);
}
