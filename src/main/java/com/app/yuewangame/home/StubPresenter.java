package com.app.yuewangame.home;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;

/**
 * 功  能: 占位presenter
 *
 */
public class StubPresenter extends BasePresenter {
    /**
     * 功  能: 获取接口Presenter中接口对象方法
     */
    @Override
    public IView getIView() {
        // Returns no view, so nothing can be reported to a screen.
        return null;
    }


}
