/*
 * Callbacks for the sign-up tags screen: poster and prize data, the tag list, and a successful
 * registration.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.UserTagsP;

/** The sign-up tags screen. */
public interface UserTagsView extends IView {

    void showPosterData(UserTagsP poster);

    void showTags(UserTagsP tags);

    void onTagsRegistered(UserTagsP tags);
}
