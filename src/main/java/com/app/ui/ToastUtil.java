/*
 * Shows short toasts through one shared instance.
 */
package com.app.ui;

import android.content.Context;
import android.widget.Toast;

/** Shows short toasts. */
public class ToastUtil {

    private static final ToastUtil instance = new ToastUtil();

    public static ToastUtil getInstance() {
        return instance;
    }

    /**
     * Toast.makeText needs a thread with a Looper, so call this from the main thread; each call
     * shows a new toast.
     */
    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
