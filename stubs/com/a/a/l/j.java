// Stand-in for the device's MIDP layer: RecordStoreNotOpenException (obfuscated as com.a.a.l.j).
package com.a.a.l;

public class j extends g {

    public j(String message) {
        super(message);
    }
}
