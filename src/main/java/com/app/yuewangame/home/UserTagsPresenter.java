/*
 * Supports the registration tag screen. loadTags fetches the available tags and keeps their
 * key-to-name map. registerTags turns the names the user picked back into keys and saves them with
 * the "register" type. loadPosterData separately fetches poster data and stores a new-user prize
 * in FRuntimeData when the poster flag is set. registerTags depends on an earlier successful
 * loadTags; until then tagMap is null and nothing is sent.
 */
package com.app.yuewangame.home;

import android.support.v4.util.ArrayMap;

import com.app.controller.AppControllers;
import com.app.controller.DataCallback;
import com.app.controller.DrawController;
import com.app.model.FRuntimeData;
import com.app.model.protocol.UserTagsP;
import com.app.presenter.BaseViewPresenter;
import com.app.yuewangame.iview.UserTagsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功  能:注册标签功能业务模块
 *
 */
public class UserTagsPresenter extends BaseViewPresenter {

    private UserTagsView view = null;

    /**
     * 画像标签列表
     */
    private ArrayMap<String, String> tagMap;

    private DrawController userController;


    public UserTagsPresenter(UserTagsView iBaseView) {
        super(iBaseView);
        this.view = iBaseView;
        userController = AppControllers.getDrawController();
    }


    /**
     * 获取页面静态数据
     */
    public void loadPosterData() {
        userController.getPosterData(new DataCallback<UserTagsP>() {
            @Override
            public void dataCallback(UserTagsP result) {
                view.requestDataFinish();
                if (checkCallbackData(result, true)) {
                    if (result.getError() == 0) {
                        // The prize is stored only when push_poster is true and a prize is
                        // present; the view receives the poster data either way.
                        if (result.isPush_poster() && result.getNew_user_prize() != null) {
                            FRuntimeData.getInstance().setNew_user_prize(result.getNew_user_prize());
                        }
                        view.showPosterData(result);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }

            }
        });
    }


    /**
     * 获取标签
     */
    public void loadTags() {
        userController.getUserTags(new DataCallback<UserTagsP>() {
            @Override
            public void dataCallback(UserTagsP result) {
                view.requestDataFinish();
                if (checkCallbackData(result, true)) {
                    if (result.getError() == 0) {
                        // Each successful load replaces the map that registerTags later searches.
                        tagMap = result.getTags();
                        view.showTags(result);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }

            }
        });
    }


    /**
     * 注册标签
     */
    public void registerTags(List<String> tagNames) {
        if (tagMap != null) {
            List<String> tags = new ArrayList<String>();
            // For each map entry, the first selected name equal to the entry's value adds the
            // entry's key and is removed from the caller's list. For example, with the map
            // {"1":"music","2":"games"} and the names ["games"], the first entry finds no match,
            // the second adds "2", and the now-empty list ends the loop. Names not found in the
            // map are dropped, and an empty list still saves an empty tag list.
            for (Map.Entry<String, String> entry : tagMap.entrySet()) {
                String value = entry.getValue();
                for (int i = 0; i < tagNames.size(); i++) {
                    if (value.equals(tagNames.get(i))) {
                        tags.add(entry.getKey());
                        tagNames.remove(i);
                        break;
                    }
                }
                // Stops early once every selected name has been matched, so the remaining entries
                // are not scanned.
                if (tagNames.size() <= 0) {
                    break;
                }
            }
            // The save is sent as long as tagMap is non-null, even when no name matched.
            userController.saveUserTags("register", tags, new DataCallback<UserTagsP>() {
                @Override
                public void dataCallback(UserTagsP result) {
                    view.requestDataFinish();
                    if (checkCallbackData(result, true)) {
                        if (result.getError() == 0) {
                            view.onTagsRegistered(result);
                        } else {
                            view.showToast(result.getError_reason());
                        }
                    }

                }
            });
        }

    }


}
