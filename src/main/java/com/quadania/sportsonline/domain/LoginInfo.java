/*
 * Response whose data carries a single String token, which is null until set.
 */
package com.quadania.sportsonline.domain;

public class LoginInfo extends ResultInfo<LoginInfo.DataBean> {

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
