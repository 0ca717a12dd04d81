package com.ixranex.lsintell.config;

import java.io.Serializable;

/**
 * Payment state of one trial serial, passed between the serial, pay and unlock-key screens:
 * the serial, amount paid, full price, instalment price, days allowed and instalments paid,
 * the pay token and the amount still due.
 */
public class LSTrailCodeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String trailCode;
    private double havePayed;
    private double totalPrice;
    private double stagingPrice;
    private int stagingLimitDays;
    private int stagingPayCount;
    private String payToken;
    private double restMount;

    public String getTrailCode() {
        return trailCode;
    }

    public void setTrailCode(String trailCode) {
        this.trailCode = trailCode;
    }

    public double getHavePayed() {
        return havePayed;
    }

    public void setHavePayed(double havePayed) {
        this.havePayed = havePayed;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getStagingPrice() {
        return stagingPrice;
    }

    public void setStagingPrice(double stagingPrice) {
        this.stagingPrice = stagingPrice;
    }

    public int getStagingLimitDays() {
        return stagingLimitDays;
    }

    public void setStagingLimitDays(int stagingLimitDays) {
        this.stagingLimitDays = stagingLimitDays;
    }

    public int getStagingPayCount() {
        return stagingPayCount;
    }

    public void setStagingPayCount(int stagingPayCount) {
        this.stagingPayCount = stagingPayCount;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public double getRestMount() {
        return restMount;
    }

    public void setRestMount(double restMount) {
        this.restMount = restMount;
    }
}
