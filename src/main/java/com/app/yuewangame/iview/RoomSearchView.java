/*
 * Callbacks through which a presenter fills the search screen: keyword suggestions, recommended
 * rooms, paged room results, user and union lists, a no-data state and a general search result.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.KeywordB;
import com.app.model.protocol.bean.RoomB;
import com.app.model.protocol.bean.UnionB;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

/** The room, user and union search screen. */
public interface RoomSearchView extends IView {

    void showKeywords(List<KeywordB> keywords);

    void showRecommendRooms(List<RoomB> rooms);

    /**
     * Shows one page of room results; clearRooms removes the rooms already shown.
     */
    void showRooms(SearchInfoP page);

    void clearRooms();

    void showNoData();

    /** Ends the refresh or load-more state. */
    void finishRefresh();

    void showUsers(List<UserSimpleB> users);

    void showUnions(List<UnionB> unions);

    void showSearchResult(SearchInfoP result);

    void onActionSuccess();
}
