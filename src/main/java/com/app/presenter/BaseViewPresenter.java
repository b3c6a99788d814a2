package com.app.presenter;

import com.app.iview.IView;

/** A presenter that keeps the view it was made for. */
public class BaseViewPresenter extends BasePresenter {

    private IView iView;

    public BaseViewPresenter(IView iView) {
        this.iView = iView;
    }

    @Override
    public IView getIView() {
        return iView;
    }
}
