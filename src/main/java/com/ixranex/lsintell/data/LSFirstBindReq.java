package com.ixranex.lsintell.data;

/**
 * Request body that binds the user's phone to a serial [8257, 0x2041]; screendata is the serial
 * encrypted with LSAES256.
 */
public class LSFirstBindReq {

    private String screendata;
    private String token;

    public String getScreendata() {
        return screendata;
    }

    public void setScreendata(String screendata) {
        this.screendata = screendata;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
