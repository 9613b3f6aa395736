/*
 * Response whose data wraps an info object holding the Strings appcode and kf_code. ContactInfo
 * exposes kf_code directly in its data, while here it sits one level deeper.
 */
package com.quadania.sportsonline.domain;

public class QRCodeInfo extends ResultInfo<QRCodeInfo.DataBean> {

    public static class DataBean {

        /**
         * info is null until set, so getData().getInfo() can return null before its fields are
         * read.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {

            private String appcode;
            private String kf_code;

            public String getAppcode() {
                return appcode;
            }

            public void setAppcode(String appcode) {
                this.appcode = appcode;
            }

            public String getKf_code() {
                return kf_code;
            }

            public void setKf_code(String kf_code) {
                this.kf_code = kf_code;
            }
        }
    }
}
