/*
 * Detail response whose payload is one DataBean. It holds a text sports_balance and a list of
 * ListBean rows, which take their whole shape from CashInfo.DataBean.ListBean.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class SportCoinDetailInfo extends ResultInfo<SportCoinDetailInfo.DataBean> {

    public static class DataBean {

        /**
         * Kept as text here, unlike the int in SportCoinInfo.
         */
        private String sports_balance;
        private List<ListBean> list;

        public String getSports_balance() {
            return sports_balance;
        }

        public void setSports_balance(String sports_balance) {
            this.sports_balance = sports_balance;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean extends CashInfo.DataBean.ListBean {
        }
    }
}
