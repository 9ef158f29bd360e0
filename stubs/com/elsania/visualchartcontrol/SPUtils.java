/*
 * Stand-in for the chart-box library's own key-value store (com.elsania.visualchartcontrol, the
 * maker's library, which no registry serves): a store apart from the app's SPUtils, holding
 * "IS_WIFI_MODE" (the box is linked over Wi-Fi, not Bluetooth) and "VISUAL_TYPE".
 */
package com.elsania.visualchartcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The chart-box library's settings, over its own SharedPreferences file of the current application
 * (Android keeps them per name, so each call finds the same file).
 */
public class SPUtils {
    private static SPUtils instance;

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("visualchartcontrol", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
