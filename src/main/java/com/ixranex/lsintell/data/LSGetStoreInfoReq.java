package com.ixranex.lsintell.data;

/**
 * Request body for the store info of an agent [8243].
 */
public class LSGetStoreInfoReq {

    private String agentid;
    private String token;

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
