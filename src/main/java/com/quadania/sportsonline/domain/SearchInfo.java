/*
 * List response of search hits, each with serial, heading, bm_count, starttime and endtime as
 * Strings.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class SearchInfo extends ResultInfo<List<SearchInfo.DataBean>> {

    /**
     * Has the same fields as MySignUpInfo.DataBean except back_pic, but the two are unrelated by
     * inheritance, so each must be changed separately.
     */
    public static class DataBean {

        private String serial;
        private String heading;
        private String bm_count;
        private String starttime;
        /**
         * starttime and endtime are text, so order them only after parsing; string order differs
         * from time order unless both use one fixed format.
         */
        private String endtime;

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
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

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
