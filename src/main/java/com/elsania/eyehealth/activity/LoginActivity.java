/*
 * Runs the login screen. onInit subscribes to login events on RxBus, reads the RE_LOGIN extra,
 * creates the MainPresenter and a shared tip-dialog builder, and installs input filters on both
 * fields. Once the presenter is bound, initConnect opens a MsgDialog that cannot be cancelled,
 * prefilled with any saved IP. Tapping login checks that both fields have text, shows a "logging"
 * tip and calls MainPresenter.login. Its callback hides the tip, then either starts MainActivity
 * or shows the error in a toast. Both tip dialogs come from one builder, so each show call sets
 * its icon and text again.
 */
package com.elsania.eyehealth.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.base.mvp.IView;
import com.elsania.common.util.DataCenterUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.SPUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.main.MainPresenter;
import com.elsania.eyehealth.widget.MsgDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseWrapperActivity implements IView {
  @BindView(R.id.et_username)
  EditText etUserName;
  @BindView(R.id.et_password)
  EditText etPassWord;
  private MainPresenter mMainPresenter;

  private Disposable loginDispose;
  /**
   * Set from the RE_LOGIN extra; while true, a login event from RxBus does not jump to the main
   * page, so the user has to log in with the button.
   */
  private boolean reLogin = false;
  private QMUITipDialog mQmuiTipDialog;
  private QMUITipDialog.Builder mQmuiTipDialogBuilder;
  /**
   * Kept apart from mQmuiTipDialog so the "connecting" tip (hideLoading) and the "logging" tip
   * (hideLogin) are dismissed separately.
   */
  private QMUITipDialog mQmuiTipDialogLogin;
  // Rejects input containing anything other than letters, digits, CJK characters and underscores
  InputFilter inputFilter =new InputFilter() {
    // Matches any one character outside letters, digits, CJK and underscore: "ab_1" has no match,
    // while "a-b" matches at '-'.
    Pattern pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5_]");

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
      Matcher matcher = pattern.matcher(charSequence);
      // Returning "" discards the whole inserted text; returning null accepts the input unchanged.
      if (matcher.find()) {
        ToastUtils.showToast(getResources().getString(R.string.rule));
        return "";
      }
      return null;
    }
  };

  @OnClick(R.id.btn_login)
  void httpLogin() {
    String username = etUserName.getText().toString();
    String password = etPassWord.getText().toString();
    if(!StringUtils.isEmpty(username) &&!StringUtils.isEmpty(password)){
      // Shows the "logging" tip before the request; the callback must dismiss it through hideLogin.
      showLogin();
      mMainPresenter.login(username,password, new MainPresenter.LoginCallBack() {
        @Override
        public void getIsSucceed(boolean isSucceed,String s) {
          hideLogin();
          if(isSucceed){
            login();
          }else {
            ToastUtils.showToast(s);
          }
        }
      });
    }else{
      // Reached when either field is empty; no request is sent.
      ToastUtils.showToast(getResources().getString(R.string.noempty));
    }

  }

  @Override
  public void onInit() {
    // Enter the main page when a login event arrives, unless this is a forced re-login
    loginDispose =
        RxBus.get()
            .getEvent(LoginResponse.DataBean.class)
            // The server check sends the event from its worker thread; login() starts a screen.
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                bean -> {
                  // A non-empty user id from DataCenterUtils is also required before leaving this
                  // screen.
                  if (!reLogin && !TextUtils.isEmpty(DataCenterUtils.getInstance().getUserId())) {
                    login();
                  }
                });
    final Intent intent = getIntent();
    if (null != intent) {
      // A missing extra defaults to false, which allows the automatic jump.
      reLogin = intent.getBooleanExtra("RE_LOGIN", false);
      if (reLogin) {
        ToastUtils.showToast(getResources().getString(R.string.reminder_relogin));
      }
    }

    ImmersionBar.with(this).autoDarkModeEnable(true).init();
    mMainPresenter = new MainPresenter(this);
    // Starts with no icon; showLoading and showLogin set the icon and tip word on this same
    // builder before each create.
    mQmuiTipDialogBuilder =
            new QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    // setFilters replaces the fields' existing filter array, so only this filter applies.
    etPassWord.setFilters (new InputFilter[]{inputFilter});
    etUserName.setFilters (new InputFilter[]{inputFilter});
    etPassWord.setTransformationMethod (PasswordTransformationMethod.getInstance ());
  }

  @Override
  public BasePresenter getPresenter() {
    return mMainPresenter;
  }

  @Override
  public void onLifecycleOwnerBindPresenter() {
    // Opens the server-connection dialog here; MsgDialog is handed the presenter once it exists.
    initConnect();
  }
  private MsgDialog msgDialog;
  private void initConnect() {
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key unless it is a repeat, so back does not close the dialog; all
        // other keys pass through.
        return (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 );
      }
    };

    String savedIp = SPUtils.getInstance().getString("IP_CONNECT");
    // A non-empty saved IP is passed to MsgDialog; otherwise it gets null. In both cases the
    // dialog ignores outside touches and cancel.
    if (!StringUtils.isEmpty(SPUtils.getInstance().getString("IP_CONNECT"))) {
      msgDialog = new MsgDialog(this,savedIp,mMainPresenter);
      msgDialog.setCanceledOnTouchOutside(false);
      msgDialog.setCancelable(false);
      msgDialog.setOnKeyListener(keyListener);
      msgDialog.show();

    }else {
      msgDialog = new MsgDialog(this,null,mMainPresenter);
      msgDialog.setCanceledOnTouchOutside(false);
      msgDialog.setCancelable(false);
      msgDialog.setOnKeyListener(keyListener);
      msgDialog.show();
    }
  }

  @Override
  public void showLoading() {
    mQmuiTipDialog = mQmuiTipDialogBuilder
            .setIconType (QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(getResources().getString(R.string.txt_connecting))
            .create(true);
    // Tapping outside dismisses the tip without waiting for hideLoading.
    mQmuiTipDialog.setCanceledOnTouchOutside(true);
    mQmuiTipDialog.show ();
  }

  private void showLogin() {
    mQmuiTipDialogLogin = mQmuiTipDialogBuilder
        .setIconType (QMUITipDialog.Builder.ICON_TYPE_LOADING)
        .setTipWord(getResources().getString(R.string.logging))
        .create(true);
    mQmuiTipDialogLogin.setCanceledOnTouchOutside(true);
    mQmuiTipDialogLogin.show ();
  }

  private void hideLogin(){
    // Relies on showLogin having created the dialog first, which httpLogin does before it sends
    // the request.
    mQmuiTipDialogLogin.dismiss ();
  }

  @Override
  public void hideLoading() {
    // Dismisses the dialog from the most recent showLoading call.
    mQmuiTipDialog.dismiss();
  }


  @Override
  public void showMessage(final String message) {
    // Toasts requested from a background thread are posted to the UI thread with runOnUiThread.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ToastUtils.showToast(message);
        }
      });
    } else {
      ToastUtils.showToast(message);
    }
  }

  public void login() {
      ActivityUtils.startActivity(MainActivity.class);
      // Finishing takes the login screen off the back stack, so back from MainActivity does not
      // return here.
      finish();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Ends the RxBus subscription so a later event cannot call login() on a destroyed activity.
    if (null != loginDispose && !loginDispose.isDisposed()) {
      loginDispose.dispose();
    }
  }

  @Override
  public Activity getActivityContext() {
    return LoginActivity.this;
  }

  @Override
  public Fragment getFragmentContext() {
    // The view is an Activity, so it has no fragment context.
    return null;
  }



  @Override
  public int onCreateRootView(Bundle savedInstanceState) {
    return R.layout.activity_login;
  }
}
