// Stand-in for the device's MIDP RecordStoreNotOpenException.
package javax.microedition.rms;

public class RecordStoreNotOpenException extends RecordStoreException {

    public RecordStoreNotOpenException(String message) {
        super(message);
    }
}
