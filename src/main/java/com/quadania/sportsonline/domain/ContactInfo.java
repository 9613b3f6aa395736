/*
 * Response whose data holds a single String, kf_code, which stays null until it is set.
 */
package com.quadania.sportsonline.domain;

public class ContactInfo extends ResultInfo<ContactInfo.DataBean> {

    public static class DataBean {

        private String kf_code;

        public String getKf_code() {
            return kf_code;
        }

        public void setKf_code(String kf_code) {
            this.kf_code = kf_code;
        }
    }
}
