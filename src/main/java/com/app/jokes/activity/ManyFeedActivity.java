/*
 * Shows followed feeds for one item. The JokeForm screen parameter supplies its content as the
 * "id" argument of a FeedsFragment flagged with is_follow_feeds, and that fragment replaces the
 * layout_content container. Without a parameter the screen finishes at once.
 */
package com.app.jokes.activity;

import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.jokes.form.JokeForm;
import com.app.jokes.fragment.FeedsFragment;
import com.app.presenter.BasePresenter;
import com.example.funnyjokeprojects.R;

public class ManyFeedActivity extends YWBaseActivity {
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_manyfeed);
        super.onCreateContent(bundle);
        if (getParam() == null) {
            finish();
        } else {
            JokeForm jokeForm = (JokeForm) getParam();
            setLeftFinishIcon();
            setTitle("关注动态");
            FeedsFragment feedsFragment = new FeedsFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("is_follow_feeds", true);
            arguments.putString("id", jokeForm.getContent());
            feedsFragment.setArguments(arguments);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, feedsFragment).commitAllowingStateLoss();
        }
    }
}
