/*
 * Mutable holder for a create-payment-info request of seven String fields, including the money
 * amount, each stored and returned unchanged by its getter and setter. It has the same fields as
 * LSPayRestReq, and LSUpgradeVipReq adds only isstagingpay to this set.
 */
package com.ixranex.lsintell.data;

public class LSCreatePayinfoReq {

    /**
     * lockkey : string
     * stagingindex : string
     * payment : string
     * sernumber : string
     * paymoney : string
     * paytoken : string
     */

    private String lockkey;
    private String stagingindex;
    private String payment;
    private String sernumber;
    /**
     * paymoney and stagingindex are Strings, so the holder neither parses nor range-checks them; a
     * value such as "12.50" is kept exactly as text, and an unset one is null.
     */
    private String paymoney;
    private String paytoken;
    private String token;

    public String getPaytoken() {
        return paytoken;
    }

    public void setPaytoken(String paytoken) {
        this.paytoken = paytoken;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public String getLockkey() {
        return lockkey;
    }

    public void setLockkey(String lockkey) {
        this.lockkey = lockkey;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getSernumber() {
        return sernumber;
    }

    public void setSernumber(String sernumber) {
        this.sernumber = sernumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStagingindex() {
        return stagingindex;
    }

    public void setStagingindex(String stagingindex) {
        this.stagingindex = stagingindex;
    }
}
