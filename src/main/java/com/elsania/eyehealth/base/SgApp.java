/*
 * Runs once when the process starts. It initialises the utility, database, key-value and Bluetooth
 * libraries. Then, if a server address was saved before under IP_CONNECT, it points the API client
 * at that server, so screens can reach it without asking for the address again.
 */
package com.elsania.eyehealth.base;

import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.elsania.common.base.BaseApp;
import com.elsania.common.http.RetrofitManager;
import com.elsania.common.util.SPUtils;
import com.elsania.eyehealth.base.net.Api;
import com.tencent.mmkv.MMKV;

import org.litepal.LitePal;

/**
 * The application: sets up the libraries every screen relies on and the client of the screening
 * server last checked.
 */
public class SgApp extends BaseApp {
    /**
     * Chart type handed to the chart box: 0 standard logarithmic chart, 1 E chart.
     */
    public static int visual_type = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        com.blankj.utilcode.util.Utils.init(this);
        LitePal.initialize(this);
        MMKV.initialize(this);
        BleManager.getInstance().init(this);
        // Empty when no server has been saved yet; then no base URL is set here, and initService
        // can set one later.
        String ip = SPUtils.getInstance().getString("IP_CONNECT");
        if (!TextUtils.isEmpty(ip)) {
            initService(String.format(Api.DOMAIN, ip));
        }
    }

    /**
     * Points the API client at the given server, e.g. "http://192.168.1.2:8088/".
     */
    public void initService(String baseUrl) {
        // The new base URL is set first, and Api.initService is called after it.
        RetrofitManager.getInstance().setBaseUrl(baseUrl);
        Api.initService();
    }
}
