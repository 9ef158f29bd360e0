/*
 * Holds the app's network entry points in static state. initService builds the Retrofit proxy for
 * ApiService and stores it under one key, and getApiService reads it back, so initService must run
 * first. getApiCacheService builds an RxCache proxy, persisted to disk, on first use.
 */
package com.elsania.eyehealth.base.net;

import android.util.SparseArray;

import com.elsania.common.http.RetrofitManager;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.base.net.cache.ApiCacheService;

import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

public class Api {

    /**
     * String.format template whose single %s takes a host; port 8088 is fixed.
     */
    public static String DOMAIN = "http://%s:8088/";
    public static String IP;
    private final static int KEY_API = 1;
    static SparseArray<ApiService> serviceHashMap = new SparseArray<>();
    static ApiCacheService mApiCacheService;

    public static void initService() {
        serviceHashMap.put(KEY_API, RetrofitManager.getInstance().getRetrofit().create(ApiService.class));
    }

    /**
     * Returns null until initService has stored the proxy, because SparseArray.get yields null for
     * a missing key.
     */
    public static ApiService getApiService() {
        return serviceHashMap.get(KEY_API);
    }

    /**
     * RxCache 设置
     */
    public static ApiCacheService getApiCacheService() {
        if (mApiCacheService == null) {
            mApiCacheService = new RxCache.Builder()
                    .persistence(
                            Utils.getApp().getFilesDir(),
                            new GsonSpeaker())
                    .using(ApiCacheService.class);
        }
        return mApiCacheService;
    }

}
