/*
 * Mutable holder for a config lookup made of two Strings, cfgname and cfgtype; it is the only
 * request here without a token field.
 */
package com.ixranex.lsintell.data;

public class LSGetConfigInfoReq {

    /**
     * cfgname : string
     * cfgtype : string
     */

    private String cfgname;
    private String cfgtype;

    public String getCfgname() {
        return cfgname;
    }

    public void setCfgname(String cfgname) {
        this.cfgname = cfgname;
    }

    public String getCfgtype() {
        return cfgtype;
    }

    public void setCfgtype(String cfgtype) {
        this.cfgtype = cfgtype;
    }
}
