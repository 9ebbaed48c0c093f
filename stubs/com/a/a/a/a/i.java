// Stand-in for the licensing client's checker. The store's licence server can't be had here, so
// every check is refused: the callback hears b(int) with the not-licensed code, and nothing else.
package com.a.a.a.a;

public class i {
    public static final int NOT_LICENSED = 561;

    public void a(m callback) {
        callback.b(NOT_LICENSED);
    }
}
