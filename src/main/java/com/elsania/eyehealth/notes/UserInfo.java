/*
 * View contract for screens that display the logged-in user, who is passed as the user part of a
 * login response.
 */
package com.elsania.eyehealth.notes;

import com.elsania.common.base.mvp.IView;
import com.elsania.eyehealth.common.entity.LoginResponse;

/**
 * A screen that shows the logged-in user (mine tab, settings).
 */
public interface UserInfo extends IView {
    void setUserInfo(LoginResponse.DataBean.UserBean user);
}
