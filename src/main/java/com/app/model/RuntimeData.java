/*
 * A single shared holder of process state: the application context, the activity in front and the
 * sid. BaseAppContext sets the first two.
 */
package com.app.model;

import android.app.Activity;
import android.content.Context;

/** Runtime state of the process: the application context, the activity in front and the sid. */
public class RuntimeData {

    /**
     * Created when the class loads; every caller shares this one instance.
     */
    private static final RuntimeData instance = new RuntimeData();

    /**
     * Set in BaseAppContext.onCreate; null before that.
     */
    private Context context;
    /**
     * Null when no activity has been created yet, or after the front activity is destroyed.
     */
    private Activity currentActivity;
    private String sid;

    public static RuntimeData getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
