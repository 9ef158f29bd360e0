/*
 * Supplies the profile view with user details and carries out logout. setUserInfo reads the stored
 * login data from DataCenter and passes the user on only when both the data and the user exist.
 * logout shows a confirmation dialog; on confirm it sends the user's id to the logout API. On
 * success the stored cookie is cleared, and the callback then clears the stored user, opens
 * LoginActivity and finishes the other activities.
 */
package com.elsania.eyehealth.notes;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.base.mvp.IModel;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.SPUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.activity.LoginActivity;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.main.MainPresenter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.Set;

public class UserInfoPresenter extends BasePresenter<IModel, UserInfo> {

    public UserInfoPresenter(UserInfo rootView) {
        super(rootView);
    }

    public void setUserInfo() {
        LoginResponse.DataBean dataBean = DataCenter.getInstance().getUserData();
        // When no one is logged in, nothing is passed to the view.
        if (dataBean != null) {
            LoginResponse.DataBean.UserBean userBean = dataBean.getUser();
            if (userBean != null) {
                mRootView.setUserInfo(userBean);
            }
        }
    }


    /**
     * Only shows the dialog; the returned dialog is not kept.
     */
    public void logout() {
        showLogout();
    }


    private QMUIDialog showLogout() {
        // The dialog is built on the view's activity, with titles and labels from the app's
        // resources.
        return new QMUIDialog.MessageDialogBuilder(mRootView.getActivityContext())
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.logout_confirm))
                .addAction(Utils.getApp().getResources().getString(R.string.text_cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Cancel only closes the dialog.
                        dialog.dismiss();
                    }
                })
                .addAction(Utils.getApp().getResources().getString(R.string.setting_eyes_confirm), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Stops if the view is gone or its activity is finishing, so no request is
                        // bound to an activity that is closing.
                        if (mRootView == null || mRootView.getActivityContext().isFinishing()) {
                            return;
                        }
                        LoginResponse.DataBean dataBean = DataCenter.getInstance().getUserData();
                        if (dataBean != null) {
                            LoginResponse.DataBean.UserBean userBean = dataBean.getUser();
                            if (userBean != null) {
                                // The id is sent as text, for example 42 becomes "42". Without
                                // stored user data no request is sent and nothing is shown.
                                logout(String.valueOf(userBean.getId()), new MainPresenter.LogoutCallBack() {
                                    @Override
                                    public void getIsSucceed(boolean isSucceed) {
                                        // On success the stored user is cleared, the login screen
                                        // opens and every other screen finishes (from settings,
                                        // the main screen too). On failure the session stays and
                                        // nothing else happens.
                                        if (isSucceed) {
                                            DataCenter.getInstance().setUserData(null);
                                            ActivityUtils.startActivity(LoginActivity.class);
                                            ActivityUtils.finishOtherActivities(LoginActivity.class);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }).show();
    }


    private void logout(String userId, MainPresenter.LogoutCallBack logoutCallBack) {
        // The request is bound to the view's activity lifecycle. If that activity is not a
        // BaseWrapperActivity, the cast throws and the catch below shows the data-format error.
        try {
            Api.getApiService()
                    .logout(userId)
                    .compose(RxHelper.io_main())
                    .as(RxLifecycleUtils.bindLifecycle((BaseWrapperActivity) mRootView.getActivityContext()))
                    .subscribe(new CommonObserver<BaseResponse>() {
                        @Override
                        protected void onError(String errorMsg) {
                            // The server's error text is ignored; the same generic internet-error
                            // string is always shown.
                            mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                        }

                        @Override
                        protected void onSuccess(BaseResponse baseResponse) {
                            if (baseResponse.succeed()) {
                                // The stored cookie entry is overwritten with null before the
                                // callback runs, so it is already cleared when the callback acts.
                                SPUtils.getInstance().put("cookie", (Set<String>) null);
                                logoutCallBack.getIsSucceed(true);
                            } else {
                                // A failed response keeps the session; the caller's callback does
                                // nothing on false.
                                logoutCallBack.getIsSucceed(false);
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
