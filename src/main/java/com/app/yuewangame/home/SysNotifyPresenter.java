/*
 * Loads the system notification chat one page at a time through the ControllerImpl singleton.
 * loadFirstPage requests with a null cursor. loadNextPage passes the last successful result back
 * as the cursor, or ends loading through emptyHandler once current_page has reached total_page.
 * Only a successful response replaces lastNotify, so the next page is always computed from the
 * last good result.
 */
package com.app.yuewangame.home;

import android.os.Handler;
import android.os.Message;

import com.app.controller.DataCallback;
import com.app.controller.impl.ControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.SysnotifyChatP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.SysNotifyView;

/**
 * 功  能:系统消息回话详情业务模块
 *
 */
public class SysNotifyPresenter extends BasePresenter {

    private SysNotifyView view;

    @Override
    public IView getIView() {
        return getView();
    }

    public SysNotifyView getView() {
        return view;
    }

    private final ControllerImpl controller;

    public SysNotifyPresenter(SysNotifyView iBaseView) {
        this.view = iBaseView;
        this.controller = ControllerImpl.getInstance();
    }

    /**
     * 最后一次的系统回话
     */
    private SysnotifyChatP lastNotify;

    /**
     * 用来处理上啦没有更多的熊
     */
    private Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The last page only ends the loading state; no message is shown.
            view.requestDataFinish();
        }
    };

    /**
     * 加载系统消息
     */
    public void loadNotify(SysnotifyChatP lastNotify) {

        controller.getSysNotifyChat(lastNotify, 1, new DataCallback<SysnotifyChatP>() {
            @Override
            public void dataCallback(SysnotifyChatP result) {
                // Loading is ended before the result is checked, so it ends even when the check
                // rejects the result.
                view.requestDataFinish();
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        // The parameter shadows the field, so the qualified name is needed to
                        // update the stored cursor.
                        SysNotifyPresenter.this.lastNotify = result;
                        view.showNotify(result);
                    } else {
                        view.showToast("user." + result.getError() + "  user.getError_code() " + result.getError_reason());
                    }
                }

            }
        });
    }

    /**
     * 第一次加载
     */
    public void loadFirstPage() {
        loadNotify(null);
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // A null lastNotify (no successful load yet) falls to the else branch and requests with a
        // null cursor, the same as loadFirstPage.
        if (lastNotify != null && lastNotify.getCurrent_page() >= lastNotify.getTotal_page()) {
            emptyHandler.sendEmptyMessage(0);
        } else {
            loadNotify(lastNotify);
        }
    }


}
