/*
 * Starts the app: on create it shows a loading text, then has HomeInitPresenter mark the first
 * launch and load the platform configuration. onCommonsLoaded and requestDataFail are the
 * HomeInitView callbacks that continue or stop this flow; after the configuration comes the user
 * detail, then the messaging login, then JokesMainActivity.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllers;
import com.app.jokes.activity.JokesMainActivity;
import com.app.model.FRuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.home.HomeInitPresenter;
import com.app.yuewangame.iview.HomeInitView;
import com.example.funnyjokeprojects.R;
import com.io.agoralib.RtmChatManager;

/** The launcher: loads the platform configuration through HomeInitPresenter, then the signed-in user (who logs in to messaging), and opens the main screen. */
public class HomeInitActivity extends YWBaseActivity implements HomeInitView {

    private HomeInitPresenter presenter;
    private TextView statusText;

    @Override
    protected BasePresenter getPresenter() {
        // The presenter is made on first request, and the same instance is returned after that.
        if (presenter == null) {
            presenter = new HomeInitPresenter(this, this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before findViewById, so that the views exist when they are looked up.
        setContentView(R.layout.activity_home_init);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.app_name));
        statusText = findViewById(R.id.txt_init_status);
        statusText.setText("加载中...");
        presenter.markFirstLaunch();
        presenter.loadCommons();
    }

    @Override
    public void onCommonsLoaded() {
        FRuntimeData data = FRuntimeData.getInstance();
        // The agreement title and text replace the loading text, on two lines.
        statusText.setText(data.getAgreement_title() + "\n" + data.getAgreement_content());
        // The messaging login and the move to the main screen wait for the user detail callback;
        // the user is then read from the controller, not from the callback's value.
        AppControllers.getUserController().loadUserDetail(detail -> {
            logInToMessaging();
            goTo(JokesMainActivity.class);
        });
    }

    /** The signed-in user logs in to the voice rooms' messaging under its own id, once. */
    private void logInToMessaging() {
        UserDetailP user = AppControllers.getUserController().getCurrentUser();
        RtmChatManager rtm = RtmChatManager.getInstance();
        if (user == null || rtm.isLoggedIn()) return;
        rtm.init(this, getString(R.string.agora_app_id));
        // The login uses the user's numeric id as a string and an empty token.
        rtm.login(String.valueOf(user.getId()), "");
    }

    @Override
    public void requestDataFail(String msg) {
        super.requestDataFail(msg);
        // The failure message replaces the loading text, and no screen is opened on this path.
        statusText.setText(msg);
    }
}
