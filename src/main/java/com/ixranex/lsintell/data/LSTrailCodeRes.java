package com.ixranex.lsintell.data;

import java.util.List;

/**
 * Response to the bought serials [8233, 0x2029]: records.l, one row per serial.
 */
public class LSTrailCodeRes {

    private RecordBean records;

    public RecordBean getRecords() {
        return records;
    }

    public void setRecords(RecordBean records) {
        this.records = records;
    }

    public static class RecordBean {

        private List<LBean> l;

        public List<LBean> getL() {
            return l;
        }

        public void setL(List<LBean> l) {
            this.l = l;
        }

        /**
         * s1 is the serial encrypted with LSAES256.
         */
        public static class LBean {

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
