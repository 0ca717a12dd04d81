package com.ixranex.lsintell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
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

import org.robolectric.util.ReflectionHelpers;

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
        // Each test has a new application; the screens of earlier tests stay registered otherwise.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** Registers the account on the server if needed, logs in and keeps the login as LSLoginActivity does. */
    public static LSLoginRes.DataBean login(String mobile, String pwd) {
        LSLoginReq req = new LSLoginReq();
        req.setMobile(mobile);
        req.setPassword(LSUtil.getMd5(pwd).toLowerCase());
        String json = JSONObject.toJSON(req).toString();
        LSCloudState.handle(8201, json, false);
        LSLoginRes res = JSONObject.parseObject(LSCloudState.handle(8200, json, false), LSLoginRes.class);
        res.getData().setPwd(LSUtil.getMd5(pwd).toLowerCase());
        LSLoginInfos.getOurInstance().setLoginData(res.getData());
        LSLoginInfos.getOurInstance().save();
        return res.getData();
    }

    /**
     * Binds a lock to the logged-in account on the server as LSSetWifiActivity does (bind [8710],
     * keys 0 and 1 [8980]) and returns its row from the device list [8714], as the home grid gets it.
     */
    public static com.ixranex.lsintell.data.DBean bindLock(String deviceKey) {
        LSLoginRes.DataBean me = LSLoginInfos.getOurInstance().getLoginData();
        JSONObject req = new JSONObject();
        req.put("token", me.getToken());
        req.put("userid", me.getUserid());
        req.put("devicekey", deviceKey);
        req.put("devicename", "");
        req.put("devicenickname", "");
        req.put("devicetype", "0");
        req.put("houseid", "000");
        LSCloudState.handle(8710, req.toJSONString(), true);
        for (int n = 0; n < 2; n++) {
            JSONObject key = new JSONObject();
            key.put("token", me.getToken());
            key.put("devicekey", deviceKey);
            key.put("keynumber", n);
            key.put("keytype", n + 1);
            key.put("ownerkeynumber", 0);
            key.put("keypwd", "");
            LSCloudState.handle(8980, key.toJSONString(), true);
        }
        String list = LSCloudState.handle(8714, req.toJSONString(), true);
        for (com.ixranex.lsintell.data.DBean d : JSONObject.parseObject(list,
                com.ixranex.lsintell.data.LSGetDevicesRes.class).getRecords().getD())
            if (deviceKey.equals(d.getS3()))
                return d;
        throw new IllegalStateException("not bound: " + list);
    }

    /** Sends one command to the server as the logged-in account (token and userid added); its answer. */
    public static JSONObject cloud(int cmd, JSONObject req) {
        req.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
        req.put("userid", LSLoginInfos.getOurInstance().getLoginData().getUserid());
        return JSONObject.parseObject(LSCloudState.handle(cmd, req.toJSONString(), true));
    }

    /**
     * Opens the main screen, its Mine tab (the fifth), clicks the row named rowName as the user does
     * and returns the intent it started.
     */
    public static android.content.Intent clickMineRow(String rowName) {
        android.app.Activity main = org.robolectric.Robolectric.setupActivity(
                com.ixranex.lsintell.ui.activity.LSMainActivity.class);
        ((ViewGroup) main.findViewById(R.id.bbl_bottomBar)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = findText(main.getWindow().getDecorView(), rowName);
        if (row == null)
            throw new IllegalStateException("no Mine row " + rowName);
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown())
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Swipes the list's row at position to the left, as a user does, and clicks its menu button named button. */
    public static void clickRowMenu(android.widget.ListView list, int position, String button) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, list.getWidth() * 0.9f, y, list.getWidth() * 0.1f, y);
        View found = findText(row, button);
        if (found == null)
            throw new IllegalStateException("no menu button " + button + " in row " + position);
        found.performClick();
    }

    /** Pulls the view down from its top, further than a pull to refresh needs, and lets go. */
    public static void pullDown(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        float far = 200 * view.getResources().getDisplayMetrics().density;
        drag(view, view.getWidth() / 2f, 1, view.getWidth() / 2f, 1 + far);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = android.os.SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent ev = MotionEvent.obtain(now, now + 50 * i, actions[i], i == 0 ? fromX : toX, i == 0 ? fromY : toY, 0);
            view.dispatchTouchEvent(ev);
            ev.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list inside a pull-to-refresh view. */
    public static android.widget.ListView listIn(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++)
            if (view.getChildAt(i) instanceof android.widget.ListView)
                return (android.widget.ListView) view.getChildAt(i);
        throw new IllegalStateException("no list in " + view);
    }

    /** Answers the latest QDAlertView: types input into its field (unless null) and presses the sure button. */
    public static void answerAlert(String input) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (input != null)
            ((android.widget.EditText) d.findViewById(R.id.widget_alert_input)).setText(input);
        ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
