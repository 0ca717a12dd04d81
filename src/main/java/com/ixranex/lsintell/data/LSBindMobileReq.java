package com.ixranex.lsintell.data;

/**
 * Request body for binding (bindtype "0") or unbinding (bindtype "1") a mobile to a serial;
 * lockkey is the serial encrypted with LSAES256.
 */
public class LSBindMobileReq {

    private String bindtype;
    private String lockkey;
    private String mobile;
    private String token;

    public String getBindtype() {
        return bindtype;
    }

    public void setBindtype(String bindtype) {
        this.bindtype = bindtype;
    }

    public String getLockkey() {
        return lockkey;
    }

    public void setLockkey(String lockkey) {
        this.lockkey = lockkey;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
