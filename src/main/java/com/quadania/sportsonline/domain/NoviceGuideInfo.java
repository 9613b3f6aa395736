/*
 * List response of guide entries, each with a String title and content that are both null until
 * set. The list keeps whatever order it was given.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class NoviceGuideInfo extends ResultInfo<List<NoviceGuideInfo.DataBean>> {

    public static class DataBean {

        private String title;
        private String content;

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
    }
}
