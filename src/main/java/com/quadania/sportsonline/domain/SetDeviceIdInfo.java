package com.quadania.sportsonline.domain;

public class SetDeviceIdInfo {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
