// Stand-in for the device's MIDP layer: InvalidRecordIDException (obfuscated as com.a.a.l.a).
package com.a.a.l;

public class a extends g {

    public a(String message) {
        super(message);
    }
}
