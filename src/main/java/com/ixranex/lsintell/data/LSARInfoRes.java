/*
 * Models the AR list reply [8249] as three nested levels: the outer object holds records, records
 * holds the list a, and each ABean row holds eight text fields. A reader walks getRecords().getA()
 * and then each row's getters. Every level starts null and stays so until set, so a caller checks
 * records and a before looping.
 */
package com.ixranex.lsintell.data;

import java.util.List;

/**
 * Response to the AR list [8249]: records.a holds one row per AR item.
 */
public class LSARInfoRes {

    private RecordBean records;

    public RecordBean getRecords() {
        return records;
    }

    public void setRecords(RecordBean records) {
        this.records = records;
    }

    public static class RecordBean {

        /**
         * Holds null until set, and an empty list is distinct from null, so a loop has to guard
         * against null and not only against size zero.
         */
        private List<ABean> a;

        /**
         * Returns the stored list itself, not a copy, so edits made through it change this object.
         */
        public List<ABean> getA() {
            return a;
        }

        public void setA(List<ABean> a) {
            this.a = a;
        }

        /**
         * s1 id, s2 name, s3 code, s4 picture guid, s5 file guid, s6 created date, s7 picture name,
         * s8 file name.
         */
        public static class ABean {

            /**
             * All eight columns are String, so the id in s1 and the date in s6 arrive as text and
             * any parsing is left to the caller.
             */
            private String s1;
            private String s2;
            private String s3;
            private String s4;
            private String s5;
            private String s6;
            private String s7;
            private String s8;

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

            public String getS7() {
                return s7;
            }

            public void setS7(String s7) {
                this.s7 = s7;
            }

            public String getS8() {
                return s8;
            }

            public void setS8(String s8) {
                this.s8 = s8;
            }
        }
    }
}
