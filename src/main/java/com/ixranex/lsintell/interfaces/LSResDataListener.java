package com.ixranex.lsintell.interfaces;

/**
 * Callbacks for LSNet requests, run on the thread that called LSNet.init.
 */
public interface LSResDataListener {
    /**
     * 响应码等于 0 的回调
     * @param json 响应内容
     */
    public boolean onResponse(String json);

    /**
     * 响应码不等于 0 或连接失败的回调
     * @param errcode 响应码
     * @param errmsg 响应内容或错误信息
     */
    public boolean onResponseErr(String errcode, String errmsg);
}
