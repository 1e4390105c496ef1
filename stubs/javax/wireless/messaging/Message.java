// Stand-in for the device's messaging layer (JSR-120): Message.
package javax.wireless.messaging;

public interface Message {
}
