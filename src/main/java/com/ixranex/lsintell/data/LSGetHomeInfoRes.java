package com.ixranex.lsintell.data;

/**
 * Response to the home info query [8704]; data.familyinfo is the home name.
 */
public class LSGetHomeInfoRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String familyinfo;

        public String getFamilyinfo() {
            return familyinfo;
        }

        public void setFamilyinfo(String familyinfo) {
            this.familyinfo = familyinfo;
        }
    }
}
