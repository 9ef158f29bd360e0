/*
 * Singleton facade over DataCenter's user data and current machine.
 */
package com.elsania.common.util;

import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.LoginResponse;

/**
 * Reads the logged-in user and the current machine where DataCenter keeps them.
 */
public class DataCenterUtils {
    private static final DataCenterUtils INSTANCE = new DataCenterUtils();

    public static DataCenterUtils getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        LoginResponse.DataBean data = DataCenter.getInstance().getUserData();
        // Missing login data or a missing user gives an empty string, never null; otherwise the
        // numeric id becomes text.
        return data == null || data.getUser() == null ? "" : String.valueOf(data.getUser().getId());
    }

    public String getCurrentMachine() {
        return DataCenter.getInstance().getCurrentScreenMachine();
    }
}
