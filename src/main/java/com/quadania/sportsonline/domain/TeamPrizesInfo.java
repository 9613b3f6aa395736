package com.quadania.sportsonline.domain;

public class TeamPrizesInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
