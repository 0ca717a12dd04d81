package com.ixranex.lsintell.data;

/**
 * Response to saving the store info [8225]; data.agentid is the store's agent id.
 */
public class LSSaveStoreInfoRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String agentid;

        public String getAgentid() {
            return agentid;
        }

        public void setAgentid(String agentid) {
            this.agentid = agentid;
        }
    }
}
