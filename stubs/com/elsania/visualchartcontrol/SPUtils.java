/*
 * Stand-in for the chart-box library's own key-value store (com.elsania.visualchartcontrol, the
 * maker's library, which no registry serves): a store apart from the app's SPUtils, holding
 * "IS_WIFI_MODE" (the box is linked over Wi-Fi, not Bluetooth) and "VISUAL_TYPE".
 */
package com.elsania.visualchartcontrol;

/**
 * The chart-box library's settings, over its own SharedPreferences file.
 */
public class SPUtils {
    private static SPUtils instance;
    private final com.blankj.utilcode.util.SPUtils sp = com.blankj.utilcode.util.SPUtils.getInstance("visualchartcontrol");

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void put(String key, boolean value) {
        sp.put(key, value);
    }

    public void put(String key, int value) {
        sp.put(key, value);
    }
}
