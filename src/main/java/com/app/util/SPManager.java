/*
 * Reads and writes settings in one private SharedPreferences file named "app", which is opened
 * again from RuntimeData's context on every call.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/** The app's SharedPreferences. */
public class SPManager {

    private static final SPManager instance = new SPManager();

    public static SPManager getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return RuntimeData.getInstance().getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as null, false or 0, so it cannot be told apart from a stored false or
     * 0.
     */
    public String getString(String key) {
        return sp().getString(key, null);
    }

    public void putString(String key, String value) {
        // apply changes the in-memory copy at once and writes the file in the background, so a
        // read right after this sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
