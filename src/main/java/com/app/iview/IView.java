package com.app.iview;

/**
 * The base view contract of the app's screens: the presenters report loading, end, failure and
 * messages through it.
 */
public interface IView {

    void startRequestData();

    void requestDataFinish();

    void requestDataFail(String msg);

    void showToast(String msg);
}
