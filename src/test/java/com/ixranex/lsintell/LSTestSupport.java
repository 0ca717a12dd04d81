package com.ixranex.lsintell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSLoginReq;
import com.ixranex.lsintell.data.LSLoginRes;
import com.ixranex.lsintell.standin.LSCloudState;
import com.ixranex.lsintell.standin.LSStandInServer;
import com.ixranex.lsintell.utils.LSUtil;

import java.util.concurrent.Callable;

/**
 * What the tests share: the stand-in server on this machine, a logged-in account, and waiting for
 * answers that arrive on pool threads and are posted to the main looper.
 */
public final class LSTestSupport {

    private LSTestSupport() {
    }

    /** Starts the stand-in server once and empties its state; nobody is logged in afterwards. */
    public static void startServer() throws Exception {
        if (!LSStandInServer.isStarted())
            LSStandInServer.start();
        LSCloudState.reset();
        LSLoginInfos.getOurInstance().loginOut();
    }

    /** Registers the account on the server if needed, logs in and keeps the login as LSLoginActivity does. */
    public static LSLoginRes.DataBean login(String mobile, String pwd) {
        LSLoginReq req = new LSLoginReq();
        req.setMobile(mobile);
        req.setPassword(LSUtil.getMd5(pwd).toLowerCase());
        String json = JSONObject.toJSON(req).toString();
        LSCloudState.handle(8201, json, false);
        LSLoginRes res = JSONObject.parseObject(LSCloudState.handle(8200, json, false), LSLoginRes.class);
        res.getData().setPwd(pwd);
        LSLoginInfos.getOurInstance().setLoginData(res.getData());
        LSLoginInfos.getOurInstance().save();
        return res.getData();
    }

    /** Runs the main looper until the condition holds, for at most 15 s; returns whether it held. */
    public static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call()))
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The visible texts under a view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0)
                sb.append(t).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), sb);
        }
    }
}
