package com.ixranex.lsintell.data;

/**
 * Response to the enrolment poll [0x231E]; data.fingercode is a number as text (255 = not done
 * yet).
 */
public class LSGetFingetmarkInfoRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String fingercode;

        public String getFingercode() {
            return fingercode;
        }

        public void setFingercode(String fingercode) {
            this.fingercode = fingercode;
        }
    }
}
