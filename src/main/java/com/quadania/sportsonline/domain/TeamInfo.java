/*
 * List response whose payload is a List of DataBean rows. Each row holds a userid, nickname,
 * avatar and time, all as strings with no parsing or validation.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class TeamInfo extends ResultInfo<List<TeamInfo.DataBean>> {

    public static class DataBean {

        /**
         * Kept as text, so compare ids with equals, not ==.
         */
        private String userid;
        private String nickname;
        private String avatar;
        /**
         * Raw time string; this class fixes no format.
         */
        private String time;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
