/*
 * Shows short toasts with the application context that Utils holds.
 */
package com.elsania.common.util;

import android.widget.Toast;

public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
