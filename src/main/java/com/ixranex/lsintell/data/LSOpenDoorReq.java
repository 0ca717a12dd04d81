/*
 * Mutable holder for an open-door request of five Strings (devicekey, keynumber, orginalkey,
 * virtualkey and token), each with a plain getter and setter.
 */
package com.ixranex.lsintell.data;

public class LSOpenDoorReq {

    /**
     * devicekey : string
     * keynumber : string
     * orginalkey : string
     * virtualkey : string
     */

    private String devicekey;
    /**
     * keynumber is a String here, as in the fingerprint requests, whereas LSAddPwdReq stores
     * keynumber as an int; values passed between them need converting.
     */
    private String keynumber;
    private String orginalkey;
    private String virtualkey;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDevicekey() {
        return devicekey;
    }

    public void setDevicekey(String devicekey) {
        this.devicekey = devicekey;
    }

    public String getKeynumber() {
        return keynumber;
    }

    public void setKeynumber(String keynumber) {
        this.keynumber = keynumber;
    }

    public String getOrginalkey() {
        return orginalkey;
    }

    public void setOrginalkey(String orginalkey) {
        this.orginalkey = orginalkey;
    }

    public String getVirtualkey() {
        return virtualkey;
    }

    public void setVirtualkey(String virtualkey) {
        this.virtualkey = virtualkey;
    }
}
