// Stand-in for the CUCC sign-in SDK's error callback (com.c.a.a).
package com.c.a.a;

public interface c_2 {
    void a(String result);

    void a(String result, Throwable throwable);
}
