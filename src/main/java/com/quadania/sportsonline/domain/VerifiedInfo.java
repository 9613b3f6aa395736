/*
 * Response whose payload is one DataBean of identity and contact fields: realname, cardnumber,
 * tel, wx, qq and approve. Each is kept as the string the server sends.
 */
package com.quadania.sportsonline.domain;

public class VerifiedInfo extends ResultInfo<VerifiedInfo.DataBean> {

    public static class DataBean {

        private String realname;
        /**
         * Kept as text, so leading zeros are not lost as they would be in a numeric field.
         */
        private String cardnumber;
        private String tel;
        private String wx;
        private String qq;
        /**
         * Raw status string. This class defines no allowed values, so callers compare it against
         * the server's values.
         */
        private String approve;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getCardnumber() {
            return cardnumber;
        }

        public void setCardnumber(String cardnumber) {
            this.cardnumber = cardnumber;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getApprove() {
            return approve;
        }

        public void setApprove(String approve) {
            this.approve = approve;
        }
    }
}
