/*
 * Mutable holder for a delete-fingerprint request of six String fields, with getters and setters
 * that store and return values unchanged.
 */
package com.ixranex.lsintell.data;

public class LSDelFingermarkReq {

    /**
     * devicekey : string
     * keynumber : string
     * fingerindex : string
     * fingercount : string
     * ownerkeynumber : string
     */

    private String devicekey;
    private String keynumber;
    /**
     * Unlike LSAddFingermarkReq, fingerindex and ownerkeynumber are Strings here, so a caller
     * holding ints from an add request must convert them, for example 3 to "3". An unset field is
     * null rather than 0.
     */
    private String fingerindex;
    /**
     * fingercount has no counterpart in the add request.
     */
    private String fingercount;
    private String ownerkeynumber;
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

    public String getFingerindex() {
        return fingerindex;
    }

    public void setFingerindex(String fingerindex) {
        this.fingerindex = fingerindex;
    }

    public String getFingercount() {
        return fingercount;
    }

    public void setFingercount(String fingercount) {
        this.fingercount = fingercount;
    }

    public String getOwnerkeynumber() {
        return ownerkeynumber;
    }

    public void setOwnerkeynumber(String ownerkeynumber) {
        this.ownerkeynumber = ownerkeynumber;
    }
}
