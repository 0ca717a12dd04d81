package com.ixranex.lsintell.data;

/**
 * Response to generating a VIP password [0x2010]; data.vipkey is encrypted with LSAES256.
 */
public class LSGenVipPwdRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String vipkey;

        public String getVipkey() {
            return vipkey;
        }

        public void setVipkey(String vipkey) {
            this.vipkey = vipkey;
        }
    }
}
