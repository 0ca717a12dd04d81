/*
 * Mutable holder for four String values (ts, keypwd, lockkey and token), each written and read
 * through a plain setter and getter. ts is text here, unlike the long ts of the response heads.
 */
package com.ixranex.lsintell.data;

public class LSGenVipPwdReq {

    /**
     * ts : string
     * keypwd : string
     * lockkey : string
     */

    private String ts;
    private String keypwd;
    private String lockkey;
    private String token;

    public String getKeypwd() {
        return keypwd;
    }

    public void setKeypwd(String keypwd) {
        this.keypwd = keypwd;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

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
