/*
 * Eager singleton: the one instance is built when the class loads, and the private constructor
 * stops any other.
 */
package com.elsania.eyehealth.common.utils;

/**
 * Shared instance held by MainFragment and SelectUtil; they call nothing on it yet.
 */
public class ActivityProxyUtil {
    private static final ActivityProxyUtil INSTANCE = new ActivityProxyUtil();

    private ActivityProxyUtil() {
    }

    public static ActivityProxyUtil getInstance() {
        return INSTANCE;
    }
}
