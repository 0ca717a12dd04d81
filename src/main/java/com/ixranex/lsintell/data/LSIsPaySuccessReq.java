/*
 * Mutable holder for a payment-status query carrying two Strings, paytoken and token, each stored
 * and returned unchanged by its setter and getter.
 */
package com.ixranex.lsintell.data;

public class LSIsPaySuccessReq {

    /**
     * paytoken : string
     */

    private String paytoken;
    private String token;

    public String getPaytoken() {
        return paytoken;
    }

    public void setPaytoken(String paytoken) {
        this.paytoken = paytoken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
