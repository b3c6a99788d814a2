/*
 * Builds a search screen from plain TextView rows: on open the presenter loads the keywords, and
 * its callbacks fill either the keyword list or the result list. The rooms and users search
 * buttons, the unions button and the load-more button all go through RoomSearchPresenter, and load
 * more pages whichever of rooms or users was searched last. Room and union rows open their target
 * through the presenter, while user rows do nothing when tapped.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.KeywordB;
import com.app.model.protocol.bean.RoomB;
import com.app.model.protocol.bean.UnionB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.home.RoomSearchPresenter;
import com.app.yuewangame.iview.RoomSearchView;
import com.example.funnyjokeprojects.R;

import java.util.List;

/** Search of rooms, users and unions: keywords and recommended rooms on open; tapping a room enters it. */
public class RoomSearchActivity extends YWBaseActivity implements RoomSearchView {

    private RoomSearchPresenter presenter;
    private EditText keywordEdit;
    private LinearLayout keywordsLayout;
    private LinearLayout resultLayout;
    private TextView emptyText;
    /** Whether load more pages users rather than rooms. */
    private boolean searchingUsers;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RoomSearchPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_search);
        super.onCreateContent(savedInstanceState);
        setTitle("搜索");
        setLeftFinishIcon();
        setRightText("签到", v -> presenter.performSearchAction(1));
        keywordEdit = findViewById(R.id.edt_keyword);
        keywordsLayout = findViewById(R.id.layout_keywords);
        resultLayout = findViewById(R.id.layout_result);
        emptyText = findViewById(R.id.txt_empty);
        findViewById(R.id.txt_search_rooms).setOnClickListener(v -> {
            // A room search keeps the current rows; showRooms decides whether to clear them.
            searchingUsers = false;
            presenter.searchRooms(keywordEdit.getText().toString(), "");
        });
        findViewById(R.id.txt_search_users).setOnClickListener(v -> {
            searchingUsers = true;
            // A user search clears the results at once, before the answer arrives.
            resultLayout.removeAllViews();
            presenter.searchUsers(keywordEdit.getText().toString());
        });
        // The unions button leaves searchingUsers as it was, so load more afterwards still pages
        // the last room or user search.
        findViewById(R.id.txt_unions).setOnClickListener(v -> presenter.loadUnions());
        findViewById(R.id.txt_load_more).setOnClickListener(v -> {
            if (searchingUsers) {
                presenter.loadMoreUsers();
            } else {
                presenter.loadMoreRooms();
            }
        });
        presenter.loadKeywords();
    }

    private void addRow(LinearLayout layout, String text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        // The padding is 24 pixels on each side and is not scaled for screen density.
        row.setPadding(24, 24, 24, 24);
        row.setText(text);
        row.setOnClickListener(listener);
        layout.addView(row);
        // Any added row, keyword rows included, hides the empty text; showNoData shows it again
        // until the next row is added.
        emptyText.setVisibility(View.GONE);
    }

    private void addRooms(List<RoomB> rooms) {
        for (RoomB room : rooms) {
            // A tapped room is entered through the presenter with its id and its owner's user_id.
            addRow(resultLayout, room.name + "  " + room.online_count + "人", v -> presenter.enterRoom(room.id, room.user_id, ""));
        }
    }

    private void addUsers(List<UserSimpleB> users) {
        for (UserSimpleB user : users) {
            // The null listener makes user rows do nothing when tapped.
            addRow(resultLayout, user.nickname + "  ID " + user.id, null);
        }
    }

    private void addUnions(List<UnionB> unions) {
        for (UnionB union : unions) {
            addRow(resultLayout, union.name, v -> presenter.openUnionDetail(String.valueOf(union.id)));
        }
    }

    @Override
    public void showKeywords(List<KeywordB> keywords) {
        for (KeywordB keyword : keywords) {
            addRow(keywordsLayout, keyword.name, v -> {
                // A keyword with a tag_id searches that tag's rooms; a keyword without one
                // searches its name as text.
                if (keyword.tag_id != null) {
                    presenter.searchCategory(keyword.tag_id);
                } else {
                    presenter.searchKeyword(keyword.name);
                }
            });
        }
    }

    @Override
    public void showRecommendRooms(List<RoomB> rooms) {
        resultLayout.removeAllViews();
        addRooms(rooms);
    }

    @Override
    public void showRooms(SearchInfoP page) {
        // While the presenter reports isLoadingRooms, the earlier rows are removed first;
        // otherwise the page is appended below them as a next page.
        if (presenter.isLoadingRooms()) {
            resultLayout.removeAllViews();
        }
        addRooms(page.getRooms());
    }

    @Override
    public void clearRooms() {
        resultLayout.removeAllViews();
    }

    @Override
    public void showNoData() {
        // This only shows the empty text; the existing rows stay.
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishRefresh() {
        // Ending a refresh only hides the progress indicator.
        hideProgress();
    }

    @Override
    public void showUsers(List<UserSimpleB> users) {
        // Users follow the same rule, using isLoadingUsers.
        if (presenter.isLoadingUsers()) {
            resultLayout.removeAllViews();
        }
        addUsers(users);
    }

    @Override
    public void showUnions(List<UnionB> unions) {
        // Unions always replace the whole list.
        resultLayout.removeAllViews();
        addUnions(unions);
    }

    @Override
    public void showSearchResult(SearchInfoP result) {
        // A full result replaces the list with the rooms first, then the users, then the unions.
        resultLayout.removeAllViews();
        addRooms(result.getRooms());
        addUsers(result.getUsers());
        addUnions(result.getUnions());
    }

    @Override
    public void onActionSuccess() {
    }
}
