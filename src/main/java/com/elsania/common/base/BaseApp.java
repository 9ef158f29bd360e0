/*
 * Keeps the application instance and the activity most recently created or resumed, for code that
 * has no context of its own. onCreate stores the instance, hands it to Utils and only then
 * registers for lifecycle callbacks, so getApp and Utils.getApp return null until onCreate has
 * run.
 */
package com.elsania.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elsania.common.util.Utils;

/**
 * Application that knows the activity in the foreground.
 */
public class BaseApp extends Application implements Application.ActivityLifecycleCallbacks {
    private static BaseApp app;
    private Activity currentActivity;

    public static BaseApp getApp() {
        return app;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on create as well as on resume, so an activity counts as current even before its
        // first onResume.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the current one, so an older activity
        // finishing behind a newer one leaves the reference alone.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
