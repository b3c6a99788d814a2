package com.cmic.sso.sdk.utils.b;

import android.content.Context;

/** Click on a control of the sign-in page. */
public interface a_2 {
    void onClick(Context context);
}
