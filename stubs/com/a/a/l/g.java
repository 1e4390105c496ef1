// Stand-in for the device's MIDP layer: RecordStoreException (obfuscated as com.a.a.l.g).
package com.a.a.l;

public class g extends Exception {

    public g(String message) {
        super(message);
    }
}
