/*
 * Widens the swipe area of a DrawerLayout by writing private fields of the AndroidX drawer and its
 * drag helpers through reflection. It relies on the private names mLeftDragger, mRightDragger,
 * mLeftCallback, mRightCallback, mEdgeSize and mPeekRunnable. The edges are changed one after the
 * other, so a failure on the right side leaves the left side already widened.
 */
package com.elsania.eyehealth.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elsania.common.util.LogUtils;

import java.lang.reflect.Field;

public class CheckPermissionsUtil {

    /**
     * Widens the strip from which a swipe opens the drawer to displayWidthPercentage of the screen
     * width (1 = the whole width). DrawerLayout keeps one drag helper per edge and the main
     * drawer opens from the end side, so both edges are widened. DrawerLayout offers no setter:
     * the helpers' edge size is set by reflection, and left as it is if that fails.
     */
    public static void setDrawerLeftEdgeSize(Activity activity, DrawerLayout drawerLayout, Float displayWidthPercentage) {
        // Both are needed, one to measure the screen and the other to change, so either being null
        // changes nothing.
        if (activity == null || drawerLayout == null) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // E.g. a 1080 px wide screen with 0.3 gives 324 px; the cast drops any fraction.
        int edgeSize = (int) (dm.widthPixels * displayWidthPercentage);
        try {
            Field edgeSizeField = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            for (String side : new String[]{"Left", "Right"}) {
                Field draggerField = DrawerLayout.class.getDeclaredField("m" + side + "Dragger");
                draggerField.setAccessible(true);
                ViewDragHelper dragger = (ViewDragHelper) draggerField.get(drawerLayout);
                // Math.max keeps the default edge when it is already wider, so a small percentage
                // never narrows the strip.
                edgeSizeField.setInt(dragger, Math.max(edgeSizeField.getInt(dragger), edgeSize));
                // A touch held on the edge "peeks" the drawer out by the edge size; with an edge
                // this wide that would open it on any long press, so the peek is turned off.
                Field callbackField = DrawerLayout.class.getDeclaredField("m" + side + "Callback");
                callbackField.setAccessible(true);
                Object callback = callbackField.get(drawerLayout);
                // The field is looked up on the callback's runtime class, since that type is not
                // named in this code.
                Field peekField = callback.getClass().getDeclaredField("mPeekRunnable");
                peekField.setAccessible(true);
                // An empty Runnable takes the place of the peek action, so when it is run it does
                // nothing.
                peekField.set(callback, (Runnable) () -> {
                });
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Only a missing field or a refused access ends up here; the change is logged and the
            // drawer is left as far as it got.
            LogUtils.e("setDrawerLeftEdgeSize : " + e);
        }
    }
}
