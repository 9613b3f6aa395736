/*
 * Response whose data holds five Strings for one share item: title, content, pic, url and code.
 */
package com.quadania.sportsonline.domain;

public class ShareInfo extends ResultInfo<ShareInfo.DataBean> {

    public static class DataBean {

        private String title;
        private String content;
        private String pic;
        private String url;
        /**
         * This code is a data field inside DataBean, separate from the int code on the enclosing
         * ResultInfo, so getData().getCode() and getCode() return different things.
         */
        private String code;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
