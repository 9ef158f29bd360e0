/*
 * Logs through Android's Log under one fixed tag.
 */
package com.elsania.common.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "eyehealth";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Returns the configuration of the library's LogUtils, not of this class.
     */
    public static Object getConfig() {
        return com.blankj.utilcode.util.LogUtils.getConfig();
    }
}
