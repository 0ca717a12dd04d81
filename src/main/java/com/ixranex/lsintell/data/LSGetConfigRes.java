/*
 * Carries the config reply [8251] in one data object whose two parallel lists are kept as raw
 * strings.
 */
package com.ixranex.lsintell.data;

/**
 * Response to the config query [8251]. cfgname and cfgdata are ";"-separated lists paired by
 * position.
 */
public class LSGetConfigRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Entry i of cfgdata belongs to entry i of cfgname: split both on ";" and pair them by
         * position, so names "a;b" with data "1;2" give a=1 and b=2.
         */
        private String cfgdata;
        private String cfgname;

        public String getCfgdata() {
            return cfgdata;
        }

        public void setCfgdata(String cfgdata) {
            this.cfgdata = cfgdata;
        }

        public String getCfgname() {
            return cfgname;
        }

        public void setCfgname(String cfgname) {
            this.cfgname = cfgname;
        }
    }
}
