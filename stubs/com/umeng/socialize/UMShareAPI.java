// Stand-in for the Umeng share SDK's entry point (com.umeng.socialize), a sign-in and share service not rebuilt: each platform answers what the test or example set here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance per Application (a new Application, as each Robolectric test has, starts with
 * nothing set). A platform with nothing set counts as not installed, and sign-in, share and
 * de-authorisation on it fail. onStart is called at once; the answer is posted to the main looper
 * (the platform's app answers later), and release() drops answers not yet delivered.
 */
public class UMShareAPI {
    public static final int SHARED = 1, FAILED = 2, CANCELLED = 3;
    private static final int ACTION_DELETE = 1, ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, Map<String, String>> accounts = new HashMap<>();
    private final Map<SHARE_MEDIA, Integer> shareOutcomes = new HashMap<>();
    /** Content handed to an installed platform, in order. */
    public final List<BaseMediaObject> shared = new ArrayList<>();

    private UMShareAPI(Context app) {
        this.app = app;
    }

    public static UMShareAPI get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new UMShareAPI(app);
        return instance;
    }

    /** The user signs in on the platform with this account's data; null data: the user cancels. */
    public void setAccount(SHARE_MEDIA platform, Map<String, String> data) {
        accounts.put(platform, data);
    }

    /** How the platform answers a share: SHARED, FAILED or CANCELLED. */
    public void setShareOutcome(SHARE_MEDIA platform, int outcome) {
        shareOutcomes.put(platform, outcome);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return accounts.containsKey(platform) || shareOutcomes.containsKey(platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        main.post(() -> {
            Map<String, String> data = accounts.get(platform);
            if (!accounts.containsKey(platform)) listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no account on " + platform));
            else if (data == null) listener.onCancel(platform, ACTION_GET_PROFILE);
            else listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(data));
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        main.post(() -> {
            if (isInstall(activity, platform)) listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
            else listener.onError(platform, ACTION_DELETE, new IllegalStateException(platform + " not installed"));
        });
    }

    void share(SHARE_MEDIA platform, BaseMediaObject media, UMShareListener listener) {
        listener.onStart(platform);
        Integer outcome = shareOutcomes.get(platform);
        if (outcome != null) shared.add(media);
        main.post(() -> {
            if (outcome == null) listener.onError(platform, new IllegalStateException(platform + " not installed"));
            else if (outcome == SHARED) listener.onResult(platform);
            else if (outcome == CANCELLED) listener.onCancel(platform);
            else listener.onError(platform, new IllegalStateException("share failed on " + platform));
        });
    }

    /** Answers come through the main looper here, not through activity results: nothing to forward. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
    }
}
