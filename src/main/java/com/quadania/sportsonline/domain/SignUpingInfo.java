package com.quadania.sportsonline.domain;

import java.util.List;

public class SignUpingInfo {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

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
