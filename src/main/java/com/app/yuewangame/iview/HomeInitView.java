package com.app.yuewangame.iview;

import com.app.iview.IView;

/** The launcher: told when the platform configuration has loaded. */
public interface HomeInitView extends IView {

    void onCommonsLoaded();
}
