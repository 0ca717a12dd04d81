/*
 * Mutable holder for the four text values of the nearby-shops request. The caller fills in a
 * point, a search radius and the token. No setter parses or checks its value.
 */
package com.ixranex.lsintell.data;

/**
 * Request body for the shops near a point [8224]. Coordinates and range (metres) are text.
 */
public class LSShopListReq {

    private String latitude;
    private String longitude;
    /**
     * The radius is text, so a caller with a number must format it itself; for example, 500 metres
     * is set as "500".
     */
    private String range;
    private String token;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
