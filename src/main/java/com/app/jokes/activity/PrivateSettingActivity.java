/*
 * Privacy settings screen that loads its page through the TopicController singleton. While the
 * service is not open, it shows a panel with the price amount and the user's diamond count. Once
 * the service is open, it shows two checkboxes that shield followed users and followed topics.
 * requestPrivacyData builds this.callback, so it must run before loadPrivacy, or loadPrivacy would
 * receive null. Each checkbox change writes 1 (checked) or 2 (unchecked) into its own one-entry
 * map and sends that map through updateShield. open_service asks for confirmation, then switches
 * panels on success or passes a returned pay_url to the pay controller when the error is -2.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllers;
import com.app.controller.DataCallback;
import com.app.jokes.controller.TopicController;
import com.app.jokes.protocol.PrivacyPageP;
import com.app.jokes.protocol.SimpleResultP;
import com.app.model.protocol.UserDetailP;
import com.app.widget.MessageDialog;
import com.example.funnyjokeprojects.R;

import java.util.HashMap;

public class PrivateSettingActivity extends YWBaseActivity {
    private CheckBox userShieldBox;
    private CheckBox topicShieldBox;
    private TextView diamondText;
    /**
     * These strings are the map keys handed to updateShield, and they match the status field names
     * read back in showPrivacy.
     */
    private String followTopicShieldKey = "follow_feed_topic_shield_status";
    private String followUserShieldKey = "follow_user_shield_status";
    private RelativeLayout llNoOpen;
    private LinearLayout llOpenSuccess;
    private TopicController topicController;
    private DataCallback<PrivacyPageP> callback;
    private TextView contentText;
    /**
     * Each map holds a single key and is reused across changes, so every update sends only that
     * setting's latest value.
     */
    private HashMap<String, Integer> userShieldParams = new HashMap<>();
    private HashMap<String, Integer> topicShieldParams = new HashMap<>();
    private TextView tvBottomDiamond;
    private UserDetailP userDetail;

    protected void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_privatesetting);
        super.onCreateContent(bundle);
        setLeftFinishIcon();
        setTitle("隐私设置");
        initViews();
        this.topicController = TopicController.getInstance();
        // User detail is read once here, so the diamond count shown reflects this moment.
        this.userDetail = this.topicController.getUserDetail();
        requestPrivacyData();
        this.topicController.loadPrivacy(this.callback);
    }

    private void initViews() {
        this.contentText = findViewById(R.id.txt_content);
        this.llNoOpen = findViewById(R.id.ll_no_open);
        this.llOpenSuccess = findViewById(R.id.ll_open_success);
        this.diamondText = findViewById(R.id.txt_diamond);
        this.tvBottomDiamond = findViewById(R.id.txt_bottom_diamond);
        this.userShieldBox = findViewById(R.id.box_1);
        this.topicShieldBox = findViewById(R.id.box_2);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        findViewById(R.id.btn_open_service).setOnClickListener(v -> open_service());
        this.userShieldBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value 1 means shielded and 2 means not shielded. The setChecked calls in
                // showPrivacy also fire this listener when they change a box's state after it is
                // attached, and that sends updateShield with the loaded value.
                PrivateSettingActivity.this.userShieldParams.put(PrivateSettingActivity.this.followUserShieldKey, isChecked ? 1 : 2);
                PrivateSettingActivity.this.topicController.updateShield(PrivateSettingActivity.this.userShieldParams);
                PrivateSettingActivity.this.userShieldBox.setChecked(isChecked);
            }
        });
        this.topicShieldBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrivateSettingActivity.this.topicShieldParams.put(PrivateSettingActivity.this.followTopicShieldKey, isChecked ? 1 : 2);
                PrivateSettingActivity.this.topicController.updateShield(PrivateSettingActivity.this.topicShieldParams);
                PrivateSettingActivity.this.topicShieldBox.setChecked(isChecked);
            }
        });
    }

    private void requestPrivacyData() {
        // The loading state starts here, and the callback's requestDataFinish ends it on every
        // response, including a null one.
        startRequestData();
        this.callback = new DataCallback<PrivacyPageP>() {
            @Override
            public void dataCallback(PrivacyPageP result) {
                onPrivacyLoaded(result);
            }

            public void onPrivacyLoaded(PrivacyPageP privacyPageP) {
                if (privacyPageP != null) {
                    // An error response closes the screen, while a null result only ends the
                    // loading state.
                    if (privacyPageP.isErrorNone()) {
                        PrivateSettingActivity.this.showPrivacy(privacyPageP);
                    } else {
                        PrivateSettingActivity.this.finish();
                    }
                }
                PrivateSettingActivity.this.requestDataFinish();
            }
        };
    }

    private void showPrivacy(PrivacyPageP privacyPageP) {
        if (!TextUtils.isEmpty(privacyPageP.getContent())) {
            this.contentText.setText(privacyPageP.getContent());
        }
        // Status 1 shows the opened panel and seeds both maps with the server's current values.
        if (privacyPageP.getPrivacy_config_status() == 1) {
            this.llNoOpen.setVisibility(View.GONE);
            this.llOpenSuccess.setVisibility(View.VISIBLE);
            this.userShieldBox.setChecked(privacyPageP.getFollow_user_shield_status() == 1);
            this.topicShieldBox.setChecked(privacyPageP.getFollow_feed_topic_shield_status() == 1);
            this.userShieldParams.put(this.followUserShieldKey, privacyPageP.getFollow_user_shield_status());
            this.topicShieldParams.put(this.followTopicShieldKey, privacyPageP.getFollow_feed_topic_shield_status());
            // Returning here skips the amount and diamond fields, which belong only to the
            // not-opened panel.
            return;
        }
        // An amount of 0 or less leaves the text as laid out, and so does a diamond count of 0 or
        // less.
        if (privacyPageP.getAmount() > 0) {
            this.diamondText.setText(String.valueOf(privacyPageP.getAmount()));
        }
        if (this.userDetail != null && this.userDetail.getDiamond() > 0) {
            this.tvBottomDiamond.setText(String.valueOf(this.userDetail.getDiamond()));
        }
    }

    /**
     * Asks for confirmation, then requests opening the privacy service (the open button's action).
     */
    public void open_service() {
        MessageDialog.getInstance().showDialog(this, "确认开通吗?", "", "取消", "开通", new MessageDialog.MessageDialogListener() {
            @Override
            public void sureListener() {
                PrivateSettingActivity.this.topicController.openPrivacyService(new DataCallback<SimpleResultP>() {
                    @Override
                    public void dataCallback(SimpleResultP result) {
                        onOpenResult(result);
                    }

                    public void onOpenResult(SimpleResultP simpleResultP) {
                        if (simpleResultP != null) {
                            if (simpleResultP.isErrorNone()) {
                                // On success the server's error_reason text is shown as the toast,
                                // and the panels switch without reloading the page.
                                PrivateSettingActivity.this.showToast(simpleResultP.getError_reason());
                                PrivateSettingActivity.this.llNoOpen.setVisibility(View.GONE);
                                PrivateSettingActivity.this.llOpenSuccess.setVisibility(View.VISIBLE);
                            } else if (simpleResultP.getError() == -2 && !TextUtils.isEmpty(simpleResultP.getPay_url())) {
                                AppControllers.getPayController().pay(simpleResultP.getPay_url(), false);
                            }
                        }
                    }
                });
            }

            @Override
            public void cancleListener() {
            }

            @Override
            public void customListener(Object obj) {
            }
        });
    }
}
