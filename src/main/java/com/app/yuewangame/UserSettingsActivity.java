/*
 * Settings screen that mirrors four privacy switches, shows the product channels and offers
 * logout. Creation wires each switch to a presenter call and asks for the channels. showUserDetail
 * sets the switches from the user's values, where 2 means on. Each click records its switch in
 * pending before the change is sent. The change callbacks can then confirm a value, and
 * onSettingFail can put the last clicked switch back.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.home.UserSettingsPresenter;
import com.app.yuewangame.iview.UserSettingsView;
import com.example.funnyjokeprojects.R;

import java.util.function.Consumer;

/** The settings: the user's privacy switches (2 = on, 1 = off), the product channels and logout. */
public class UserSettingsActivity extends YWBaseActivity implements UserSettingsView {

    private UserSettingsPresenter presenter;
    private TextView nicknameText;
    private TextView channelsText;
    private CheckBox hideDeviceBox;
    private CheckBox greetBox;
    private CheckBox voiceBox;
    private CheckBox videoBox;
    /** The switch whose change was sent last. */
    private CheckBox pending;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserSettingsPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_settings);
        super.onCreateContent(savedInstanceState);
        setTitle("设置");
        setLeftFinishIcon();
        nicknameText = findViewById(R.id.txt_nickname);
        channelsText = findViewById(R.id.txt_channels);
        // Hide-device and greet go to the presenter as booleans. Voice and video below are sent as
        // 2 for checked and 1 for unchecked, the same encoding that showUserDetail reads back.
        hideDeviceBox = bind(R.id.chk_hide_device_model, presenter::setHideDeviceModel);
        greetBox = bind(R.id.chk_accept_greet, presenter::setAcceptGreet);
        voiceBox = bind(R.id.chk_accept_friend_voice, on -> presenter.setAcceptFriendVoice(on ? 2 : 1));
        videoBox = bind(R.id.chk_accept_friend_video, on -> presenter.setAcceptFriendVideo(on ? 2 : 1));
        findViewById(R.id.txt_logout).setOnClickListener(v -> presenter.logout());
        presenter.loadProductChannels();
    }

    /**
     * Finds the switch and, on each click, records it in pending before sending its new checked
     * state, so onSettingFail knows which switch to put back.
     */
    private CheckBox bind(int id, Consumer<Boolean> send) {
        CheckBox box = findViewById(id);
        box.setOnClickListener(v -> {
            pending = box;
            send.accept(box.isChecked());
        });
        return box;
    }

    @Override
    public void showUserDetail(UserDetailP user) {
        nicknameText.setText(user.getNickname());
        // Only a stored value of 2 checks a switch; 1 or any other value leaves it unchecked.
        hideDeviceBox.setChecked(user.hide_device_model == 2);
        greetBox.setChecked(user.is_accept_greet == 2);
        voiceBox.setChecked(user.is_accept_friend_voice == 2);
        videoBox.setChecked(user.is_accept_friend_video == 2);
    }

    @Override
    public void showProductChannels(ProductChannelsDetailP channels) {
        // For example, the channels a and b give "渠道：a、b".
        channelsText.setText("渠道：" + TextUtils.join("、", channels.channels));
    }

    @Override
    public void onHideDeviceModelChanged(boolean checked) {
        hideDeviceBox.setChecked(checked);
    }

    @Override
    public void onAcceptGreetChanged(boolean checked) {
        greetBox.setChecked(checked);
    }

    @Override
    public void onAcceptFriendVoiceChanged(int value) {
        voiceBox.setChecked(value == 2);
    }

    @Override
    public void onAcceptFriendVideoChanged(int value) {
        videoBox.setChecked(value == 2);
    }

    /**
     * For which 1 the presenter's restoreValue is applied. For 2 or 3 the last clicked switch is
     * flipped, so a voice switch that was just checked becomes unchecked again.
     */
    @Override
    public void onSettingFail(String reason, boolean restoreValue, int which) {
        showToast(reason);
        // the voice and video settings (2, 3) hand no value back: their switch is turned back
        pending.setChecked(which == 1 ? restoreValue : !pending.isChecked());
    }

    /**
     * Any general result hides the progress display and closes the screen.
     */
    @Override
    public void onGeneralResult(GeneralResultP result) {
        hideProgress();
        finish();
    }
}
