/*
 * Response whose payload is one DataBean with a single grou_fee string, which callers must parse
 * before any arithmetic.
 */
package com.quadania.sportsonline.domain;

public class TeamPrizesInfo extends ResultInfo<TeamPrizesInfo.DataBean> {

    public static class DataBean {

        private String grou_fee;

        public String getGrou_fee() {
            return grou_fee;
        }

        public void setGrou_fee(String grou_fee) {
            this.grou_fee = grou_fee;
        }
    }
}
