package com.ixranex.lsintell.data;

import java.util.List;

/**
 * Response to a lock's phones [8717]: records.u, one row per phone.
 */
public class LSGetUsersRes {

    private RecordsBean records;

    public RecordsBean getRecords() {
        return records;
    }

    public void setRecords(RecordsBean records) {
        this.records = records;
    }

    public static class RecordsBean {

        private List<UBean> u;

        public List<UBean> getU() {
            return u;
        }

        public void setU(List<UBean> u) {
            this.u = u;
        }

        /**
         * s2 is the mobile number, s3 its nickname. Also built locally for a phone just added.
         */
        public static class UBean {

            private String s2;
            private String s3;

            public String getS2() {
                return s2;
            }

            public void setS2(String s2) {
                this.s2 = s2;
            }

            public String getS3() {
                return s3;
            }

            public void setS3(String s3) {
                this.s3 = s3;
            }
        }
    }
}
