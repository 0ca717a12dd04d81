package com.ixranex.lsintell.data;

/**
 * Response to activating a trial serial [8273]; data.endtrailkey is the activation code
 * encrypted with LSAES256.
 */
public class LSActivateRes {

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
