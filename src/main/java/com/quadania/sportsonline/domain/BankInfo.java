/*
 * Response whose data holds two String fields, name and number; both stay null until they are set.
 */
package com.quadania.sportsonline.domain;

public class BankInfo extends ResultInfo<BankInfo.DataBean> {

    public static class DataBean {

        private String name;
        private String number;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
