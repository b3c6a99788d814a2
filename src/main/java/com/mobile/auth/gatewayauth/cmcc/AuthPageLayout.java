/*
 * Holds the state of a page layout: a context, a UI config, two text views, a checkbox, a root
 * layout, a state integer and three strings. All of its behavior is in native methods. The
 * constructor stores the context and then calls d(). The static accessors let other classes in the
 * package read the context, config and checkbox.
 */
package com.mobile.auth.gatewayauth.cmcc;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthUIConfig;

public final class AuthPageLayout {

    private Context context;
    private AuthUIConfig uiConfig;

    static {
        // Runs when the class initializes, so the library that supplies every native method here
        // is loaded before the constructor can call d().
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    static Context access$3300(AuthPageLayout layout) {
        return layout.context;
    }

    static AuthUIConfig access$3800(AuthPageLayout layout) {
        return layout.uiConfig;
    }

    static CheckBox access$4000(AuthPageLayout layout) {
        return layout.checkBox;
    }

    public AuthPageLayout(Context context) {
        this.context = context;
        d();
    }

    private TextView titleView, sloganView;
    private CheckBox checkBox;

    private RelativeLayout rootLayout;
    /**
     * Starts at 0 for every new layout; apart from the accessors, every method in this class is
     * native, so only native code can change it.
     */
    private int currentState = 0;

    private String protocolName;
    private String protocolUrl;

    private String brandName;

    native private void d();

    public native final TextView a();

    public native final RelativeLayout b();

    public native final void c();

    /**
     * 创建可点击的协议文本
     */
    private native ClickableSpan a(String text, int index);
}
