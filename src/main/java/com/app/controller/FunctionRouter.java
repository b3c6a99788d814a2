package com.app.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.jokes.activity.PrivateSettingActivity;
import com.app.model.RuntimeData;

/**
 * Opens an in-app url: a server page (a path such as /m/..., or a full url) goes to the system browser,
 * which is the host's part; url://m/users/privacy_config opens the privacy settings screen.
 */
public class FunctionRouter {

    public void openUrl(String url) {
        Context context = RuntimeData.getInstance().getCurrentActivity() != null
                ? RuntimeData.getInstance().getCurrentActivity() : RuntimeData.getInstance().getContext();
        Intent intent = url.equals("url://m/users/privacy_config") ? new Intent(context, PrivateSettingActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(HttpCaller.fullUrl(url)));
        if (context == RuntimeData.getInstance().getContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
