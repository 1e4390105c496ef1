// Stand-in for the device's messaging layer (JSR-120): MessageConnection.
// The device opens connections; nothing here does, so the type carries only the members called on it.
package javax.wireless.messaging;

import java.io.IOException;

public interface MessageConnection {

    void send(Message message) throws IOException;

    void close() throws IOException;
}
