/*
 * Response whose payload is one DataBean echoing nickname, avatar and gender as strings.
 */
package com.quadania.sportsonline.domain;

public class Update_UserInfo extends ResultInfo<Update_UserInfo.DataBean> {

    public static class DataBean {

        private String nickname;
        /**
         * Holds whatever string the server returns, with no URL check here.
         */
        private String avatar;
        /**
         * This is text, not an enum or number, so any mapping to display values belongs to the
         * caller.
         */
        private String gender;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }
}
