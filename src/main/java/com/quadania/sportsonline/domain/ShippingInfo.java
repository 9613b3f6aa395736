/*
 * Response whose data holds three Strings, receipt_name, receipt_tel and receipt_dic, each null
 * until set.
 */
package com.quadania.sportsonline.domain;

public class ShippingInfo extends ResultInfo<ShippingInfo.DataBean> {

    public static class DataBean {

        private String receipt_name;
        /**
         * receipt_tel is kept as text, so a leading zero or a plus sign is not lost to numeric
         * conversion.
         */
        private String receipt_tel;
        private String receipt_dic;

        public String getReceipt_name() {
            return receipt_name;
        }

        public void setReceipt_name(String receipt_name) {
            this.receipt_name = receipt_name;
        }

        public String getReceipt_tel() {
            return receipt_tel;
        }

        public void setReceipt_tel(String receipt_tel) {
            this.receipt_tel = receipt_tel;
        }

        public String getReceipt_dic() {
            return receipt_dic;
        }

        public void setReceipt_dic(String receipt_dic) {
            this.receipt_dic = receipt_dic;
        }
    }
}
