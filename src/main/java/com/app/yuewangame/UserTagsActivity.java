/*
 * Sign-up tags screen. Creation asks for the poster data and the tag list, and showTags fills the
 * layout with one checkbox per tag. The register text sends the labels of the checked boxes, and a
 * successful registration closes the screen.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.UserTagsP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.home.UserTagsPresenter;
import com.app.yuewangame.iview.UserTagsView;
import com.example.funnyjokeprojects.R;

import java.util.ArrayList;
import java.util.List;

/** Sign-up tags: the new-user prize and the tags; the picked tags are registered. */
public class UserTagsActivity extends YWBaseActivity implements UserTagsView {

    private UserTagsPresenter presenter;
    private TextView prizeText;
    private LinearLayout tagsLayout;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserTagsPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_tags);
        super.onCreateContent(savedInstanceState);
        setTitle("选择标签");
        prizeText = findViewById(R.id.txt_prize);
        tagsLayout = findViewById(R.id.layout_tags);
        findViewById(R.id.txt_register).setOnClickListener(v -> {
            List<String> names = new ArrayList<>();
            // Each child is cast to CheckBox, so the layout must hold only checkboxes. Names
            // follow the on-screen order, and an empty list is sent when nothing is checked.
            for (int i = 0; i < tagsLayout.getChildCount(); i++) {
                CheckBox box = (CheckBox) tagsLayout.getChildAt(i);
                if (box.isChecked()) {
                    names.add(box.getText().toString());
                }
            }
            presenter.registerTags(names);
        });
        startRequestData();
        presenter.loadPosterData();
        presenter.loadTags();
    }

    @Override
    public void showPosterData(UserTagsP poster) {
        // The prize line is set only when pushing is on and a prize exists; otherwise the text
        // stays as the layout left it.
        if (poster.isPush_poster() && poster.getNew_user_prize() != null) {
            prizeText.setText("新人礼：" + poster.getNew_user_prize().name);
        }
    }

    @Override
    public void showTags(UserTagsP tags) {
        // Only the map's values become labels, in the map's iteration order. Its keys are dropped,
        // so registration sends names.
        for (String name : tags.getTags().values()) {
            CheckBox box = new CheckBox(this);
            box.setText(name);
            tagsLayout.addView(box);
        }
    }

    @Override
    public void onTagsRegistered(UserTagsP tags) {
        finish();
    }
}
