package com.ixranex.lsintell.data;

/**
 * Request body for the serials the user bought [8233, 0x2029]; only the token.
 */
public class LSTrailCodeReq {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
