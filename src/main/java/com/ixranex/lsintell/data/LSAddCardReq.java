/*
 * Holds the seven text fields of an add-card request [0x2350], which a caller fills through the
 * setters before the object is sent. Nothing is checked or defaulted here, so a field left unset
 * stays null.
 */
package com.ixranex.lsintell.data;

/**
 * Request body for adding a card [0x2350]. Unlike LSAddPwdReq, keynumber and ownerkeynumber
 * are text here.
 */
public class LSAddCardReq {

    /**
     * addtype is a plain String, not an enum, so whatever value the setter receives is kept as
     * given.
     */
    private String addtype;
    private String cardnum;
    private String devicekey;
    /**
     * Because keynumber is a String, the caller turns a numeric key index into text, e.g. 3
     * becomes "3".
     */
    private String keynumber;
    private String nickname;
    private String ownerkeynumber;
    private String token;

    public String getAddtype() {
        return addtype;
    }

    public void setAddtype(String addtype) {
        this.addtype = addtype;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOwnerkeynumber() {
        return ownerkeynumber;
    }

    public void setOwnerkeynumber(String ownerkeynumber) {
        this.ownerkeynumber = ownerkeynumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
