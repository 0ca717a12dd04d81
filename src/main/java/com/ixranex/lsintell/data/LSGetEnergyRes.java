package com.ixranex.lsintell.data;

/**
 * Shared response for lock commands that answer with a status in data: retcode ("0" is
 * accepted) and, for the battery query [8982], electric. Both are numbers as text.
 */
public class LSGetEnergyRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String electric;
        private String retcode;

        public String getElectric() {
            return electric;
        }

        public void setElectric(String electric) {
            this.electric = electric;
        }

        public String getRetcode() {
            return retcode;
        }

        public void setRetcode(String retcode) {
            this.retcode = retcode;
        }
    }
}
