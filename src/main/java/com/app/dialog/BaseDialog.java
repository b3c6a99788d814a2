package com.app.dialog;

import android.app.Dialog;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.BaseProtocol;

/**
 * The base of the app's full-screen dialogs over an activity: show() builds the dialog from
 * getLayoutId() and calls initView(); the subclass sends its views' clicks to onClick; onDestroy()
 * runs when the dialog is dismissed.
 */
public abstract class BaseDialog implements View.OnClickListener {

    protected YWBaseActivity activity;
    protected Dialog dialog;

    public BaseDialog(YWBaseActivity activity) {
        this.activity = activity;
    }

    public void show() {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(getLayoutId());
        dialog.setOnDismissListener(d -> onDestroy());
        dialog.show();
        initView();
    }

    public void initView() {
    }

    protected abstract int getLayoutId();

    protected void onDestroy() {
    }

    /** True when the answer can be read, false for null (the request failed). */
    public boolean checkResult(BaseProtocol result, boolean showFail) {
        return result != null;
    }
}
