/*
 * Mutable holder for the four text values of the password-change request body; every field has one
 * getter and one setter, and none of them checks or converts its value, so an unset field stays
 * null.
 */
package com.ixranex.lsintell.data;

/**
 * Request body for changing the password [8254]; both passwords are sent as MD5.
 */
public class LSModifyPwdReq {

    private String entype;
    /**
     * Both passwords are plain strings in this class and nothing here encodes them, so the caller
     * must set the already-encoded values.
     */
    private String newpwd;
    private String oldpwd;
    private String token;

    public String getEntype() {
        return entype;
    }

    public void setEntype(String entype) {
        this.entype = entype;
    }

    public String getNewpwd() {
        return newpwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public String getOldpwd() {
        return oldpwd;
    }

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
