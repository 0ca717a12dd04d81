package com.ixranex.lsintell.config;

/**
 * System configuration loaded at start [8251] (picture paths on the web server and the service
 * centre page), plus the one server-address setting.
 */
public class LSConfig {

    private static final LSConfig instance = new LSConfig();

    private String centerUrl = "";
    private String loginPic = "";
    private String myPic = "";
    private String splashPic = "";
    private String vipPic = "";

    public static LSConfig getInstance() {
        return instance;
    }

    private LSConfig() {
    }

    /** The server address every connection and URL uses; the system property overrides it. */
    public static String getServerIp() {
        return System.getProperty("lsintell.server.ip", "203.0.113.10");
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public void setCenterUrl(String centerUrl) {
        this.centerUrl = centerUrl;
    }

    public String getLoginPic() {
        return loginPic;
    }

    public void setLoginPic(String loginPic) {
        this.loginPic = loginPic;
    }

    public String getMyPic() {
        return myPic;
    }

    public void setMyPic(String myPic) {
        this.myPic = myPic;
    }

    public String getSplashPic() {
        return splashPic;
    }

    public void setSplashPic(String splashPic) {
        this.splashPic = splashPic;
    }

    public String getVipPic() {
        return vipPic;
    }

    public void setVipPic(String vipPic) {
        this.vipPic = vipPic;
    }
}
