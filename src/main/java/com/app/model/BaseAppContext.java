/*
 * Sets up process-wide state when the app starts. It records whether the device's main ABI is x86,
 * gives RuntimeData the application context, and keeps RuntimeData's current activity pointing at
 * the activity most recently created or resumed.
 */
package com.app.model;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

/** The app's Application: sets the runtime data and follows the activity in front. */
public class BaseAppContext extends Application {

    /** True when the device's main ABI is x86. */
    public static boolean X86;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first ABI counts. "x86" or "x86_64" gives true, "arm64-v8a" gives false, and an
        // empty list gives false.
        X86 = Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86");
        // Set before any activity exists, so code that runs later can read the context.
        RuntimeData.getInstance().setContext(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                RuntimeData.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set again on resume, so going back to an earlier activity makes it current once
                // more.
                RuntimeData.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the current one; destroying a
                // background activity leaves the front one in place.
                if (RuntimeData.getInstance().getCurrentActivity() == activity) {
                    RuntimeData.getInstance().setCurrentActivity(null);
                }
            }
        });
    }
}
