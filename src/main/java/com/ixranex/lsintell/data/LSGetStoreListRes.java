/*
 * Holds one page of the store record reply [0x2025, 8229], split into data for the paging position
 * and records for the rows. A reader takes the rows from getRecords().getM() and uses
 * getData().getLastcreatedate() as the createdate of the next LSGetStoreListReq.
 */
package com.ixranex.lsintell.data;

import java.util.List;

/**
 * Response to a page of store records [0x2025, 8229]: records.m holds the rows and
 * data.lastcreatedate the position to ask for the next page.
 */
public class LSGetStoreListRes {

    /**
     * data and records are separate objects, so either one can be null while the other is filled.
     */
    private DataBean data;
    private RecordsBean records;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public RecordsBean getRecords() {
        return records;
    }

    public void setRecords(RecordsBean records) {
        this.records = records;
    }

    public static class DataBean {

        /**
         * Kept as text and passed back unchanged; copying it into the next request's createdate
         * asks for the page that follows this one.
         */
        private String lastcreatedate;

        public String getLastcreatedate() {
            return lastcreatedate;
        }

        public void setLastcreatedate(String lastcreatedate) {
            this.lastcreatedate = lastcreatedate;
        }
    }

    public static class RecordsBean {

        private List<MBean> m;

        public List<MBean> getM() {
            return m;
        }

        public void setM(List<MBean> m) {
            this.m = m;
        }

        /**
         * s3 is the picture path on the web server, s6 the created time (a long as text) the list is
         * sorted by.
         */
        public static class MBean {

            private String s1;
            private String s2;
            private String s3;
            private String s4;
            private String s5;
            /**
             * s6 orders correctly only as a number: as text "9" sorts after "10", so parse it with
             * Long.parseLong before ordering rows.
             */
            private String s6;

            public String getS1() {
                return s1;
            }

            public void setS1(String s1) {
                this.s1 = s1;
            }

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

            public String getS4() {
                return s4;
            }

            public void setS4(String s4) {
                this.s4 = s4;
            }

            public String getS5() {
                return s5;
            }

            public void setS5(String s5) {
                this.s5 = s5;
            }

            public String getS6() {
                return s6;
            }

            public void setS6(String s6) {
                this.s6 = s6;
            }
        }
    }
}
