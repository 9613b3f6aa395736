/*
 * List response whose entries hold serial, back_pic, heading, days, count and ratio, all as
 * Strings.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class PrizesMatchInfo extends ResultInfo<List<PrizesMatchInfo.DataBean>> {

    /**
     * Shares serial, back_pic and heading with MySignUpInfo.DataBean but is not its subclass, so
     * changes made there do not reach this class.
     */
    public static class DataBean {

        private String serial;
        private String back_pic;
        private String heading;
        private String days;
        private String count;
        /**
         * ratio, days and count are text, so callers parse them before any arithmetic; a missing
         * value reads null rather than 0.
         */
        private String ratio;

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getBack_pic() {
            return back_pic;
        }

        public void setBack_pic(String back_pic) {
            this.back_pic = back_pic;
        }

        public String getHeading() {
            return heading;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }
}
