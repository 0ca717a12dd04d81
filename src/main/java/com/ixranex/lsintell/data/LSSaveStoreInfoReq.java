/*
 * Mutable holder for the seven text values of the save-store-info request body. Each field has one
 * getter and one setter. No setter checks, trims or converts its value, so what the caller sets is
 * exactly what the request carries.
 */
package com.ixranex.lsintell.data;

/**
 * Request body for saving the store info [8225]. The coordinates are decimal text.
 */
public class LSSaveStoreInfoReq {

    private String address;
    private String desc;
    /**
     * Latitude and longitude are kept as String so they go out exactly as the caller formatted
     * them. No parsing or range check happens here, so a malformed or out-of-range coordinate is
     * passed on unchanged.
     */
    private String latitude;
    private String longitude;
    private String name;
    private String phone;
    /**
     * An unset token stays null.
     */
    private String token;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
