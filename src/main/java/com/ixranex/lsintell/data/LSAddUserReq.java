/*
 * Mutable holder for an add-user request made of five String fields, each with a plain getter and
 * setter; nothing is checked, so any field left unset stays null.
 */
package com.ixranex.lsintell.data;

public class LSAddUserReq {

    /**
     * userid : string
     * devicekey : string
     * byusermobile : string
     * byusernick : string
     */

    private String userid;
    private String devicekey;
    private String byusermobile;
    private String byusernick;
    /**
     * token is the one field not named in the key list above, and like the others it is stored
     * exactly as passed.
     */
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getByusermobile() {
        return byusermobile;
    }

    public void setByusermobile(String byusermobile) {
        this.byusermobile = byusermobile;
    }

    public String getByusernick() {
        return byusernick;
    }

    public void setByusernick(String byusernick) {
        this.byusernick = byusernick;
    }
}
