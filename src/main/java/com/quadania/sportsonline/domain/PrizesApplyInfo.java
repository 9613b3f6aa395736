/*
 * Response whose data carries one String, serial, which stays null until set.
 */
package com.quadania.sportsonline.domain;

public class PrizesApplyInfo extends ResultInfo<PrizesApplyInfo.DataBean> {

    public static class DataBean {

        private String serial;

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }
    }
}
