package com.ixranex.lsintell.data;

/**
 * Response to the unlock key query [8260]; data.endtrailkey is encrypted with LSAES256.
 */
public class LSGetUnlockKeyRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String endtrailkey;

        public String getEndtrailkey() {
            return endtrailkey;
        }

        public void setEndtrailkey(String endtrailkey) {
            this.endtrailkey = endtrailkey;
        }
    }
}
