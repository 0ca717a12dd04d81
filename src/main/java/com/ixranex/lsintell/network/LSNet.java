/*
 * Front end for app requests. It shows an optional waiting dialog, passes the request to
 * LSNetwork, and posts the reply to the handler created in init, so the dialog and the listener
 * run on that thread. The reply is JSON, and head.errcode picks the path: "0" calls onResponse,
 * "104" logs the user out without calling the listener, and any other code shows an error and
 * calls onResponseErr. A missing code is treated as "1". init must run before any request, and
 * getInstance(Context) must have run at least once so the shared waiting dialog exists.
 */
package com.ixranex.lsintell.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.cmd.response.LSResponse;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.interfaces.LSResponseListener;
import com.ixranex.lsintell.ui.widget.LSWaitingDialog;
import com.ixranex.lsintell.utils.LSLog;
import com.ixranex.lsintell.utils.LSUtil;

public class LSNet {

    private static final LSNet ourInstance = new LSNet();
    private Context context;

    private Handler handler;
    private Handler timeoutHandler;
    private static LSWaitingDialog waitingDialog;

    public static LSNet getInstance() {
        return ourInstance;
    }

    /**
     * Each call replaces the static dialog, so later requests show and dismiss the dialog built on
     * the most recent context.
     */
    public static LSNet getInstance(Context context) {
        waitingDialog = new LSWaitingDialog(context);
        return ourInstance;
    }

    private LSNet() {
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Keeps the application context, which outlives any single screen, for LSUtil.showError.
        this.context = context.getApplicationContext();
        // A Handler created here binds to the calling thread's looper, so init must run on a
        // looper thread, and every posted result runs there.
        handler = new Handler();
        timeoutHandler = new Handler();
    }


    public void sendRequest(final LSRequest request,
                            final boolean isShowWaiting,
                            final LSResDataListener listener) {
        // The dialog is shown only if it is not already up, so overlapping requests share one
        // dialog, and the first of them to finish dismisses it.
        if (isShowWaiting && !waitingDialog.isShow())
            waitingDialog.show();
        LSNetwork.getInstance().sendRequest(request, new LSResponseListener() {
            @Override
            public boolean onResponse(final LSResponse res) {
                // The network callback arrives on a pool thread. Posting moves the dialog and
                // listener work onto the init thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowWaiting)
                            waitingDialog.dismiss();
                        // LSNetwork passes null when the connection, the send or the read fails.
                        // That case is reported as errcode "0" with a fixed message.
                        if (res == null) {
                            LSUtil.showError(context, "0");
                            listener.onResponseErr("0", "服务连接错误，请重试!");
                        } else {
                            String resp = res.getContent();
                            String errcode = parseErrCode(resp);
                            // For example, a head with no errcode yields null, which becomes "1"
                            // and falls into the generic error branch below.
                            if (TextUtils.isEmpty(errcode)) {
                                errcode = "1";
                            }
                            if (errcode.equalsIgnoreCase("0")) {
                                listener.onResponse(resp);
                            } else if (errcode.equalsIgnoreCase("104")) {
                                //踢线登录
                                LSLoginInfos.getOurInstance().loginOut();
                            } else {
                                LSUtil.showError(context, errcode);
                                listener.onResponseErr(errcode, resp);
                            }
                        }
                    }
                });
                // RequestTask does not use this return value.
                return true;
            }
        });
    }



    /**
     * Same flow as sendRequest, but LSNetwork sends it to the smart port.
     */
    public void sendSmartRequest(final LSRequest request,
                                 final boolean isShowWaiting,
                                 final LSResDataListener listener) {
        if (isShowWaiting && !waitingDialog.isShow())
            waitingDialog.show();
        LSNetwork.getInstance().sendSmartRequest(request, new LSResponseListener() {
            @Override
            public boolean onResponse(final LSResponse res) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowWaiting)
                            waitingDialog.dismiss();
                        if (res == null) {
                            // For command 8714, failures skip the error display, but the listener
                            // still gets onResponseErr.
                            if (request.getCmdCode() != 8714) {
                                LSUtil.showError(context, "0");
                            }
                            listener.onResponseErr("0", "服务连接错误，请重试!");
                        } else {
                            String resp = res.getContent();
                            String errcode = parseErrCode(resp);
                            if (TextUtils.isEmpty(errcode)) {
                                errcode = "1";
                            }
                            if (errcode.equalsIgnoreCase("0")) {
                                listener.onResponse(resp);
                            } else if (errcode.equalsIgnoreCase("104")) {
                                //踢线登录
                                LSLoginInfos.getOurInstance().loginOut();
                            } else {
                                LSLog.e("11111111","the cmdCode is:" + request.getCmdCode());
                                if (request.getCmdCode() != 8714) {
                                    LSUtil.showError(context, errcode);
                                }
                                listener.onResponseErr(errcode, resp);
                            }
                        }
                    }
                });
                return true;
            }
        });
    }


    /**
     * The content must be a JSON object with a "head" object. fastjson's getString turns a numeric
     * errcode 0 into "0".
     */
    private String parseErrCode(String s) {
        return JSONObject.parseObject(s).getJSONObject("head").getString("errcode");
    }

    /**
     * Returns LSNetwork's current client, which is null between requests because each task clears
     * it when it finishes.
     */
    public LSSocketClientEx getSocket() {
        return LSNetwork.getInstance().getSocket();
    }


    public static LSWaitingDialog getWaitingDialog() {
        return waitingDialog;
    }
}
