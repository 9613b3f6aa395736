/*
 * Response whose data is a list of entries, each with an int type plus serial, starttime, endtime
 * and bm_count as Strings.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class HonorPagerInfo extends ResultInfo<List<HonorPagerInfo.DataBean>> {

    public static class DataBean {

        /**
         * type is the only int field here; if it is never set it reads 0, which looks the same as
         * a real 0.
         */
        private int type;
        private String serial;
        private String starttime;
        private String endtime;
        /**
         * bm_count is text, so a count needs parsing before it can be compared.
         */
        private String bm_count;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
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
