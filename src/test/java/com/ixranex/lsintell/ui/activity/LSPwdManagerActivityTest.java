/*
 * Tests the screen that manages one lock's keys, opened with that lock in the "deviceKey" extra.
 * setUp starts the server, logs in and binds the lock. It then adds a password, a fingerprint and
 * a card key through direct cloud calls before building the screen. Each key kind has its own
 * fragment, and the tests find it by its class name used as the fragment tag. They act through a
 * row's swipe-menu entry and the alert it opens. They check both the row text and the server,
 * either by a remote open with a password or through LSAddPwdActivityTest.keys().
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.fragment.LSCardFragment;
import com.ixranex.lsintell.ui.fragment.LSFingermarkFragment;
import com.ixranex.lsintell.ui.fragment.LSPwdFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 15: a lock's keys [8720], renamed [8723], password changed [8980], deleted [8979/8987/9041]. */
@RunWith(RobolectricTestRunner.class)
public class LSPwdManagerActivityTest {

    /**
     * One lock key shared by setUp, addKey, opens and the Intent extra, so the screen and the
     * direct server calls address the same lock.
     */
    private static final String LOCK = "A0B1C2D3E4F5";

    private LSPwdManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        LSTestSupport.login("13800000001", "secret1");
        LSTestSupport.bindLock(LOCK);
        // The number each row shows is not the keynumber passed here: key 2 is expected as
        // "管理人员[3]", 3 as "管理人员[4]" and 8 as "普通用户[1]".
        addKey(8978, 2, "Front", "123456");   // password
        addKey(8986, 3, "Thumb", "");         // fingerprint
        addKey(9040, 8, "Badge", "");         // card
        // setup() runs create, start and resume, so the fragments are attached before the tests
        // look them up; the third test replaces this field with a recreated screen.
        activity = Robolectric.buildActivity(LSPwdManagerActivity.class,
                new Intent().putExtra("deviceKey", LOCK)).setup().get();
    }

    @Test
    public void renamesChangesAndDeletesKeysOfEachKind() throws Exception {
        final SwipeMenuListView pwds = list(LSPwdFragment.class);
        // Rows arrive asynchronously from the server, so every check on a list is polled with
        // waitUntil rather than asserted at once.
        assertTrue(LSTestSupport.waitUntil(() -> shows(pwds, "Front", "管理人员[3]")));

        LSTestSupport.clickRowMenu(pwds, 0, "昵称");
        LSTestSupport.answerAlert("Door");
        assertTrue(LSTestSupport.waitUntil(() -> LSTestSupport.texts(pwds).contains("Door")));
        LSTestSupport.clickRowMenu(pwds, 0, "密码");
        LSTestSupport.answerAlert("654321");
        // The new password is confirmed on the server side by opening the lock with it, not by
        // reading it back.
        assertTrue(LSTestSupport.waitUntil(() -> opens("654321")));
        // Front now appears as Door, while Thumb and Badge are unchanged by the rename and
        // password change.
        assertEquals("0:1:;1:2:;2:3:Door;3:4:Thumb;8:7:Badge;", LSAddPwdActivityTest.keys());
        // Row 0 is still the renamed password, so this deletes Door.
        LSTestSupport.clickRowMenu(pwds, 0, "删除");
        assertTrue(LSTestSupport.waitUntil(() -> pwds.getAdapter().getCount() == 0));

        // The second tab must be clicked before list() is called, because its fragment is only
        // added when shown.
        activity.findViewById(R.id.ll_pm_layout2).performClick();
        final SwipeMenuListView fingers = list(LSFingermarkFragment.class);
        assertTrue(LSTestSupport.waitUntil(() -> shows(fingers, "Thumb", "管理人员[4]")));
        LSTestSupport.clickRowMenu(fingers, 0, "删除");
        assertTrue(LSTestSupport.waitUntil(() -> fingers.getAdapter().getCount() == 0));

        activity.findViewById(R.id.ll_pm_layout3).performClick();
        final SwipeMenuListView cards = list(LSCardFragment.class);
        assertTrue(LSTestSupport.waitUntil(() -> shows(cards, "Badge", "普通用户[1]")));
        LSTestSupport.clickRowMenu(cards, 0, "删除");
        assertTrue(LSTestSupport.waitUntil(() -> cards.getAdapter().getCount() == 0));
        // With the three added keys deleted, only the first two entries remain.
        assertEquals("0:1:;1:2:;", LSAddPwdActivityTest.keys());
    }

    @Test
    public void aPasswordThatIsNotDigitsIsNotSent() throws Exception {
        final SwipeMenuListView pwds = list(LSPwdFragment.class);
        assertTrue(LSTestSupport.waitUntil(() -> pwds.getAdapter().getCount() == 1));
        LSTestSupport.clickRowMenu(pwds, 0, "密码");
        LSTestSupport.answerAlert("");
        assertEquals("密码必须是数字", ShadowToast.getTextOfLatestToast());
        // A fixed pause rather than a wait condition, because the check is that nothing changes: a
        // request sent by mistake has time to reach the server before the old password is tried.
        Thread.sleep(300);
        LSTestSupport.waitUntil(() -> true);
        // The original password still opens the lock, so the empty answer never changed it.
        assertTrue(opens("123456"));
    }

    @Test
    public void aRecreatedScreenHoldsOneListOfEachKind() throws Exception {
        ActivityController<LSPwdManagerActivity> controller = Robolectric.buildActivity(LSPwdManagerActivity.class,
                new Intent().putExtra("deviceKey", LOCK)).setup();
        controller.get().findViewById(R.id.ll_pm_layout2).performClick();
        LSTestSupport.waitUntil(() -> true);
        // The recreate comes after switching to the fingerprint tab. Only one fragment must
        // survive, not one per tab visited, and the password list must be the one found again with
        // its row.
        activity = controller.recreate().get();
        LSTestSupport.waitUntil(() -> true);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        final SwipeMenuListView pwds = list(LSPwdFragment.class);
        assertTrue(LSTestSupport.waitUntil(() -> shows(pwds, "Front", "管理人员[3]")));
    }

    /** The list shows a row with this nickname and key number (name, time, number). */
    private static boolean shows(SwipeMenuListView list, String nick, String number) {
        // texts ends each view's text with a newline, so requiring nick plus "\n" stops "Front"
        // from matching a longer name such as "Frontdoor".
        String texts = LSTestSupport.texts(list);
        return texts.contains(nick + "\n") && texts.contains(number);
    }

    private SwipeMenuListView list(Class<? extends Fragment> fragment) throws Exception {
        // Lets pending main-thread work run first; without it the tagged fragment or its view may
        // not exist yet and this chain throws a NullPointerException.
        LSTestSupport.waitUntil(() -> true);
        return activity.getSupportFragmentManager().findFragmentByTag(fragment.getName())
                .getView().findViewById(R.id.list_view);
    }

    /**
     * cmd selects the key kind (the callers pass one command per kind). Fingerprint and card keys
     * are added with an empty keypwd, and every key is given ownerkeynumber 0.
     */
    private static void addKey(int cmd, int number, String nick, String pwd) {
        JSONObject req = new JSONObject();
        req.put("devicekey", LOCK);
        req.put("keynumber", number);
        req.put("nickname", nick);
        req.put("keypwd", pwd);
        req.put("ownerkeynumber", 0);
        LSTestSupport.cloud(cmd, req);
    }

    /** Whether the lock opens with this password (remote open [8726]). */
    private static boolean opens(String pwd) {
        JSONObject req = new JSONObject();
        req.put("devicekey", LOCK);
        req.put("keynumber", "");
        req.put("orginalkey", pwd);
        req.put("virtualkey", pwd);
        // Only retcode "0" counts as opened; any other code, including a refused password, returns
        // false.
        return "0".equals(LSTestSupport.cloud(8726, req).getJSONObject("data").getString("retcode"));
    }
}
