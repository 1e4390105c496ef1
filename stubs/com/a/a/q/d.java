// Stand-in for the device's messaging layer (JSR-120): MessageListener (obfuscated as com.a.a.q.d).
package com.a.a.q;

public interface d {

    /** notifyIncomingMessage: a message has arrived on the connection. */
    void a(c connection);
}
