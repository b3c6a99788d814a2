/*
 * Drives the search screen: a keyword load, then recommended rooms, then room and user searches
 * with paging, plus one-off lookups for unions, single records, tags, union pages and search
 * actions. Room search and user search each keep their last keyword and their last page result.
 * Refresh requests send a null cursor, and load-more requests send the stored page object. When
 * the stored page's current_page has reached total_page, emptyHandler posts a "no more" message
 * instead of sending a request. Entering a room builds a UserForm and hands it to the room
 * controller from AppControllers.
 */
package com.app.yuewangame.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.AppControllers;
import com.app.controller.DataCallback;
import com.app.controller.impl.ControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveSimpleP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.presenter.BasePresenter;
import com.app.widget.MessageDialog;
import com.app.yuewangame.iview.RoomSearchView;

/**
 * 功  能:搜索房间业务模块
 *
 */
public class RoomSearchPresenter extends BasePresenter {
    /**
     * The constructor casts its IView argument to this type, so callers must pass a RoomSearchView
     * or the cast throws ClassCastException.
     */
    private RoomSearchView view;
    private ControllerImpl roomController;



    /**
     * 关键字搜索的回调
     */
    private DataCallback<SearchInfoP> keywordCallback = null;

    /**
     * 房间搜索的回调
     */
    private DataCallback<SearchInfoP> roomsCallback = null;
    /**
     * 用户搜索的回调
     */
    private DataCallback<SearchInfoP> usersCallback = null;

    /**
     * 进入房间
     */
    private DataCallback<LiveSimpleP> liveCallback = null;

    /**
     * Last non-empty room page; loadMoreRooms passes it back to the controller as the cursor for
     * the next page.
     */
    private SearchInfoP pageInfo;
    /**
     * Last successful user page, used the same way by loadMoreUsers; it stays null until the first
     * user result arrives.
     */
    private SearchInfoP usersPageInfo;

    /**
     * 是否为刷新房间
     */
    private boolean loadingRooms = false;
    /**
     * 是否为刷新用户
     */
    private boolean loadingUsers = false;

    /**
     * 最近一次输入
     */
    private String keyword = "";
    /**
     * Kept apart from keyword so that room and user searches can each repeat their own last query.
     */
    private String usersKeyword = "";
    private String extraParam = "";

    /**
     * 用来处理上啦没有更多的熊
     */
    private Handler emptyHandler = new Handler() {
        // new Handler() binds to the looper of the thread that created the presenter, so the "no
        // more" message is shown asynchronously on that thread rather than inside the load-more
        // call.
        @Override
        public void handleMessage(Message msg) {
            view.requestDataFail("没有更多了");
            view.requestDataFinish();
        }
    };


    /**
     * Reports true after a new search or refresh, and false after a load-more request.
     */
    public boolean isLoadingUsers() {
        return loadingUsers;
    }

