package com.quadania.sportsonline.domain;

public class SportCoinInfo {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
