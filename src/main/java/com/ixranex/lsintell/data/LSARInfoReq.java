package com.ixranex.lsintell.data;

/**
 * Request body that carries only the token. Sent for the AR list [8249] and the
 * activated serials [8274, 0x2052]; the AR list sends "" when nobody is logged in.
 */
public class LSARInfoReq {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
