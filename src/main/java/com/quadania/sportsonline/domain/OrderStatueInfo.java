package com.quadania.sportsonline.domain;

public class OrderStatueInfo {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
