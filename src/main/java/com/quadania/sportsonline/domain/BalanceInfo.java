/*
 * Response whose data carries only wallet_balance, held as a String, so any arithmetic on it needs
 * parsing first.
 */
package com.quadania.sportsonline.domain;

public class BalanceInfo extends ResultInfo<BalanceInfo.DataBean> {

    public static class DataBean {

        private String wallet_balance;

        public String getWallet_balance() {
            return wallet_balance;
        }

        public void setWallet_balance(String wallet_balance) {
            this.wallet_balance = wallet_balance;
        }
    }
}
