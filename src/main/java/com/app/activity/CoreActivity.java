/*
 * Every screen's request feedback and navigation rest on this class. A single ProgressDialog is
 * created on first use and reused afterwards. The IView callbacks drive it: startRequestData shows
 * it, requestDataFinish and requestDataFail hide it, and onDestroy dismisses it. The title-bar
 * helpers look their views up by id and do nothing when the current layout lacks them.
 */
package com.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.iview.IView;
import com.app.model.form.Form;
import com.app.presenter.BasePresenter;
import com.example.funnyjokeprojects.R;

/**
 * The base of the app's activities. onCreate runs onCreateContent (the subclass sets its content view,
 * then super.onCreateContent creates the presenter through getPresenter), onAfterCreate and
 * addViewAction. The title-bar helpers work on the views of layout include_title_bar; a screen's Form
 * travels in the intent (goTo, getParam).
 */
public class CoreActivity extends FragmentActivity implements IView {

    /**
     * goTo and getParam share this intent extra key, which is how a Form passes from one screen to
     * the next.
     */
    private static final String PARAM = "param";
    /**
     * Built on the first showProgress call and reused by every later one, so the activity has at
     * most one progress dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
        addViewAction();
    }

    /**
     * The value getPresenter returns is not kept here. A subclass must call setContentView before
     * calling super, so that its views exist by this point.
     */
    protected void onCreateContent(Bundle savedInstanceState) {
        getPresenter();
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    protected void addViewAction() {
    }

    protected BasePresenter getPresenter() {
        return null;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Returns null when the screen was opened through goTo(target) or by any intent without this
     * extra.
     */
    public Form getParam() {
        return (Form) getIntent().getSerializableExtra(PARAM);
    }

    public void goTo(Class<?> target) {
        goTo(target, null);
    }

    /**
     * A null form adds no extra, so the target screen's getParam returns null.
     */
    public void goTo(Class<?> target, Form form) {
        Intent intent = new Intent(this, target);
        if (form != null) {
            intent.putExtra(PARAM, form);
        }
        startActivity(intent);
    }

    /**
     * A String argument binds to this overload rather than to Activity.setTitle(CharSequence). It
     * writes the title-bar text view and is skipped when the layout has none.
     */
    public void setTitle(String title) {
        TextView view = findViewById(R.id.txt_top_center);
        if (view != null) {
            view.setText(title);
        }
    }

    public void setLeftPic(int resId, View.OnClickListener listener) {
        setPic(R.id.btn_top_left, resId, listener);
    }

    public void setRightPic(int resId, View.OnClickListener listener) {
        setPic(R.id.btn_top_right, resId, listener);
    }

    public void setLeftFinishIcon() {
        setLeftPic(R.drawable.icon_back_finish, v -> finish());
    }

    public void setRightText(String text, View.OnClickListener listener) {
        TextView view = findViewById(R.id.txt_top_right);
        if (view != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(listener);
        }
    }

    /**
     * Both picture slots share this method; the image view is shown and wired only when the layout
     * contains it.
     */
    private void setPic(int id, int resId, View.OnClickListener listener) {
        ImageView view = findViewById(id);
        if (view != null) {
            view.setImageResource(resId);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startRequestData() {
        startRequestData(true);
    }

    public void startRequestData(boolean cancelable) {
        showProgress("加载中...", cancelable);
    }

    /**
     * Skipped once the activity is finishing, because showing a dialog on a window that is going
     * away fails. Repeated calls only update the message and the cancelable flag of the same
     * dialog.
     */
    public void showProgress(String msg, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so every request-end path can
     * call it unconditionally.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * The progress is cleared first, then msg is shown as a short toast.
     */
    @Override
    public void requestDataFail(String msg) {
        hideProgress();
        showToast(msg);
    }

    /**
     * The dialog is dismissed before super.onDestroy so it is not left attached to the destroyed
     * window.
     */
    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
