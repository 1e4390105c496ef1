// Stand-in for the device's messaging layer (JSR-120): MessageConnection (obfuscated as com.a.a.q.c).
// The device opens connections; nothing here does, so the type carries only the members called on it.
package com.a.a.q;

import java.io.IOException;

public interface c {

    /** send */
    void a(h message) throws IOException;

    void close() throws IOException;
}
