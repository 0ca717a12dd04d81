/*
 * Mutable holder for an upgrade request with the same seven String fields as LSPayRestReq plus
 * isstagingpay, and two String constants. Every setter stores its argument as given.
 */
package com.ixranex.lsintell.data;

public class LSUpgradeVipReq {
    /**
     * The two constants hold the Chinese names of Alipay and WeChat. Nothing in this class uses
     * them, and setPayment accepts any string, not only these two.
     */
    public static final String TYPE_ALIPAY = "支付宝";
    public static final String TYPE_WECHAT = "微信";

    /**
     * lockkey : string
     * stagingindex : string
     * payment : string
     * sernumber : string
     * paymoney : string
     * paytoken : string
     * isstagingpay : string
     */

    private String lockkey;
    private String stagingindex;
    /**
     * isstagingpay is a String rather than a boolean, so its values are whatever text the caller
     * sets, and an unset one is null rather than false.
     */
    private String isstagingpay;
    private String payment;
    private String sernumber;
    private String paymoney;
    private String paytoken;
    private String token;

    public String getPaytoken() {
        return paytoken;
    }

    public void setPaytoken(String paytoken) {
        this.paytoken = paytoken;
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

    public String getIsstagingpay() {
        return isstagingpay;
    }

    public void setIsstagingpay(String isstagingpay) {
        this.isstagingpay = isstagingpay;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }
}
