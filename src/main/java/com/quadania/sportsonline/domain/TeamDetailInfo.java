/*
 * Detail response whose payload is one DataBean of text fields plus a bm_user list. The list
 * element adds nothing to PrizesMatchDetalisInfo.DataBean.BmUserBean. Registrant rows here
 * therefore have exactly that class's shape, and code written for it accepts them.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class TeamDetailInfo extends ResultInfo<TeamDetailInfo.DataBean> {

    public static class DataBean {

        private String serial;
        private String pic;
        private String heading;
        /**
         * This is text, not a number, so parse it before counting or comparing.
         */
        private String bm_count;
        private String starttime;
        /**
         * starttime and cutofftime are raw strings, so any date parsing or deadline check happens
         * in the caller.
         */
        private String cutofftime;
        private String intro;
        private String rule;
        /**
         * Stored as raw text, so compare it against the server's values as strings.
         */
        private String bm_type;
        /**
         * This stays null when the JSON has no bm_user array, so check it before iterating.
         */
        private List<BmUserBean> bm_user;

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getHeading() {
            return heading;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        public String getBm_count() {
            return bm_count;
        }

        public void setBm_count(String bm_count) {
            this.bm_count = bm_count;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getCutofftime() {
            return cutofftime;
        }

        public void setCutofftime(String cutofftime) {
            this.cutofftime = cutofftime;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        /**
         * Returns the String unchanged; the is-prefix does not make it a boolean.
         */
        public String isBm_type() {
            return bm_type;
        }

        public void setBm_type(String bm_type) {
            this.bm_type = bm_type;
        }

        public List<BmUserBean> getBm_user() {
            return bm_user;
        }

        public void setBm_user(List<BmUserBean> bm_user) {
            this.bm_user = bm_user;
        }

        public static class BmUserBean extends PrizesMatchDetalisInfo.DataBean.BmUserBean {
        }
    }
}
