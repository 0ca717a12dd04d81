/*
 * Holds a login response split into a head bean and a data bean. The head carries method, error
 * code, version and timestamp. The data carries the token, user identity, server endpoints and
 * picture fields. Both nested classes are static, so either can be built on its own and then
 * attached with setHead or setData; the outer getters return null until that happens. No field is
 * checked or derived, and every value is stored as given.
 */
package com.ixranex.lsintell.data;

public class LSLoginRes {

    /**
     * head and data start null, so reading getData().getToken() on an object whose data was never
     * set throws a NullPointerException.
     */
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
     * Same shape as LSGetPayInfoRes.HeadBean but a separate class, so the two are not
     * interchangeable and a change to one is not seen by the other. ts is a long defaulting to 0.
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
     * Only the first ten fields appear in the key list below; mobile, userace, advpic, regpic,
     * loginpic and splashpic have no entries there.
     */
    public static class DataBean {
        /**
         * pwd : string
         * token : string
         * userid : string
         * centerurl : string
         * webserverport : string
         * fileserverport : string
         * mypic : string
         * vippic : string
         * agentid : string
         * onlineserverport : string
         */

        private String pwd;
        /**
         * This token is a separate value from the token fields of the request classes. Nothing in
         * these classes copies it across, so it reaches a request only if a caller passes it to
         * that request's setToken.
         */
        private String token;
        private String userid;
        /**
         * centerurl and the three port fields are all Strings kept apart. This class does not
         * combine them into an address or parse the ports as numbers, so a port of "8080" stays
         * text.
         */
        private String centerurl;
        private String webserverport;
        private String fileserverport;
        private String mypic;
        private String vippic;
        private String agentid;
        private String onlineserverport;
        private String mobile;
        private String userace;
        private String advpic;
        private String regpic;
        private String loginpic;
        private String splashpic;

        public String getSplashpic() {
            return splashpic;
        }

        public void setSplashpic(String splashpic) {
            this.splashpic = splashpic;
        }

        public String getLoginpic() {
            return loginpic;
        }

        public void setLoginpic(String loginpic) {
            this.loginpic = loginpic;
        }

        public String getRegpic() {
            return regpic;
        }

        public void setRegpic(String regpic) {
            this.regpic = regpic;
        }

        public String getAdvpic() {
            return advpic;
        }

        public void setAdvpic(String advpic) {
            this.advpic = advpic;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUserace() {
            return userace;
        }

        public void setUserace(String userace) {
            this.userace = userace;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getCenterurl() {
            return centerurl;
        }

        public void setCenterurl(String centerurl) {
            this.centerurl = centerurl;
        }

        public String getWebserverport() {
            return webserverport;
        }

        public void setWebserverport(String webserverport) {
            this.webserverport = webserverport;
        }

        public String getFileserverport() {
            return fileserverport;
        }

        public void setFileserverport(String fileserverport) {
            this.fileserverport = fileserverport;
        }

        public String getMypic() {
            return mypic;
        }

        public void setMypic(String mypic) {
            this.mypic = mypic;
        }

        public String getVippic() {
            return vippic;
        }

        public void setVippic(String vippic) {
            this.vippic = vippic;
        }

        public String getAgentid() {
            return agentid;
        }

        public void setAgentid(String agentid) {
            this.agentid = agentid;
        }

        public String getOnlineserverport() {
            return onlineserverport;
        }

        public void setOnlineserverport(String onlineserverport) {
            this.onlineserverport = onlineserverport;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }
    }
}
