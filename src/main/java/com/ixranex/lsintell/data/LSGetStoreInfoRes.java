/*
 * Holds the store info reply [8243] as one data object with seven text fields about a single
 * store: address, phone, name, description, agent id and map position. Every field starts null and
 * is read and written only through its getter and setter.
 */
package com.ixranex.lsintell.data;

/**
 * Response to the store info query [8243]. The coordinates are numbers as text.
 */
public class LSGetStoreInfoRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String address;
        private String agentid;
        private String desc;
        /**
         * latitude and longitude are text, so a caller that needs numbers parses them:
         * Double.parseDouble("31.5") gives 31.5, while null throws NullPointerException and
         * non-numeric text throws NumberFormatException.
         */
        private String latitude;
        private String longitude;
        private String name;
        private String phone;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAgentid() {
            return agentid;
        }

        public void setAgentid(String agentid) {
            this.agentid = agentid;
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
    }
}
