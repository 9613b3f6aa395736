/*
 * Response type whose payload is a List of DataBean; each row reuses every MySignUpInfo.DataBean
 * field and adds a cutofftime string.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class SignUpingInfo extends ResultInfo<List<SignUpingInfo.DataBean>> {

    public static class DataBean extends MySignUpInfo.DataBean {

        private String cutofftime;

        public String getCutofftime() {
            return cutofftime;
        }

        public void setCutofftime(String cutofftime) {
            this.cutofftime = cutofftime;
        }
    }
}
