/*
 * Holds a payment-info response as a head part and a data part, each a nested bean with getters
 * and setters. The outer class only stores the two references, which stay null until set.
 */
package com.ixranex.lsintell.data;

public class LSGetPayInfoRes {

    private HeadBean head;
    private DataBean data;

    public HeadBean getHead() {
        return head;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance. errcode and version are
     * text, while ts is a long that defaults to 0.
     */
    public static class HeadBean {

        private String method;
        private String errcode;
        private String version;
        private long ts;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getErrcode() {
            return errcode;
        }

        public void setErrcode(String errcode) {
            this.errcode = errcode;
        }

        public long getTs() {
            return ts;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }
    }

    /**
     * DataBean is an inner, non-static class, so each instance is tied to an enclosing
     * LSGetPayInfoRes and, outside this class, must be created as outer.new DataBean().
     * LSLoginRes.DataBean, by contrast, is static.
     */
    public class DataBean {

        private String lockkey;
        private String staginginfo;
        /**
         * Counts and money are kept as Strings, so comparing paid stages with total stages, say
         * "2" against "6", needs parsing by the caller. A plain text comparison would order "10"
         * before "9".
         */
        private String stagingcount;
        private String stagingpaycount;
        private String createdate;
        private String paymoney;
        private String paytoken;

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

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getLockkey() {
            return lockkey;
        }

        public void setLockkey(String lockkey) {
            this.lockkey = lockkey;
        }

        public String getStaginginfo() {
            return staginginfo;
        }

        public void setStaginginfo(String staginginfo) {
            this.staginginfo = staginginfo;
        }

        public String getStagingcount() {
            return stagingcount;
        }

        public void setStagingcount(String stagingcount) {
            this.stagingcount = stagingcount;
        }

        public String getStagingpaycount() {
            return stagingpaycount;
        }

        public void setStagingpaycount(String stagingpaycount) {
            this.stagingpaycount = stagingpaycount;
        }
    }
}
