/*
 * Response whose payload is one DataBean with id, userid, nickname and avatar, all as strings.
 */
package com.quadania.sportsonline.domain;

public class UserInfo extends ResultInfo<UserInfo.DataBean> {

    public static class DataBean {

        /**
         * id and userid are separate fields. This class does not relate them, so use whichever one
         * the consuming API expects.
         */
        private String id;
        private String userid;
        private String nickname;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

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
    }
}
