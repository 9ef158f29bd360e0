/*
 * Typed reply of the login call: the BaseResponse envelope with DataBean as its payload, whose
 * user gives the id, user name and team name.
 */
package com.elsania.eyehealth.common.entity;

import com.elsania.common.http.BaseResponse;

/**
 * Reply of POST /user/login. The logged-in user is kept by DataCenter as the JSON of DataBean.
 */
public class LoginResponse extends BaseResponse<LoginResponse.DataBean> {

    /**
     * An empty DataBean is also sent on RxBus as the "server reachable" event.
     */
    public static class DataBean {
        private UserBean user;

        /**
         * On an instance made here, user stays null, so getUser can return null.
         */
        public DataBean() {
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private int id;
            private String username;
            private String teamName;

            public int getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getTeamName() {
                return teamName;
            }
        }
    }
}