    public boolean isLoadingRooms() {
        return loadingRooms;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public RoomSearchPresenter(IView iBaseView) {
        this.view = (RoomSearchView) iBaseView;
        roomController = ControllerImpl.getInstance();
        // pageInfo starts non-null, so a loadMoreRooms call before any search still goes through
        // the page comparison.
        pageInfo = new SearchInfoP();

    }

    /**
     * 加载关键字
     */
    public void loadKeywords() {
        initKeywordCallback();
        roomController.getSearchKeywords(keywordCallback);
    }

    private void initKeywordCallback() {
        keywordCallback = new DataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP result) {
                if (checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
                        view.showKeywords(result.getKeywords());
                        // Recommended rooms are requested only after the keywords were shown
                        // successfully, so a failed keyword load also skips the recommendations.
                        loadRecommendRooms();
                    }


                }
            }
        };
    }

    /**
     * 加载推荐房间
     */
    public void loadRecommendRooms() {
        roomController.getHotRooms("search_recommend", null, new DataCallback<HotRoomListP>() {
            @Override
            public void dataCallback(HotRoomListP result) {
                if (checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
                        view.showRecommendRooms(result.getRooms());
                    }
                    // requestDataFinish is called whenever the check passes, even when no rooms
                    // were shown.
                    view.requestDataFinish();
                }
            }
        });
    }

    /**
     * 搜索房间
     *
     * @param keyword
     * @param extraParam
     */
    public void searchRooms(String keyword, String extraParam) {
        this.loadingRooms = true;
        this.keyword = keyword;
        this.extraParam = extraParam;
        view.startRequestData();
        initRoomsCallback();
        // A null cursor asks for the first page; the keyword and extraParam saved just above are
        // reused by refreshRooms and loadMoreRooms.
        requestRooms(null, keyword, extraParam);
    }

    private void initRoomsCallback() {
        roomsCallback = new DataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP result) {
                if (checkCallbackData(result, false)) {
                    // An error of -1 is handled together with success. With no rooms, -1 only
                    // shows the no-data state, while a successful empty result first clears the
                    // rooms already shown.
                    if (result != null && (result.isErrorNone() || result.getError() == -1)) {
                        if (result.getRooms() == null || result.getRooms().size() <= 0) {
                            if (result.getError() == -1) {
                                view.showNoData();
                            } else {
                                view.clearRooms();
                                view.showNoData();
                            }
                        } else {
                            // Only a non-empty page replaces the cursor, so an empty result keeps
                            // the previous page for the next loadMoreRooms.
                            if (pageInfo != null) {
                                pageInfo = null;
                            }
                            pageInfo = result;
                            view.showRooms(result);
                            view.requestDataFail(result.getError_reason());
                        }
                    }
                    // finishRefresh runs for every result the check accepts, including error codes
                    // that fall through without any other view call.
                    view.finishRefresh();
                }
            }
        };
    }

    /**
     * 加载房间
     *
     * @param searchInfoP
     * @param keyword
     * @param extraParam
     */
    private void requestRooms(SearchInfoP searchInfoP, String keyword, String extraParam) {
        // The callback is rebuilt for every request, so refresh and load-more use the same result
        // handling as a new search.
        initRoomsCallback();
        roomController.searchRooms(searchInfoP, keyword, extraParam, roomsCallback);
    }

    /**
     * 刷新房间
     */
    public void refreshRooms() {
        loadingRooms = true;
        requestRooms(null, this.keyword, this.extraParam);
    }

    /**
     * 加载更多房间
     */
    public void loadMoreRooms() {
        loadingRooms = false;
        if (pageInfo != null) {
            // For example, with current_page 3 and total_page 3, 3 >= 3, so no request is sent and
            // the handler shows "no more" instead.
            if (pageInfo.getCurrent_page() >= pageInfo.getTotal_page()) {
                emptyHandler.sendEmptyMessage(0);
            } else {
                requestRooms(pageInfo, this.keyword, this.extraParam);
            }
        }
    }

    /**
     * On success, the result's id is copied into UserForm.user_id and the form goes to the room
     * controller; on failure, only a non-empty error reason reaches the view.
     */
    private void initEnterRoomCallback(final int id) {
        liveCallback = new DataCallback<LiveSimpleP>() {
            @Override
            public void dataCallback(LiveSimpleP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        UserForm form = new UserForm();
                        form.user_id = result.getId();
                        AppControllers.getRoomController().enterRoom(form);

                    } else {
                        if (!TextUtils.isEmpty(result.getError_reason())) {
                            view.requestDataFail(result.getError_reason());
                        }
                    }
                }

            }
        };
    }


    /**
     * 进入房间
     *
     * @param room_id  房间id
     * @param user_id
     * @param checkpwd 密码
     */
    public void enterRoom(final int room_id, int user_id, String checkpwd) {
        // The form holds only room_id and user_id, and the room controller's enterRoom receives it
        // directly.
        initEnterRoomCallback(room_id);
        UserForm firstForm = new UserForm();
        firstForm.room_id = room_id;
        firstForm.user_id = user_id;
        AppControllers.getRoomController().enterRoom(firstForm);

    }


    public void showFailMessage(String msg) {
        this.view.requestDataFail(msg);
    }


    /**
     * 加载用户
     */
    public void searchUsers(String keyword) {
        // requestUsers reads this.usersKeyword rather than a parameter, so refresh and load more
        // repeat the last user search.
        this.loadingUsers = true;
        this.usersKeyword = keyword;
        view.startRequestData();
        initUsersCallback(keyword);
        requestUsers(null);
    }

    /**
     * 按关键字分页搜索用户
     */
    void requestUsers(final SearchInfoP searchInfoP) {
        // refreshUsers and loadMoreUsers reuse whichever usersCallback the last searchUsers built;
        // before the first searchUsers call, that field is still null.
        roomController.searchUsers(this.usersKeyword, searchInfoP, usersCallback);
    }

    private void initUsersCallback(String keyword) {
        usersCallback = new DataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP result) {
                if (checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
                        // Every successful user page replaces usersPageInfo, even an empty one.
                        usersPageInfo = result;
                        view.showUsers(result.getUsers());
                    } else {
                        // Error -1 is shown as the no-data state; any other error passes its
                        // reason to requestDataFail.
                        if (result.getError() == -1) {
                            view.showNoData();
                        } else {
                            view.requestDataFail(result.getError_reason());
                        }
                    }
                    view.finishRefresh();
                }
            }
        };
    }


    /**
     * 刷新用户
     */
    public void refreshUsers() {
        loadingUsers = true;
        requestUsers(null);
    }


    /**
     * 加载更多用户
     */
    public void loadMoreUsers() {
        loadingUsers = false;
        // Unlike loadMoreRooms, a null usersPageInfo still sends a request, with no cursor.
        if (usersPageInfo != null && usersPageInfo.getCurrent_page() >= usersPageInfo.getTotal_page()) {
            // For example, a stored page with current_page 2 of total_page 2 sends the "no more"
            // message instead of a request.
            emptyHandler.sendEmptyMessage(0);
        } else {
            requestUsers(usersPageInfo);
        }
    }


    public void joinRoom(int id, int is_private_room, boolean followthem) {
        int currentRoomId = FRuntimeData.getInstance().getCurrentRoomId();
        if (currentRoomId == id) {
            // Both branches enter the room with user_id 0 and an empty password.
            enterRoom(id, 0, "");
        } else {
            enterRoom(id, 0, "");
        }

    }

    private void showPasswordDialog(final int id, final int type) {
        MessageDialog.getInstance().showInputDialog(RuntimeData.getInstance().getCurrentActivity(),
                "房间已上锁", "密码", "请输入密码", 0, "取消", "进入房间", new MessageDialog.MessageDialogListener() {
                    @Override
                    public void sureListener() {

                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object result) {
                        // The dialog's input arrives as the custom listener's result; a non-null
                        // value is passed to enterRoom with type in the user_id position.
                        if (result != null) {
                            String password = (String) result;
                            enterRoom(id, type, password);
                        } else {
                            view.requestDataFail("亲，密码不能为空哟!");
                        }

                    }
                });
    }


    /**
     * 加载家族
     */
    public void loadUnions() {
        this.roomController.getUnions(new DataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP result) {
                if (checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
                        // When the list is empty or null, nothing reaches the view, not even a
                        // finish call.
                        if (result.getUnions() != null && result.getUnions().size() > 0) {
                            view.showUnions(result.getUnions());
                        }
                    }
                }
            }
        });
    }

    /**
     * 搜索单个的记录
     *
     * @param keyword
     */
    public void searchKeyword(String keyword) {
        roomController.searchRecord(keyword, new DataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP result) {
                if (checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
                        view.showSearchResult(result);
                    } else {
                        // As with user search, -1 means no matching record and shows the no-data
                        // state instead of an error message.
                        if (result.getError() == -1) {
                            view.showNoData();
                        } else {
                            view.requestDataFail(result.getError_reason());
                        }
                    }
                    view.finishRefresh();
                }
            }
        });
    }

    /**
     * 加载某一类标签的房间
     *
     * @param tag_id
     */
    public void searchCategory(String tag_id) {
        roomController.searchByTag(tag_id, new DataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP result) {
                // Success and error both end with requestDataFinish once the check passes.
                if (checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
                        view.showSearchResult(result);
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                    view.requestDataFinish();
                }
            }
        });
    }

    /**
     * 打开家族
     *
     * @param union_id 这个参数是给的家族id
     */
    public void openUnionDetail(String union_id) {
        // The union id is sent as the keyword to the same searchRecord call that searchKeyword
        // uses.
        roomController.searchRecord(union_id, new DataCallback<SearchInfoP>() {
            @Override
            public void dataCallback(SearchInfoP result) {
                if (checkCallbackData(result, false)) {
                    if (result != null && result.isErrorNone()) {
                        // Only the first union in the result is opened; none opens nothing.
                        if (result.getUnions() != null && result.getUnions().size() > 0) {
                            getAppController().getFunctionRouter().openUrl(result.getUnions().get(0).getUrl());
                        }
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                    // Loading is finished even on success when no union URL was opened.
                    view.requestDataFinish();
                }
            }
        });
    }


    /**
     * 打开某个图标
     *
     * @param type
     */
    public void performSearchAction(int type) {
        view.startRequestData();
        // Sends the "search" action key together with the icon type.
        roomController.performAction("search", type, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {//成功的返回
                        view.finishRefresh();
                        // On success, the server's error_reason text is also used as the success
                        // toast.
                        view.showToast(result.getError_reason());
                        view.onActionSuccess();
                    } else {//业务错误
                        view.finishRefresh();
                        view.requestDataFail(result.getError_reason());
                    }
                }
            }
        });
    }

}
