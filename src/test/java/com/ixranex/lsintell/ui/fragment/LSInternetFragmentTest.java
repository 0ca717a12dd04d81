/*
 * Robolectric tests for the home tab of the main screen, checked against the local server's state.
 * Each test logs in or stays logged out, seeds the server through send or the LSTestSupport
 * helpers, and opens the fourth bottom-bar tab with openHomeTab. It then checks the device grid,
 * the empty layout and the intents started by clicks. Polls are driven by moving the main looper's
 * clock forward nine seconds. The main field keeps the activity so that started intents can be
 * read from its shadow.
 */
package com.ixranex.lsintell.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.standin.LSCloudState;
import com.ixranex.lsintell.ui.activity.LSDeviceManagerActivity;
import com.ixranex.lsintell.ui.activity.LSLoginActivity;
import com.ixranex.lsintell.ui.activity.LSMainActivity;
import com.ixranex.lsintell.ui.activity.LSPasswordChangeActivity;
import com.ixranex.lsintell.ui.activity.LSSetHomeNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LSInternetFragmentTest {

    /**
     * The lock key bound in most tests. It also appears as the cell's title and in the extras of
     * started intents.
     */
    private static final String LOCK = "AABBCCDDEEFF";

    /**
     * Set by openHomeTab. Tests read started activities from its shadow.
     */
    private LSMainActivity main;

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
    }

    /** Lets ButterKnife's click debouncer re-enable clicks before the next test. */
    @After
    public void tearDown() {
        // idle() runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen with its home tab (the fourth) shown. */
    private View openHomeTab() {
        main = Robolectric.setupActivity(LSMainActivity.class);
        ((android.view.ViewGroup) main.findViewById(R.id.bbl_bottomBar)).getChildAt(3).performClick();
        // Runs the work posted by the tab switch, so the fragment's views exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The root view is returned so that views outside the grid, such as tv_home_name and
        // ll_empty_layout, can also be found.
        return main.findViewById(R.id.gv_home_list).getRootView();
    }

    private static String send(int cmd, JSONObject req) {
        // Reads the token and user id from the stored login data, so send must be called only
        // after LSTestSupport.login.
        req.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
        req.put("userid", LSLoginInfos.getOurInstance().getLoginData().getUserid());
        // Calls the server state handler directly rather than going over the socket.
        return LSCloudState.handle(cmd, req.toJSONString(), true);
    }

    // Job 9: home name [8704] and the device list [8714], polled every 9 s; the name opens the rename screen.
    @Test
    public void showsHomeAndPollsDevices() throws Exception {
        LSTestSupport.login("13800000001", "pwd123");
        JSONObject name = new JSONObject();
        name.put("familyname", "张家");
        // Command 8705 stores the family name that the home tab later shows in tv_home_name.
        send(8705, name);
        LSTestSupport.bindLock(LOCK);

        View root = openHomeTab();
        final GridView grid = (GridView) root.findViewById(R.id.gv_home_list);
        final TextView tvName = (TextView) root.findViewById(R.id.tv_home_name);
        // Waits for the first poll to deliver one device, the single bound lock.
        assertTrue(LSTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1));
        assertEquals("张家", tvName.getText().toString());
        assertEquals(View.VISIBLE, grid.getVisibility());

        // A lock bound elsewhere shows up at the next poll.
        LSTestSupport.bindLock("112233445566");
        // idleFor moves the clock forward by the 9 s poll period, so the scheduled poll runs and
        // sees the second lock. The count then goes from 1 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(LSTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 2));

        tvName.performClick();
        // The shadow records the started intent instead of launching it, and
        // getNextStartedActivity returns it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LSSetHomeNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张家", next.getStringExtra("homeName"));
        // 2 matches the grid count after the second poll.
        assertEquals(2, next.getIntExtra("deviceCount", 0));
    }

    // Job 9: a room tab keeps its empty layout when the next poll brings devices.
    @Test
    public void roomTabStaysEmptyAcrossPolls() throws Exception {
        LSTestSupport.login("13800000001", "pwd123");
        LSTestSupport.bindLock(LOCK);
        View root = openHomeTab();
        final GridView grid = (GridView) root.findViewById(R.id.gv_home_list);
        assertTrue(LSTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1));
        // Selects a room tab. The grid must stay hidden even though the following poll brings two
        // devices.
        root.findViewById(R.id.tv_home_keting).performClick();
        LSTestSupport.bindLock("112233445566");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(LSTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 2));
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_empty_layout).getVisibility());
    }

    // Job 9: without a login nothing is asked, the empty layout shows and the name and add open login.
    @Test
    public void loggedOutShowsEmptyAndOpensLogin() throws Exception {
        // No login here, so openHomeTab shows the logged-out state.
        View root = openHomeTab();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_empty_layout).getVisibility());
        root.findViewById(R.id.iv_home_add).performClick();
        // With nobody logged in, the add button starts the login screen.
        assertEquals(LSLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 10: a grid cell opens the door (wrong, then right password), and opens the temporary password and settings screens.
    @Test
    public void deviceCellOpensDoorAndScreens() throws Exception {
        LSTestSupport.login("13800000001", "pwd123");
        LSTestSupport.bindLock(LOCK);
        JSONObject key = new JSONObject();
        key.put("devicekey", LOCK);
        key.put("keynumber", 2);
        key.put("nickname", "爸爸");
        key.put("keypwd", "123456");
        key.put("ownerkeynumber", 0);
        // Command 8978 saves key number 2 for the lock, with nickname 爸爸 and password 123456. A
        // door opened with that password should be logged under this nickname.
        send(8978, key);

        View root = openHomeTab();
        final GridView grid = (GridView) root.findViewById(R.id.gv_home_list);
        // Waits on the child count rather than the adapter count, because a laid-out cell view is
        // needed to click.
        assertTrue(LSTestSupport.waitUntil(() -> grid.getChildCount() == 1));
        View cell = grid.getChildAt(0);
        assertEquals(LOCK, ((TextView) cell.findViewById(R.id.tv_home_name)).getText().toString());

        cell.findViewById(R.id.tv_home_open).performClick();
        // A wrong password first, which must produce the failure toast; the right one follows.
        LSTestSupport.answerAlert("000000");
        assertTrue(LSTestSupport.waitUntil(() -> "开门失败".equals(ShadowToast.getTextOfLatestToast())));
        cell.findViewById(R.id.tv_home_open).performClick();
        LSTestSupport.answerAlert("123456");
        assertTrue(LSTestSupport.waitUntil(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject records = new JSONObject();
        records.put("devicekey", LOCK);
        // Command 8724 returns the lock's records. The nickname in them shows the successful
        // opening was recorded against key 2.
        assertTrue(send(8724, records).contains("爸爸"));

        cell.findViewById(R.id.tv_home_temp_pwd).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LSPasswordChangeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LOCK, next.getStringExtra("deviceKey"));

        cell.findViewById(R.id.tv_home_more).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(LSDeviceManagerActivity.class.getName(), next.getComponent().getClassName());
        // The device extra is a parcelable DBean, and its s3 holds the lock key.
        assertEquals(LOCK, ((DBean) next.getParcelableExtra("device")).getS3());
    }
}
