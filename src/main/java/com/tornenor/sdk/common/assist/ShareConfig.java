/*
 * Wraps one named SharedPreferences file for boolean and long values. Reads fall back to the given
 * default, and each write is committed on the calling thread before the method returns.
 */
package com.tornenor.sdk.common.assist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named SharedPreferences; commit* writes at once.
 */
public class ShareConfig {
    private final Context context;
    private final SharedPreferences preferences;

    public ShareConfig(Context context, String name, int mode) {
        this.context = context;
        // The preferences object is fetched once and reused for every call.
        this.preferences = context.getSharedPreferences(name, mode);
    }

    public Context getContext() {
        return context;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void commitBoolean(String key, boolean value) {
        // commit blocks until the disk write ends; its boolean result is not passed on.
        preferences.edit().putBoolean(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void commitLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }
}
