// Stand-in for the device's messaging layer (JSR-120): Message (obfuscated as com.a.a.q.h).
package com.a.a.q;

public interface h {
}
