package com.app.base;

import android.os.Bundle;

import com.app.activity.CoreActivity;

/** A template screen: sets the layout of getLayoutId, creates the presenter, then initView and bindListeners. */
public abstract class CommonActivity extends CoreActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void bindListeners();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        super.onCreateContent(savedInstanceState);
        initView();
        bindListeners();
    }
}
