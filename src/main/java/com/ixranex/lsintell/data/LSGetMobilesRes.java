/*
 * Models the bound-mobiles reply [8236, 8279] as records holding the list p of one-field rows,
 * read through getRecords().getP() and then each row's getS1().
 */
package com.ixranex.lsintell.data;

import java.util.List;

/**
 * Response to a serial's bound mobiles [8236, 8279]: records.p, one row per mobile.
 */
public class LSGetMobilesRes {

    private RecordBean records;

    public RecordBean getRecords() {
        return records;
    }

    public void setRecords(RecordBean records) {
        this.records = records;
    }

    public static class RecordBean {

        /**
         * Null until set and returned without copying, so a loop over the mobiles checks for null
         * first.
         */
        private List<PBean> p;

        public List<PBean> getP() {
            return p;
        }

        public void setP(List<PBean> p) {
            this.p = p;
        }

        /**
         * s1 is the mobile number.
         */
        public static class PBean {

            private String s1;

            public String getS1() {
                return s1;
            }

            public void setS1(String s1) {
                this.s1 = s1;
            }
        }
    }
}
