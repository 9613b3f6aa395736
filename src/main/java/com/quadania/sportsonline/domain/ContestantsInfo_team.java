/*
 * Plain holder of name, ip and time with getters only; nothing in this class writes its fields.
 */
package com.quadania.sportsonline.domain;

public class ContestantsInfo_team {

    private String name;
    private String ip;
    private String time;

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getTime() {
        return time;
    }
}
