/*
 * Mutable holder for the three text values of the rename-lock request. Each field has one getter
 * and one setter, and none checks its value.
 */
package com.ixranex.lsintell.data;

/**
 * Request body for renaming a lock [8718]; the battery query [8982] sends it without devicenick.
 */
public class LSUpdateNickNameReq {

    private String devicekey;
    /**
     * Stays null when the same class is used for the battery query.
     */
    private String devicenick;
    private String token;

    public String getDevicekey() {
        return devicekey;
    }

    public void setDevicekey(String devicekey) {
        this.devicekey = devicekey;
    }

    public String getDevicenick() {
        return devicenick;
    }

    public void setDevicenick(String devicenick) {
        this.devicenick = devicenick;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
