/*
 * Static holder of the application, which BaseApp.onCreate sets through init; getApp returns null
 * before that.
 */
package com.elsania.common.util;

import android.app.Application;

/**
 * Holds the application for code that has no context of its own.
 */
public class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
