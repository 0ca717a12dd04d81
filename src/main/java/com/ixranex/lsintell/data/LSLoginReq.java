/*
 * Holds the five text fields of the login request [8200]; the caller sets them and the getters
 * return them unchanged, with no defaults.
 */
package com.ixranex.lsintell.data;

/**
 * Login request body [8200]; password is the lower-case MD5 of the typed password.
 */
public class LSLoginReq {

    private String entype;
    private String mobile;
    /**
     * An MD5 digest is 16 bytes, so the value is 32 lower-case hex characters, e.g. "abc" gives
     * 900150983cd24fb0d6963f7d28e17f72.
     */
    private String password;
    private String platform;
    private String pushtoken;

    public String getEntype() {
        return entype;
    }

    public void setEntype(String entype) {
        this.entype = entype;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPushtoken() {
        return pushtoken;
    }

    public void setPushtoken(String pushtoken) {
        this.pushtoken = pushtoken;
    }
}
