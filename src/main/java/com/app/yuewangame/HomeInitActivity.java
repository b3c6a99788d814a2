package com.app.yuewangame;

import android.os.Bundle;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllers;
import com.app.jokes.activity.JokesMainActivity;
import com.app.model.FRuntimeData;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.home.HomeInitPresenter;
import com.app.yuewangame.iview.HomeInitView;
import com.example.funnyjokeprojects.R;

/** The launcher: loads the platform configuration through HomeInitPresenter, then the signed-in user, and opens the main screen. */
public class HomeInitActivity extends YWBaseActivity implements HomeInitView {

    private HomeInitPresenter presenter;
    private TextView statusText;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new HomeInitPresenter(this, this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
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
        statusText.setText(data.getAgreement_title() + "\n" + data.getAgreement_content());
        AppControllers.getUserController().loadUserDetail(detail -> goTo(JokesMainActivity.class));
    }

    @Override
    public void requestDataFail(String msg) {
        super.requestDataFail(msg);
        statusText.setText(msg);
    }
}
