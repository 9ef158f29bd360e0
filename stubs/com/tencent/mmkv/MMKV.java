// Stand-in for MMKV (com.tencent.mmkv.MMKV), whose native library cannot load on a desktop JVM:
// the same key-value calls, kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The default key-value store, kept in the SharedPreferences file "mmkv.default". Writes apply
 * at once in memory and reach the disk in the background.
 */
public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";
    private static Context sContext;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Must be called once at start, from the Application.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static MMKV defaultMMKV() {
        if (sContext == null) {
            throw new IllegalStateException("MMKV.initialize(Context) was not called");
        }
        return new MMKV(sContext.getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public MMKV putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public MMKV putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public MMKV remove(String key) {
        prefs.edit().remove(key).apply();
        return this;
    }

    /**
     * Removes every key.
     */
    public void clearAll() {
        prefs.edit().clear().apply();
    }
}
