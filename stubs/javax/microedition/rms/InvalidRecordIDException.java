// Stand-in for the device's MIDP InvalidRecordIDException.
package javax.microedition.rms;

public class InvalidRecordIDException extends RecordStoreException {

    public InvalidRecordIDException(String message) {
        super(message);
    }
}
