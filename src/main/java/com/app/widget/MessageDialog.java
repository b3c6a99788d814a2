/*
 * Shows the app's alert dialogs through one shared instance and reports the pressed button through
 * MessageDialogListener; showDialog is showWithCustom without a third button, and showInputDialog
 * hands the typed text to customListener instead of sureListener.
 */
package com.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

/** The app's confirm dialog: "sure" is the positive button, "cancle" the negative one. */
public class MessageDialog {

    private static final MessageDialog instance = new MessageDialog();

    public static MessageDialog getInstance() {
        return instance;
    }

    public void showDialog(Context context, String title, String message, String cancelText, String sureText,
                           final MessageDialogListener listener) {
        // A null customText leaves the neutral button hidden, since AlertDialog shows no button
        // whose text is empty.
        showWithCustom(context, title, message, cancelText, sureText, null, listener);
    }

    /** As showDialog, with a third button customText (none when empty) that calls customListener(customText). */
    public void showWithCustom(Context context, String title, String message, String cancelText, String sureText,
                               final String customText, final MessageDialogListener listener) {
        // The dialog is not cancelable, so back and outside taps do nothing and one of the buttons
        // must be pressed; each button calls its listener method, and the dialog closes.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancelText, (dialog, which) -> listener.cancleListener())
                .setPositiveButton(sureText, (dialog, which) -> listener.sureListener())
                .setNeutralButton(customText, (dialog, which) -> listener.customListener(customText))
                .show();
    }

    /** Asks for a text: on "sure" customListener gets it, or null when it is empty. */
    public void showInputDialog(Context context, String title, String label, String hint, int inputType,
                                String cancelText, String sureText, final MessageDialogListener listener) {
        final EditText input = new EditText(context);
        input.setHint(hint);
        // An inputType of 0 keeps the EditText's default text input.
        if (inputType != 0) {
            input.setInputType(inputType);
        }
        // This dialog stays cancelable, so back closes it without calling any listener method, and
        // sureListener is never called here.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(label)
                .setView(input)
                .setNegativeButton(cancelText, (dialog, which) -> listener.cancleListener())
                .setPositiveButton(sureText, (dialog, which) -> {
                    String text = input.getText().toString();
                    listener.customListener(TextUtils.isEmpty(text) ? null : text);
                })
                .show();
    }

    public interface MessageDialogListener {

        void sureListener();

        void cancleListener();

        /**
         * The result is customText from showWithCustom, or the typed text or null from
         * showInputDialog, so an implementation casts it according to which dialog it opened.
         */
        void customListener(Object result);
    }
}
