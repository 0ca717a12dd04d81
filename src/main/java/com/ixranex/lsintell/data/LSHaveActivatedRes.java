package com.ixranex.lsintell.data;

import java.util.List;

/**
 * Response to the activated serials [8274, 0x2052]: records.i, one row per serial.
 */
public class LSHaveActivatedRes {

    private Record records;

    public Record getRecords() {
        return records;
    }

    public void setRecords(Record records) {
        this.records = records;
    }

    public static class Record {

        private List<ActivatedItem> i;

        public List<ActivatedItem> getI() {
            return i;
        }

        public void setI(List<ActivatedItem> i) {
            this.i = i;
        }

        /**
         * s1 is the serial encrypted with LSAES256.
         */
        public static class ActivatedItem {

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
