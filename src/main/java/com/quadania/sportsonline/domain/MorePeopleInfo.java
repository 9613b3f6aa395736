package com.quadania.sportsonline.domain;

import java.util.List;

public class MorePeopleInfo {

    private int code;
    private List<TeamDetailInfo.DataBean.BmUserBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<TeamDetailInfo.DataBean.BmUserBean> getData() {
        return data;
    }

    public void setData(List<TeamDetailInfo.DataBean.BmUserBean> data) {
        this.data = data;
    }
}
