package com.cmic.sso.sdk.utils;

import android.content.Context;

/** Click on a control of the sign-in page. */
public interface LoginPageClickListener {
    void onClick(Context context);
}
