// Stand-in for the CUCC sign-in SDK's entry object (com.c.a.a): one per process, made on first use.
package com.c.a.a;

import android.content.Context;

public class a_2 {
    private static a_2 instance;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }
}
