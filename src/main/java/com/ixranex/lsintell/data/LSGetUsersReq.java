package com.ixranex.lsintell.data;

/**
 * Request body for the commands that name one lock: its phones [8717], keys [8720, 0x2210],
 * open records [8724], bind check [0x2208] and delete [8711].
 */
public class LSGetUsersReq {

    private String devicekey;
    private String token;
    private String userid;

    public String getDevicekey() {
        return devicekey;
    }

    public void setDevicekey(String devicekey) {
        this.devicekey = devicekey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
