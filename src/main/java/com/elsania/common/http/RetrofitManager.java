/*
 * Singleton holding the Retrofit instance; getRetrofit returns null until setBaseUrl has run once.
 */
package com.elsania.common.http;

import com.elsania.common.util.SPUtils;

import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, rebuilt when the server address changes. The session cookies
 * the server sets are kept under "cookie" and sent back with every call.
 */
public class RetrofitManager {
    private static final String KEY_COOKIE = "cookie";
    private static final RetrofitManager INSTANCE = new RetrofitManager();
    private Retrofit retrofit;

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            // Each stored cookie string goes out as its own Cookie header; with nothing stored the
            // set is empty and no header is added.
            for (String cookie : SPUtils.getInstance().getStringSet(KEY_COOKIE)) {
                request.addHeader("Cookie", cookie);
            }
            Response response = chain.proceed(request.build());
            // Only a response that sets cookies touches the store, and it replaces the whole set,
            // so cookies that the latest Set-Cookie headers do not repeat are dropped.
            if (!response.headers("Set-Cookie").isEmpty()) {
                SPUtils.getInstance().put(KEY_COOKIE, new HashSet<>(response.headers("Set-Cookie")));
            }
            return response;
        }).build();
        // Each call builds a new client and Retrofit; services created from an earlier instance
        // keep the old base URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
