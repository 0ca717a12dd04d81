/*
 * Mutable holder for an add-password request of three int fields and four String fields. It is
 * read and written only through matching getters and setters that store the argument as given,
 * with no validation or conversion.
 */
package com.ixranex.lsintell.data;

public class LSAddPwdReq {

    /**
     * keynumber : int
     * keypwd : string
     * nickname : string
     * ownerkeynumber : int
     * devicekey : string
     * keytype : int
     */

    private int keynumber;
    /**
     * The three int fields start at 0 and the Strings at null, so a request built without calling
     * a setter carries 0 for keynumber, keytype and ownerkeynumber.
     */
    private int keytype;
    private int ownerkeynumber;
    private String keypwd;
    private String nickname;
    private String devicekey;
    /**
     * token has no entry in the key list above.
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

    public int getKeynumber() {
        return keynumber;
    }

    public void setKeynumber(int keynumber) {
        this.keynumber = keynumber;
    }

    public int getKeytype() {
        return keytype;
    }

    public void setKeytype(int keytype) {
        this.keytype = keytype;
    }

    public int getOwnerkeynumber() {
        return ownerkeynumber;
    }

    public void setOwnerkeynumber(int ownerkeynumber) {
        this.ownerkeynumber = ownerkeynumber;
    }

    public String getKeypwd() {
        return keypwd;
    }

    public void setKeypwd(String keypwd) {
        this.keypwd = keypwd;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
