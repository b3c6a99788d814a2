package com.app.jokes.view;

import com.app.iview.IView;
import com.app.jokes.protocol.FollowJokesDetailsP;

/** The follow list screen: shows a page of followed topics or users. */
public interface ManyFollowView extends IView {

    void showFollowDetails(FollowJokesDetailsP followJokesDetailsP);
}
