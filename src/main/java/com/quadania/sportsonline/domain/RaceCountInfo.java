/*
 * Response whose data carries three counts, prizes_count, grou_count and target_count, all held as
 * Strings.
 */
package com.quadania.sportsonline.domain;

public class RaceCountInfo extends ResultInfo<RaceCountInfo.DataBean> {

    public static class DataBean {

        private String prizes_count;
        private String grou_count;
        /**
         * All three counts are text and start null, so parse them before adding: "3" and "4"
         * concatenate to "34" rather than summing to 7.
         */
        private String target_count;

        public String getPrizes_count() {
            return prizes_count;
        }

        public void setPrizes_count(String prizes_count) {
            this.prizes_count = prizes_count;
        }

        public String getGrou_count() {
            return grou_count;
        }

        public void setGrou_count(String grou_count) {
            this.grou_count = grou_count;
        }

        public String getTarget_count() {
            return target_count;
        }

        public void setTarget_count(String target_count) {
            this.target_count = target_count;
        }
    }
}
