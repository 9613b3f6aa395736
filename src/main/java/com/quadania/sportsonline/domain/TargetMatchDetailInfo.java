/*
 * Detail response whose payload is one DataBean. Its scalar fields all arrive as strings, and it
 * has two nested lists: result rows of days and result text, and bm_user rows of avatar, nickname,
 * ip and time. Nothing here parses or checks values, so callers convert numbers and times
 * themselves. Either list may be null when the JSON omits it.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class TargetMatchDetailInfo extends ResultInfo<TargetMatchDetailInfo.DataBean> {

    public static class DataBean {

        private String id;
        private String serial;
        private String pic;
        /**
         * This is text, not a number, so parse it before any arithmetic or comparison.
         */
        private String bm_count;
        private String intro;
        private String rule;
        /**
         * starttime and endtime are plain strings with no format fixed by this class, so date
         * handling belongs to the caller.
         */
        private String starttime;
        private String endtime;
        /**
         * Held as a string like StepDataInfo's step. Compare after parsing, not as text, because
         * "900" sorts after "1000" as a string.
         */
        private String step;
        private String bm_type;
        /**
         * Each ResultBean pairs a days string with a result string, and the list keeps the order
         * the JSON array gives.
         */
        private List<ResultBean> result;
        private List<BmUserBean> bm_user;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getBm_count() {
            return bm_count;
        }

        public void setBm_count(String bm_count) {
            this.bm_count = bm_count;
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

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        /**
         * Returns the String as it is despite the is-prefix; no boolean conversion happens.
         */
        public String isBm_type() {
            return bm_type;
        }

        public void setBm_type(String bm_type) {
            this.bm_type = bm_type;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public List<BmUserBean> getBm_user() {
            return bm_user;
        }

        public void setBm_user(List<BmUserBean> bm_user) {
            this.bm_user = bm_user;
        }

        /**
         * One entry of result, with days and result both left as raw text.
         */
        public static class ResultBean {

            private String days;
            private String result;

            public String getDays() {
                return days;
            }

            public void setDays(String days) {
                this.days = days;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }
        }

        /** A registrant row; the other BmUserBean classes extend it, so MorePeopleInfo rows fit every registrant list. */
        public static class BmUserBean {

            private String avatar;
            private String nickname;
            /**
             * Kept as whatever text the server sends, with no parsing or validation here.
             */
            private String ip;
            /**
             * time is raw text too, with no format fixed by this class.
             */
            private String time;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getIp() {
                return ip;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
