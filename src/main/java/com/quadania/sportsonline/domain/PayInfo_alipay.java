/*
 * Response whose data holds an orderid and a sign, both Strings. Unlike PayInfo_weixin, sign here
 * is a single String, not a nested object.
 */
package com.quadania.sportsonline.domain;

public class PayInfo_alipay extends ResultInfo<PayInfo_alipay.DataBean> {

    public static class DataBean {

        private String orderid;
        private String sign;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
