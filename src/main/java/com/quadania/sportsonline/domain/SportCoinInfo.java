/*
 * Response whose payload is one DataBean holding sports_balance as an int, so a missing value
 * reads as 0.
 */
package com.quadania.sportsonline.domain;

public class SportCoinInfo extends ResultInfo<SportCoinInfo.DataBean> {

    public static class DataBean {

        private int sports_balance;

        public int getSports_balance() {
            return sports_balance;
        }

        public void setSports_balance(int sports_balance) {
            this.sports_balance = sports_balance;
        }
    }
}
