/*
 * Runs the main screen's server check and login, and reports to the root view and to callbacks.
 * testHead sends a HEAD request to the given address on a new thread; on a 200 reply it points the
 * app's service at that address, saves the address under "IP_CONNECT", posts an empty login data
 * event and closes the dialog. login calls the login API, and on success stores the returned user
 * data in DataCenter before it calls the callback. The TCP and BLE socket listener methods have
 * empty bodies.
 */
package com.elsania.eyehealth.main;

import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.text.TextUtils;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.base.mvp.IView;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.SPUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.simple.MainContract;
import com.clj.fastble.data.BleDevice;
import com.koushikdutta.async.AsyncServerSocket;

import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainContract.Model, IView> implements TCPCenter.SocketStatusListener, BleCenter.BleSocketConnectListener {

    public MainPresenter(IView rootView) {
        super(rootView);
    }

    /**
     * Gets whether the server accepted the account, plus the server's message. A network error
     * does not reach this callback; it goes to the view's showMessage instead.
     */
    public interface LoginCallBack {
        void getIsSucceed(boolean isSucceed, String message);
    }

    /**
     * isSucceed is true only when the logout response reports success (see UserInfoPresenter).
     */
    public interface LogoutCallBack {
        void getIsSucceed(boolean isSucceed);
    }

    @Override
    public void onAccepted(Socket socket, int id) {

    }

    @Override
    public void onListening(AsyncServerSocket socket) {

    }

    @Override
    public void onCompleted(Exception e) {

    }

    @Override
    public void onBleSocketConnectStart() {

    }

    @Override
    public void onBleSocketConnectFailed(BluetoothSocket socket, BleDevice bleDevice, Throwable t) {

    }

    @Override
    public void onBleSocketConnectConnected(BluetoothSocket socket, BleDevice bleDevice) {

    }

    @Override
    public void onBleSocketClose(Exception e) {

    }

    /**
     * 测试连接IP是否有效
     */
    public void testHead(Context context, Dialog dialog, String ip) {
        // Loading is shown before the thread starts, and each path inside the thread hides it
        // again.
        mRootView.showLoading();
        try {
            // A one-element array lets the anonymous Runnable set the flag, because a plain local
            // captured by it must be effectively final.
            final boolean[] isReachable = {false};
            //子线程创建网络连接
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 创建URL对象
                        URL url = new URL("http://" + ip + ":8088/doc.html");
                        // 创建HttpURLConnection对象
                        HttpURLConnection connection = (HttpURLConnection) url
                                .openConnection();
                        // HEAD fetches only the status and headers, so the page body is not
                        // downloaded.
                        connection.setRequestMethod("HEAD");
                        // Any 200 reply counts, whatever the status line's version or reason text.
                        Map<String, List<String>> map = connection.getHeaderFields();
                        // The status is read only inside this loop over header names, so a reply
                        // with no header fields leaves isReachable false. The break makes
                        // initService run at most once.
                        for (String name : map.keySet()) {
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                isReachable[0] = true;
                                ((SgApp) Utils.getApp()).initService(String.format(Api.DOMAIN, ip));
                                break;
                            }
                        }

                        if (isReachable[0]) {
                            // Posts an empty DataBean on RxBus to any subscribers of that event
                            // type.
                            RxBus.get().sendEvent(new LoginResponse.DataBean());
                            // The address is saved only after a 200 reply.
                            SPUtils.getInstance().put("IP_CONNECT", ip);
                            mRootView.hideLoading();
                            dialog.dismiss();
                        } else {
                            mRootView.hideLoading();
                            mRootView.showMessage(context.getResources().getString(R.string.txt_show_cannotconent));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mRootView != null) {
                            mRootView.hideLoading();
                            mRootView.showMessage(context.getResources().getString(R.string.txt_show_cannotconent));
                        }
                    }
                }
            }).start();        //子线程start
        } catch (Exception e) {
            ToastUtils.showToast(e.toString());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The request is composed with RxHelper.io_main and bound to this presenter's lifecycle
     * through bindLifecycle.
     */
    public void login(String account, String password, LoginCallBack loginCallBack) {
        try {
            Api.getApiService()
                    .login(account, password)
                    .compose(RxHelper.io_main())
                    .as(bindLifecycle())
                    .subscribe(new CommonObserver<LoginResponse>() {
                        @Override
                        protected void onError(String errorMsg) {
                            // A null or empty error text is replaced by the generic internet-error
                            // string.
                            mRootView.showMessage(TextUtils.isEmpty(errorMsg) ? Utils.getApp().getResources().getString(R.string.text_internet_error) : errorMsg);
                        }

                        @Override
                        protected void onSuccess(LoginResponse response) {
                            // The user data is stored before the callback, so callback code can
                            // already read it from DataCenter.
                            if (response.succeed()) {
                                DataCenter.getInstance().setUserData(response.getData());
                                loginCallBack.getIsSucceed(true, response.getMessage());
                            } else {
                                loginCallBack.getIsSucceed(false, response.getMessage());
                            }
                        }
                    });

        } catch (Exception e) {
            if (mRootView != null) {
                mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            }
            LogUtils.d("saveVisionResult e : " + e);
        }
    }

}
