/*
 * List response whose entries extend MySignUpInfo.DataBean with a String status; the entries of
 * MatchRunInfo and MatchOverInfo inherit this shape.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class MatchWaitInfo extends ResultInfo<List<MatchWaitInfo.DataBean>> {

    public static class DataBean extends MySignUpInfo.DataBean {

        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
