package com.ixranex.lsintell.data;

import java.util.List;

/**
 * Response whose records.d are DBean rows: the user's locks [8714] or a lock's open records
 * [8724].
 */
public class LSGetDevicesRes {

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
