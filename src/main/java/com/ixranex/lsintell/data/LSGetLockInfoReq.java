package com.ixranex.lsintell.data;

/**
 * Request body for looking up a serial before activation [8238]; lockkey is the serial
 * encrypted with LSAES256.
 */
public class LSGetLockInfoReq {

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
