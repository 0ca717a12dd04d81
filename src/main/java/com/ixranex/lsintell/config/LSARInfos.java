package com.ixranex.lsintell.config;

import java.util.ArrayList;
import java.util.List;

/** The AR entries last loaded by LSMainActivity. */
public class LSARInfos {

    private static final LSARInfos instance = new LSARInfos();

    private List<LSARInfo> arInfo = new ArrayList<>();

    public static LSARInfos getInstance() {
        return instance;
    }

    private LSARInfos() {
    }

    public List<LSARInfo> getArInfo() {
        return arInfo;
    }

    public void setArInfo(List<LSARInfo> arInfo) {
        this.arInfo = arInfo;
    }
}
