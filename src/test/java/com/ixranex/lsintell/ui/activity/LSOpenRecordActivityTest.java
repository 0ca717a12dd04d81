/*
 * Logs in and binds a lock, then registers a key with a nickname through command 8978. The record
 * screen opens for that lock with isAlarm 0 and must show the empty image and a closed switch.
 * After two remote opens through 8726, a pull must list both records, with the nickname in a row.
 * Switching on asks first and switching off does not; both are checked on the server through the
 * s19 field of 8714's reply. Back must return the final switch state as isAlarm. send() posts
 * commands straight to LSCloudState on behalf of the logged-in user.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.standin.LSCloudState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 13: the open records of a lock [8724] and its record upload (alarm) switch [9124]. */
@RunWith(RobolectricTestRunner.class)
public class LSOpenRecordActivityTest {

    /**
     * The same key is bound in the test and sent as devicekey by send().
     */
    private static final String LOCK = "AABBCCDDEEFF";

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        LSTestSupport.login("13800000001", "pwd123");
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper at the end of each test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the token and userid of the current login, so it works only after the login in setUp.
     * It adds these and the lock to the caller's object, changing it, and returns the raw reply
     * text.
     */
    private static String send(int cmd, JSONObject req) {
        req.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
        req.put("userid", LSLoginInfos.getOurInstance().getLoginData().getUserid());
        req.put("devicekey", LOCK);
        return LSCloudState.handle(cmd, req.toJSONString(), true);
    }

    /**
     * Returns the resource id the switch's drawable was built from, to compare with ic_switch_open
     * and ic_switch_close.
     */
    private static int switchIcon(Activity activity) {
        ImageView icon = (ImageView) activity.findViewById(R.id.iv_open_switch);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsRecordsAndSwitchesTheAlarm() throws Exception {
        LSTestSupport.bindLock(LOCK);
        JSONObject key = new JSONObject();
        key.put("keynumber", 2);
        key.put("nickname", "爸爸");
        key.put("keypwd", "123456");
        key.put("ownerkeynumber", 0);
        // Registers key number 2 with a nickname and key password; the record row checked below
        // must show this nickname.
        send(8978, key);

        // As the grid's message icon and the settings row start it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSOpenRecordActivity.class)
                .putExtra("deviceKey", LOCK).putExtra("isAlarm", 0);
        // Opened with isAlarm 0, so the switch must start closed.
        LSOpenRecordActivity activity = Robolectric.buildActivity(LSOpenRecordActivity.class, intent).setup().get();
        final Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(LSTestSupport.waitUntil(() -> !waiting.isShowing()));
        // Before any open, the empty image is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_empty).getVisibility());
        assertEquals(R.drawable.ic_switch_close, switchIcon(activity));

        // The door is opened twice; a pull shows both records.
        JSONObject open = new JSONObject();
        open.put("keynumber", "");
        open.put("orginalkey", "123456");
        open.put("virtualkey", "123456");
        // Two opens with the key password registered above leave two records on the server.
        send(8726, open);
        send(8726, open);
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lv_open_list);
        LSTestSupport.pullDown(list);
        // Advances the main looper one second so that delayed tasks posted by the pull can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final ListView rows = LSTestSupport.listIn(list);
        assertTrue(LSTestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        assertEquals(View.VISIBLE, list.getVisibility());
        // Building row 0 straight from the adapter makes the check independent of layout. The row
        // must hold the expected type text and the nickname set by command 8978.
        String row = LSTestSupport.texts(rows.getAdapter().getView(0, null, rows));
        assertTrue(row, row.contains("密码") && row.contains("爸爸"));

        // Switching on asks first, then [9124]; switching off does not ask.
        activity.findViewById(R.id.iv_open_switch).performClick();
        // Confirms the alert that comes before switching on; the switch changes only after that.
        LSTestSupport.answerAlert(null);
        assertTrue(LSTestSupport.waitUntil(() -> switchIcon(activity) == R.drawable.ic_switch_open));
        // On the server, s19 becomes 1 when the switch is on and 0 when it is off.
        assertTrue(send(8714, new JSONObject()).contains("\"s19\":1"));
        activity.findViewById(R.id.iv_open_switch).performClick();
        assertTrue(LSTestSupport.waitUntil(() -> switchIcon(activity) == R.drawable.ic_switch_close));
        assertTrue(send(8714, new JSONObject()).contains("\"s19\":0"));

        // The switch is turned back on so that back has state 1 to return.
        activity.findViewById(R.id.iv_open_switch).performClick();
        LSTestSupport.answerAlert(null);
        assertTrue(LSTestSupport.waitUntil(() -> switchIcon(activity) == R.drawable.ic_switch_open));

        // Back hands the switch to the settings screen.
        activity.onBackPressed();
        // The -1 default makes a missing extra fail the check.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("isAlarm", -1));
    }
}
