/*
 * Singleton with no state of its own: each call fetches one named SharedPreferences file afresh
 * through Utils.getApp, which must be set before the first call.
 */
package com.elsania.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;

/**
 * The app's key-value store, over the current application's SharedPreferences (Android keeps
 * them per name, so each call finds the same store).
 */
public class SPUtils {
    private static SPUtils instance;

    private SPUtils() {
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("eyehealth", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, not null; getBoolean likewise defaults to
        // false.
        return sp().getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public Set<String> getStringSet(String key) {
        // A missing key gives an immutable empty set, so callers can iterate it without a null
        // check but must not add to it.
        return sp().getStringSet(key, Collections.emptySet());
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, while the in-memory value is visible to the next
        // read at once.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * A null set removes the key.
     */
    public void put(String key, Set<String> value) {
        // After removal, getStringSet falls back to its empty default.
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putStringSet(key, value).apply();
        }
    }
}
