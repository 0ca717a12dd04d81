package com.ixranex.lsintell.data;

import java.util.List;

/**
 * Response to a lock's keys [0x2210, 8720]: records.d, one DBean row per key.
 */
public class LSGetPwdListRes {

    private RecordsBean records;

    public RecordsBean getRecords() {
        return records;
    }

    public void setRecords(RecordsBean records) {
        this.records = records;
    }

    public static class RecordsBean {

        private List<DBean> d;

        public List<DBean> getD() {
            return d;
        }

        public void setD(List<DBean> d) {
            this.d = d;
        }
    }
}
