/*
 * Callback through which the presenter hands over a loaded page of notices.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.SysnotifyChatP;

/** The system notices screen. */
public interface SysNotifyView extends IView {

    void showNotify(SysnotifyChatP notify);
}
