package com.ixranex.lsintell.data;

/**
 * Request body for a serial's pay info [8231] and its bound mobiles [8236, 8279]; lockkey is the
 * serial encrypted with LSAES256.
 */
public class LSGetPayInfoReq {

    private String lockkey;
    private String token;

    public String getLockkey() {
        return lockkey;
    }

    public void setLockkey(String lockkey) {
        this.lockkey = lockkey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
