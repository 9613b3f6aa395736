/*
 * List response whose entries hold serial, back_pic, heading, starttime, endtime and bm_count, all
 * as Strings.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class MySignUpInfo extends ResultInfo<List<MySignUpInfo.DataBean>> {

    /**
     * MatchWaitInfo.DataBean extends this class, and the DataBeans of MatchRunInfo and
     * MatchOverInfo extend that one. Adding, renaming or retyping a field here therefore changes
     * all four entry types.
     */
    public static class DataBean {

        private String serial;
        private String back_pic;
        private String heading;
        private String starttime;
        private String endtime;
        /**
         * All six fields start null. bm_count and the two times are text and need parsing for
         * arithmetic or comparison.
         */
        private String bm_count;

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

        public String getBm_count() {
            return bm_count;
        }

        public void setBm_count(String bm_count) {
            this.bm_count = bm_count;
        }
    }
}
