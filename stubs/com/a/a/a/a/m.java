// Stand-in for the licensing client's callback (the store's licence check, which can't be had
// here): a(int) allowed, b(int) not allowed (291: try again), c(int) an error in the check itself.
package com.a.a.a.a;

public interface m {
    void a(int reason);

    void b(int reason);

    void c(int errorCode);
}
