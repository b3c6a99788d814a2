// Stand-in for the CUCC sign-in SDK's token callback (com.c.a.a).
package com.c.a.a;

public interface b_2 {
    void a(String result);
}
