/*
 * A screen with two fields and a button that submits them through UserController.nameAuth, showing
 * progress while the request runs.
 */
package com.app.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.app.controller.AppControllers;
import com.example.funnyjokeprojects.R;

/** Real-name verification: the name and ID number go to the server, which records the user as verified. */
public class NameAuthActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before super.onCreateContent and before the title helpers, which
        // look up title-bar views in it.
        setContentView(R.layout.activity_name_auth);
        super.onCreateContent(savedInstanceState);
        setTitle("实名认证");
        setLeftFinishIcon();
        final EditText name = findViewById(R.id.edit_real_name);
        final EditText number = findViewById(R.id.edit_id_number);
        findViewById(R.id.btn_name_auth).setOnClickListener(v -> {
            startRequestData();
            // Both fields are sent exactly as typed, even when empty. A null result (a failed
            // request) only hides the progress and shows no message. A server error shows its
            // reason and keeps the screen open.
            AppControllers.getUserController().nameAuth(name.getText().toString(), number.getText().toString(), result -> {
                requestDataFinish();
                if (result != null && result.isErrorNone()) {
                    showToast("认证成功");
                    finish();
                } else if (result != null) {
                    showToast(result.getError_reason());
                }
            });
        });
    }
}
