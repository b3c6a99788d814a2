/*
 * Shows system notices as a list that grows page by page: creation asks the presenter for the
 * first page, and each tap on the load-more text asks for the next one. The presenter answers
 * through showNotify, which appends rows without clearing the layout, so earlier pages stay above
 * the new ones.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.bean.SysNotifyB;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.home.SysNotifyPresenter;
import com.app.yuewangame.iview.SysNotifyView;
import com.example.funnyjokeprojects.R;

/** The system notices, a page at a time. */
public class SysNotifyActivity extends YWBaseActivity implements SysNotifyView {

    /**
     * Created only in getPresenter. onCreateContent and the click handler read this field
     * directly, so getPresenter must have run before them.
     */
    private SysNotifyPresenter presenter;
    private LinearLayout noticesLayout;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new SysNotifyPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sys_notify);
        super.onCreateContent(savedInstanceState);
        setTitle("系统消息");
        setLeftFinishIcon();
        noticesLayout = findViewById(R.id.layout_notices);
        findViewById(R.id.txt_load_more).setOnClickListener(v -> {
            startRequestData();
            presenter.loadNextPage();
        });
        startRequestData();
        presenter.loadFirstPage();
    }

    @Override
    public void showNotify(SysnotifyChatP notify) {
        // Adds one TextView per notice, in the list's order: the creation time, a line break, then
        // the text, with 24 px of padding on every side.
        for (SysNotifyB notice : notify.notices) {
            TextView row = new TextView(this);
            row.setPadding(24, 24, 24, 24);
            row.setText(notice.created_at + "\n" + notice.content);
            noticesLayout.addView(row);
        }
    }
}
