/*
 * Response for one ranking view. Its data holds a single object named list, which pairs the user's
 * own entry (self) with a teammate list. Teammates reuse the self shape, so both carry ranking,
 * ip, nickname, avatar and step.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class HonorDetailInfo extends ResultInfo<HonorDetailInfo.DataBean> {

    public static class DataBean {

        /**
         * Despite its name, list is one ListBean object, not a collection; only teammate is a
         * List.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public static class ListBean {

            private SelfBean self;
            /**
             * teammate stays null until setTeammate runs, so a missing team reads as null rather
             * than an empty list.
             */
            private List<TeammateBean> teammate;

            public SelfBean getSelf() {
                return self;
            }

            public void setSelf(SelfBean self) {
                this.self = self;
            }

            public List<TeammateBean> getTeammate() {
                return teammate;
            }

            public void setTeammate(List<TeammateBean> teammate) {
                this.teammate = teammate;
            }

            public static class SelfBean {

                /**
                 * ranking and step are Strings, so ordering or totals need parsing first; a plain
                 * string sort puts "10" before "9".
                 */
                private String ranking;
                private String ip;
                private String nickname;
                private String avatar;
                private String step;

                public String getRanking() {
                    return ranking;
                }

                public void setRanking(String ranking) {
                    this.ranking = ranking;
                }

                public String getIp() {
                    return ip;
                }

                public void setIp(String ip) {
                    this.ip = ip;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getStep() {
                    return step;
                }

                public void setStep(String step) {
                    this.step = step;
                }
            }

            /**
             * TeammateBean adds nothing, so any field added to SelfBean also appears on every
             * teammate.
             */
            public static class TeammateBean extends SelfBean {
            }
        }
    }
}
