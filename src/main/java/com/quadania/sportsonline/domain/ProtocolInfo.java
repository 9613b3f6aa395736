/*
 * Response whose data is one String, content, which is null until set.
 */
package com.quadania.sportsonline.domain;

public class ProtocolInfo extends ResultInfo<ProtocolInfo.DataBean> {

    public static class DataBean {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
