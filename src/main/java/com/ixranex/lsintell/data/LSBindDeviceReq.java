/*
 * Holds the seven text fields sent to bind a lock to the user [8710]. Setters store and getters
 * return each value without change. No field is validated or defaulted, so anything the caller
 * leaves unset stays null.
 */
package com.ixranex.lsintell.data;

/**
 * Request body for binding a lock to the user [8710]; devicekey is the lock's MAC.
 */
public class LSBindDeviceReq {

    private String devicekey;
    private String devicename;
    private String devicenickname;
    /**
     * devicetype and houseid are Strings, so any numeric value is passed in its text form, e.g. 12
     * as "12".
     */
    private String devicetype;
    private String houseid;
    private String token;
    private String userid;

    public String getDevicekey() {
        return devicekey;
    }

    public void setDevicekey(String devicekey) {
        this.devicekey = devicekey;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevicenickname() {
        return devicenickname;
    }

    public void setDevicenickname(String devicenickname) {
        this.devicenickname = devicenickname;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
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
