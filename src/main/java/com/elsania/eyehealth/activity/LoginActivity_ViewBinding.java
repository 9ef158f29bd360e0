/*
 * Wires LoginActivity's views with ButterKnife: it looks up the username and password EditTexts
 * and sends clicks on the login button to httpLogin. unbind clears those references.
 */
package com.elsania.eyehealth.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnLogin;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no source given, views are looked up from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_username,
        "field 'etUserName'", EditText.class);
    target.etPassWord = Utils.findRequiredViewAsType(source, R.id.et_password,
        "field 'etPassWord'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_login, "method 'httpLogin'");
    btnLogin = view;
    // The debouncing listener drops a second tap that comes quickly after the first, so one press
    // sends one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.httpLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etPassWord = null;

    btnLogin.setOnClickListener(null);
    btnLogin = null;
  }
}
