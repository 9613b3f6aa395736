/*
 * List response of messages, each a pair of Strings, time and content. time is text, so any date
 * ordering or formatting needs parsing first.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class MsgCenterInfo extends ResultInfo<List<MsgCenterInfo.DataBean>> {

    public static class DataBean {

        private String time;
        private String content;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
