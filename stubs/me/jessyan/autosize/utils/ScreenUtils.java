// Stand-in for AndroidAutoSize's screen helpers (me.jessyan.autosize.utils.ScreenUtils), which no
// registry serves: the two members DiopterScreenActivity calls.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen and status bar sizes in pixels.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * {width, height} of the display in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The system's status bar height in pixels, or 0 when the system names none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
