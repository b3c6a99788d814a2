package com.app.widget;

import android.app.AlertDialog;
import android.content.Context;

/** The app's confirm dialog: "sure" is the positive button, "cancle" the negative one. */
public class MessageDialog {

    private static final MessageDialog instance = new MessageDialog();

    public static MessageDialog getInstance() {
        return instance;
    }

    public void showDialog(Context context, String title, String message, String cancelText, String sureText,
                           final MessageDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancelText, (dialog, which) -> listener.cancleListener())
                .setPositiveButton(sureText, (dialog, which) -> listener.sureListener())
                .show();
    }

    public interface MessageDialogListener {

        void sureListener();

        void cancleListener();

        void customListener(Object result);
    }
}
