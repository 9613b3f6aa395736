/*
 * Response whose data combines three String totals (wallet_balance, jr_money and entry_count) with
 * a list of entries, each carrying status, money, sort and time, also as Strings. Amounts and
 * counts therefore need parsing before any arithmetic.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class CashInfo extends ResultInfo<CashInfo.DataBean> {

    public static class DataBean {

        private String wallet_balance;
        private String jr_money;
        private String entry_count;
        /**
         * The list has no default: getList returns null until setList is called, so callers check
         * for null before iterating.
         */
        private List<ListBean> list;

        public String getWallet_balance() {
            return wallet_balance;
        }

        public void setWallet_balance(String wallet_balance) {
            this.wallet_balance = wallet_balance;
        }

        public String getJr_money() {
            return jr_money;
        }

        public void setJr_money(String jr_money) {
            this.jr_money = jr_money;
        }

        public String getEntry_count() {
            return entry_count;
        }

        public void setEntry_count(String entry_count) {
            this.entry_count = entry_count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One row of the list. sort and status are kept as the raw Strings received, with no
         * mapping to constants here.
         */
        public static class ListBean {

            private String status;
            private String money;
            private String sort;
            private String time;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
