package com.ixranex.lsintell.data;

/**
 * Request body for the home info [8704], the device list [8714] and renaming the home [8705].
 * Each caller sets only the fields its command needs.
 */
public class LSGetInfoReq {

    private String clientid;
    private String familyname;
    private String token;
    private String userid;

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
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
