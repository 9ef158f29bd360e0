/*
 * Stand-in for the chart-box library's result model (com.elsania.visualchartcontrol, the maker's
 * library, which no registry serves): the last vision results the box reported.
 */
package com.elsania.visualchartcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The last results of the chart box, under right_luo_yan, left_luo_yan, right_jiao_zheng and
 * left_jiao_zheng (naked and corrected vision); a value the box did not report is null.
 */
public class ConfigModel {
    public static final String[] KEYS = {"right_luo_yan", "left_luo_yan", "right_jiao_zheng", "left_jiao_zheng"};

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("visualchartcontrol_result", Context.MODE_PRIVATE);
    }

    public static Map<String, String> getVisualResult(Context context) {
        Map<String, String> result = new HashMap<>();
        for (String key : KEYS) {
            result.put(key, store(context).getString(key, null));
        }
        return result;
    }

    /**
     * Replaces the last results with these; a key missing or empty here is cleared.
     */
    public static void saveVisualResult(Context context, Map<String, String> values) {
        SharedPreferences.Editor editor = store(context).edit().clear();
        for (String key : KEYS) {
            String value = values.get(key);
            if (value != null && !value.isEmpty()) {
                editor.putString(key, value);
            }
        }
        editor.commit();
    }
}
