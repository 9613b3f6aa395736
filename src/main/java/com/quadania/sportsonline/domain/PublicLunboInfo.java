/*
 * Response whose data wraps a publicize list, each entry carrying a single pic String. The list
 * itself is null until set, so callers check it before counting entries.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class PublicLunboInfo extends ResultInfo<PublicLunboInfo.DataBean> {

    public static class DataBean {

        private List<PublicizeBean> publicize;

        public List<PublicizeBean> getPublicize() {
            return publicize;
        }

        public void setPublicize(List<PublicizeBean> publicize) {
            this.publicize = publicize;
        }

        public static class PublicizeBean {

            private String pic;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
