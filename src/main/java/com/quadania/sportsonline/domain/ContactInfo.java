package com.quadania.sportsonline.domain;

public class ContactInfo {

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

        private String kf_code;

        public String getKf_code() {
            return kf_code;
        }

        public void setKf_code(String kf_code) {
            this.kf_code = kf_code;
        }
    }
}
