package com.app.presenter;

import com.app.controller.AppController;
import com.app.controller.AppControllers;
import com.app.iview.IView;
import com.app.model.protocol.BaseProtocol;

/**
 * The base presenter: holds no view itself (getIView), checks server answers and reaches the app
 * controller.
 */
public abstract class BasePresenter {

    public abstract IView getIView();

    /**
     * True when the answer can be read, false for null (the request failed); with showFail a failed
     * request also ends the view's loading state.
     */
    public boolean checkCallbackData(BaseProtocol result, boolean showFail) {
        if (result == null && showFail && getIView() != null) {
            getIView().requestDataFinish();
        }
        return result != null;
    }

    public AppController getAppController() {
        return AppControllers.getAppController();
    }
}
