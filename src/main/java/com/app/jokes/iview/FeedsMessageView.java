package com.app.jokes.iview;

import com.app.iview.IView;
import com.app.jokes.protocol.FeedsMessageP;

/** The feed notices screen: shows the notices loaded so far, reloads after clearing, ends a request. */
public interface FeedsMessageView extends IView {

    void onMessagesLoaded(FeedsMessageP messageP);

    void onMessagesCleared();

    void onRequestFinished();
}
