/*
 * Mutable holder for the values of one add-fingerprint request: five keyed fields plus a token,
 * each set and read through a plain getter and setter with no checks. A caller fills it field by
 * field before using it.
 */
package com.ixranex.lsintell.data;

public class LSAddFingermarkReq {

    /**
     * nickname : string
     * keynumber : string
     * fingerindex : int
     * ownerkeynumber : int
     * devicekey : string
     */

    private String nickname;
    private String keynumber;
    /**
     * fingerindex and ownerkeynumber are int, so an unset value reads 0, the same as an explicit
     * 0. keynumber here is a String, unlike the int keynumber of LSAddPwdReq.
     */
    private int fingerindex;
    private int ownerkeynumber;
    private String devicekey;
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

    public int getFingerindex() {
        return fingerindex;
    }

    public void setFingerindex(int fingerindex) {
        this.fingerindex = fingerindex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOwnerkeynumber() {
        return ownerkeynumber;
    }

    public void setOwnerkeynumber(int ownerkeynumber) {
        this.ownerkeynumber = ownerkeynumber;
    }
}
